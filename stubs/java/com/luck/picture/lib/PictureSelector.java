/* Stand-in for PictureSelector 2.2.3 (not served here): only the members this app calls. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: create(activity).openGallery(..)/openCamera(..) gives a PictureSelectionModel whose
 * forResult(requestCode) starts {@link PictureSelectorActivity}; the activity's result Intent is read
 * back with {@link #obtainMultipleResult(Intent)}.
 */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Lets the user pick from the images listed by the MediaStore. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** Takes one picture (a placeholder file written by the stand-in camera). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /** The pictures chosen in the picker, or an empty list when the Intent holds none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            ArrayList<LocalMedia> list = data.getParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }
}
