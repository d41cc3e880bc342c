/*
 * Logging helper whose i method ignores both arguments, so calls through it print nothing.
 */
package com.veldeza.zhejiang.util;

public class LogHelper {
    // 不输出日志
    public static void i(String TAG, String msg) {
    }

}
