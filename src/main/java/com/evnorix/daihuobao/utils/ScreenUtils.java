package com.evnorix.daihuobao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen sizes, dp conversion and saving a screenshot.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating in order to round: 10dp at density 2.75 is 27.5, which gives
        // 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the system status bar in pixels, 0 when the system does not say. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looked up by name. An id of 0 means the system has no such resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The same as getStatusHeight. */
    public static int getStatusBarHeight(Context context) {
        return getStatusHeight(context);
    }

    /**
     * Draws the activity's window into a PNG in the app's pictures folder
     * (Android/data/&lt;package&gt;/files/Pictures). Returns whether the file was written.
     */
    public static boolean screenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Not laid out yet; Bitmap.createBitmap throws on a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // No external storage, so the internal files folder is used instead.
            dir = activity.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Frees the pixels whether or not the write worked; the bitmap is not used afterwards.
            bitmap.recycle();
        }
    }
}
