/*
 * A Runnable that hides a DateView's alarm row with GONE, so the row takes no layout space; it
 * does nothing once release has set the row to null.
 */
package com.evrotia.goscreenlock.theme.revolve.view;

import android.view.View;

/**
 * 隐藏闹铃栏
 */
final class AlarmClearTask implements Runnable {

    private DateView dateView;

    AlarmClearTask(DateView view) {
        dateView = view;
    }

    @Override
    public final void run() {
        if (null != dateView.alarmView) {
            dateView.alarmView.setVisibility(View.GONE);
        }
    }
}
