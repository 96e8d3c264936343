package app.milevo.com.custom.OtpView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry box for a one-time code.
 */
public class OtpView extends EditText {

    public OtpView(Context context) {
        super(context);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
