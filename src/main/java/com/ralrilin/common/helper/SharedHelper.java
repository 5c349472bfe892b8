package com.ralrilin.common.helper;

/**
 * The type of the home page's sharedHelper field, which nothing sets or reads.
 */
public class SharedHelper {
}
