/*
 * Exception holding a native result code; when only the code is given, the message is looked up in
 * DpcnResults.
 */
package com.digitalpersona.standards;

@SuppressWarnings("serial")
public class DpcnException extends Exception {
	int rc;

	public DpcnException(int resCode) {
		super(DpcnResults.GetResultString(resCode));
		rc = resCode;		
	}

	public DpcnException(String message, int resCode) {
		super(message);
		rc = resCode;		
	}

	public int getRc() {
		return rc;
	}
}
