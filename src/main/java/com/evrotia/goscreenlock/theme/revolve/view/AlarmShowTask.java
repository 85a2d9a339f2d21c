/*
 * Shows the alarm row only while the DateView's visible flag is set and the row still exists, so a
 * hidden or released view is left as it is.
 */
package com.evrotia.goscreenlock.theme.revolve.view;

import android.view.View;

/**
 * 显示闹铃栏(内容可见时)
 */
final class AlarmShowTask implements Runnable {

    private DateView dateView;

    AlarmShowTask(DateView view) {
        dateView = view;
    }

    @Override
    public final void run() {
        if (null != dateView.alarmView && dateView.visible) {
            dateView.alarmView.setVisibility(View.VISIBLE);
        }
    }
}
