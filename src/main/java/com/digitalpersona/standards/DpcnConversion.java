/*
 * Wraps the native fingerprint conversion library reached through DPCNLibrary, turning Java byte
 * arrays and parameter objects into native calls, and native results back into Java values.
 * Caller-built IDpcnParam objects pass through MakeDpcnParam, which picks the matching JNA
 * structure. Convert and GetImageInfo then hand those structures and the input bytes to the
 * library, and throw DpcnException on a negative result code. SizeT and SizeTByReference carry
 * size_t values at the platform width. The nested interfaces hold the integer constants callers
 * pass as purposes, data types and unspecified-field markers.
 */
package com.digitalpersona.standards;

import com.digitalpersona.standards.jna.DPCNLibrary;
import com.digitalpersona.standards.jna.DPCN_IMAGE_INFO;
import com.digitalpersona.standards.jna.DPCN_INPUT_PARAM_DP_CUSTOM_KEY;
import com.digitalpersona.standards.jna.DPCN_INPUT_PARAM_DP_CUSTOM_KEY_STRING;
import com.digitalpersona.standards.jna.DPCN_INPUT_PARAM_ISO_ANSI;
import com.digitalpersona.standards.jna.DPCN_INPUT_PARAM_RAW;
import com.digitalpersona.standards.jna.DPCN_OUTPUT_PARAM_CONVERT_SAMPLE;
import com.digitalpersona.standards.jna.DPCN_OUTPUT_PARAM_ISO_ANSI;
import com.digitalpersona.standards.jna.DPCN_VERSION;
import com.sun.jna.IntegerType;
import com.sun.jna.Native;
import com.sun.jna.Structure;
import com.sun.jna.ptr.ByReference;

public class DpcnConversion 
{

	/**
	 * Purpose flags, combinable with bitwise OR: RECOGNITION 6 equals VERIFICATION 2 |
	 * IDENTIFICATION 4, and ALL 7 adds ENROLLMENT 1. ALLOW_INCOMPLETE is 1 << 31, which is
	 * Integer.MIN_VALUE in Java, so any value carrying it is negative.
	 */
	public interface Purposes {
		
		/**	Verification and identification **/
		int DPCN_PURPOSE_RECOGNITION 		  = 6;
		
		/**	Flag (highest bit) allowing incomplete data */
		int DPCN_PURPOSE_ALLOW_INCOMPLETE 	  =	1 << 31;
		
		/** Enrollment, verification and identification  */
		int DPCN_PURPOSE_ALL 				  = 7;
		
		int DPCN_PURPOSE_ENROLLMENT 		  = 1;
		
		int DPCN_PURPOSE_VERIFICATION		  = 2;
		
		int DPCN_PURPOSE_IDENTIFICATION		  = 4;
		
	}
	
	/**
	 * The short NOT_SPECIFIED markers are (short)0xffff, which Java stores as -1. Passing 65535 as
	 * an int through the DpcnParamFactory create methods narrows to the same -1.
	 */
	public interface Defines {
		int DPCN_CBEFF_NOT_SPECIFIED 		= 0x00000000;
		
		short DPCN_FINGER_POSITION_NOT_SPECIFIED = (short)0xffff;
		
		short DPCN_VIEW_NUMBER_NOT_SPECIFIED 	 = (short)0xffff;
		
		short DPCN_RESOLUTION_NOT_SPECIFIED 	 = (short)0xffff;
		
		short DPCN_IMAGE_SIZE_NOT_SPECIFIED 	 = (short)0xffff;
		
		int DPCN_RECOMMENDED_DPI 		= 500;
	}
	
	/**
	 * Format codes passed as inDataType and outDataType to Convert, and as inDataType to
	 * GetImageInfo; they reach the library unchanged.
	 */
	public interface DataTypes {
	    /** Represents normal template used in verify/identify operations */
	    int DPCN_DT_DP_TEMPLATE 			 =  0x00330204;
	    
