/*
 * Shows each amount as a 48 dp text cell and keeps one selected position. A tap stores the
 * position, redraws the grid so only that cell is blue, and posts a message to the handler. The
 * message code is fixed by which public constructor built the adapter, and the pay request given
 * to the second constructor is not kept.
 */
package com.nearme.plugin.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.plugin.utils.model.PayRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of amounts (in yuan) to choose from. Tapping one marks it and tells the handler its
 * position (obj): as message 2 on the card screens, as message 3 on the SMS screens (the ones
 * that pass their pay request).
 */
public class AmountGridAdapter extends BaseAdapter {

    private static final int MSG_CARD_AMOUNT = 2;
    private static final int MSG_SMS_AMOUNT = 3;

    private final Context context;

    private final List<Integer> amounts;

    private final Handler handler;

    private final int selectWhat;

    /**
     * The value -1 matches no position, so every cell is grey until a tap. resetSelection does not
     * redraw the grid by itself; the change shows at the next redraw.
     */
    private int selected = -1;

    public AmountGridAdapter(Context context, List<Integer> amounts, Handler handler) {
        this(context, amounts, handler, MSG_CARD_AMOUNT);
    }

    public AmountGridAdapter(Context context, List<Integer> amounts, Handler handler, PayRequest payRequest) {
        this(context, amounts, handler, MSG_SMS_AMOUNT);
    }

    private AmountGridAdapter(Context context, List<Integer> amounts, Handler handler, int selectWhat) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.amounts = amounts == null ? new ArrayList<Integer>() : amounts;
        this.handler = handler;
        this.selectWhat = selectWhat;
    }

    public void resetSelection() {
        selected = -1;
    }

    @Override
    public int getCount() {
        return amounts.size();
    }

    @Override
    public Object getItem(int position) {
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old setup; only a new cell gets its gravity, text size and
        // height. For example, 48 dp is 96 px at density 2.0.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    context.getResources().getDisplayMetrics());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        cell.setText(amounts.get(position) + "元");
        boolean isSelected = position == selected;
        cell.setBackgroundColor(isSelected ? 0xFF1E88E5 : 0xFFEEEEEE);
        cell.setTextColor(isSelected ? Color.WHITE : 0xFF212121);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the view is bound. The listener is set again on
                // every bind, so a recycled cell always reports the row it now shows.
                selected = position;
                notifyDataSetChanged();
                if (handler != null) {
                    handler.obtainMessage(selectWhat, Integer.valueOf(position)).sendToTarget();
                }
            }
        });
        return cell;
    }
}
