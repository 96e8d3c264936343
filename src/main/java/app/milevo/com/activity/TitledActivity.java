/*
 * Screen that shows the "title" string extra from its starting intent in titleView and offers a
 * back action.
 */
package app.milevo.com.activity;

import android.widget.TextView;

public class TitledActivity extends AppBaseActivity {

    TextView titleView;

    public void goBack() {
        onBackPressed();
    }

    public void setTitleFromIntent() {
        titleView.setText(getIntent().getStringExtra("title"));
    }
}
