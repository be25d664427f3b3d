/*
 * Works like ChannelAdapter, but titles rows with getName and can swap its rows later. Both the
 * constructor and setChannels copy the given list, so edits to the caller's list are not seen
 * until setChannels is called again.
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
 * One channel list of the older recharge screen (frequently used, or the others).
 */
public class ChannelAdapter2 extends BaseAdapter {

    private final List<Channel> channels = new ArrayList<Channel>();

    private final Activity context;

    private final Handler handler;

    public ChannelAdapter2(List<Channel> channels, Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        if (channels != null) {
            this.channels.addAll(channels);
        }
    }

    /** Replaces the rows; a null list empties them. */
    public void setChannels(List<Channel> channels) {
        this.channels.clear();
        if (channels != null) {
            this.channels.addAll(channels);
        }
        // Redraws the attached list view at once, so the caller does not need to notify it.
        notifyDataSetChanged();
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
        // While no downloaded bitmap is ready, the row falls back to the channel's icon id, and
        // then to the generic channel icon.
        return ChannelRows.bind(context, convertView, parent, handler, channel.getName(), channel.getDes(),
                channel.getmIconUrl(), channel.getMlocalIconPath(), channel.getIconId());
    }
}
