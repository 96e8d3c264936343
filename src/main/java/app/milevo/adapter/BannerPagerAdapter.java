/*
 * Feeds a ViewPager one inflated page per banner and loads each image from the server with
 * Picasso. Each page view is itself the key object, and isViewFromObject and destroyItem both rely
 * on that.
 */
package app.milevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.milevo.com.R;
import app.milevo.com.utills.AppConfig;
import app.model.gallery.Banner;

/**
 * The home screen's marketing pager: one page per banner image.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Banner> banners;

    public BannerPagerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.raw_banner, container, false);
        // The URL is AppConfig.siteUrl followed directly by the banner's image path, with no
        // separator added. Picasso loads it into the page asynchronously.
        Picasso.get().load(AppConfig.siteUrl + banners.get(position).getImage()).into((ImageView) page.findViewById(R.id.imgMarketing));
        // The adapter must attach the page itself, since inflate was told not to attach it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
