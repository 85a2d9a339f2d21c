/*
 * Copies DateView.nextAlarm into the alarm row when the task runs, so the row shows the value
 * current at that moment; it is skipped after release.
 */
package com.evrotia.goscreenlock.theme.revolve.view;

/**
 * 把当前的下一次闹铃文字设置到闹铃栏
 */
final class AlarmUpdateTask implements Runnable {

    private DateView dateView;

    AlarmUpdateTask(DateView view) {
        dateView = view;
    }

    @Override
    public final void run() {
        if (null != dateView.alarmView) {
            dateView.alarmView.setAlarmText(dateView.nextAlarm);
        }
    }
}