	    /** Represents normal feature set used only in enroll operations */
	    int DPCN_DT_DP_FEATURE_SET 			 =  0x00330203;

	    /** Contains template(s)/feature set(s) together with key */
	    int DPCN_DT_DP_TEMPLATE_WITH_KEY 	 =  0x00330208;

	    /** Contains feature-set(s) together with key */
	    int DPCN_DT_DP_FEATURE_SET_WITH_KEY  =  0x00330207;

	    /** Represents platinum template used in verify/identify operations */
	    int DPCN_DT_DP_PLATINUM_TEMPLATE 	 =  0x0033020C;

	    /** Represents platinum feature set used in enroll operations */
	    int DPCN_DT_DP_PLATINUM_FEATURE_SET  =  0x0033020B;

	    /** Template in FS format */
	    int DPCN_DT_DP_TEMPLATE_FS 			 =  0x00330205;

	    /** Feature set in FS format */
	    int DPCN_DT_DP_FEATURE_SET_FS 		 =  0x00330206;

	    /** Represents generic template used in verify/identify operations */
	    int DPCN_DT_ISO_TEMPLATE 			 =  0x01010001;

	    /** Represents generic extensible template used in verify/identify operations */
	    int DPCN_DT_ISO_TEMPLATE_EX 		 =  0x01010002;

	    /** Represents generic feature set used in enroll operations */
	    int DPCN_DT_ISO_FEATURE_SET 		 =  0x01018001;

	    /** Represents generic extensible feature set used in enroll operations */
	    int DPCN_DT_ISO_FEATURE_SET_EX 		 =  0x01018002;

	    /** Represents generic template used in verify/identify operations */
	    int DPCN_DT_ANSI_TEMPLATE 			 =  0x001b0001;

	    /** Represents generic extensible template used in verify/identify operations */
	    int DPCN_DT_ANSI_TEMPLATE_EX 		 =  0x001b0002;

	    /** Represents generic feature set used in enroll operations */
	    int DPCN_DT_ANSI_FEATURE_SET 		 =  0x001b8001;

	    /** Represents generic extensible feature set used in enroll operations */
	    int DPCN_DT_ANSI_FEATURE_SET_EX 	 =  0x001b8002;

	    /** Represents fingerprint image sample in DigitalPersona format */
	    int DPCN_DT_DP_SAMPLE 				 =  0x00330402;

	    /** Represents fingerprint image sample in raw bitmap format */
	    int DPCN_DT_RAW_SAMPLE 				 =  0x00330410;

	    /** Represents fingerprint image sample in ANSI 381 format */
	    int DPCN_DT_ANSI_381_SAMPLE 		 =  0x001b0401;

	    /** Represents fingerprint image sample in ISO 19794-4 format */
	    int DPCN_DT_ISO_19794_4_SAMPLE 		 =  0x01010007;
	}
	
	/**
	 * Plain Java copy of the version the library reports; the constructor is package-private, so
	 * instances come from GetLibraryVersion.
	 */
	public static class DpcnVersion {
		public int major;
		public int minor;
		public int revision;
		public int build;
		
		DpcnVersion(DPCN_VERSION v) {
			this.major = v.major;
			this.minor = v.minor;
			this.revision = v.revision;
			this.build = v.build;
		}
		
	}
	
	/**
	 * Copy of the image description read by GetImageInfo; the primitive fields are copied once, in
	 * the constructor.
	 */
	public static class DpcnImageInfo {
		/**
		 * image width in pixels
		 */
		public int iWidth;
		
		/**
		 * image height in pixels
		 */
		public int iHeight;
		
		/**
		 * horizontal resolution in dots per inch
		 */
		public int iXdpi;
		
		/**
		 * vertical resolution in dots per inch
		 */
		public int iYdpi;
		
		/**
		 * number of bits per pixel
		 */
		public int uBPP; 
		
