/*
 * Stand-in for the Facebook SDK's AccessToken: Facebook sign-in is not rebuilt. Nothing in this app
 * signs in with it, so there is no current token unless one is set.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
