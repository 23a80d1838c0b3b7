// Stand-in for com.lorreno.common.crypt.Crypter, which can't be had here: the vendor's native decrypter of device pictures and
// records. The stand-in devices store their pictures unencrypted, so "decrypting" gives the data back as it is. It answers
// 0 = done, 1 = no key, 2 = the output buffer is too small, 3 = bad arguments.
package com.lorreno.common.crypt;

public class Crypter {
	private static int rule;

	public static void setCryptRule(int cryptRule) {
		rule = cryptRule;
	}

	/** outLen[0] carries the capacity of out in and the length written out */
	public static int decryptDataWithoutHead(byte[] in, int len, String key, byte[] out, int[] outLen) {
		if (in == null || out == null || outLen == null || len < 0 || len > in.length) {
			return 3;
		}
		if (key == null || key.length() == 0) {
			return 1;
		}
		if (len > out.length || len > outLen[0]) {
			return 2;
		}
		System.arraycopy(in, 0, out, 0, len);
		outLen[0] = len;
		return 0;
	}
}
