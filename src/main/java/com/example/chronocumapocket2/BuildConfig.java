package com.example.chronocumapocket2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
