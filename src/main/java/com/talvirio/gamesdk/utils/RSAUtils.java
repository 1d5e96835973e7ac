/*
 * Signs and verifies text with MD5withRSA and encrypts text with an RSA public key in PKCS#1
 * chunks, with keys and results passed around as Base64 strings. generateKeys returns a 1024-bit
 * key pair in a map, and getPublicKey and getPrivateKey turn those keys into the Base64 X.509 and
 * PKCS#8 forms that verify, encrypt and sign decode again. verify returns false on any failure,
 * while sign and encrypt return null.
 */
package com.talvirio.gamesdk.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * 指定加密算法为RSA
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * 指定签名算法为MD5withRSA
     */
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    /**
     * Map中存储密钥的Key
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";
    /**
     * Map key names used by generateKeys to store the keys and by the two getters to read them
     * back; the map from generateKeys has exactly these two entries.
     */
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /**
     * 生成密钥对
     */
    public static Map<String, Object> generateKeys() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        // 密钥长度为1024
        keyPairGenerator.initialize(1024);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // 封装在Map中返回
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }

    /**
     * 验签
     *
     * @param text      验证的文本
     * @param sign      签名（base64编码）
     * @param publicKey 公钥（base64编码）
     * @param charset   编码
     * @return 是否验证成功
     */
    public static boolean verify(String text, String sign, String publicKey, String charset) {
        // Any problem, such as a bad Base64 key, an unknown charset or a malformed signature, ends
        // in the catch and gives false, so false can mean a failed check or a failed setup.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature s = Signature.getInstance(SIGNATURE_ALGORITHM);
            s.initVerify(pubKey);
            s.update(text.getBytes(charset));
            return s.verify(Base64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 签名
     *
     * @param text       签名的文本
     * @param privateKey 私钥（base64编码）
     * @param charset    编码
     * @return 签名（base64编码）
     */
    public static String sign(String text, String privateKey, String charset) {
        try {
            // The private key must be a Base64 PKCS#8 encoding, the form getPrivateKey produces.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey priKey = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey);
            signature.update(text.getBytes(charset));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用公钥（base64编码的公钥）分段加密，结果为base64编码
     */
    public static String encrypt(String publicKey, String data) {
        byte[] keyBytes = Base64.decode(publicKey);
        try {
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            Key key = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes() uses the platform default charset, unlike sign and verify, which take the
            // charset as a parameter.
            byte[] bytes = data.getBytes();
            int keySize = 1024;
            int reserveSize = 11;
            int offSet = 0;
            int remainByte;
            byte[] cache;
            int idx = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((remainByte = bytes.length - offSet) > 0) {
                // PKCS#1 padding takes 11 bytes of each 128-byte block of a 1024-bit key, so each
                // chunk holds at most 117 bytes: 300 bytes go in as 117, 117 and 66 and come out
                // as three 128-byte blocks, 384 bytes in all.
                if (remainByte > (keySize / 8) - reserveSize) {
                    cache = cipher.doFinal(bytes, offSet, (keySize / 8) - reserveSize);
                } else {
                    cache = cipher.doFinal(bytes, offSet, remainByte);
                }
                idx++;
                // The offset is recomputed from the chunk count rather than added to, so after
                // chunk idx it lands at idx times 117.
                offSet = idx * ((keySize / 8) - reserveSize);
                bos.write(cache);
            }
            bos.close();
            // For empty input the loop never runs, and the Base64 of an empty array is returned.
            return Base64.encode(bos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        // Throws NullPointerException if the map has no private key entry, for example a map not
        // built by generateKeys.
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        return Base64.encode(key.getEncoded());
    }

    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(PUBLIC_KEY);
        return Base64.encode(key.getEncoded());
    }

}
