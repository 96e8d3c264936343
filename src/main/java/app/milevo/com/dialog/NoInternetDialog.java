/*
 * Shows a full-width offline notice whose retry text closes the dialog and reports the stored type
 * code back to an IndexListener, but only when the network check passes; while still offline a tap
 * does nothing. The caller supplies context, listener and code through the three-argument
 * constructor. The no-argument constructor leaves them null, and onCreateView then treats the
 * instance as a restored copy and dismisses it.
 */
package app.milevo.com.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.milevo.com.R;
import app.milevo.com.utills.AppUtils;

import app.listener.IndexListener;

@SuppressLint("ValidFragment")
public class NoInternetDialog extends DialogFragment {
    private Context context;
    View dialogView;
    TextView tryAgainText;
    IndexListener listener;
    /**
     * Code handed back unchanged to the listener, so the caller can tell which load to repeat.
     */
    int type;

    @SuppressLint("ValidFragment")
    public NoInternetDialog(Context context, IndexListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /**
     * Leaves context, listener and type unset; this is the constructor the framework uses when it
     * recreates the fragment.
     */
    public NoInternetDialog() {
    }

    private void bindViews(View rootView) {
        tryAgainText = (TextView) rootView.findViewById(R.id.txtTryAgain);
    }


    private void setupRetryClick() {
        tryAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the stored context. Dismissing before the callback means a load
                // that finds itself offline again opens a fresh dialog while this one is already
                // gone.
                if (AppUtils.isNetworkAvailable(context)) {
                    dismiss();
                    listener.onIndexSelected(type);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A copy that the system restores (after a rotation) has no screen to call back; the
        // screen shows its own dialog again where it still needs one.
        if (listener == null) {
            dismiss();
            return null;
        }
        dialogView = inflater.inflate(R.layout.dialog_no_internet, container, false);
        // The fragment is flagged non-cancelable, then the dialog itself is set to close on back
        // and on a touch outside it.
        this.setCancelable(false);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // The window background is the trans_white colour, wrapped with zero insets on every side.
        getDialog().getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(context.getResources().getColor(R.color.trans_white)), 0, 0, 0, 0));
        bindViews(dialogView);
        setupRetryClick();
        return dialogView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Width fills the screen and height follows the layout; this runs in onStart, when the
            // dialog window exists.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
