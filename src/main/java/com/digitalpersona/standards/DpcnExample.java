/*
 * Example of the library's use. Arguments: an 8-bit raw grey image file, its width, height and dpi.
 * Prints the dpcn library version, writes the image beside the file as an ISO 19794-4 record
 * (.iso) and an ANSI 381 record (.ansi), and prints the image info of each.
 */
package com.digitalpersona.standards;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.digitalpersona.standards.DpcnConversion.DataTypes;

public class DpcnExample {

	public static void main(String[] args) throws Exception {
		DpcnConversion.DpcnVersion v = DpcnConversion.GetLibraryVersion();
		System.out.println("dpcn library " + v.major + "." + v.minor + "." + v.revision + "." + v.build);
		byte[] image = Files.readAllBytes(Paths.get(args[0]));
		int dpi = Integer.parseInt(args[3]);
		DpcnParamFactory.IDpcnParam raw = DpcnParamFactory.createInputParamRaw(Integer.parseInt(args[1]), Integer.parseInt(args[2]), dpi, dpi, 8);
		DpcnParamFactory.IDpcnParam out = DpcnParamFactory.createOutputParamIsoAnsi(0, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0);
		DpcnParamFactory.IDpcnParam in = DpcnParamFactory.createInputParamIsoAnsi(0, 0xffff, 0xffff, 0);
		try {
			for (int type : new int[] { DataTypes.DPCN_DT_ISO_19794_4_SAMPLE, DataTypes.DPCN_DT_ANSI_381_SAMPLE }) {
				byte[] record = DpcnConversion.Convert(image, DataTypes.DPCN_DT_RAW_SAMPLE, DpcnConversion.Purposes.DPCN_PURPOSE_ALL, raw, type, out, new int[1]);
				String name = args[0] + (type == DataTypes.DPCN_DT_ISO_19794_4_SAMPLE ? ".iso" : ".ansi");
				Files.write(Paths.get(name), record);
				DpcnConversion.DpcnImageInfo info = DpcnConversion.GetImageInfo(record, type, in);
				System.out.println(name + ": " + info.iWidth + "x" + info.iHeight + " pixels, " + info.iXdpi + "x" + info.iYdpi + " dpi, " + info.uBPP + " bits per pixel");
			}
		} catch (DpcnException e) {
			System.err.println(e.getMessage());
		}
	}
}
