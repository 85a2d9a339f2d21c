/*
 * Alert dialog that also finishes the install prompt screen on any key press.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 重载AlertDialog的OnKeyDown方法,按键后同时结束安装提示界面
 */
final class KeyDismissDialog extends AlertDialog {
    
    private GOScreenLockInstallDialog installDialog;
    /**
     * 构造
     * @param dialog 
     *        安装提示对话框
     * @param context 
     *        android context
     */
    public KeyDismissDialog(GOScreenLockInstallDialog dialog, Context context) {
        super(context);
        installDialog = dialog;
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // AlertDialog handles the key first and its result is returned unchanged; the prompt is
        // finished for every key, whatever that result is.
        boolean result = super.onKeyDown(keyCode, event);
        // 结束安装提示界面
        installDialog.finish();
        return result;
    }
}
