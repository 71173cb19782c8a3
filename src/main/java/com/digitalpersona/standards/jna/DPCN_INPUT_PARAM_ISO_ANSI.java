/*
 * Parameter block of an int, two shorts and a byte after the length field. calclen records the
 * size JNA computes, which includes any alignment padding the platform adds after the trailing
 * byte.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

public class DPCN_INPUT_PARAM_ISO_ANSI extends DPCN_PARAM {

	public int CBEFF;
	public short fingerPosition;
	public short viewNumber;
	public byte rotation;
	
	public DPCN_INPUT_PARAM_ISO_ANSI(  ) {
		super();
		calclen();
	}
	/**
	 * The order must match the native struct, with length first as in the other parameter blocks
	 * here.
	 */
	protected List<String> getFieldOrder() {		
		return Arrays.asList( "length", "CBEFF", "fingerPosition", "viewNumber", "rotation" );
	}
	public DPCN_INPUT_PARAM_ISO_ANSI( int CBEFF, short fingerPosition, short viewNumber, byte rotation ) {		
		this.CBEFF = CBEFF;
		this.fingerPosition = fingerPosition;
		this.viewNumber = viewNumber;
		this.rotation = rotation;
		calclen();
	}
	public static class ByReference extends DPCN_INPUT_PARAM_ISO_ANSI implements com.sun.jna.Structure.ByReference {};
	public static class ByValue extends DPCN_INPUT_PARAM_ISO_ANSI implements com.sun.jna.Structure.ByValue {};
	
}
