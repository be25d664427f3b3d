/*
 * Base list adapter for channels with one helper that drops a given channel when the running
 * version is older than a cut-off.
 */
package com.nearme.plugin.pay.model;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.List;

public abstract class ChannelAdapterAbstract extends BaseAdapter {

    public interface ChanelDeleteCallback {
        void onChannelDelete();
    }

    protected void filterChannelByVersion(String bcver, int mCurVersion, int versionLayerCut,
                                          List<Channel> list, ChanelDeleteCallback callback) {
        if (TextUtils.isEmpty(bcver) || list == null || list.size() <= 0) {
            return;
        }
        Channel tar = null;
        // Filtering applies only below the cut-off. With mCurVersion 200 and versionLayerCut 300,
        // the first channel whose cId equals bcver is removed and the callback fires; at 300 or
        // above the list is untouched.
        if (mCurVersion >= versionLayerCut) {
            return;
        }
        for (Channel c : list) {
            if (bcver.equals(c.cId)) {
                tar = c;
                break;
            }
        }
        if (tar != null) {
            list.remove(tar);
            if (callback != null) {
                callback.onChannelDelete();
            }
        }
    }
}
