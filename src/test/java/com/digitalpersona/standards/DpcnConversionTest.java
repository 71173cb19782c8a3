/*
 * Exercises DpcnConversion and DpcnParamFactory against the native library by converting a
 * synthetic 8x6 raw image and a small ISO template between formats, then checking sizes, chosen
 * bytes and exact round trips. Tests share the static parameter objects below and build
 * conversions through convert, while rc pulls the result code out of each expected DpcnException.
 * The final test calls DPCNLibrary directly to see the size report that the wrapper hides.
 */
package com.digitalpersona.standards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.digitalpersona.standards.DpcnConversion.DataTypes;
import com.digitalpersona.standards.DpcnParamFactory.IDpcnParam;
import com.digitalpersona.standards.jna.DPCNLibrary;
import com.digitalpersona.standards.jna.DPCN_INPUT_PARAM_RAW;
import com.digitalpersona.standards.jna.DPCN_OUTPUT_PARAM_ISO_ANSI;

class DpcnConversionTest {

	static final int ALL = DpcnConversion.Purposes.DPCN_PURPOSE_ALL;
	/**
	 * Describes the 48-byte buffer from pixels() as 8 by 6 pixels at 500 by 500 dpi and 8 bits, so
	 * any buffer of another length fails as an image.
	 */
	static final IDpcnParam RAW = DpcnParamFactory.createInputParamRaw(8, 6, 500, 500, 8);
	static final IDpcnParam ANY_FINGER = DpcnParamFactory.createInputParamIsoAnsi(0, 0xffff, 0xffff, 0);
	static final IDpcnParam AS_SOURCE = DpcnParamFactory.createOutputParamIsoAnsi(0, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0);

	/**
	 * Values 0, 5, 10 up to 235 stay below 256, so no two bytes repeat and a moved pixel shows up
	 * by value.
	 */
	static byte[] pixels() {
		byte[] px = new byte[48];
		for (int i = 0; i < px.length; i++) px[i] = (byte) (i * 5);
		return px;
	}

	/**
	 * Fixes the purpose to ALL and throws away the int[1] the wrapper fills, so tests compare only
	 * the returned bytes.
	 */
	static byte[] convert(byte[] data, int inType, IDpcnParam in, int outType, IDpcnParam out) throws DpcnException {
		return DpcnConversion.Convert(data, inType, ALL, in, outType, out, new int[1]);
	}

	/**
	 * assertThrows fails the test if no DpcnException comes, so a zero return from rc never means
	 * success.
	 */
	static int rc(Executable call) {
		return assertThrows(DpcnException.class, call).getRc();
	}

	@Test
	void reportsLibraryVersion() {
		DpcnConversion.DpcnVersion v = DpcnConversion.GetLibraryVersion();
		// Pins the exact version the bundled native library must report.
		assertEquals("1.0.0.1", v.major + "." + v.minor + "." + v.revision + "." + v.build);
	}

	@Test
	void rawToIsoAndBackKeepsPixelsAndRotates() throws DpcnException {
		byte[] iso = convert(pixels(), DataTypes.DPCN_DT_RAW_SAMPLE, RAW, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, AS_SOURCE);
		// The record is the 48 pixels plus 46 bytes that the library adds.
		assertEquals(32 + 14 + 48, iso.length);
		assertArrayEquals(pixels(), convert(iso, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, ANY_FINGER, DataTypes.DPCN_DT_RAW_SAMPLE,
				DpcnParamFactory.createOutputParamConvertSample(0, false)));
		// With the flag true the pixels come back reversed, so turned[0] is pixels()[47] (235) and
		// turned[47] is pixels()[0] (0).
		byte[] turned = convert(iso, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, ANY_FINGER, DataTypes.DPCN_DT_RAW_SAMPLE,
				DpcnParamFactory.createOutputParamConvertSample(0, true));
		assertEquals(pixels()[47], turned[0]);
		assertEquals(pixels()[0], turned[47]);
	}

