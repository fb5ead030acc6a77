/*
 * Fills one list row per RecordInfo. Each getView call inflates the row layout given to the
 * constructor, finds the cash, time and type TextViews by resource name through PubUtils, and
 * copies the record's values into them.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sdk.utils.PubUtils;

import java.util.List;

public class RecordInfoAdapter extends ArrayAdapter {
    Context aContext;
    private final int resourceId;
    public RecordInfoAdapter(Context context, int resource, List<RecordInfo> objects){
        super(context, resource, objects);
        this.aContext = context;
        this.resourceId = resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        RecordInfo recordinfo = (RecordInfo) getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId,null);
        // The ids are resolved by name at run time, so the row layout must contain views named
        // cash, time and type, or findViewById returns null and the setText calls below throw.
        TextView cash = (TextView) view.findViewById(PubUtils.getIdentifier(aContext,"cash","id"));
        TextView time = (TextView) view.findViewById(PubUtils.getIdentifier(aContext,"time","id"));
        TextView type = (TextView)view.findViewById(PubUtils.getIdentifier(aContext,"type","id"));
        // The cash text is the PubUtils.changeFen2Yuan result with a leading plus and a trailing
        // 元.
        cash.setText("+"+ PubUtils.changeFen2Yuan(recordinfo.getCash())+"元");
        time.setText(recordinfo.getTime());
        type.setText(recordinfo.getType());
        return view;

    } }
