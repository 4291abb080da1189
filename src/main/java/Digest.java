import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of an image file, which ties a data file to the picture it was read from.
 */
class Digest {
	/**
	 * The MD5 of the file's bytes as 32 lower-case hex digits.
	 */
	static String md5(String fileName) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(fileName);
		try {
			byte[] buf = new byte[8192];
			int n;
			// read gives -1 at end of file, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuffer sb = new StringBuffer();
		byte[] d = md.digest();
		for (int i = 0; i < d.length; i++) {
			// OR with 0x100 always gives three hex digits, so a leading zero survives
			// substring(1). Byte 0x0a gives "10a", then "0a".
			sb.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
