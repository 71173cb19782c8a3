/*
 * Base for size-prefixed parameter blocks: calclen stores the structure's byte size in length.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

import com.digitalpersona.standards.DpcnConversion;
import com.sun.jna.Structure;

public class DPCN_PARAM extends Structure {

	public DpcnConversion.SizeT length;
	public DPCN_PARAM() {
		super();
	}
	protected List<String> getFieldOrder() {
		return Arrays.asList( "length" );
	}
	public void calclen() {
		length = new DpcnConversion.SizeT( super.size() );
	}
}
