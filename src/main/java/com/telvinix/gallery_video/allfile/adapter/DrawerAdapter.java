package com.telvinix.gallery_video.allfile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinix.gallery_video.allfile.R;

/**
 * Shows a fixed PositionLabel array. Each item's icon resource id is shown as the image and its
 * label as the text.
 */
public class DrawerAdapter extends ArrayAdapter<com.telvinix.gallery_video.allfile.model.PositionLabel> {
    int layoutResId;
    Context context;
    com.telvinix.gallery_video.allfile.model.PositionLabel[] items = null;

    public DrawerAdapter(Context context, int layoutResourceId, com.telvinix.gallery_video.allfile.model.PositionLabel[] data) {
        super(context, layoutResourceId, data);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity or this cast throws. A new row is inflated on every
        // call.
        View view = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textView = (TextView) view.findViewById(R.id.textViewName);

        com.telvinix.gallery_video.allfile.model.PositionLabel item = items[position];
        // iconResId has to be a valid drawable resource id.
        imageView.setImageResource(item.iconResId);
        textView.setText(item.label);

        return view;
    }
}
