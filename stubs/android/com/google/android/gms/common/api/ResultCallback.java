/* Stand-in for Play services base (play-services-base): receives the result of a PendingResult. */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
