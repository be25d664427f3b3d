/*
 * Holds its own copy of the bound banks and draws each row through ChannelRows. The row uses the
 * bank's name and description, and falls back to the bank tips drawable while no downloaded icon
 * is ready.
 */
package com.nearme.plugin.pay.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nearme.plugin.pay.R;
import com.nearme.plugin.pay.model.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound bank cards: bank name and description, and the bank's icon.
 */
public class BankListAdapter extends BaseAdapter {

    private final List<Bank> banks = new ArrayList<Bank>();

    private final Activity context;

    private final Handler handler;

    public BankListAdapter(List<Bank> banks, Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;
        setData(banks);
    }

    /**
     * The list is copied, so later changes to the caller's list show only after another setData. A
     * null list empties the rows, and each call redraws the attached view.
     */
    public void setData(List<Bank> banks) {
        this.banks.clear();
        if (banks != null) {
            this.banks.addAll(banks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The handler goes to the row binder with the icon paths, so a finished icon download can
        // be reported back to whoever owns the handler.
        Bank bank = banks.get(position);
        return ChannelRows.bind(context, convertView, parent, handler, bank.name, bank.des, bank.webIconPath,
                bank.localIconPath, R.drawable.ic_bank_tips);
    }
}
