/*
 * A horizontal, vertically centred row that shows an icon and white text for the next alarm. The
 * children exist only after initViews, so the text size has to be set before that call. Until
 * then, and again after recycle, the icon and text setters do nothing. recycle drops both child
 * references and removes the children, leaving an empty row.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 闹铃栏: 闹铃图标和下一次闹铃的文字, 左右排列
 */
public class NextAlarmView extends LinearLayout {

    private ImageView iconView = null;
    private TextView textView = null;
    /** 文字大小(像素) */
    private float textSize = 13f;

    public NextAlarmView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** 在initViews之前设置 */
    public final void setAlarmTextSize(float size) {
        textSize = size;
    }

    /** 创建图标和文字 */
    public final void initViews() {
        iconView = new ImageView(getContext());
        addView(iconView);
        textView = new TextView(getContext());
        // The size is applied in raw pixels, so callers must pass a value already converted; the
        // default 13 means 13 px at every density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(Color.WHITE);
        // Leaves a 4 dp gap between the icon and the text, converted to pixels by ThemeUtils.
        textView.setPadding(ThemeUtils.dipToPx(4f), 0, 0, 0);
        addView(textView);
    }

    public final void setAlarmIcon(Drawable icon) {
        // These null checks make the setters no-ops before initViews and after recycle.
        if (null != iconView) {
            iconView.setImageDrawable(icon);
        }
    }

    public final void setAlarmText(String text) {
        if (null != textView) {
            textView.setText(text);
        }
    }

    /** 回收 */
    public final void recycle() {
        iconView = null;
        textView = null;
        removeAllViews();
    }
}
