package com.lorreno.lcsdk;

import com.lorreno.common.crypt.Crypter;

/**
 * Decrypts device pictures and records, over the native Crypter, under the crypt rule of the app.
 */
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
		Crypter.setCryptRule(cryptRule.ordinal());
	}

	/** outLen[0] carries the capacity of out in and the length written out */
	public static int decryptDataWithoutHead(byte[] in, int len, String key, byte[] out, int[] outLen) {
		return Crypter.decryptDataWithoutHead(in, len, key, out, outLen);
	}
}
