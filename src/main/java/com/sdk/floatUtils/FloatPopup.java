/*
 * Shows a draggable floating icon over the current Activity that opens a red-packet dialog when
 * tapped. The touch interceptor moves the popup with the finger and snaps it to the nearer screen
 * edge on release. It then schedules a message two seconds later whose handler calls toSmallIcon.
 * toSmallIcon raises isToSmallIcon so the next update swaps the full icon for the left or right
 * half icon, and any other update restores the full icon. One shared instance lives until release
 * clears it.
 */
package com.sdk.floatUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sdk.redpocket.RedpocketCenterDialog;
import com.sdk.utils.PubUtils;

public class FloatPopup extends PopupWindow {
    private static FloatPopup m_floatPopup;


    /**
     * Side of the full icon and of the popup in pixels; the half icons are size/2 wide.
     */
    private int size = WindowUtil.dp2px(50); // 宽高
    /**
     * The edge the icon last docked at, read by toSmallIcon and update to pick the half icon and
     * its offset.
     */
    private boolean showLeft = true;// 是否靠左显示

    /**
     * Raw screen coordinates where the current press began, compared on release to tell a tap from
     * a drag.
     */
    private float lastX;
    private float lastY;
    private float curX;
    private float curY;
    /**
     * Docked position chosen on release or by show, carried into the delayed dock message.
     */
    private float showX;
    private float showY;
    /**
     * Display size captured once when the popup is built, used for edge snapping and vertical
     * clamping.
     */
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * A press that moves less than this on both axes counts as a tap.
     */
    private int touchSlop = new ViewConfiguration().getScaledTouchSlop();

    private boolean showMenu = false; //默认不展示红包
    private Activity mContext;

    private ImageView ivDefaultWindow; // 默认一个ICON
    private ImageView ivHideWindow_left; // 靠左隐藏logo
    private ImageView ivHideWindow_right; // 靠右隐藏logo

    RelativeLayout.LayoutParams mLayoutParams_image_left;
    RelativeLayout.LayoutParams mLayoutParams_image_right;
    RelativeLayout mRelativeLayout;

    private Handler handler;
    private Message message;

    RedpocketCenterDialog redpocketCenterDialog;


    /**
     * Built lazily from WindowUtil's context, which the constructor casts to Activity, so that
     * context must be an Activity.
     */
    public static FloatPopup getInstance() {
        if (m_floatPopup == null) {
            m_floatPopup = new FloatPopup(WindowUtil.getContext());
        }
        return m_floatPopup;
    }

    /**
     * 展示红包小icon
     */
    public void show() {
        // Only the first call attaches the window; later calls just re-dock it halfway down the
        // display, with no delay.
        if (!m_floatPopup.isShowing()) {
            m_floatPopup.showAtLocation(WindowUtil.getContext().getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, 0,
                    mContext.getWindowManager().getDefaultDisplay().getHeight() / 2);
        }
        showX = 0;
        showY = mContext.getWindowManager().getDefaultDisplay().getHeight() / 2;
        toSmallIcon((int) showX, (int) showY);
    }

