package com.digitalpersona.standards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.digitalpersona.standards.DpcnConversion.DataTypes;

/** Alone in its class, so that its JVM has not touched DpcnResults before the exception is made. */
class DpcnExceptionTest {

	@Test
	void garbledRecordThrowsWithResultMessage() {
		DpcnException e = assertThrows(DpcnException.class,
				() -> DpcnConversion.GetImageInfo(new byte[40], DataTypes.DPCN_DT_ANSI_381_SAMPLE,
						DpcnParamFactory.createInputParamIsoAnsi(0, 0xffff, 0xffff, 0)));
		assertEquals("The supplied data is invalid", e.getMessage());
		assertEquals(DpcnResults.DPCN_ERR_INVALID_DATA.i, e.getRc());
	}
}
