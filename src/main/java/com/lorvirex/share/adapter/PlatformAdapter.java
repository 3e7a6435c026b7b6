/*
 * Fills a grid or list with one centered text cell per platform name. The names are kept as the
 * given list, so the adapter's count and order are those of the list at the time of the call.
 * Cells the view hands back for reuse are reused when they are TextViews. Every display property
 * is set again on each call.
 */
package com.lorvirex.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells of the share dialog, one per platform name, in the one (light) style.
 */
public class PlatformAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> platformNames;

    public PlatformAdapter(Context context, List<String> platformNames, String styleName) {
        this.context = context;
        this.platformNames = platformNames;
    }

    @Override
    public int getCount() {
        return platformNames.size();
    }

    @Override
    public Object getItem(int position) {
        return platformNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow positions and are not stable if the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used only if it is a TextView. Since every property is set again
        // below, a reused cell never keeps an earlier row's text or look.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, unlike the text size below, which is in scaled pixels. So the
        // cell's height changes with screen density.
        cell.setPadding(0, 30, 0, 30);
        cell.setTextSize(14);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setText(platformNames.get(position));
        return cell;
    }
}
