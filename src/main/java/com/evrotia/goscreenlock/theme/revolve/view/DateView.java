/*
 * Frame layout that shows a centered date line with the next system alarm below it. init builds
 * the date text, then addAlarmView adds a NextAlarmView. refreshDate rebuilds the date from the
 * current time and RootView.dateFormat. updateAlarmText rereads the system's next alarm and posts
 * show, hide or update tasks to a handler. After release, refreshDate does nothing because
 * dateTextView is null.
 */
package com.evrotia.goscreenlock.theme.revolve.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.revolve.NextAlarmView;
import com.evrotia.goscreenlock.theme.revolve.RootView;
import com.evrotia.goscreenlock.theme.revolve.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date view 
 */
public class DateView extends FrameLayout {

    /** 闹铃 */
    NextAlarmView alarmView = null;
    /**
     * Show, hide and update tasks for the alarm row are posted to this handler rather than run
     * directly.
     */
    private Handler handler = new DateViewHandler(this);
    /** 接收下一次闹铃响起的系统变量 */
    String nextAlarm = null;
    /** 是否可见 */
    boolean visible = true;
    
    private Context context = null;
    /** 日期 */
    private TextView dateTextView = null;
    private TextView secondaryTextView = null;
    /** 当前时间 */
    private Date now = null;
    
    public DateView(Context context) {
        super(context);
        init(context);
    }
    
    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /** 初始化界面 */
    private void init(Context context) {
        this.context = context;
        // 当前日期
        now = new Date();
        // 设置日期
        dateTextView = new TextView(this.context);
        // 日期水平居中
        LayoutParams dateLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // Offsets scale with screen height: with the default 800 px the date sits 207 px down, and
        // the alarm row, using 3.2, sits 250 px down.
        dateLayoutParams.topMargin = (int) (ThemeUtils.screenHeight / 3.85d);
        dateTextView.setLayoutParams(dateLayoutParams);
        // The text is built by refreshDate, so it has the same locale order from the start.
        refreshDate();
        // The size is in pixels from dipToPx, so it follows device density only if
        // ThemeUtils.initDensity has already run.
        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtils.dipToPx(10f));
        dateTextView.setTextColor(Color.WHITE);
        addView(dateTextView);
        
