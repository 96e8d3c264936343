/* Stand-in for Play services Tasks (play-services-tasks): success listener of a Task. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
