package com.ralrilin.common.util;

/**
 * Where the app hides a string (effect and sticker addresses), the string stays hidden: no decoder
 * is written here, so these hand back the hidden text as it is and a use of it fails as an
 * unreachable address would.
 */
public class StringDecryptor {

    public static String decrypt(String hidden) {
        return hidden;
    }

    public static String decode(String hidden) {
        return hidden;
    }
}
