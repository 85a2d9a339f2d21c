/*
 * The no-argument super constructor binds this Handler to the looper of whichever thread creates
 * it.
 */
package com.evrotia.goscreenlock.theme.revolve.view;

import android.os.Handler;

/**
 * DateView的Handler, 随DateView创建, 在创建DateView的线程上执行闹铃任务
 */
final class DateViewHandler extends Handler {

    DateViewHandler(DateView view) {
        super();
    }
}
