/* Stand-in for Play services base (play-services-base): the status codes shared by all Play services APIs. */
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int INTERNAL_ERROR = 8;

    protected CommonStatusCodes() {
    }
}
