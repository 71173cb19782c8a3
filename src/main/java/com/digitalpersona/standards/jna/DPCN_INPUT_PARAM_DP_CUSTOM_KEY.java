/*
 * Parameter block carrying two inline 16-byte arrays after the inherited length field; on a 64-bit
 * platform that gives 8 + 16 + 16 = 40 bytes, the value calclen stores.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

public class DPCN_INPUT_PARAM_DP_CUSTOM_KEY extends DPCN_PARAM {
	public byte[] FT_1 = new byte[16];
	public byte[] FT_2 = new byte[16];
	
	public DPCN_INPUT_PARAM_DP_CUSTOM_KEY() {
		super();
		calclen();
	}
	protected List<String> getFieldOrder() {
		return Arrays.asList( "length", "FT_1", "FT_2" );
	}
	/**
	 * Each array must be exactly 16 bytes because JNA sizes an inline array from its length. The
	 * given arrays become the fields themselves, and a null argument fails with
	 * NullPointerException.
	 */
	public DPCN_INPUT_PARAM_DP_CUSTOM_KEY( byte[] ft1, byte[] ft2 ) {
		if( ft1.length != FT_1.length ) {
			throw new IllegalArgumentException("Wrong array size !");
		}
		this.FT_1 = ft1;
		if( ft2.length != FT_2.length ) {
			throw new IllegalArgumentException("Wrong array size !");
		}
		this.FT_2 = ft2;
		calclen();
	}
	public static class ByReference extends DPCN_INPUT_PARAM_DP_CUSTOM_KEY implements com.sun.jna.Structure.ByReference {};
	public static class ByValue extends DPCN_INPUT_PARAM_DP_CUSTOM_KEY implements com.sun.jna.Structure.ByValue {};
}
