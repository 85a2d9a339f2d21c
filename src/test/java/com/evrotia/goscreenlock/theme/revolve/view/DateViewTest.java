/*
 * Tests DateView on its own. Each helper call first writes Settings.System.NEXT_ALARM_FORMATTED,
 * then builds a view and idles the main looper so that the alarm tasks the view posted have run.
 * The tests cover the date line in English, in Chinese and with a custom RootView.dateFormat
 * pattern. They also cover the alarm row being shown or hidden by its value, epoch milliseconds
 * turned into a weekday and time, content visibility, and release.
 */
package com.evrotia.goscreenlock.theme.revolve.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.revolve.NextAlarmView;
import com.evrotia.goscreenlock.theme.revolve.RootView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DateViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DateView dateView(String nextAlarm) {
        // The setting is written before the view exists, because the tests expect construction
        // alone to pick it up.
        Settings.System.putString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, nextAlarm);
        DateView view = new DateView(context);
        // The alarm row is updated through posted Runnables, so changes take effect only after the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void englishDateLine() {
        // The default English line gives the full weekday and month names, then the day and year,
        // separated by commas.
        assertEquals(new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH).format(new Date()),
                text(dateView(null).getChildAt(0)));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseDateLineAfterRefresh() {
        DateView view = dateView(null);
        view.refreshDate();
        // In Chinese the weekday follows the numeric year, month and day.
        assertEquals(new SimpleDateFormat("yyyy年M月d日, EEEE", Locale.CHINESE).format(new Date()),
                text(view.getChildAt(0)));
    }

    @Test
    public void dateFormatPattern() {
        // A custom pattern is shown after the full weekday name; the static field is restored in
        // finally so that later tests see the default.
        RootView.dateFormat = "yyyy/MM/dd";
        try {
            assertEquals(new SimpleDateFormat("EEEE, yyyy/MM/dd", Locale.ENGLISH).format(new Date()),
                    text(dateView(null).getChildAt(0)));
        } finally {
            RootView.dateFormat = "default";
        }
    }

    @Test
    public void alarmRowShownWithIconAndText() {
        NextAlarmView row = dateView("Mon 07:30").alarmView;
        assertEquals(View.VISIBLE, row.getVisibility());
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
        // Child 0 of the row is the icon and child 1 is the text.
        assertEquals("Mon 07:30", text(row.getChildAt(1)));
    }

    @Test
    public void alarmRowHiddenForShortOrEmptyValue() {
        // An empty string, a two-character string and null all hide the row; each value doubles as
        // the assertion message.
        for (String value : new String[] {"", "ab", null}) {
            assertEquals(value, View.GONE, dateView(value).alarmView.getVisibility());
        }
    }

    @Test
    public void updateAlarmTextFormatsEpochMillis() {
        DateView view = dateView(null);
        // A numeric value is treated as epoch milliseconds and shown as a short weekday plus
        // 24-hour time, in the default locale and time zone.
        long millis = 1781241000000L;
        Settings.System.putString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "" + millis);
        // updateAlarmText reads the setting again, and the idle that follows runs the tasks it
        // posts.
        view.updateAlarmText();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.alarmView.getVisibility());
        assertEquals(new SimpleDateFormat("EE HH:mm").format(new Date(millis)), text(view.alarmView.getChildAt(1)));
    }

    @Test
    public void contentVisibilityAndRelease() {
        DateView view = dateView("Mon 07:30");
        // Hiding sets both the date line and the alarm row to INVISIBLE, which keeps their space,
        // unlike the GONE used for an unusable alarm value.
        view.setContentVisible(false);
        assertEquals(View.INVISIBLE, view.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, view.alarmView.getVisibility());
        // Showing again makes both VISIBLE once more.
        view.setContentVisible(true);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, view.alarmView.getVisibility());

        NextAlarmView row = view.alarmView;
        // release empties the view and the row and clears alarmView, after which the posted alarm
        // tasks do nothing.
        view.release();
        assertEquals(0, view.getChildCount());
        assertEquals(0, row.getChildCount());
        assertNull(view.alarmView);
    }
}
