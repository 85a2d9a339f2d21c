// Stand-in for the lock-screen host app, which can't be had here: it creates the theme's RootView with
// its Context, shows it, and passes on resume, pause and destroy, and no more.
package lockhost;

import android.app.Activity;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.revolve.RootView;

public class LockScreenHost extends Activity {

    public RootView rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new RootView(this);
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rootView.onResume();
    }

    @Override
    protected void onPause() {
        rootView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        rootView.onDestroy();
        super.onDestroy();
    }
}
