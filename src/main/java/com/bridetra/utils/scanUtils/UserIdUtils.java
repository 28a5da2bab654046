/*
 * Holds one shared constant, UserID, for other code to read.
 */
package com.bridetra.utils.scanUtils;

public class UserIdUtils {
    //授权识别号
    public static final String UserID="YOUR_USER_ID";
}
