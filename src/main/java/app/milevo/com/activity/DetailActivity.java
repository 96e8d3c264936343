/*
 * Shows one review passed by intent: the "title" extra fills the header, and the serialized Review
 * in "data" supplies the name, the description and an image that Picasso loads from
 * AppConfig.siteUrl plus the review's image path.
 */
package app.milevo.com.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.model.review.Review;
import app.milevo.com.utills.AppConfig;

public class DetailActivity extends AppBaseActivity {
    TextView titleText, nameText, descriptionText;
    ImageView itemImage;
    Review detailItem;


    public void goBack() {
        onBackPressed();
    }

    public void populateDetails() {
        titleText.setText(getIntent().getStringExtra("title"));
        detailItem = (Review) getIntent().getSerializableExtra("data");

        nameText.setText(detailItem.getText());
        descriptionText.setText(detailItem.getDescription());
        Picasso.get().load(AppConfig.siteUrl + detailItem.getImagePath()).into(itemImage);
    }


}
