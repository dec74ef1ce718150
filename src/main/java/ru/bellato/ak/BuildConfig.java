package ru.bellato.ak;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
