/*
 * Checks the nickname editor: it fills the field from the "name" extra, refuses an empty name with
 * a toast, and returns a typed name under "nick_name" with result code 200 before finishing.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evnorix.daihuobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditnameActivityTest {

    @Test
    public void savesTheNicknameOnlyWhenOneIsTyped() {
        Intent intent = new Intent().putExtra("name", "小带");
        Activity activity = Robolectric.buildActivity(EditnameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.et_name);
        assertEquals("小带", name.getText().toString());

        // An empty name only shows a toast, and the screen stays open.
        name.setText("");
        activity.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        name.setText("带货达人");
        activity.findViewById(R.id.tv_title_right).performClick();
        assertTrue(activity.isFinishing());
        // The result code is the literal 200, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("带货达人", shadowOf(activity).getResultIntent().getStringExtra("nick_name"));
    }
}
