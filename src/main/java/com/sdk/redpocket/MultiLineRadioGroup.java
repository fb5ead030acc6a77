/*
 * Gives radio-group exclusivity to RadioButtons nested at any depth inside a LinearLayout, so the
 * buttons can be spread over several row layouts. Each subtree added through addView is walked by
 * bind, which attaches one shared listener to every RadioButton it finds. That listener keeps
 * mChecked pointing at the single checked button, unchecks the previous one and then notifies the
 * group listener with the new button's id.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 多行单选组：RadioButton 可以放在任意层的子布局里（分多行），组内始终只有一个被选中
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mListener;
    private RadioButton mChecked;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking the previous button further down calls this listener again with isChecked
            // false, so this early return stops that second call; checking the current button
            // again is ignored as well.
            if (!isChecked || button == mChecked) {
                return;
            }
            RadioButton old = mChecked;
            mChecked = (RadioButton) button;
            if (old != null) {
                old.setChecked(false);
            }
            if (mListener != null) {
                mListener.onCheckedChanged(MultiLineRadioGroup.this, button.getId());
            }
        }
    };

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only buttons already inside the child at this moment are bound; a RadioButton inserted
        // into a row afterwards gets no listener.
        bind(child);
    }

    // 行布局加入时已带着自己的 RadioButton，逐层找出来接管
    private void bind(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // While binding, the first checked button found wins and any later pre-checked one is
            // unchecked. No group callback fires for this, because the shared listener is attached
            // only after the check.
            if (button.isChecked()) {
                if (mChecked == null) {
                    mChecked = button;
                } else {
                    button.setChecked(false);
                }
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }
}
