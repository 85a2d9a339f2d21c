/*
 * Static helpers shared by the theme: screen size and density values that callers overwrite,
 * dp-to-px conversion, locale checks, drawable loading by resource name, date formatting and a
 * digit test. density stays 1.0 until initDensity runs, so dipToPx gives device pixels only after
 * that call.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ThemeUtils {

    /** 屏幕长 */
    public static int screenWidth = 480;
    /** 屏幕高 */
    public static int screenHeight = 800;
    
    private static float density = 1.0f;  
    
    public static boolean enabled = false;
    
    /** 初始化dp-px密度 */
    public static void initDensity(Context context){
        density = context.getResources().getDisplayMetrics().density;
    }
    
    /** 根据密度把dp转换成px */
    public static int dipToPx(float dp) {
        // Rounds half up: at density 1.5, 13 dp gives 19.5 + 0.5 = 20 px, while 10 dp gives 15.5,
        // truncated to 15.
        return (int)(density * dp + 0.5f); 
    }
    
    /** 语言环境是否中文(简体或繁体) */
    public static boolean isChineseLocale(Context context){
        // Only the exact locales zh_CN and zh_TW match; a bare zh or any other region returns
        // false.
        return context.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)
                || context.getResources().getConfiguration().locale.equals(Locale.TRADITIONAL_CHINESE);
    }
    
    /** 加载图片
     * @param drawableName 图片名称 */
    public static Drawable loadDrawable(Context context, String drawableName){
        Drawable drawable = null;
        if (null == drawableName){
            return drawable;
        }
        try {
            // A name with .9 after its first character, such as bg.9, is loaded as bg through
            // getDrawable; any other name is decoded as a plain bitmap.
            if (drawableName.lastIndexOf(".9") > 0) {
                String name = drawableName.substring(0, drawableName.lastIndexOf(".9"));
                int id = getDrawableId(context, name);
                drawable = context.getResources().getDrawable(id);
            } else {
                int id = getDrawableId(context, drawableName);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                drawable = null != bitmap 
                        ? new BitmapDrawableWrapper(context.getResources(), bitmap) : null;
            }
        } catch (OutOfMemoryError e) {
            drawable = null;
        } catch (Exception e) {
            drawable = null;
        }
        
        return drawable;
    }
    
    /** 获取图片ID */
    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + drawableName, null, null);
    }
    
    /** 格式化日期 */
    public static String formatDate(String formatString, Context context) {
        return DateFormatter.format(formatString, new Date(), context).toString();
    }
    
    /** 是否是数字 */
    public static boolean isNumeric(String string) {
        // Null or blank returns false; otherwise every character must be a digit, so 12 passes
        // while -5, 1.5 and " 12" fail.
        return (null == string || string.trim().equals("")) ? false
                : Pattern.compile("[0-9]*").matcher(string).matches();
    }
}