		DpcnImageInfo(DPCN_IMAGE_INFO i) {
			this.iWidth = i.iWidth;
			this.iHeight = i.iHeight;
			this.iXdpi = i.iXdpi;
			this.iYdpi = i.iYdpi;
			this.uBPP = i.uBPP;
		}
		
	}
	
	/**
	 * Checks the concrete IDpcnParam class in turn and copies its fields into the matching JNA
	 * structure. A null param, or any IDpcnParam class not listed here, fails every instanceof
	 * test and yields null, which is then passed to the native call as is. A new parameter class
	 * in DpcnParamFactory needs its own branch here.
	 */
	private static Structure MakeDpcnParam(DpcnParamFactory.IDpcnParam param) {
			Structure dpcnParam = null;

			if 	(param instanceof DpcnParamFactory.DpcnOutputParamIsoAnsi) {
					DpcnParamFactory.DpcnOutputParamIsoAnsi p = (DpcnParamFactory.DpcnOutputParamIsoAnsi)param;
					dpcnParam = new DPCN_OUTPUT_PARAM_ISO_ANSI(p.CBEFF, 
										p.fingerPosition, 
										p.viewNumber, 
										p.resolutionX, 
										p.resolutionY, 
										p.imageSizeX,
										p.imageSizeY, 
										p.rotation);
			}
			else if (param instanceof DpcnParamFactory.DpcnInputParamIsoAnsi) {
					DpcnParamFactory.DpcnInputParamIsoAnsi p = (DpcnParamFactory.DpcnInputParamIsoAnsi)param;
					dpcnParam = new DPCN_INPUT_PARAM_ISO_ANSI(p.CBEFF, 
										p.fingerPosition, 
										p.viewNumber, 
										p.rotation);													 
			}
			else if (param instanceof DpcnParamFactory.DpcnInputParamDpCustomKey) {
					DpcnParamFactory.DpcnInputParamDpCustomKey p = (DpcnParamFactory.DpcnInputParamDpCustomKey)param;
					dpcnParam = new DPCN_INPUT_PARAM_DP_CUSTOM_KEY(p.FT_1, p.FT_2);
			}
			else if (param instanceof DpcnParamFactory.DpcnInputParamDpCustomKeyString) {
					DpcnParamFactory.DpcnInputParamDpCustomKeyString p = (DpcnParamFactory.DpcnInputParamDpCustomKeyString)param;
					dpcnParam = new DPCN_INPUT_PARAM_DP_CUSTOM_KEY_STRING(p.key);
			}
			else if (param instanceof DpcnParamFactory.DpcnInputParamRaw) {
					DpcnParamFactory.DpcnInputParamRaw p = (DpcnParamFactory.DpcnInputParamRaw)param;
					dpcnParam = new DPCN_INPUT_PARAM_RAW(p.iWidth, p.iHeight, p.iXdpi, p.iYdpi, p.uBPP);
			}
			else if (param instanceof DpcnParamFactory.DpcnOutputParamConvertSample) {
					DpcnParamFactory.DpcnOutputParamConvertSample p = (DpcnParamFactory.DpcnOutputParamConvertSample) param;
					dpcnParam = new DPCN_OUTPUT_PARAM_CONVERT_SAMPLE(p.nDpiRequested, p.bRotate180);
			}

			return dpcnParam;
	}
	
	/**
	 * The native call fills the structure passed in, and the values are copied into a DpcnVersion
	 * so callers hold no JNA type.
	 */
	public static DpcnVersion GetLibraryVersion() {
		DPCN_VERSION version = new DPCN_VERSION();
		DPCNLibrary.DPCNGetLibraryVersion(version);
		return new DpcnVersion(version);
	}
	
