/*
 * Checks the lock screen inside LockScreenHost: the screen metrics stored in ThemeUtils, the
 * delayed start of the spin after each resume, its stop on pause, and the DateView being emptied
 * on destroy. It also pins down what ThemeUtils.loadDrawable returns for each name, and that
 * isNumeric accepts only strings made entirely of digits.
 */
package com.evrotia.goscreenlock.theme.revolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.evrotia.goscreenlock.theme.revolve.view.DateView;

import lockhost.LockScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** Waits past RootViewDelayTask's 2 s, then runs what it posted to the UI thread. */
    private static View revolveAfterDelay(RootView root) throws InterruptedException {
        // Runs whatever has already been posted; the animation must still be absent because the
        // delay thread has not come back yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the animation resumes only after 2 s", root.getChildAt(0).getAnimation());
        // Three seconds of real time outlasts the 2 s delay; what the thread posts then waits on
        // the main looper until the next idle runs it.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        return root.getChildAt(0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void lockScreenLifecycle() throws InterruptedException {
        ActivityController<LockScreenHost> host = Robolectric.buildActivity(LockScreenHost.class).setup();
        RootView root = host.get().rootView;
        // 640 dp at xhdpi, which is 2 px per dp, gives 1280 px, the value RootView copied from
        // DisplayMetrics.
        assertEquals(1280, ThemeUtils.screenHeight);
        // 1.5 dp times 2 gives 3 px.
        assertEquals(3, ThemeUtils.dipToPx(1.5f));
        assertNotNull(revolveAfterDelay(root).getAnimation());

        // Pausing clears the animation at once, with no delay.
        host.pause();
        assertNull(root.getChildAt(0).getAnimation());
        host.resume();
        assertNotNull(revolveAfterDelay(root).getAnimation());

        // Child 1 is the DateView, which was added after the spinning image.
        DateView dateView = (DateView) root.getChildAt(1);
        assertTrue(dateView.getChildCount() > 0);
        host.pause().stop().destroy();
        // destroy reaches DateView.release, which removes all of the view's children.
        assertEquals(0, dateView.getChildCount());
    }

    @Test
    public void loadDrawableByName() {
        Context context = RuntimeEnvironment.getApplication();
        // "alarm" gives the wrapper type; "icon.9" gives a plain BitmapDrawable that is not the
        // wrapper; an unknown name and null both give null.
        assertTrue(ThemeUtils.loadDrawable(context, "alarm") instanceof BitmapDrawableWrapper);
        assertTrue(ThemeUtils.loadDrawable(context, "icon.9") instanceof BitmapDrawable);
        assertFalse(ThemeUtils.loadDrawable(context, "icon.9") instanceof BitmapDrawableWrapper);
        assertNull(ThemeUtils.loadDrawable(context, "unknown"));
        assertNull(ThemeUtils.loadDrawable(context, null));
    }

    @Test
    public void isNumericOnlyForAllDigits() {
        // A 13-digit string counts as numeric; a leading space, letters, a lone space and null do
        // not.
        assertTrue(ThemeUtils.isNumeric("1781241000000"));
        assertFalse(ThemeUtils.isNumeric(" 12"));
        assertFalse(ThemeUtils.isNumeric("Mon 07:30"));
        assertFalse(ThemeUtils.isNumeric(" "));
        assertFalse(ThemeUtils.isNumeric(null));
    }
}
