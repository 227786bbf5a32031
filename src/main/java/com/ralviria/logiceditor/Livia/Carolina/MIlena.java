/*
 * Pages through banner images in a ViewPager, loading each full-screen image with Glide, and sends
 * a tap to the app's store page.
 */
package com.ralviria.logiceditor.Livia.Carolina;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.jessica.Juliana;

import java.util.ArrayList;

/**
 * The banner pages; a tap opens the app's store page.
 */
public class MIlena extends PagerAdapter {
    private final Context context;
    private final ArrayList<Juliana> banners;

    public MIlena(Context context, ArrayList<Juliana> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's ImageView itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Juliana app = banners.get(position);
        ImageView banner = new ImageView(context);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder stays behind the picture and shows until Glide has loaded it or when
        // loading fails.
        banner.setBackgroundResource(R.drawable.placeholder);
        Glide.with(context).load(app.getFullScreenPath()).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Anna.openStore(context, app.getPackageName());
            }
        });
        // The view has to be added to the container here; returning it makes it the page's key.
        container.addView(banner);
        return banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page the pager no longer keeps, the same view returned as its key.
        container.removeView((View) object);
    }
}
