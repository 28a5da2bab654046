/*
 * Holds two permission name strings as constants: one in the platform namespace and one
 * app-specific permission for push messages.
 */
package com.bridetra;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT="android.permission.INTERACT";
   public static final String JPUSH_MESSAGE = "com.bridetra.permission.JPUSH_MESSAGE";
  }
}
