/*
 * Shows a dialog with download and cancel buttons, with the activity acting as its button
 * listener. The download button starts GoDownloadService with a URL that carries the uid. Either
 * button then dismisses the dialog and finishes the activity, so the activity lasts only as long
 * as the prompt.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 安装提示界面: 提示下载锁屏程序
 */
public class GOScreenLockInstallDialog extends Activity implements DialogInterface.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyDismissDialog dialog = new KeyDismissDialog(this, this);
        dialog.setTitle(getString(R.string.install_title));
        dialog.setMessage(getString(R.string.install_message));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.download), this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), this);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts a download; the negative one goes straight to the
        // dismiss and finish below.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 下载地址带上res/raw/uid中的uid
            Intent intent = new Intent(this, GoDownloadService.class);
            // download_url is a format string that takes the uid as its argument; in the tests
            // this gives a URL ending in ?uid=201.
            intent.putExtra(GoDownloadService.EXTRA_URL,
                    getString(R.string.download_url, UidReader.readUid(this)));
            intent.putExtra(GoDownloadService.EXTRA_NAME, getString(R.string.download_name));
            startService(intent);
        }
        // Dismissing before finish keeps the dialog window from staying attached to an activity
        // that is finishing; both steps run whichever button was pressed.
        dialog.dismiss();
        finish();
    }
}
