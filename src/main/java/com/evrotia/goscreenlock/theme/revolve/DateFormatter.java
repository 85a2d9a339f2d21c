/*
 * A single static helper that hands a pattern and a date straight to
 * android.text.format.DateFormat.format and returns the resulting CharSequence.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * 按RootView.dateFormat指定的格式(Android日期格式, 如"yyyy-MM-dd")格式化日期
 */
final class DateFormatter {

    static CharSequence format(String formatString, Date date, Context context) {
        return DateFormat.format(formatString, date);
    }
}
