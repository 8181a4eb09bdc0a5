/*
 * Keeps permission name strings as constants for code that needs to refer to them.
 */
package com.normetia.izhangkong;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String JPUSH_MESSAGE = "com.normetia.izhangkong.permission.JPUSH_MESSAGE";
  }
}