	@Test
	void rawToAnsiThenAnsiToIsoMatchesRawToIso() throws DpcnException {
		IDpcnParam thumb = DpcnParamFactory.createOutputParamIsoAnsi(0x12345678, 1, 2, 0xffff, 0xffff, 0xffff, 0xffff, 0);
		byte[] ansi = convert(pixels(), DataTypes.DPCN_DT_RAW_SAMPLE, RAW, DataTypes.DPCN_DT_ANSI_381_SAMPLE, thumb);
		// Byte 14 of the ANSI record holds 0x12, the top byte of the 0x12345678 passed first.
		assertEquals(0x12, ansi[14]);
		byte[] iso = convert(ansi, DataTypes.DPCN_DT_ANSI_381_SAMPLE, ANY_FINGER, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, AS_SOURCE);
		// Going through ANSI must lose nothing, so the result equals a direct raw-to-ISO
		// conversion made with the same thumb parameters.
		assertArrayEquals(convert(pixels(), DataTypes.DPCN_DT_RAW_SAMPLE, RAW, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, thumb), iso);
	}

	/** ISO 19794-2 record: one view of finger 2 with two minutiae at 90 and 180 degrees. */
	static byte[] isoTemplate() {
		return new byte[] { 'F', 'M', 'R', 0, ' ', '2', '0', 0, 0, 0, 0, 42, 0, 0, 0, 100, 0, (byte) 150, 0, (byte) 197, 0, (byte) 197, 1, 0,
				2, 0x10, 60, 2, 0x40, 10, 0, 20, 64, 50, (byte) 0x80, 30, 0, 40, (byte) 128, 60, 0, 0 };
	}

	@Test
	void isoTemplateToAnsiAndBack() throws DpcnException {
		byte[] ansi = convert(isoTemplate(), DataTypes.DPCN_DT_ISO_TEMPLATE, ANY_FINGER, DataTypes.DPCN_DT_ANSI_TEMPLATE, AS_SOURCE);
		// The ANSI copy is two bytes longer than the 42-byte ISO input, and byte 9 holds that
		// total of 44.
		assertEquals(44, ansi.length);
		assertEquals(44, ansi[9]);
		assertEquals(45, ansi[26 + 8]);
		assertEquals(90, ansi[26 + 14]);
		// Converting back must restore every byte of the original ISO record.
		assertArrayEquals(isoTemplate(), convert(ansi, DataTypes.DPCN_DT_ANSI_TEMPLATE, ANY_FINGER, DataTypes.DPCN_DT_ISO_TEMPLATE, AS_SOURCE));
	}

	@Test
	void imageInfoOfRecordResampledOnWrite() throws DpcnException {
		IDpcnParam half = DpcnParamFactory.createOutputParamIsoAnsi(0, 0xffff, 0xffff, 250, 250, 0xffff, 0xffff, 0);
		// Asking for 250 dpi from a 500 dpi source halves each side, so 8x6 becomes 4x3.
		byte[] iso = convert(pixels(), DataTypes.DPCN_DT_RAW_SAMPLE, RAW, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, half);
		DpcnConversion.DpcnImageInfo info = DpcnConversion.GetImageInfo(iso, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, ANY_FINGER);
		assertEquals("4x3 250x250 8", info.iWidth + "x" + info.iHeight + " " + info.iXdpi + "x" + info.iYdpi + " " + info.uBPP);
	}

	@Test
	void customKeyOfWrongLengthIsRejected() {
		// The length checks run in the factory, before any native call.
		assertThrows(IllegalArgumentException.class, () -> DpcnParamFactory.createInputParamDpCustomKey(new byte[16], new byte[15]));
		assertThrows(IllegalArgumentException.class, () -> DpcnParamFactory.createInputParamDpCustomKeyString(new byte[17]));
	}

