package app.milevo.com.utills;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper after a delay. A task runs once per post; a screen that polls
 * posts its task again when each run's work is done, and cancel drops a pending run.
 */
public class RunnableScheduler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postDelayed(Runnable task, int delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