    @SuppressLint("HandlerLeak")
    public FloatPopup(Context context) {
        super();
        mContext = (Activity) context;
        // Every message, whatever its what value, docks the icon at the coordinates in arg1 and
        // arg2.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                toSmallIcon(msg.arg1, msg.arg2);
            }
        };
        // 默认的悬浮展示
        this.message = handler.obtainMessage();
        this.message.what = 0;

        mRelativeLayout = new RelativeLayout(context);
        mRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(size, size));


        ivDefaultWindow = new ImageView(context);
        ivDefaultWindow.setImageResource(PubUtils.getIdentifier(
                context, "float_ys_icon", "drawable"));
        mLayoutParams_image_left = new RelativeLayout.LayoutParams(size, size);
        mRelativeLayout.addView(ivDefaultWindow, mLayoutParams_image_left);

        ivHideWindow_left = new ImageView(mContext);
        ivHideWindow_left.setImageResource(PubUtils.getIdentifier(
                mContext, "float_ys_brand_left", "drawable"));
        ivHideWindow_left.setVisibility(View.GONE);
        mLayoutParams_image_left = new RelativeLayout.LayoutParams(size / 2, size);
        mRelativeLayout.addView(ivHideWindow_left, mLayoutParams_image_left);

        ivHideWindow_right = new ImageView(mContext);
        ivHideWindow_right.setImageResource(PubUtils.getIdentifier(
                mContext, "float_ys_brand_right", "drawable"));
        ivHideWindow_right.setVisibility(View.GONE);
        mLayoutParams_image_right = new RelativeLayout.LayoutParams(size / 2, size);
        mRelativeLayout.addView(ivHideWindow_right, mLayoutParams_image_right);
        // The popup is exactly one icon in size, takes no focus and has a transparent background.
        this.setContentView(mRelativeLayout);
        this.setWidth(size);
        this.setHeight(size);
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(false);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                curX = event.getRawX();
                curY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The window stays centred on the finger and is clamped vertically to
                        // 0..screenHeight - size; x is not clamped. With size 150 and height 2000,
                        // a finger at y 40 gives y 0 and one at y 1950 gives 1850.
                        if (curY < size / 2) {
                            update((int) event.getRawX() - size / 2, 0);
                        } else if (curY > screenHeight - size / 2) {
                            update((int) event.getRawX() - size / 2, screenHeight - size);
                        } else {
                            update((int) event.getRawX() - size / 2,
                                    (int) event.getRawY() - size / 2);
                        }
                        // Dragging closes an open red-packet dialog and flips showMenu to match.
                        if (redpocketCenterDialog != null && redpocketCenterDialog.isShowing()) { // 移动时关闭已经展示的框
                            redpocketCenterDialog.dismiss();
                            showMenu = !showMenu;
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        // 回显停靠icon
                        if (curX < screenWidth / 2) { // 在左侧
                            showLeft = true;
                            showX = 0;
                            showY = event.getRawY() - size / 2;
                        } else { // 在右侧
                            showLeft = false;
                            showX = screenWidth - size;
                            showY = event.getRawY() - size / 2;
                        }
                        update((int) showX, (int) showY);

                        float dx = lastX - curX;
                        float dy = lastY - curY;
                        // A press at (100,500) released at (110,505) with a slop of 24 stays under
                        // it on both axes, so it toggles the dialog instead of ending a drag.
                        if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            // 点击时切换 menu 的显示
                            if (redpocketCenterDialog == null || !redpocketCenterDialog.isShowing()) {
                                showMenu();
                            } else {
                                hideMenu();
                            }
                            showMenu = !showMenu;
                        }
                        // Cancelling pending dock messages means only the last release docks the
                        // icon, two seconds after it. The message carries the position fixed at
                        // release time.
                        handler.removeMessages(0);
                        message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = (int) showX;
                        message.arg2 = (int) showY;
                        handler.sendMessageDelayed(message, 2000); // 延时2秒
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 弹框消失
     */
    private void hideMenu() {
        if (redpocketCenterDialog != null) redpocketCenterDialog.dismiss();
    }

    /**
     * 弹出弹框
     */
    private void showMenu() {
        redpocketCenterDialog = new RedpocketCenterDialog(mContext);
        redpocketCenterDialog.show();
    }

    /**
     *
     * 自动停靠方法
     * @param arg1 横坐标
     * @param arg2 纵坐标
     */
    private void toSmallIcon(int arg1, int arg2) {
        // Must be set before update runs, because update reads and clears it to show a half icon.
        isToSmallIcon = true;
        if (showLeft) {
            update(arg1, arg2, size, size);
        } else {
            // On the right the window shifts by size/2, so a docked x of 930 with size 150 becomes
            // 1005.
            update(arg1 + size / 2, arg2, size, size);
        }
    }

    boolean isToSmallIcon = false;

    @Override
    public void update(int x, int y) {
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        // Only the update called from toSmallIcon shows a half icon; every other update, such as
        // during a drag, restores the full icon.
        if (isToSmallIcon) { // 回显停靠icon
            if (showLeft) {
                ivHideWindow_left.setImageResource(PubUtils.getIdentifier(
                        mContext, "float_ys_brand_left", "drawable"));
                ivDefaultWindow.setVisibility(View.GONE);
                ivHideWindow_left.setVisibility(View.VISIBLE);
                ivHideWindow_right.setVisibility(View.GONE);
            } else {
                ivHideWindow_left.setImageResource(PubUtils.getIdentifier(
                        mContext, "float_ys_brand_right", "drawable"));
                ivDefaultWindow.setVisibility(View.GONE);
                ivHideWindow_left.setVisibility(View.GONE);
                ivHideWindow_right.setVisibility(View.VISIBLE);
                mLayoutParams_image_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            isToSmallIcon = false;
        } else { // 默认icon
            ivDefaultWindow.setVisibility(View.VISIBLE);
            ivHideWindow_left.setVisibility(View.GONE);
            ivHideWindow_right.setVisibility(View.GONE);
        }
        super.update(x, y, width, height);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops any pending dock message before the handler is discarded, then clears the
        // singleton so getInstance builds a fresh popup.
        handler.removeMessages(0);
        this.message = null;
        this.handler = null;
        this.dismiss();
        m_floatPopup = null;
    }

}
