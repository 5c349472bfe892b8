/*
 * Both methods return null for every input, and decrypt only forwards to decode, so every caller
 * has to handle a null result.
 */
package com.ralrilin.common.codec;

/**
 * Decodes the strings that the app keeps hidden (download and thumbnail addresses, effect names).
 * This build has no key for them: they stay hidden, decode gives null for every input, and each
 * caller takes its path for a value that can't be had (no thumbnail, a failed download).
 */
public final class StringDecryptor {

    public static String decode(String hidden) {
        return null;
    }

    public static String decrypt(String hidden) {
        return decode(hidden);
    }
}
