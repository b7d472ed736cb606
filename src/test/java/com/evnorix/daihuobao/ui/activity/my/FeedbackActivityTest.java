/*
 * Robolectric tests of the feedback flow: the type list, the upload screen with its image grid,
 * and the success screen. setUp writes nine small files to the cache directory and hands their
 * paths to Gallery, so the picture selector lists them. pick() drives the add button, the album
 * choice, the selector and its result, then waits for the upload dialog. TestBackend stores what
 * was sent, so the test can read the stored feedback and fetch the uploaded bytes from the
 * returned URLs.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.Gallery;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Static so that pick() can find the selector checkboxes, which are tagged with these paths.
     * It is cleared in setUp so that it always holds exactly nine entries.
     */
    private static final List<String> PICTURES = new ArrayList<>();

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PICTURES.clear();
        for (int i = 0; i < 9; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + i + ".png");
            // The content "picture i" is what the test later reads back from an uploaded URL to
            // identify the file.
            Files.write(picture.toPath(), ("picture " + i).getBytes(StandardCharsets.UTF_8));
            PICTURES.add(picture.getPath());
        }
        Gallery.install(PICTURES);
    }

    @Test
    public void sendsFeedbackOfTheChosenTypeWithUpToNineUploadedImages() throws Exception {
        // The main activity is built first so the test can show that the success screen finishes
        // the feedback screens but not the main one.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity types = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestBackend.settle();
        RecyclerView typeList = types.findViewById(R.id.rcl_view);
        // The backend offers four feedback types, and row 1 is "体验问题".
        assertEquals(4, typeList.getAdapter().getItemCount());
        assertEquals("体验问题", text(row(typeList, 1), R.id.tv_name));
        row(typeList, 1).performClick();
        // The upload screen is built from the intent the tapped type started, and its title shows
        // that type.
        FeedbackUplaodActivity upload = Robolectric.buildActivity(FeedbackUplaodActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        assertEquals("体验问题", text(upload.getWindow().getDecorView(), R.id.tv_head_title));

        RecyclerView images = upload.findViewById(R.id.rcl_image);
        pick(upload, 8);
        // The grid keeps one extra add-button cell while fewer than nine images are shown.
        assertEquals(9, images.getAdapter().getItemCount()); // 8 and the add button
        // With one more image the grid is full and the add button is gone, so the count stays at
        // 9. The returned intent is kept so it can be replayed.
        Intent lastPick = pick(upload, 1);
        assertEquals(9, images.getAdapter().getItemCount()); // no add button at 9
        assertNotNull(row(images, 8).findViewById(R.id.iv_delete));
        // Replaying a selector result under request code 188 while nine images are shown gives the
        // "at most 9" toast and adds nothing.
        upload.onActivityResult(188, Activity.RESULT_OK, lastPick); // a picker's result while 9 are there
        TestBackend.settle();
        assertTrue(ShadowToast.showedToast("最多只能选择9张"));
        assertEquals(9, images.getAdapter().getItemCount());
        row(images, 0).findViewById(R.id.iv_delete).performClick();
        // Deleting one image brings the add button back, so 8 images plus the button still count
        // 9.
        assertEquals(9, images.getAdapter().getItemCount()); // 8 and the add button again

        upload.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入意见或问题反馈描述", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.et_content)).setText("视频播放卡顿");
        // The counter counts characters: "视频播放卡顿" has 6 of a 200 limit.
        assertEquals("6/200", text(upload.getWindow().getDecorView(), R.id.tv_number));
        upload.findViewById(R.id.btn_sure).performClick();
        TestBackend.settle();
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject stored = backend.find("feedbacks", "uid", "1");
        assertEquals("体验问题 视频播放卡顿", stored.get("type").getAsString() + " " + stored.get("content").getAsString());
        JsonArray pics = stored.getAsJsonArray("pic");
        // The first pick uploaded IMG_0 to IMG_7 and the second pick uploaded IMG_0 again.
        // Deleting row 0 removed the first IMG_0, leaving IMG_1 to IMG_7 followed by IMG_0, so
        // index 7 holds "picture 0".
        assertEquals(8, pics.size());
        try (InputStream in = new URL(pics.get(7).getAsString()).openStream()) {
            assertArrayEquals("picture 0".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        assertTrue(upload.isFinishing());

        Intent success = shadowOf(upload).getNextStartedActivity();
        Activity done = Robolectric.buildActivity(FeedbackSuccessActivity.class, success).setup().get();
        // Confirming on the success screen finishes it and the type list, while the main activity
        // stays open.
        done.findViewById(R.id.tv_submit1).performClick();
        assertTrue(done.isFinishing() && types.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPictureThatFailsToUploadIsNotAdded() {
        FeedbackUplaodActivity upload = Robolectric.buildActivity(FeedbackUplaodActivity.class,
                new Intent().putExtra("typename", "其他问题")).setup().get();
        // The file for IMG_0 is removed, so its upload fails, the toast shows, and the grid keeps
        // only the add button.
        new File(PICTURES.get(0)).delete();
        pick(upload, 1);
        assertEquals("图片上传失败！请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) upload.findViewById(R.id.rcl_image)).getAdapter().getItemCount());
    }

    /** Opens the gallery from the add button, ticks the first n pictures, confirms and waits while they upload. */
    private static Intent pick(Activity upload, int n) {
        RecyclerView images = upload.findViewById(R.id.rcl_image);
        // The add button is the last cell, so this position is valid only while fewer than nine
        // images are shown.
        int before = images.getAdapter().getItemCount() - 1;
        row(images, before).findViewById(R.id.rl_add).performClick();
        // The add button opens a dialog, and its album choice starts the picture selector.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        Intent intent = shadowOf(upload).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get();
        View screen = picker.getWindow().getDecorView();
        for (int i = 0; i < n; i++) {
            ((CheckBox) screen.findViewWithTag(PICTURES.get(i))).setChecked(true);
        }
        ArrayList<View> confirm = new ArrayList<>();
        screen.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // The selector's result is passed to the upload screen by hand, which starts the upload
        // dialog.
        shadowOf(upload).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The loop waits until the upload dialog closes or 20 seconds of real time pass, settling
        // the backend on each pass. On timeout it simply returns, and later assertions report the
        // failure.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) { // 正在上传图片...
            TestBackend.settle();
        }
        return shadowOf(picker).getResultIntent();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // The same measure-and-layout lookup as the address manager test, shared so rows are bound
        // the same way.
        return MyAddressManagerActivityTest.row(list, position);
    }
}
