/*
 * Parameter block holding one inline 16-byte array after the length field, sized by calclen in
 * the field order getFieldOrder gives.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

public class DPCN_INPUT_PARAM_DP_CUSTOM_KEY_STRING extends DPCN_PARAM  {
	public byte[] key = new byte[16];
	public DPCN_INPUT_PARAM_DP_CUSTOM_KEY_STRING() {
		super();
		calclen();
	}
	protected List<String> getFieldOrder() {
		return Arrays.asList( "length", "key" );
	}
	/**
	 * Rejects any array not exactly 16 bytes long so the structure size stays fixed; the given
	 * array itself becomes the field.
	 */
	public DPCN_INPUT_PARAM_DP_CUSTOM_KEY_STRING( byte[] key ) {
		if( key.length != this.key.length ) {
			throw new IllegalArgumentException("Wrong array size !");
		}
		this.key = key;
		calclen();
	}
	public static class ByReference extends DPCN_INPUT_PARAM_DP_CUSTOM_KEY_STRING implements com.sun.jna.Structure.ByReference {};
	public static class ByValue extends DPCN_INPUT_PARAM_DP_CUSTOM_KEY_STRING implements com.sun.jna.Structure.ByValue {};
}
