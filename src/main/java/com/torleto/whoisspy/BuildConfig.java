package com.torleto.whoisspy;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
