package app.milevo.com.activity.Food;

import android.os.Bundle;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;

/**
 * The whole page is built in code rather than from a layout resource.
 */
public class AboutUsActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        n.a.a.c advertisetElement = new n.a.a.c();
        advertisetElement.a(getResources().getString(R.string.advertise_with_us));
        n.a.a.a aboutPage = new n.a.a.a(this);
        aboutPage.a(false);
        aboutPage.d("We Offer guidlines on recommended prices to give you an indication of what your job should actually cost, so that you don't get ripped off.There are so many types of Rider you can find on this app");
        aboutPage.a(R.mipmap.ic_launcher);

        n.a.a.c versionElement = new n.a.a.c();
        // The version shown is the literal " 1.1" after the label and does not follow the
        // installed build.
        versionElement.a(getResources().getString(R.string.version) + " 1.1");

        aboutPage.a(versionElement);
        aboutPage.a(advertisetElement);
        aboutPage.b(getResources().getString(R.string.connect_with_us));
        aboutPage.a("support@rideshare.example");
        aboutPage.c("https://www.rideshare.example/");

        // Set last, after every item has been added to aboutPage.
        setContentView(aboutPage.a());
    }
}
