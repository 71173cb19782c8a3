/*
 * Binds the native dpcn library through JNA direct mapping, so each native static method below
 * calls the exported function of the same name once the static block has registered the library.
 * It exposes a version query, fingerprint data conversion and image info lookup. The last two come
 * in overloads that differ only in how buffers and parameter structures cross the boundary: Java
 * arrays with Structure objects, raw Pointers, or a ByteBuffer for the output sample.
 */
package com.digitalpersona.standards.jna;

import com.digitalpersona.standards.DpcnConversion;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.nio.ByteBuffer;

public class DPCNLibrary implements Library {
	  
	static
    {
        // Runs once when the class is first initialized; if the library cannot be located or
        // loaded, initialization fails and none of these methods can be called.
        Native.register( "dpcn" );
    }

    public native static void DPCNGetLibraryVersion( DPCN_VERSION Version );
    /**
     * The sample size is passed by reference, so the native side can both read the value set by
     * the caller and write a new one back.
     */
    public native static DpcnConversion.SizeT DPCNConvertFingerprintData( 
    		byte[] cbSourceData, DpcnConversion.SizeT uSourceSize, int iSourceFormat, int iSourceFlags, 
    		Structure pInputParam, int iTargetFormat, Structure pOutputParam, byte[] pSampleBuffer, DpcnConversion.SizeTByReference puSampleBufferSize );
    @Deprecated
	public native static DpcnConversion.SizeT DPCNConvertFingerprintData(
			Pointer cbSourceData,
			DpcnConversion.SizeT uSourceSize, 
			int iSourceFormat, 
			int iSourceFlags, 
			Pointer pInputParam, 
			int iTargetFormat, 
			Pointer pOutputParam, 
			Pointer pSampleBuffer, 
			DpcnConversion.SizeTByReference puSampleBufferSize 
		);
	
	public native static DpcnConversion.SizeT DPCNConvertFingerprintData( 
			byte[] cbSourceData, 
			DpcnConversion.SizeT uSourceSize, 
			int iSourceFormat, 
			int iSourceFlags, 
			Pointer pInputParam,
			int iTargetFormat, 
			Pointer pOutputParam, 
			ByteBuffer pSampleBuffer, 
			DpcnConversion.SizeTByReference puSampleBufferSize 
		);
    
    public native static DpcnConversion.SizeT DPCNGetImageInfo( 
    		byte[] cbSourceData, DpcnConversion.SizeT uSourceSize, int iSourceFormat, Structure pInputParam,
    		DPCN_IMAGE_INFO pImageInfo, DpcnConversion.SizeT uImageInfoSize );
    @Deprecated
    public native static DpcnConversion.SizeT DPCNGetImageInfo( Pointer cbSourceData, DpcnConversion.SizeT uSourceSize, int iSourceFormat, Pointer pInputParam,DPCN_IMAGE_INFO pImageInfo, DpcnConversion.SizeT uImageInfoSize );   
    public native static DpcnConversion.SizeT DPCNGetImageInfo( 
    		byte[] cbSourceData, DpcnConversion.SizeT uSourceSize, int iSourceFormat, Pointer pInputParam,DPCN_IMAGE_INFO pImageInfo, DpcnConversion.SizeT uImageInfoSize );
}
