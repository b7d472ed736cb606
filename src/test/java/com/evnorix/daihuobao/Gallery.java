/*
 * Stands in for the MediaStore content provider in Robolectric tests. install replaces a static
 * picture list that all instances share, then registers this class under the MediaStore authority.
 * Each query then answers with one row per installed path: the DATA column holds the path and the
 * MIME type is always image/png. The URI, projection, selection and sort order of a query are
 * ignored, and writes change nothing.
 */
package com.evnorix.daihuobao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's MediaStore, as the picture picker reads it: the pictures a test put on the phone. */
public class Gallery extends ContentProvider {

    private static final List<String> PICTURES = new ArrayList<>();

    /** Puts these pictures (PNG files) in the phone's gallery. */
    public static void install(List<String> paths) {
        // Cleared first, so a second install replaces the earlier pictures rather than adding to
        // them.
        PICTURES.clear();
        PICTURES.addAll(paths);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    public static void install(String... paths) {
        install(Arrays.asList(paths));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The two columns are fixed whatever projection the caller asks for, and rows keep install
        // order: install("a.png", "b.png") yields two rows, a.png first.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
        for (String picture : PICTURES) {
            cursor.addRow(new Object[]{picture, "image/png"});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
