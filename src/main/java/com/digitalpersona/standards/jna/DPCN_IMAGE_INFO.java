/*
 * JNA mirror of a native image description made of five 32-bit ints (20 bytes), used as the image
 * info argument of DPCNGetImageInfo or built directly with the value constructor.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

import com.sun.jna.Structure;

public class DPCN_IMAGE_INFO extends Structure {
	  
	
	public int iWidth;
	public int iHeight;
	public int iXdpi;
	public int iYdpi;
	public int uBPP;
	
	public DPCN_IMAGE_INFO() {
		super();
	}
	
	/**
	 * JNA lays the fields out in this order, and it must match the native struct.
	 */
	protected List<String> getFieldOrder() {
		return Arrays.asList( "iWidth", "iHeight", "iXdpi", "iYdpi", "uBPP" );
	}
	
	public DPCN_IMAGE_INFO( int iWidth, int iHeight, int iXdpi, int iYdpi, int uBPP ) {
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		this.iXdpi = iXdpi;
		this.iYdpi = iYdpi;
		this.uBPP = uBPP;
	}
	  
	public static class ByReference extends DPCN_IMAGE_INFO implements com.sun.jna.Structure.ByReference {};
	public static class ByValue extends DPCN_IMAGE_INFO implements com.sun.jna.Structure.ByValue {};
}
