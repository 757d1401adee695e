package com.quadebex.tools;

/**
 * 
 * 本地数据读取和存储出错处理类
 * 
 */
public final class ProviderErrorHandler {

    // 目前不做任何处理
    public static void logError() {
    }

    // 目前不做任何处理
    public static void reportFailure() {
    }

    // 目前不做任何处理
    public static void notifyRetry() {
    }

    // 目前不做任何处理
    public static void notifyInfo() {
    }

    // 目前不做任何处理
    public static void check() {
    }

    // 目前不做任何处理
    public static void notifyChanged() {
    }

    // 目前不做任何处理
    public static void trace() {
    }
}
