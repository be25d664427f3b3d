/*
 * Loads a channel's icon from the app's asset folder and shows it in an ImageView, wrapped as a
 * Runnable so a caller can post it or run it later. Only channels with icon type 0 are handled,
 * and their icon URL is read as an asset path.
 */
package com.nearme.plugin.pay.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nearme.atlas.log.NearmeLog;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader implements Runnable {
    public Channel mChannel;
    private ImageView mImageView;
    private Context mContext;
    private static final String tag = ImageLoader.class.getName();

    public ImageLoader(Channel channel, ImageView imageView, Context context) {
        super();
        mChannel = channel;
        mImageView = imageView;
        mContext = context;
    }

    /**
     * Returns null when the context is missing, the name is empty, opening fails or the data can't
     * be decoded; open failures are printed, not thrown.
     */
    private Bitmap getImageFromAssetsFile(String fileName, Context mContext) {
        Bitmap image = null;
        if (mContext != null && !TextUtils.isEmpty(fileName)) {
            AssetManager am = mContext.getResources().getAssets();
            try {
                InputStream is = am.open(fileName);
                image = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;

    }

    @Override
    public void run() {

        if (mChannel != null && mChannel.getIconType() == 0) {
            Bitmap bitmap = getImageFromAssetsFile(mChannel.getmIconUrl(), mContext);
            // The view is checked only after decoding; if it is gone or not visible, both
            // references are dropped and the bitmap is not applied, so a later run does nothing.
            if (mImageView == null || mImageView.getVisibility() != View.VISIBLE) {
                mImageView = null;
                mChannel = null;
                return;
            }
            NearmeLog.d(tag, 2, " ImageLoader,type is:" + mChannel.iconType + " fileName " + mChannel.getmIconUrl());
            // A null bitmap from a failed load clears whatever image the view showed.
            mImageView.setImageBitmap(bitmap);
        }
    }

}
