/*
 * Builds one freshly inflated row per CommCashInfo from the caller's row layout, sets the cash and
 * entry descriptions, and styles a state button from the entry's state code. The row views are
 * found by the names level_cash, level_no and state through PubUtils.getIdentifier. The button
 * gets a click listener with an empty body and is then disabled in every branch of the switch, so
 * tapping it does nothing.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

/**
 * 领取规则适配
 */
public class PayRewardAdapter extends ArrayAdapter {

    Context aContext;
    private final int resourceId;

    /**
     * resource is passed to ArrayAdapter and also kept in resourceId, so getView can inflate that
     * row layout directly.
     */
    public PayRewardAdapter(@NonNull Context context, int resource, @NonNull List<CommCashInfo> objects) {
        super(context, resource, objects);
        aContext=context;
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // The item is cast because the raw ArrayAdapter hands back Object; the list must hold
        // CommCashInfo objects.
        CommCashInfo cashInfo = (CommCashInfo) getItem(position); // 获取当前项的CommCashInfo实例
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        TextView level_cash = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "level_cash", "id"));
        TextView level_no = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "level_no", "id"));
        final Button states = (Button) view.findViewById(PubUtils.getIdentifier(aContext, "state", "id"));

        level_cash.setText(cashInfo.getCashdesc());
        level_no.setText(cashInfo.getDesc());

        // The listener body is empty, and the switch below disables the button whatever the state.
        states.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only states 1 (#20bb62) and 3 (#E71616, with a leading arrow) have their own colour;
        // states 0 and 2 and every unknown code use #D1C8C8, and unknown codes reuse the state 0
        // text.
        switch (cashInfo.getState())
        {
            //0.待完成 1.已领取 2.未完成 3.可领取
            case 0:
                states.getBackground().setAlpha(0);
                states.setTextColor(Color.parseColor("#D1C8C8"));
                states.setEnabled(false);
                states.setText("待完成");
                break;
            case 1:
                states.setEnabled(false);
                states.getBackground().setAlpha(0);
                states.setTextColor(Color.parseColor("#20bb62"));
                states.setText("已领取");
                break;
            case 2:
                states.setTextColor(Color.parseColor("#D1C8C8"));
                states.getBackground().setAlpha(0);
                states.setEnabled(false);
                states.setText("未完成");
                break;
            case 3:
                states.getBackground().setAlpha(0);
                Log.i("qx", "PayRewardAdapter==领取状态");
                states.setEnabled(false);
                states.setText("←可领取");
                states.setTextColor(Color.parseColor("#E71616"));
                break;
            default:
                states.setTextColor(Color.parseColor("#D1C8C8"));
                states.getBackground().setAlpha(0);
                states.setEnabled(false);
                states.setText("待完成");
                break;
        };
        return view;
    }
}
