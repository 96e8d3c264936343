/* Stand-in for Play services base (play-services-base): a result handed to its callback on the main looper. */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
