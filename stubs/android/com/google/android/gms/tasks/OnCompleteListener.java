/* Stand-in for Play services Tasks (play-services-tasks): completion listener of a Task. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
