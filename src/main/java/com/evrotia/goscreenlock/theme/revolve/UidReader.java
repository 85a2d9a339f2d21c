/*
 * Reads the uid raw resource with a single read of at most 64 bytes, decodes it with the platform
 * default charset and trims whitespace. An IOException returns the fixed string "200" instead.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** UID读取辅助类 */
public final class UidReader {
    /** 在res/raw目录下创建uid(没有后缀名)文件来存储uid */
    public static String readUid(Context context) {
        String uid;
        InputStream is = context.getResources().openRawResource(R.raw.uid);
        // Content beyond 64 bytes is never read.
        byte[] buffer = new byte[64];
        try {
            int size = is.read(buffer);
            // 构建一个正好装下读取内容的字节数组
            byte[] idBuffer = new byte[size];
            for (int i = 0; i < size; i++) {
                idBuffer[i] = buffer[i];
            }
            uid = new String(idBuffer);
            uid = uid.trim();
        } catch (IOException e) {
            e.printStackTrace();
            uid = "200";
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uid;
    }
}
