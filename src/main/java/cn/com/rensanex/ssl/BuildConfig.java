package cn.com.rensanex.ssl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
