// Stand-in for com.lorreno.lcsdk.LCSDK_Crypter, which can't be had here: the vendor's native decrypter of device pictures and
// records. The stand-in devices store their pictures unencrypted, so "decrypting" gives the data back as it is.
package com.lorreno.lcsdk;

public class LCSDK_Crypter {
	public static final int DECRYPT_SUCCESS = 0;
	public static final int DECRYPT_KEY_ERROR = 1;
	public static final int DECRYPT_BUFF_NOT_ENOUGH = 2;
	public static final int DECRYPT_INTERNER_ERROR = 3;

	public enum cryptRule {
		RULE_EASY4IP, RULE_LORRENO
	}

	private static cryptRule rule = cryptRule.RULE_LORRENO;

	public static void setCryptRule(cryptRule cryptRule) {
		rule = cryptRule;
	}

	/** outLen[0] carries the capacity of out in and the length written out */
	public static int decryptDataWithoutHead(byte[] in, int len, String key, byte[] out, int[] outLen) {
		if (in == null || out == null || outLen == null || len < 0 || len > in.length) {
			return DECRYPT_INTERNER_ERROR;
		}
		if (key == null || key.length() == 0) {
			return DECRYPT_KEY_ERROR;
		}
		if (len > out.length || len > outLen[0]) {
			return DECRYPT_BUFF_NOT_ENOUGH;
		}
		System.arraycopy(in, 0, out, 0, len);
		outLen[0] = len;
		return DECRYPT_SUCCESS;
	}
}
