/*
 * Shows a ten-second countdown and then opens the dashboard with the stored role, closing this
 * task's activities. startCountdown must run first, because it creates the timer that
 * skipCountdown and onDestroy cancel. The finish path and the skip path build the same dashboard
 * intent.
 */
package app.milevo.com.activity.Ride;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.activity.DashboardActivity_;

public class ExitCountdownActivity extends AppBaseActivity {

    TextView messageView;
    CountDownTimer timer;

    public void startCountdown () {
        timer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Seconds come from integer division with a "0" prefix, so 7400 ms left gives
                // "07".
                messageView.setText(Html.fromHtml("Minimize in <html><font color='#FF0000'>" + "0" + millisUntilFinished / 1000 + "</font></html> second"));
            }

            public void onFinish() {
                Intent intent = new Intent(ExitCountdownActivity.this, DashboardActivity_.class);
                intent.putExtra("role", customManager.getString("role", "0"));
                startActivity(intent);
                finishAffinity();
            }
        };
        timer.start();
    }

    /**
     * Does nothing if startCountdown has not run, because timer is still null.
     */
    public void skipCountdown () {
        if(timer!=null) {
            timer.cancel();
            Intent intent = new Intent(ExitCountdownActivity.this, DashboardActivity_.class);
            intent.putExtra("role", customManager.getString("role", "0"));
            startActivity(intent);
            finishAffinity();
        }
    }

    /**
     * Back is ignored, because the empty body drops the default finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from starting the dashboard after this screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

}
