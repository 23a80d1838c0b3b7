/*
 * Checks the running app's signing certificate by computing a SHA-1 fingerprint of it and
 * comparing that text with an expected value. computeSignatureSha1 reads the package's first
 * signature, parses it as X.509, digests the certificate encoding and formats the digest through
 * toHexString. verifySignature calls it, stores the result in computedSignature and compares the
 * trimmed strings exactly, so the expected value must use the same uppercase, colon-separated
 * form.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {

    /**
     * 应用签名校验的 LOG 标签
     */
    private static final String TAG = "SignCheck";

    private Context context = null;
    private String expectedSignature = "24:87:DA:2E:9D:38:EC:36:45:40:4F:39:2C:B0:D1:B4:65:02:54:CB";
    private String computedSignature = null;

    public SignatureChecker(Context context) {
        this.context = context;
    }

    public SignatureChecker(Context context, String expectedSignature) {
        this.context = context;
        this.expectedSignature = expectedSignature;
    }

    /**
     * Formats bytes as uppercase two-digit hex pairs joined by colons. Byte -1 gives "ffffffff"
     * from Integer.toHexString, which is trimmed to its last two characters, "FF"; byte 10 gives
     * "a", which is padded to "0A".
     */
    private String toHexString(byte[] binaryData) {
        StringBuilder sb = new StringBuilder(binaryData.length * 2);

        for (int i = 0; i < binaryData.length; i++) {
            String hexString = Integer.toHexString(binaryData[i]);
            int count = hexString.length();

            if (count == 1) {
                hexString = "0" + hexString;
            }

            if (count > 2) {
                hexString = hexString.substring(count - 2, count);
            }

            sb.append(hexString.toUpperCase());

            if (i < binaryData.length - 1) {
                sb.append(':');
            }
        }

        return sb.toString();
    }

    public String getExpectedSignature() {
        return expectedSignature;
    }

    public void setExpectedSignature(String value) {
        expectedSignature = value;
    }

    /**
     * 按照 java.security.MessageDigest 标准, 对读取到的证书信息计算 SHA-1 签名信息.
     * 
     * @return 计算得到的 SHA-1 签名信息
     * @throws Exception 如果无法读取证书信息或系统不支持 SHA-1 算法
     */
    public String computeSignatureSha1() throws Exception {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Only the first entry of signatures is used; a package with no signatures throws here,
        // which verifySignature reports as false.
        byte[] cert = info.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = CertificateFactory.getInstance("X509");
        X509Certificate c = (X509Certificate) cf.generateCertificate(input);
        MessageDigest md = MessageDigest.getInstance("SHA1");
        byte[] publicKey = md.digest(c.getEncoded());

        return toHexString(publicKey);
    }

    /**
     * 对签名信息(计算出的, 确保没有问题的签名信息)进行一致性检验.
     * 
     * @return 如果验证成功, 返回 true; 如果验证失败, 返回 false
     */
    public boolean verifySignature() {
        try {
            // Any exception while reading or hashing the certificate ends verification with false.
            computedSignature = computeSignatureSha1();
        } catch (Exception e) {
            return false;
        }
        
        if (!TextUtils.isEmpty(computedSignature)) {
            if (null == expectedSignature) {
                Logger2.log(TAG, "未给定真实的签名 SHA-1 值");
                return false;
            } else {
                computedSignature = computedSignature.trim();
                // Trimming writes back to both fields. The comparison is case-sensitive, so a
                // lowercase expected value never matches.
                expectedSignature = expectedSignature.trim();

                if (computedSignature.equals(expectedSignature)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }
}
