/*
 * Builds the about screen in code with the AboutPage library: a description, the launcher icon, a
 * version row, an advertising row and a contact group with an email and a website, then makes the
 * built view the activity's content.
 */
package app.milevo.com.activity.Food;

import android.os.Bundle;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutUsActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Element advertiseElement = new Element();
        advertiseElement.setTitle(getResources().getString(R.string.advertise_with_us));
        AboutPage aboutPage = new AboutPage(this);
        // The layout direction is fixed as left-to-right here.
        aboutPage.isRTL(false);
        aboutPage.setDescription("We Offer guidlines on recommended prices to give you an indication of what your job should actually cost, so that you don't get ripped off.There are so many types of Rider you can find on this app");
        aboutPage.setImage(R.mipmap.ic_launcher);

        Element versionElement = new Element();
        // The version label joins the localized word with a fixed suffix.
        versionElement.setTitle(getResources().getString(R.string.version) + " 1.1");

        aboutPage.addItem(versionElement);
        aboutPage.addItem(advertiseElement);
        aboutPage.addGroup(getResources().getString(R.string.connect_with_us));
        aboutPage.addEmail("support@rideshare.example");
        aboutPage.addWebsite("https://www.rideshare.example/");

        setContentView(aboutPage.create());
    }
}
