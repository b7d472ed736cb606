/*
 * Turns an image Uri into a filesystem path or URL string. Empty or file schemes return the Uri's
 * path, http and https return the whole Uri text, and content Uris are looked up in the MediaStore
 * DATA column, first through the Uri itself and then by image id among external images; any other
 * scheme returns null. getImagePath runs one query on a given Uri and selection and reads the DATA
 * column of the first row.
 */
package com.evnorix.daihuobao.douyin;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriUtil {

    /**
     * 解析图片在相册中的真实路径
     *
     * @param context 上下文
     * @param imgUri  图片Uri
     * @return 图片路径
     */
    public static String convertUriToPath(Context context, Uri imgUri) {
        if (imgUri == null) {
            return null;
        }
        String scheme = imgUri.getScheme();
        String filePath = null;
        if (TextUtils.isEmpty(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            // The local media like /mnt/sdcard/xxx.jpg, and file://mnt/sdcard/xxx.jpg
            filePath = imgUri.getPath();
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            // The remote image file
            filePath = imgUri.toString();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Get the absolute image path based on Uri

            // Query the absolute image path that Uri mapped from the image database
            String[] proj = {MediaStore.Images.Media.DATA};
            // Starts as empty rather than null, so a content Uri whose lookups both fail returns
            // an empty string while an unknown scheme returns null.
            filePath = "";
            Cursor cursor = null;
            try {
                // Any query error is swallowed so the id-based lookup below still gets a chance.
                cursor = context.getContentResolver().query(imgUri, proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // ignored, the fallback query below is tried instead
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }

            // In some cases, an exception is caught: Invalid column _data
            if (TextUtils.isEmpty(filePath)) {
                try {
                    // Looks the image up by _ID among external images. On KitKat and later a last
                    // path segment containing a colon is split and the part after the first colon
                    // is used, so a segment such as image:42 gives id 42; otherwise the whole
                    // segment is the id.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            proj,
                            MediaStore.Images.ImageColumns._ID + "= ?",
                            new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TextUtils.isEmpty(imgUri.getLastPathSegment()) && imgUri.getLastPathSegment().contains(":") ? imgUri.getLastPathSegment().split(":")[1] : imgUri.getLastPathSegment()},
                            null);
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // ignored, the path found so far is returned
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }
        return filePath;
    }

    /**
     * 获取图片路径
     */
    public static String getImagePath(Context context, Uri uri, String selection) {
        String path = null;
        // Selection is passed with no arguments, so it must be a complete where clause; the result
        // is null when there is no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