	@Test
	void wrongBlocksPurposeAndImage() {
		// Raw input paired with ISO/ANSI input parameters, and a null output block, both give
		// INVALID_PARAM.
		assertEquals(DpcnResults.DPCN_ERR_INVALID_PARAM.i, rc(() -> convert(pixels(), DataTypes.DPCN_DT_RAW_SAMPLE, ANY_FINGER, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, AS_SOURCE)));
		assertEquals(DpcnResults.DPCN_ERR_INVALID_PARAM.i, rc(() -> convert(pixels(), DataTypes.DPCN_DT_RAW_SAMPLE, RAW, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, null)));
		assertEquals(DpcnResults.DPCN_ERR_INVALID_PURPOSE.i, rc(() -> DpcnConversion.Convert(isoTemplate(), DataTypes.DPCN_DT_ISO_TEMPLATE,
				DpcnConversion.Purposes.DPCN_PURPOSE_ALLOW_INCOMPLETE, ANY_FINGER, DataTypes.DPCN_DT_ANSI_TEMPLATE, AS_SOURCE, new int[1])));
		// 47 bytes is one short of the 8*6 the raw parameters require.
		assertEquals(DpcnResults.DPCN_ERR_INVALID_IMAGE.i, rc(() -> convert(new byte[47], DataTypes.DPCN_DT_RAW_SAMPLE, RAW, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, AS_SOURCE)));
		assertEquals(DpcnResults.DPCN_ERR_NOT_IMPLEMENTED.i, rc(() -> convert(isoTemplate(), DataTypes.DPCN_DT_DP_TEMPLATE_WITH_KEY,
				DpcnParamFactory.createInputParamDpCustomKeyString(new byte[16]), DataTypes.DPCN_DT_ISO_TEMPLATE, AS_SOURCE)));
	}

	@Test
	void fingerNotPresent() throws DpcnException {
		IDpcnParam finger2 = DpcnParamFactory.createInputParamIsoAnsi(0, 2, 0xffff, 0);
		byte[] iso = convert(pixels(), DataTypes.DPCN_DT_RAW_SAMPLE, RAW, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, AS_SOURCE);
		// The sample built from raw data has no record matching finger2, while the template below
		// does, so only the template conversion succeeds.
		assertEquals(DpcnResults.DPCN_ERR_NO_FP.i, rc(() -> DpcnConversion.GetImageInfo(iso, DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, finger2)));
		convert(isoTemplate(), DataTypes.DPCN_DT_ISO_TEMPLATE, finger2, DataTypes.DPCN_DT_ANSI_TEMPLATE, AS_SOURCE);
		// A 3 in the third slot matches no view of the template, so the same data now fails with
		// NO_FP.
		assertEquals(DpcnResults.DPCN_ERR_NO_FP.i, rc(() -> convert(isoTemplate(), DataTypes.DPCN_DT_ISO_TEMPLATE,
				DpcnParamFactory.createInputParamIsoAnsi(0, 0xffff, 3, 0), DataTypes.DPCN_DT_ANSI_TEMPLATE, AS_SOURCE)));
	}

	@Test
	void bufferTooSmallReportsNeededSize() {
		// Only 10 bytes are offered, too few for the 94-byte record.
		DpcnConversion.SizeTByReference size = new DpcnConversion.SizeTByReference(new DpcnConversion.SizeT(10));
		int rc = DPCNLibrary.DPCNConvertFingerprintData(pixels(), new DpcnConversion.SizeT(48), DataTypes.DPCN_DT_RAW_SAMPLE, ALL,
				new DPCN_INPUT_PARAM_RAW(8, 6, 500, 500, 8), DataTypes.DPCN_DT_ISO_19794_4_SAMPLE,
				new DPCN_OUTPUT_PARAM_ISO_ANSI(0, (short) -1, (short) -1, (short) -1, (short) -1, (short) -1, (short) -1, (byte) 0),
				new byte[10], size).intValue();
		assertEquals(DpcnResults.DPCN_ERR_MORE_DATA.i, rc);
		// On MORE_DATA the library writes the size it needed back into the reference, so a caller
		// can retry with a buffer of that size.
		assertEquals(32 + 14 + 48, size.getValue().intValue());
	}
}
