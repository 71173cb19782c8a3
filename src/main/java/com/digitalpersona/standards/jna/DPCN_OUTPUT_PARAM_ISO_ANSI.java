/*
 * Parameter block with the same leading fields as the ISO/ANSI input block, plus four shorts for
 * image resolution and size placed before the trailing rotation byte.
 */
package com.digitalpersona.standards.jna;

import java.util.Arrays;
import java.util.List;

public class DPCN_OUTPUT_PARAM_ISO_ANSI extends DPCN_PARAM {
	
	public int CBEFF;
	public short fingerPosition;
	public short viewNumber;
	
	public short resolutionX; /**< Image horizontal X resolution */
	public short resolutionY; /**< Image vertical Y resolution */
	public short imageSizeX; /**< Image horizontal size */
	public short imageSizeY; /**< Image vertical size */
	
	public byte rotation;

	public DPCN_OUTPUT_PARAM_ISO_ANSI(  ) {
		super();
		calclen();
	}

	/**
	 * The native layout depends on this order: the four shorts sit between viewNumber and
	 * rotation, so reordering the names would shift every value the native side reads.
	 */
	protected List<String> getFieldOrder() {
		return Arrays.asList( "length", "CBEFF", "fingerPosition", "viewNumber", "resolutionX", 
				"resolutionY", "imageSizeX", "imageSizeY", "rotation" );
	}
	/**
	 * Sets all eight values, then fixes the length; the no-argument constructor leaves
	 * every value at zero.
	 */
	public DPCN_OUTPUT_PARAM_ISO_ANSI( 
			int CBEFF, 
			short fingerPosition, 
			short viewNumber, 
			short resolutionX,
			short resolutionY, 
			short imageSizeX, 
			short imageSizeY,
			byte rotation ) {		
		this.CBEFF = CBEFF;
		this.fingerPosition = fingerPosition;
		this.viewNumber = viewNumber;
		this.resolutionX = resolutionX;
		this.resolutionY = resolutionY;
		this.imageSizeX = imageSizeX;
		this.imageSizeY = imageSizeY;		
		this.rotation = rotation;
		calclen();
	}
	
	public static class ByReference extends DPCN_OUTPUT_PARAM_ISO_ANSI implements com.sun.jna.Structure.ByReference {};
	public static class ByValue extends DPCN_OUTPUT_PARAM_ISO_ANSI implements com.sun.jna.Structure.ByValue {};
}
