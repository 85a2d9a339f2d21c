// The start, not a test: runs the theme under Robolectric, the Android host here. It launches the
// launcher activity (the install prompt) and the lock screen in the host's stand-in, prints what each
// shows and writes a screenshot of each to target/. Run: mvn -B test -Dtest=Start
package lockhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.revolve.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.revolve.NextAlarmView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(GOScreenLockInstallDialog.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Install prompt: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
        screenshot(dialog.getWindow().getDecorView(), "target/install-prompt.png");

        LockScreenHost host = Robolectric.buildActivity(LockScreenHost.class).setup().get();
        System.out.println("Lock screen:");
        print(host.rootView);
        screenshot(host.getWindow().getDecorView(), "target/lock-screen.png");
    }

    private static void print(View view) {
        if (view instanceof NextAlarmView) {
            System.out.println("  alarm row: " + (view.isShown() ? "shown" : "hidden"));
        }
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + path);
    }
}
