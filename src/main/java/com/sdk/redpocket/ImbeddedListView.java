/*
 * Measures the list at the full height of all its rows rather than the height its parent offers;
 * the three constructors only pass through to ListView.
 */
package com.sdk.redpocket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义listview，测量时展开全部高度
 */
public class ImbeddedListView extends ListView
{
    private boolean isLoading;

    public ImbeddedListView(Context context)
    {
        super(context);
    }
    public ImbeddedListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public ImbeddedListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit the remaining bits. AT_MOST makes ListView add up every row's height, bounded by
        // that size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