        // 设置闹铃
        addAlarmView();
    }
    
    /** 获取星期名称 */
    private String getWeekdayName(Date date) {
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String[] engWeekdays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // arrays 0 to 6.
        int weekdayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        weekdayIndex = weekdayIndex < 0 ? 0 : weekdayIndex;
        return ThemeUtils.isChineseLocale(context)
        ? weekdays[weekdayIndex] : engWeekdays[weekdayIndex];
    }
    
    /** 获取当前日期文本内容 */
    private String getDateText(String formatString) {
        String result = null;
        // A null or "default" format uses the built-in layout; any other string is passed to
        // ThemeUtils.formatDate.
        if (null == formatString || formatString.equals("default")) {
            if (ThemeUtils.isChineseLocale(context)) {
                // Date.getYear counts from 1900 and getMonth from 0, hence the two offsets.
                result = this.now.getYear() + 1900 + "年" + (now.getMonth() + 1) + "月"
                + this.now.getDate() + "日";
            } else {
                String[] monthName = {"一月", "二月", "三月", "四月", "五月", "六月", "七月",
                        "八月", "九月", "十月", "十一月", "十二月"};
                String[] engMonthName = {"January", "February", "March", "April", "May", "June", "July",
                        "August", "September", "October", "November", "December"};
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                final int monthIndex = calendar.get(Calendar.MONTH);
                // Produces "Month day, year" with the English month name and the full year.
                result = (ThemeUtils.isChineseLocale(context) ? monthName[monthIndex > 0 ? monthIndex : 0]
                        : engMonthName[monthIndex > 0 ? monthIndex : 0]) + " "
                        + this.now.getDate() + ", " + (this.now.getYear() + 1900);
            }
        } else {
            result = ThemeUtils.formatDate(formatString, context);
        }
        
        return result;
    }
    
    /** 更新当前日期 */
    public final void refreshDate(){
        if (null != dateTextView){
            now = new Date();
            String text = "";
            // Chinese locales put the date before the weekday; other locales put the weekday
            // first, and both join the parts with a comma.
            if (ThemeUtils.isChineseLocale(context)) {
                text = getDateText(RootView.dateFormat) + ", " + getWeekdayName(now);
            } else {
                text = getWeekdayName(now) + ", " + getDateText(RootView.dateFormat);
            }
            dateTextView.setText(text);
        }
    }
    
    /** 添加闹铃 */
    final void addAlarmView() {
        if (null != context) {
            alarmView = new NextAlarmView(context);
            alarmView.setAlarmTextSize(ThemeUtils.dipToPx(13f));
            alarmView.initViews();
            alarmView.setAlarmIcon(ThemeUtils.loadDrawable(context, "alarm"));
            LayoutParams alarmLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            alarmLayoutParams.topMargin = (int) (ThemeUtils.screenHeight / 3.2d);
            alarmView.setLayoutParams(alarmLayoutParams);
            // The initial text is set only when updateNextAlarm found an alarm; otherwise the row
            // is left to the hide task it posted.
            if (updateNextAlarm()) {
                alarmView.setAlarmText(nextAlarm);
            }
            addView(alarmView);
        }
    }
    
    /** 获取系统变量"下一个闹钟"，如果有，则显示，否则隐藏  */
    private boolean updateNextAlarm() {
        if (null != context){
            // Read from the system setting; when context is null, the previous nextAlarm value is
            // kept.
            nextAlarm = Settings.System.getString(context.getContentResolver(),
                    Settings.System.NEXT_ALARM_FORMATTED);
        }
        if (null != handler) {
            // A value of two characters or fewer counts as no alarm and hides the row; true is
            // returned only when the show task is posted.
            if (nextAlarm != null && !nextAlarm.equals("") && nextAlarm.length() > 2) {
                // 显示闹铃栏
                handler.post(new AlarmShowTask(this));
                return true;
            } else {
                // 隐藏闹铃栏
                handler.post(new AlarmClearTask(this));
            }
        }
        return false;
    }
    
    /**
     * 更改闹铃提示文字
     */
    public final void updateAlarmText() {
        if (updateNextAlarm() && null != alarmView && null != context) {
            // An all-digit value is treated as epoch milliseconds and rewritten as a short weekday
            // plus 24-hour time in the default locale, such as Mon 07:30.
            if (ThemeUtils.isNumeric(nextAlarm)) {
                Date date = new Date(Long.parseLong(nextAlarm));
                SimpleDateFormat sdf = new SimpleDateFormat("EE HH:mm");
                nextAlarm = sdf.format(date);
            }
            if (null != handler) {
                // The text change is posted rather than applied, so it follows the show task that
                // updateNextAlarm already queued on the same handler.
                handler.post(new AlarmUpdateTask(this));
            }
        }
    }
    
    /** 设置内容是否可见 */
    public final void setContentVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            if (null != dateTextView) {
                this.dateTextView.setVisibility(View.VISIBLE);
            }
            if (null != alarmView) {
                alarmView.setVisibility(View.VISIBLE);
            }
            if (null != secondaryTextView){
                secondaryTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != dateTextView) {
                // INVISIBLE keeps each child's layout space, so hiding the content does not shift
                // the views.
                this.dateTextView.setVisibility(View.INVISIBLE);
            }
            if (null != alarmView) {
                alarmView.setVisibility(View.INVISIBLE);
            }
            if (null != secondaryTextView){
                secondaryTextView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * 回收
     */
    public final void release() {
        // Drops the text view references and recycles the alarm view before removing all children;
        // later calls to refreshDate and setContentVisible then skip the cleared views.
        if (null != dateTextView) {
            dateTextView = null;
        }
        if (null != secondaryTextView){
            secondaryTextView = null;
        }
        if (null != alarmView) {
            alarmView.recycle();
            alarmView = null;
        }
        nextAlarm = null;
        removeAllViews();
    }
}
