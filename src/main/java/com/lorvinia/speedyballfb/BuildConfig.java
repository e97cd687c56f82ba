package com.lorvinia.speedyballfb;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
