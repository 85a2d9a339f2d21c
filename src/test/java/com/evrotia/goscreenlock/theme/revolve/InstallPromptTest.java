/*
 * Drives the install prompt under Robolectric: each test instance builds and sets up the activity
 * and takes the latest AlertDialog as its prompt. Every button press must finish the activity, but
 * only the download button starts GoDownloadService, with the uid on the URL. A key press alone
 * also finishes the activity.
 */
package com.evrotia.goscreenlock.theme.revolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallPromptTest {

    private final GOScreenLockInstallDialog activity =
            Robolectric.buildActivity(GOScreenLockInstallDialog.class).setup().get();
    /**
     * Field initialisers run in order, so the activity's dialog already exists when this line
     * reads the latest one; JUnit creates a new instance, and so a new activity, for each test.
     */
    private final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

    private void click(int button) {
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling lets main-thread work queued by the click run before the test checks that the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadStartsServiceWithUidOnUrl() {
        click(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(GoDownloadService.class.getName(), intent.getComponent().getClassName());
        // uid=201 is the value UidReader reads in this test setup, inserted into the URL by the
        // download_url format.
        assertEquals("http://localhost:8080/screenlock.apk?uid=201", intent.getStringExtra(GoDownloadService.EXTRA_URL));
        assertEquals("ScreenLock", intent.getStringExtra(GoDownloadService.EXTRA_NAME));
    }

    @Test
    public void cancelClosesPrompt() {
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void anyKeyFinishesActivity() {
        dialog.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(activity.isFinishing());
    }
}
