/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate and compares it with an
 * expected value. getCertificateSHA1Fingerprint reads the signatures through PackageManager,
 * parses the first one as an X.509 certificate, digests its encoded form, and formats the bytes as
 * colon-separated uppercase hex through byte2HexFormatted. checkEqual calls it and trims both
 * strings before comparing.
 */
package com.talvirio.gamesdk.utils.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignCheckUt {
    public static String getCertificateSHA1Fingerprint(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used; any further signers are not considered.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the full encoded certificate, not just its public key.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // hexString stays null when the digest step throws one of the caught exceptions.
        return hexString;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so -1 becomes ffffffff and only the last
     * two characters, ff, are kept; 10 becomes a and is padded to 0a. For example, {10, -1}
     * formats as 0A:FF.
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    public static boolean checkEqual(Context context, String sha1) {
        boolean isEqual = false;

        String sign = getCertificateSHA1Fingerprint(context);

        // An empty expected value gives false without any comparison, although the fingerprint has
        // already been computed.
        if (!StringUtil.isStringEmpty(sha1)) {
            // Both sides are trimmed, so surrounding whitespace does not break the match. The
            // comparison is case-sensitive, so the expected value must use uppercase hex separated
            // by colons.
            if (TextUtils.equals(sign.trim(), sha1.trim())) {
                isEqual = true;
            }
        } else {
            XHHDLogger.getInstance().d("未给定真实的签名 SHA-1 值");
        }
        return isEqual;
    }
}
