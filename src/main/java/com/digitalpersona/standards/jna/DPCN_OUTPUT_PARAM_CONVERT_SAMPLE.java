/*
 * Parameter block of a requested DPI and a rotate flag after the length field.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

public class DPCN_OUTPUT_PARAM_CONVERT_SAMPLE extends DPCN_PARAM {
	
	public int nDpiRequested;
	/**
	 * JNA maps a Java boolean to a native 32-bit int by default, so this field takes four bytes in
	 * the computed length.
	 */
	public boolean bRotate180;

	public DPCN_OUTPUT_PARAM_CONVERT_SAMPLE() {
		super();
		calclen();
	}

	protected List<String> getFieldOrder() {
		return Arrays.asList( "length", "nDpiRequested", "bRotate180" );
	}
	
	public DPCN_OUTPUT_PARAM_CONVERT_SAMPLE( int nDpiRequested, boolean bRotate180 ) {
		this.nDpiRequested = nDpiRequested;
		this.bRotate180 = bRotate180;
		calclen();
	}
	
	public static class ByReference extends DPCN_OUTPUT_PARAM_CONVERT_SAMPLE implements com.sun.jna.Structure.ByReference {};
	public static class ByValue extends DPCN_OUTPUT_PARAM_CONVERT_SAMPLE implements com.sun.jna.Structure.ByValue {};
}
