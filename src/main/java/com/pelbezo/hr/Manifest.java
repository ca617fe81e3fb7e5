/*
 * Constants for the application's two custom permission names, generated at build time.
 */
package com.pelbezo.hr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.pelbezo.hr.openadsdk.permission.TT_PANGOLIN";
    public static final String KW_SDK_BROADCAST = "com.pelbezo.hr.permission.KW_SDK_BROADCAST";
  }
}
