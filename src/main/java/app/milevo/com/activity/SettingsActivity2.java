/*
 * Settings menu whose rows each start another screen with a plain Intent and no extras. It extends
 * AppCompatActivity directly, so it has no utilHelper or customManager like the other screens.
 */
package app.milevo.com.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.milevo.com.R;
import app.milevo.com.activity.Food.SelectAddressActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_settings)
public class SettingsActivity2 extends AppCompatActivity {

    @ViewById
    ImageView backImage;

    @ViewById
    TextView titleText;


    @Click(R.id.backImage)
    public void goBack() {
        onBackPressed();
    }


    @AfterViews
    public void showTitle() {

        titleText.setText(getResources().getString(R.string.settings));
    }

    @Click(R.id.communicationLayout)
    public void openCommunication() {

        // AndroidAnnotations generates the underscore-suffixed subclass for each @EActivity. That
        // generated class is the one registered to start.
        startActivity(new Intent(this, ComunicationActivity_.class));
    }

    @Click(R.id.addressLayout)
    public void openSelectAddress(){

        startActivity(new Intent(this, SelectAddressActivity_.class));
    }


    @Click(R.id.privacyPolicy)
    public void openPrivacyPolicy() {

        startActivity(new Intent(this, PrivacyPolicyActivity_.class));
    }
}
