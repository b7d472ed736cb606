package com.evnorix.daihuobao.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The installed version, the app's cache (its size and clearing it) and the clipboard.
 */
public class CommonUtil {

    /** The versionName of the installed app, e.g. "1.2.0"; "" when it can't be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares two versions part by part as numbers, so "1.2.10" is newer than "1.2.9": above 0 when
     * a is newer. A missing part counts as 0, and a part by its leading digits ("3-beta" is 3).
     */
    public static int compareVersion(String a, String b) {
        String[] aParts = a.split("\\.");
        String[] bParts = b.split("\\.");
        int compare = 0;
        // Stops at the first part that differs. "1.2" and "1.2.0" compare equal, since the missing
        // part counts as 0.
        for (int i = 0; compare == 0 && i < Math.max(aParts.length, bParts.length); i++) {
            compare = Long.compare(versionPart(aParts, i), versionPart(bParts, i));
        }
        return compare;
    }

    /** The number the i-th part of a version starts with; 0 for a missing part or one without digits. */
    private static long versionPart(String[] parts, int i) {
        // Cuts the part at its first non-digit: "3-beta" gives "3", and "beta" gives "", which
        // counts as 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** The size of the internal and external cache folders, e.g. "0.0Byte", "1.2KB", "3.4MB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted. A null external cache dir
        // counts as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** Deletes everything inside the internal and external cache folders. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** Puts the text on the clipboard and toasts the message (e.g. "链接已复制"). */
    public static void copyClipboard(Context context, String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.showToast(context, message);
    }

    /**
     * Sums file lengths recursively. A null or missing file counts as 0, and a folder whose
     * listFiles returns null counts as empty.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Empties dir but keeps dir itself. A folder's children go first because File.delete fails on
     * a non-empty directory.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** Bytes below 1KB as "512.0Byte", above that KB, MB, GB with one decimal. */
    private static String getFormatSize(double size) {
        if (size < 1024) {
            // Concatenating a double prints one decimal, so 512 bytes gives "512.0Byte".
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int unit = 0;
        // Stops at TB, so larger sizes stay in TB rather than indexing past the array.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounds half up to one decimal. For example, 1258291 bytes / 1024 = 1228.8 KB, and / 1024
        // again = 1.19999 MB, which gives "1.2MB".
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