	/**
	 * Uses two native calls: the first passes a null output buffer so the library writes the
	 * required size into convDataSize, and the second fills a buffer of that size. Any negative
	 * result code throws DpcnException; this covers every DPCN_ERR_ value in DpcnResults, while
	 * positive warnings such as DPCN_WRN_NO_FP count as success. inData must not be null, and
	 * convertedDataSize needs at least one element.
	 */
	public static byte[] Convert(byte[] inData, int inDataType, int inDataFlags, DpcnParamFactory.IDpcnParam inParam, int outDataType, DpcnParamFactory.IDpcnParam outParam, int[] convertedDataSize) throws DpcnException {
		
		SizeT	inSize 		 = new SizeT(inData.length);
		Structure inDpcnParam = MakeDpcnParam(inParam);
		Structure outDpcnParam = MakeDpcnParam(outParam);	
		
		// Reused across both calls, so the second call receives the size the first one reported.
		SizeTByReference convDataSize = new SizeTByReference(new SizeT(0));
		
		// first call with no output buffer queries the required size
		int rc = DPCNLibrary.DPCNConvertFingerprintData(inData, inSize, inDataType, inDataFlags, inDpcnParam, outDataType, outDpcnParam, null, convDataSize).intValue();
		
		if (rc < 0) {
			throw new DpcnException(rc);
		}
				
		// The buffer is sized from the first call's reported size, narrowed to int.
		byte[] convData = new byte[convDataSize.getValue().intValue()];
		
		rc = DPCNLibrary.DPCNConvertFingerprintData(inData, inSize, inDataType, inDataFlags, inDpcnParam, outDataType, outDpcnParam, convData, convDataSize).intValue();
		if (rc < 0) {
			throw new DpcnException(rc);
		}
		
		// Read back after the second call and stored in the caller's one-element array next to the
		// returned buffer.
		convertedDataSize[0] = convDataSize.getValue().intValue();
		
		return convData;
	}
	
	/**
	 * The byte size of the structure, from JNA's Structure.size(), is passed alongside it as a
	 * size_t. A negative result throws DpcnException; otherwise the fields are copied into a
	 * DpcnImageInfo.
	 */
	public static DpcnImageInfo GetImageInfo(byte[] inData, int inDataType, DpcnParamFactory.IDpcnParam inParam) throws DpcnException {
		
		// get image info
		SizeT	inSize 		 = new SizeT(inData.length);
		Structure inDpcnParam = MakeDpcnParam(inParam);
		
		DPCN_IMAGE_INFO imageInfo = new DPCN_IMAGE_INFO();
		
	    int rc = DPCNLibrary.DPCNGetImageInfo(inData, inSize, inDataType, inDpcnParam, imageInfo, new SizeT(imageInfo.size())).intValue();
	    
	    if (rc < 0) {
	    	throw new DpcnException(rc);
	    }
	    
	    return new DpcnImageInfo(imageInfo);
	}
    
    /**
     * Its width is Native.SIZE_T_SIZE, so it marshals as the platform's size_t.
     */
    public static class SizeT extends IntegerType {
        public static int SIZE = Native.SIZE_T_SIZE;

        public SizeT() {
            this(0);
        }

        public SizeT(long value) {
            super(SIZE, value);
        }
    }

    /**
     * Holds one size_t in native memory of SizeT.SIZE bytes so the library can write a size back.
     * setValue and getValue choose 32- or 64-bit access from that same width, and any other width
     * throws RuntimeException.
     */
    public static class SizeTByReference extends ByReference {
        public SizeTByReference() {
            this(new SizeT(0));
        }

        public SizeTByReference(SizeT value) {
            super(SizeT.SIZE);
            setValue(value);
        }

        public void setValue(SizeT value) {
            if (SizeT.SIZE == 4) {
                getPointer().setInt(0, value.intValue());
            } else if (SizeT.SIZE == 8) {
                getPointer().setLong(0, value.longValue());
            } else {
                throw new RuntimeException("GCCLong has to be either 4 or 8 bytes.");
            }
        }

        public SizeT getValue() {
            if (SizeT.SIZE == 4) {
                return new SizeT(getPointer().getInt(0));
            } else if (SizeT.SIZE == 8) {
                return new SizeT(getPointer().getLong(0));
            } else {
                throw new RuntimeException("GCCLong has to be either 4 or 8 bytes.");
            }
        }
    }
}
