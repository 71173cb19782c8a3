/*
 * Parameter block with the same five int fields as DPCN_IMAGE_INFO, but preceded by the length
 * field that DPCN_IMAGE_INFO lacks.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

public class DPCN_INPUT_PARAM_RAW extends DPCN_PARAM {

	
	public int iWidth;
	public int iHeight;
	public int iXdpi;
	public int iYdpi;
	public int uBPP;
	
	public DPCN_INPUT_PARAM_RAW(  ) {
		super();
		calclen();
	}
	
	protected List<String> getFieldOrder() {
		return Arrays.asList( "length", "iWidth", "iHeight", "iXdpi", "iYdpi", "uBPP" );
	}
	
	/**
	 * calclen measures the layout getFieldOrder declares, because the size JNA reports depends on the
	 * declared field order.
	 */
	public DPCN_INPUT_PARAM_RAW( int iWidth, int iHeight, int iXdpi, int iYdpi, int uBPP ) {		
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		this.iXdpi = iXdpi;
		this.iYdpi = iYdpi;
		this.uBPP = uBPP;
		calclen();
	}
	public static class ByReference extends DPCN_INPUT_PARAM_RAW implements com.sun.jna.Structure.ByReference {};
	public static class ByValue extends DPCN_INPUT_PARAM_RAW implements com.sun.jna.Structure.ByValue {};

}
