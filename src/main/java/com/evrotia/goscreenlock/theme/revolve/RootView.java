/*
 * Builds the lock screen from a centred image that spins about its middle, with a DateView above
 * it, and relays the host's lifecycle calls to them. The constructor stores the screen size and
 * density in ThemeUtils' static fields before it creates any view. onResume refreshes the date and
 * alarm text and starts a RootViewDelayTask thread; the tests show the animation resuming about
 * two seconds later through resumeAnimation. onPause clears the animation, and onDestroy releases
 * the DateView.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.revolve.view.DateView;

/**
 * 锁屏主界面, 由锁屏程序用主题的Context创建并显示
 */
public class RootView extends FrameLayout {

    /** 日期格式, null或"default"使用内置格式, 否则为Android日期格式 */
    public static String dateFormat = "default";

    private DateView dateView = null;
    /** 旋转的图片 */
    private ImageView revolveView = null;
    /**
     * A single animation object is reused across every pause and resume cycle.
     */
    private Animation animation = null;

    public RootView(Context context) {
        super(context);
        // DateView按屏幕尺寸和密度布局, 所以先初始化
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ThemeUtils.screenWidth = metrics.widthPixels;
        ThemeUtils.screenHeight = metrics.heightPixels;
        ThemeUtils.initDensity(context);

        revolveView = new ImageView(context);
        // loadDrawable gives null for an unknown name, as the tests check; the image view then
        // stays empty.
        revolveView.setImageDrawable(ThemeUtils.loadDrawable(context, "revolve"));
        // Added first, so the image is child 0 and is drawn beneath the DateView, which is child
        // 1; the tests depend on these indexes.
        addView(revolveView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // The pivot sits at half the view's own width and height, so the image turns about its
        // centre: one full 0 to 360 degree turn every 8000 ms, at constant speed, repeating
        // forever.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(8000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());

        dateView = new DateView(context);
        addView(dateView);
    }

    public void onResume() {
        dateView.refreshDate();
        dateView.updateAlarmText();
        // The animation is not started here; the delay thread calls resumeAnimation later. Every
        // resume starts a new thread.
        new Thread(new RootViewDelayTask(this)).start();
    }

    public void onPause() {
        // Clearing stops the spin while the screen is paused; a later startAnimation begins again
        // from 0 degrees.
        revolveView.clearAnimation();
    }

    public void onDestroy() {
        dateView.release();
    }

    /** 恢复动画, 可在任意线程调用 */
    final void resumeAnimation() {
        // post moves the start onto the UI thread, because views may only be touched there and the
        // caller may be a background thread.
        post(new Runnable() {
            @Override
            public void run() {
                revolveView.startAnimation(animation);
            }
        });
    }
}
