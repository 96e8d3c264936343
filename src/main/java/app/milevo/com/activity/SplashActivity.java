/*
 * Runs the splash screen; everything happens in routeToNextScreen. It starts the device-token
 * fetch, stores the default currency symbol and type, and logs the app's signing-key hash. After a
 * 1000 ms delay it opens the dashboard if the stored login flag is set, otherwise the email/mobile
 * login screen. When the launching intent has a status extra, the order details in its extras are
 * copied onto the dashboard intent.
 */
package app.milevo.com.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class SplashActivity extends AppBaseActivity {

    /**
     * Takes a SHA digest of each signing certificate of this package and logs it Base64-encoded.
     * Any failure is logged and does not stop the routing.
     */
    public void checkKeyHash() {
        try {
            PackageInfo info =
                    getPackageManager().getPackageInfo(
                            getPackageName(),
                            PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key",
                        new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Stores the Firebase instance token under the same key that the sign-up and login requests
     * read. If the task fails, only a warning is logged and nothing is stored.
     */
    public void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("TAG", "getInstanceId failed", task.getException());
                    return;
                }
                String token = Objects.requireNonNull(task.getResult()).getToken();
                Log.d("TAG", "onComplete: "+token);
                customManager.putString("app.milevo.comdevicetoken", token);
                Log.d("TAG", token);
            }
        });
    }

    public void routeToNextScreen() {
        fetchFcmToken();
        // A fixed currency symbol and the type "gbp" are written on every launch, so any values
        // stored earlier under these keys are replaced.
        customManager.putString("app.milevo.comcurr_symbol", "\u00a3");

        customManager.putString("app.milevo.comcurr_type", "gbp");


        checkKeyHash();

        Bundle extras = getIntent().getExtras();

        // The extras are only logged here; the delayed task below reads the same Bundle when it
        // builds the next intent.
        if (extras != null) {
            Log.d("TAG", "run: "+extras.getString("status"));
            Log.d("TAG", "run: "+extras.getString("order_id"));

        }

        // The next screen is chosen after a 1000 ms delay. The token fetch started above may or
        // may not have finished by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent dashboard = null;


                // A logged-in user always goes to the dashboard with the stored role, which
                // defaults to "0". The order extras are added only when the launch extras contain
                // a status.
                if (customManager.getBoolean("app.milevo.comis_login", false)) {

                    if (extras != null) {

                        if (extras.getString("status") != null) {
                            dashboard = new Intent(SplashActivity.this, DashboardActivity_.class);
                            dashboard.putExtra("role", customManager.getString("role", "0"));
                            dashboard.putExtra("from", extras.getString("from"));
                            dashboard.putExtra("order_id", extras.getString("order_id"));
                            dashboard.putExtra("order_status", extras.getString("status"));

                            // order_type is copied only when it is present, so the dashboard
                            // receives no such extra when it is missing.
                            if(extras.getString("order_type")!=null){
                                dashboard.putExtra("order_type", extras.getString("order_type"));
                            }



                            // Which order extras are copied depends on the status, ignoring case:
                            // "completed" adds business_name, business_image and id,
                            // "ride_dropoff" adds total_amount and id, and any other status adds
                            // neither set.
                            if (extras.getString("status").equalsIgnoreCase("completed")) {
                                dashboard.putExtra("business_name", extras.getString("business_name"));
                                dashboard.putExtra("business_image", extras.getString("business_image"));
                                dashboard.putExtra("id", extras.getString("order_id"));
                            } else if(extras.getString("status").equalsIgnoreCase("ride_dropoff")) {
                                dashboard.putExtra("total_amount", extras.getString("total_amount"));
                                dashboard.putExtra("id", extras.getString("order_id"));
                            }


                        } else {

                            dashboard = new Intent(SplashActivity.this, DashboardActivity_.class);

                            dashboard.putExtra("role", customManager.getString("role", "0"));


                        }


                    } else {


                        dashboard = new Intent(SplashActivity.this, DashboardActivity_.class);

                        dashboard.putExtra("role", customManager.getString("role", "0"));


                    }


                } else {


                    // Users without the login flag go to the email/mobile login screen, whatever
                    // extras the launch carried.
                    dashboard = new Intent(SplashActivity.this, LoginWithEmailMobileActivity_.class);
                }


                // finish() removes the splash screen, so pressing back from the next screen does
                // not return here.
                startActivity(dashboard);
                finish();


            }
        }, 1000);
    }
}
