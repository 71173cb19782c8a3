/*
 * Parameter objects that tell Convert and GetImageInfo how to read input or write output. They are
 * created through the static create methods and handed around as the empty marker interface
 * IDpcnParam. DpcnConversion.MakeDpcnParam later recognises each concrete class and copies its
 * public fields into the matching native structure, so the fields here must stay in step with that
 * method. The int-taking create methods narrow their arguments to short or byte before storing
 * them.
 */
package com.digitalpersona.standards;

public class DpcnParamFactory {

	// INPUT parameters
	
	public interface IDpcnParam {}
	
	/**
	 * Package-private, so code outside this package receives it only typed as IDpcnParam, from
	 * createInputParamIsoAnsi.
	 */
	static class DpcnInputParamIsoAnsi implements IDpcnParam {
		public int CBEFF;
		public short fingerPosition;
		public short viewNumber;
		public byte rotation;	
		public DpcnInputParamIsoAnsi() 
		{		}		
		public DpcnInputParamIsoAnsi(int CBEFF, short fingerPosition, short viewNumber, int rotation) {
			super();
			this.CBEFF = CBEFF;
			this.fingerPosition = fingerPosition;
			this.viewNumber = viewNumber;
			// Keeps the low 8 bits: 180 is stored as the byte -76, which has the same bit pattern
			// 0xB4.
			this.rotation = (byte) rotation;
		}		
		public void setCBEFF(int CBEFF) {
			this.CBEFF = CBEFF;
		}
		public void setFingerPosition(short fingerPosition) {
			this.fingerPosition = fingerPosition;
		}
		public void setViewNumber(short viewNumber) {
			this.viewNumber = viewNumber;
		}
		public void setRotation(int rotation) {
			this.rotation = (byte)rotation;
		}		
	}
	
	/**
	 * Unlike the input class, it also carries resolution and image size, matching the extra
	 * arguments MakeDpcnParam passes to DPCN_OUTPUT_PARAM_ISO_ANSI.
	 */
	public static class DpcnOutputParamIsoAnsi implements IDpcnParam {
		public int CBEFF;
		public short fingerPosition;
		public short viewNumber;
		public short resolutionX;
		public short resolutionY;
		public short imageSizeX;
		public short imageSizeY;
		public byte rotation;
		
		public DpcnOutputParamIsoAnsi() { }
		
		public DpcnOutputParamIsoAnsi(int CBEFF, short fingerPosition, short viewNumber, short resolutionX,
				short resolutionY, short imageSizeX, short imageSizeY, int rotation) {
			super();
			this.CBEFF = CBEFF;
			this.fingerPosition = fingerPosition;
			this.viewNumber = viewNumber;
			this.resolutionX = resolutionX;
			this.resolutionY = resolutionY;
			this.imageSizeX = imageSizeX;
			this.imageSizeY = imageSizeY;
			this.rotation = (byte) rotation;
		}
		
		public void setCBEFF(int CBEFF) {
			this.CBEFF = CBEFF;
		}
		public void setFingerPosition(short fingerPosition) {
			this.fingerPosition = fingerPosition;
		}
		public void setViewNumber(short viewNumber) {
			this.viewNumber = viewNumber;
		}
		public void setResolutionX(short resolutionX) {
			this.resolutionX = resolutionX;
		}
		public void setResolutionY(short resolutionY) {
			this.resolutionY = resolutionY;
		}
		public void setImageSizeX(short imageSizeX) {
			this.imageSizeX = imageSizeX;
		}
		public void setImageSizeY(short imageSizeY) {
			this.imageSizeY = imageSizeY;
		}
		public void setRotation(int rotation) {
			this.rotation = (byte) rotation;
		}	

	}

	/**
	 * Every constructor and setter rejects an array of any other length with
	 * IllegalArgumentException; a null array throws NullPointerException at the length check.
	 * Accepted arrays are stored by reference, so later changes to the caller's array show
	 * through.
	 */
	public static class DpcnInputParamDpCustomKey implements IDpcnParam {
		public byte[] FT_1 = new byte[16];
		public byte[] FT_2 = new byte[16];
		
		public DpcnInputParamDpCustomKey() { }

		public DpcnInputParamDpCustomKey(byte[] FT_1, byte[] FT_2) {
			// The length is compared with the field's current array, which stays 16 bytes because
			// only 16-byte replacements are accepted.
			if (FT_1.length != this.FT_1.length) throw new IllegalArgumentException("Wrong array size !");
			else this.FT_1 = FT_1;
			if (FT_2.length != this.FT_2.length) throw new IllegalArgumentException("Wrong array size !");
			else this.FT_2 = FT_2;
		}
		
		public void setFT_1(byte[] FT_1) {
			if (FT_1.length != this.FT_1.length) throw new IllegalArgumentException("Wrong array size !");
			else this.FT_1 = FT_1;
		}

