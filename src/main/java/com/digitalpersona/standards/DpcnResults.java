/*
 * Lists the native result codes with their messages and registers each constant in a
 * code-to-constant map as it is built. A raw int from the library can then be turned back into a
 * constant or a message.
 */
package com.digitalpersona.standards;

import java.util.HashMap;
import java.util.Map;

public enum DpcnResults {
	  DPCN_OK (0, "The operation completed successfully"),
	  DPCN_FALSE (1, "The operation completed successfully returning FALSE"),
	  /**
	   * Hex literals with the top bit set are negative Java ints, so every DPCN_ERR_ code is below
	   * zero and every DPCN_WRN_ code is positive; the rc < 0 checks in DpcnConversion rely on
	   * this.
	   */
	  DPCN_ERR_NO_INIT (0x85BA0001, "The fingerprint software has not been initialized"),
	  DPCN_ERR_INVALID_PARAM (0x80070057, "One or more of the parameters are invalid"),
	  DPCN_ERR_NOT_IMPLEMENTED (0x80004001, "The called function has not been implemented"),
	  DPCN_ERR_IO (0x8007045D, "A generic I/O file error has occurred"),
	  DPCN_ERR_NO_MEMORY (0x8007000E, "There is not enough memory to perform the function"),
	  DPCN_ERR_MORE_DATA (0x800700EA, "More data is available"),
	  DPCN_ERR_INTERNAL (0x8007054F, "An unknown internal error has occurred"),
	  DPCN_ERR_INVALID_BUFFER (0x8007007A, "The buffer is invalid"),
	  DPCN_ERR_FEAT_LEN_TOO_SHORT (0x85BA0010, "The specified features buffer length is too small"),
	  DPCN_ERR_INVALID_HANDLE (0x80070006, "The specified handle is invalid"),
	  DPCN_ERR_REGISTRY (0x80040150, "A registry error has occurred"),
	  DPCN_ERR_INVALID_PURPOSE (0x85BA001D, "The fingerprint data purpose or type is invalid"),
	  DPCN_ERR_KEY_NOT_FOUND (0x80040152, "The registry key could not be found"),
	  DPCN_ERR_INVALID_IMAGE (0x85BA0022, "The image buffer is invalid"),
	  DPCN_ERR_INVALID_DATA (0x85BA0024, "The supplied data is invalid"),
	  DPCN_WRN_INTERNAL (0x4007054F, "An internal error has occurred"),
	  DPCN_WRN_KEY_NOT_FOUND (0x40040152, "The registry key could not be found "),
	  DPCN_ERR_NO_FP (0x85BA010A, "The specified finger or view is not present"),
	  DPCN_WRN_NO_FP (0x45BA0104, "The specified finger or view is not present")
	  ;
	  
	  public int i;
	  public String s;
	  
	  DpcnResults(int code, String message) {
		  this.i = code;
		  this.s = message;
		  // ResMap is a separate nested class, so its static map is created on first use here,
		  // before the first put. All codes are distinct, so no entry overwrites another.
		  ResMap.map.put(code, this);
	    }
	  
	  static class ResMap {
		public static Map<Integer, DpcnResults> map;
		
		static {
			 map = new HashMap<Integer, DpcnResults>();
		}
    }
	  
	  /**
	   * Returns null for a code not in the list.
	   */
	  public static DpcnResults GetResultID(int resultCode) {
	    	return ResMap.map.get(resultCode);
	    }
	    
	    /**
	     * For an unknown code, get returns null and the .s access throws NullPointerException;
	     * DpcnException's code-only constructor looks messages up the same way.
	     */
	    public static String GetResultString(int resultCode) {
	    	return ResMap.map.get(resultCode).s;
	    }
	    
}
