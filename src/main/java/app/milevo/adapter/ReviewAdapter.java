/*
 * Binds each Review in the list to a row built from the layout id passed in, showing its text and
 * an image that Picasso loads from the site URL. The same class can therefore back lists with
 * different row styles. A tap forwards the list's title along with the tapped item.
 */
package app.milevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.milevo.com.R;
import app.milevo.com.activity.ImportantNoticeDetailActivity_;
import app.milevo.com.utills.AppConfig;
import app.model.review.Review;

/**
 * The home screen's big deals and important notices: image and name per row. Tapping a row opens
 * ImportantNoticeDetailActivity_ with the list's title and the item.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private Context context;
    private List<Review> items;
    private String title;
    /**
     * Any layout given here must contain txtItemName and imgItem, because the holder looks the
     * views up by those ids.
     */
    private int rowLayout;

    public ReviewAdapter(Context context, List<Review> items, String title, int rowLayout) {
        this.context = context;
        this.items = items;
        this.title = title;
        this.rowLayout = rowLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        final Review item = items.get(position);
        holder.nameText.setText(item.getText());
        // The image path is appended straight to AppConfig.siteUrl. Picasso cancels any earlier
        // load for this ImageView, so a recycled row does not receive an older image.
        Picasso.get().load(AppConfig.siteUrl + item.getImagePath()).into(holder.itemImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImportantNoticeDetailActivity_.class);
                intent.putExtra("title", title);
                // The Review itself travels as an extra, which requires it to be Parcelable or
                // Serializable.
                intent.putExtra("data", item);
                context.startActivity(intent);
            }
        });
    }

    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView itemImage;

        ReviewViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtItemName);
            itemImage = itemView.findViewById(R.id.imgItem);
        }
    }
}
