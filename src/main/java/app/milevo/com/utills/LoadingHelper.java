/*
 * Keeps at most one progress dialog per helper and shows short texts. show first dismisses any
 * dialog still open, then builds a new one on the given activity that Back cannot close. dismiss
 * clears the reference, so the next show starts fresh. The showProgress/hideProgress and
 * showProgressDialog/hideProgressDialog pairs only call show and dismiss. Toasts use the context
 * given to the constructor, not the activity, and each success or error toast builds a new
 * ToastHelper.
 */
package app.milevo.com.utills;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import app.milevo.com.custom.ToastHelper;

/**
 * The screens' loader (a progress dialog over the activity that asks for it) and their short
 * messages (toasts; success and error ones coloured by ToastHelper).
 */
public class LoadingHelper {

    /**
     * Every toast uses this context; only the dialog takes the activity passed to show.
     */
    private final Context context;
    private ProgressDialog progressDialog;

    public LoadingHelper(Context context) {
        this.context = context;
    }

    public void show(Activity activity) {
        // Dismissing first means a second show without a hide replaces the dialog, rather than
        // leaving the first one on screen with no reference left to close it.
        dismiss();
        progressDialog = new ProgressDialog(activity);
        // Back does not close it, so only dismiss removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second dismiss in a row does nothing.
        progressDialog = null;
    }

    public void showProgress(Activity activity) {
        show(activity);
    }

    public void hideProgress() {
        dismiss();
    }

    public void showProgressDialog(Activity activity) {
        show(activity);
    }

    public void hideProgressDialog() {
        dismiss();
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    /**
     * Same as showMessage but uses Toast.LENGTH_LONG.
     */
    public void showAlert(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showSuccess(String message) {
        new ToastHelper(context).showSuccess(message);
    }

    public void showSuccessMessage(String message) {
        showSuccess(message);
    }

    public void showError(String message) {
        new ToastHelper(context).showError(message);
    }

    public void showErrorMessage(String message) {
        showError(message);
    }
}
