/*
 * JNA mirror of the native library version: four 32-bit ints, filled by DPCNGetLibraryVersion.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

import com.sun.jna.Structure;

public class DPCN_VERSION extends Structure {

	public int major;
	public int minor;
	public int revision;
	public int build;

	public DPCN_VERSION() {
		super();
	}

	protected List<String> getFieldOrder() {
		return Arrays.asList( "major", "minor", "revision", "build" );
	}
}
