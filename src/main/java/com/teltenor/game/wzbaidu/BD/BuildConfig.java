package com.teltenor.game.wzbaidu.BD;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
