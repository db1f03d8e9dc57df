package cn.cmvideo.sdk.common.util;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class ByteUtil {
	public static byte[] hex2byte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
