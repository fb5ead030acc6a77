/*
 * Turns a list of CommCashInfo entries into rows of a caller-supplied layout, each showing a cash
 * description, an entry description and a state button. getView inflates a new row on every call
 * and finds the level_cash, level_no and state views by name through PubUtils.getIdentifier, so
 * the row layout must define those ids. The state button is disabled in every branch and its
 * background made transparent; the state number only picks its text and colour.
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
public class LevelCashAdapter extends ArrayAdapter {

    Context aContext;
    private final int resourceId;

    /**
     * resource goes to ArrayAdapter and is also kept in resourceId, so getView inflates the same
     * row layout itself.
     */
    public LevelCashAdapter(@NonNull Context context, int resource, @NonNull List<CommCashInfo> objects) {
        super(context, resource, objects);
        aContext=context;
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // The raw ArrayAdapter returns Object, so each item is cast back to the CommCashInfo type
        // the constructor accepts.
        CommCashInfo cashInfo = (CommCashInfo) getItem(position); // 获取当前项的CommCashInfo实例
        View view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        TextView level_cash = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "level_cash", "id"));
        TextView level_no = (TextView) view.findViewById(PubUtils.getIdentifier(aContext, "level_no", "id"));
        final Button states = (Button) view.findViewById(PubUtils.getIdentifier(aContext, "state", "id"));
        level_cash.setText(cashInfo.getCashdesc());
        level_no.setText(cashInfo.getDesc());

        Log.i("qx", "LevelCashAdapter==levelCashInfo.getState()" + cashInfo.getState());
        // 0 shows 待完成 (to be completed), 1 shows 已领取 (claimed) in #20bb62, 2 shows 未完成 (not
        // completed), and 3 shows ←可领取 (claimable) in #E71616. States 0 and 2 use #D1C8C8. Any
        // other value falls to default and looks exactly like state 0.
        switch (cashInfo.getState())
        {
            case 0:
                // Alpha 0 on the background drawable hides the button's frame and leaves only its
                // text visible.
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
                // The claimable state is disabled as well, so in every state the button acts as a
                // label and not as an action.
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
