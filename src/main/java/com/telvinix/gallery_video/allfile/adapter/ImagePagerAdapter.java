/*
 * Supplies ViewPager pages from a list of image path strings. Each page is slide_image with the
 * path loaded by Glide at center crop. instantiateItem adds the page to the container and returns
 * that view as its key, and destroyItem removes the same view.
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

public class ImagePagerAdapter extends PagerAdapter
{
    Context context;
    private ArrayList<String> images;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images=images;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so an identity check is enough; the cast requires a
        // RelativeLayout root in slide_image.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {

        View view = inflater.inflate(R.layout.slide_image, viewGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.slider);


        Glide.with(context)
                .load(images.get(position))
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
