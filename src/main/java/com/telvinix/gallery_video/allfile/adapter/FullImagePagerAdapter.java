/*
 * Supplies ViewPager pages for a list of ImageItem objects, one slide per item, with the image
 * loaded by Glide at center crop. instantiateItem inflates slide_image, adds it to the container
 * and returns that view as the page key. isViewFromObject matches the key by identity, and
 * destroyItem removes it.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvinix.gallery_video.allfile.R;

import java.util.ArrayList;

public class FullImagePagerAdapter extends PagerAdapter {

    Context context;
    private ArrayList<com.telvinix.gallery_video.allfile.model.ImageItem> items;
    LayoutInflater inflater;

    public FullImagePagerAdapter(Context context, ArrayList<com.telvinix.gallery_video.allfile.model.ImageItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This cast requires slide_image's root to be a RelativeLayout; otherwise this method and
        // destroyItem throw ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {

        View view = inflater.inflate(R.layout.slide_image, viewGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.slider);


        Glide.with(context)
                .load(items.get(position).getImage())
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
