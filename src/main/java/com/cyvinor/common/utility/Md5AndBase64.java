/*
 * Turns a string into the Base64 text of its MD5 digest; the 16 digest bytes always encode to 24
 * characters.
 */
package com.cyvinor.common.utility;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：MD5摘要后再Base64编码
 */
public class Md5AndBase64 {

    public static String encrypt(String content) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(content.getBytes(Charset.forName("UTF-8")));
        // NO_WRAP leaves out the trailing line break that the default flags would add.
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
