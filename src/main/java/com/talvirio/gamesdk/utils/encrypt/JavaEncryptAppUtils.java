/*
 * Small string helpers that join values around "*" and split them apart again, plus a single-byte
 * XOR transform used in both directions.
 */
package com.talvirio.gamesdk.utils.encrypt;

public class JavaEncryptAppUtils {
	/**
	 * Only joins the three values with "*" and does no hashing, e.g. ("7","pw","10") gives
	 * "7*pw*10".
	 */
	public static String encodingMD5(String id,String pwd,String appId) {
		StringBuilder sb = new StringBuilder();
		sb.append(id);
		sb.append("*");
		sb.append(pwd);
		sb.append("*");
		sb.append(appId);
		return sb.toString();
	}
	//if用来鉴权
	public static String[] mk(Object jContent, String appResult) {
		String authorizedfalse = "对不起，您没有操作权限";
		String[] data = { authorizedfalse };
		// Only an appResult of exactly "-1" returns the split tokens, and a null appResult throws
		// NullPointerException. Splitting "7*pw*10" gives ["7","pw","10"]; String.split drops
		// trailing empty pieces.
		if (appResult.equals("-1")) {
			// 获取认证成功 token
			String[] tokens = jContent.toString().trim().split("\\*");
			return tokens;
		}
		return data;
	}
	public static void clear(Object oo) {
		 System.gc();
	}
	/**
     * 加密
     *
     * @param num 密钥
     * @param str 内容,即要加密的信息
     */
    public static String encrypt(int num, String str) {
        // XORs each byte of the platform-default encoding with the low eight bits of num. For
        // example, 'A' (0x41) with num 1 becomes '@' (0x40), and num 257 acts like 1.
        byte b_array[] = str.getBytes();
        for (int i = 0; i < b_array.length; i++) {
            byte b = b_array[i];
            b_array[i] = (byte) (b ^ num); // 此处是进行异或操作
        }
        String str1 = new String(b_array);
        return str1;
    }
    /**
     * 解密
     *
     * @param num 密钥
     * @param str 内容,即要解密的信息
     */
    public static String decryption(int num, String str) {
        // Performs the same per-byte XOR as encrypt; XOR with the same num is its own inverse at
        // the byte level.
        byte s_array[] = str.getBytes();
        for (int i = 0; i < s_array.length; i++) {
            byte b = s_array[i];
            s_array[i] = (byte) (b ^ num); // 进行异或解密操作
        }
        String str1 = new String(s_array);
        return str1;
    }

}
