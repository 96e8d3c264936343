/* Stand-in for Play services Tasks (play-services-tasks): builds finished Tasks whose listeners run on the main looper. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Only already-finished tasks can be made here; the real Tasks also offers await, call and
 * whenAll.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new FinishedTask<>(result, null);
    }

    /**
     * A null exception here gives a successful task with a null result, while the real
     * forException rejects null.
     */
    public static <TResult> Task<TResult> forException(Exception exception) {
        return new FinishedTask<>(null, exception);
    }

    private static final class FinishedTask<TResult> extends Task<TResult> {

        private final TResult result;
        private final Exception exception;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        FinishedTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public TResult getResult() {
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            return getResult();
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
            if (exception == null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
            return this;
        }

        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(FinishedTask.this);
                }
            });
            return this;
        }
    }
}