		public void setFT_2(byte[] FT_2) {
			if (FT_2.length != this.FT_2.length) throw new IllegalArgumentException("Wrong array size !");
			else this.FT_2 = FT_2;
		}
	}
	
	/**
	 * Same 16-byte length rule and by-reference storage as DpcnInputParamDpCustomKey, applied to a
	 * single array.
	 */
	public static class DpcnInputParamDpCustomKeyString implements IDpcnParam {
		public byte[] key = new byte[16];
		
		public DpcnInputParamDpCustomKeyString() { }

		public DpcnInputParamDpCustomKeyString(byte[] key) {
			if (key.length != this.key.length) throw new IllegalArgumentException("Wrong array size !");
			else this.key = key;			
		}
		
		public void setKey(byte[] key) {
			if (key.length != this.key.length) throw new IllegalArgumentException("Wrong array size !");
			else this.key = key;			
		}

	}
	
	/**
	 * Width, height, resolutions and bits per pixel, copied field by field into
	 * DPCN_INPUT_PARAM_RAW; the constructors are package-private, so createInputParamRaw is the
	 * way in from outside.
	 */
	public static class DpcnInputParamRaw implements IDpcnParam {
		public int iWidth;
		public int iHeight;
		public int iXdpi;
		public int iYdpi;
		public int uBPP;
		
		DpcnInputParamRaw() {			
		}

		DpcnInputParamRaw(int iWidth, int iHeight, int iXdpi, int iYdpi, int uBPP) {
			super();
			this.iWidth = iWidth;
			this.iHeight = iHeight;
			this.iXdpi = iXdpi;
			this.iYdpi = iYdpi;
			this.uBPP = uBPP;
		}	
	}

	/**
	 * Both fields pass unchanged into DPCN_OUTPUT_PARAM_CONVERT_SAMPLE.
	 */
	public static class DpcnOutputParamConvertSample implements IDpcnParam {
		public int nDpiRequested;		
		public boolean bRotate180;
		
		DpcnOutputParamConvertSample() {			
		}

		DpcnOutputParamConvertSample(int nDpiRequested, boolean bRotate180) {
			super();
			this.nDpiRequested = nDpiRequested;
			this.bRotate180 = bRotate180;
		}		
	}

	// type constructors	
	public static IDpcnParam createInputParamIsoAnsi() {
		return new DpcnInputParamIsoAnsi();
	}
	
	/**
	 * fingerPosition and viewNumber are narrowed to short, so 0xffff becomes -1, equal to the
	 * NOT_SPECIFIED markers in DpcnConversion.Defines.
	 */
	public static IDpcnParam createInputParamIsoAnsi(int CBEFF, int fingerPosition, int viewNumber, int rotation) {
		return new DpcnInputParamIsoAnsi(CBEFF, (short)fingerPosition, (short)viewNumber, rotation);
	}
	
	public static IDpcnParam createOutputParamIsoAnsi() {
		return new DpcnOutputParamIsoAnsi();
	}
	
	/**
	 * Every argument except CBEFF and rotation is cast to short, so values above 32767 wrap: 65535
	 * becomes -1, while 500 stays 500.
	 */
	public static IDpcnParam createOutputParamIsoAnsi(int CBEFF, int fingerPosition, int viewNumber, int resolutionX, int resolutionY, int imageSizeX, int imageSizeY, int rotation) {
		return new DpcnOutputParamIsoAnsi(CBEFF, (short)fingerPosition, (short)viewNumber, (short)resolutionX, (short)resolutionY, (short)imageSizeX, (short)imageSizeY, rotation);
	}

	public static IDpcnParam createInputParamDpCustomKey() {
		return new DpcnInputParamDpCustomKey();
	}

	/**
	 * Throws IllegalArgumentException unless both arrays are 16 bytes long.
	 */
	public static IDpcnParam createInputParamDpCustomKey(byte[] FT_1, byte[] FT_2) {
		return new DpcnInputParamDpCustomKey(FT_1,FT_2);
	}
	
	public static IDpcnParam createInputParamDpCustomKeyString() {
		return new DpcnInputParamDpCustomKeyString();
	}
	
	public static IDpcnParam createInputParamDpCustomKeyString(byte[] key) {
		return new DpcnInputParamDpCustomKeyString(key);
	}
	
	public static IDpcnParam createInputParamRaw() {
		return new DpcnInputParamRaw();
	}
	
	public static IDpcnParam createInputParamRaw(int width, int height, int xdpi, int ydpi, int bpp) {
		return new DpcnInputParamRaw(width, height, xdpi, ydpi, bpp);
	}

	public static IDpcnParam createOutputParamConvertSample() {
		return new DpcnOutputParamConvertSample();
	}
	
	public static IDpcnParam createOutputParamConvertSample(int nDpiRequested, boolean bRotate180) {
		return new DpcnOutputParamConvertSample(nDpiRequested, bRotate180);
	}
	
}
