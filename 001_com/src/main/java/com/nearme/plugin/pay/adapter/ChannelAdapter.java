/*
 * Holds a copy of the channels taken once in the constructor, with no way to replace them later.
 * Each row is drawn through ChannelRows with mFrontName as the title and the channel's icon id as
 * the fallback icon.
 */
package com.nearme.plugin.pay.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nearme.plugin.pay.model.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the quick buy can switch to, shown by their front names.
 */
public class ChannelAdapter extends BaseAdapter {

    private final List<Channel> channels = new ArrayList<Channel>();

    private final Activity context;

    private final Handler handler;

    public ChannelAdapter(List<Channel> channels, Activity context, Handler handler) {
        // A null list leaves the adapter empty, so the list shows no rows.
        if (channels != null) {
            this.channels.addAll(channels);
        }
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Channel channel = channels.get(position);
        // When the icon URL is null, no download starts. When the icon id is also null, the row
        // shows the generic channel icon.
        return ChannelRows.bind(context, convertView, parent, handler, channel.mFrontName, channel.getDes(),
                channel.getmIconUrl(), channel.getMlocalIconPath(), channel.getIconId());
    }
}
