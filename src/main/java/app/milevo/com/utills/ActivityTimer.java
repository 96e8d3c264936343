package app.milevo.com.utills;

import android.os.CountDownTimer;

import app.milevo.com.activity.OtpActivity;

/**
 * Countdown of the OTP screen: shows the time left on every tick and marks the code expired at
 * the end.
 */
public class ActivityTimer extends CountDownTimer {

    private OtpActivity listener;

    public ActivityTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(OtpActivity listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.updateTimerText(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.markExpired();
    }
}
