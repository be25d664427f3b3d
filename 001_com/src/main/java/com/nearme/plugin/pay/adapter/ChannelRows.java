package com.nearme.plugin.pay.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.plugin.pay.R;
import com.nearme.plugin.pay.util.IconLoader;

/**
 * The row the channel and bank lists share (layout channel_item): icon, name and description.
 * An icon still downloading shows the bundled one; the handler hears when the download is done.
 */
final class ChannelRows {

    private ChannelRows() {
    }

    static View bind(Activity context, View convertView, ViewGroup parent, Handler handler, String name, String desc,
                     String iconUrl, String localIconPath, Integer iconId) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
            // Hidden only on inflate. Recycled rows come from this method, so theirs is already
            // hidden.
            row.findViewById(R.id.checkbox).setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.title)).setText(name);
        ((TextView) row.findViewById(R.id.descText)).setText(desc);
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        // No URL means no download. A null bitmap, still loading or absent, falls back to iconId,
        // then to channel_other.
        Bitmap bitmap = iconUrl == null ? null : new IconLoader(context, 10).load(handler, iconUrl, localIconPath);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else if (iconId != null) {
            icon.setImageResource(iconId);
        } else {
            icon.setImageResource(R.drawable.channel_other);
        }
        return row;
    }
}
