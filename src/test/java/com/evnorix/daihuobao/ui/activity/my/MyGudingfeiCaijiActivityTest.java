/*
 * Robolectric test of the fixed-fee screen against a freshly seeded test backend, logged in as
 * user 1 through SpUtils. It opens the screen, checks the three loaded fees, types into the fields
 * one key at a time, saves, and then opens a new instance to read the stored values back. open
 * builds the activity and settles pending requests, type imitates the keyboard, and texts joins
 * the three fields with single spaces, so an empty field shows up as a trailing space.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.widget.EditText;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fixed fees: loaded into the three fields, typed as money (two decimals, at most 80000000), saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class MyGudingfeiCaijiActivityTest {

    @Test
    public void loadsTheFeesKeepsTypedAmountsToMoneyAndSavesThem() {
        TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        Activity fees = open();
        // The loaded fees are shown with two decimals.
        assertEquals("200.00 500.00 1000.00", texts(fees));

        type(fees, R.id.et_duanshipin, "0123");
        type(fees, R.id.et_hunlian, "800000001");
        type(fees, R.id.et_zhuanchang, "");
        // Typed "0123" stays "0" because no digit is kept after a leading zero. "800000001" loses
        // its ninth digit, which would go past 80000000. The empty field leaves the string ending
        // in a space.
        assertEquals("0 80000000 ", texts(fees));
        // The third decimal of "12.345" is refused, so the field holds 12.34, as the reopened
        // screen shows.
        type(fees, R.id.et_duanshipin, "12.345");
        fees.findViewById(R.id.tv_title_right).performClick();
        // Lets the save request finish before the toast and finishing state are checked.
        TestBackend.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fees.isFinishing());

        // A fresh screen reloads from the backend: 12.34 and 80000000 come back with two decimals,
        // and the field left empty stays empty.
        assertEquals("12.34 80000000.00 ", texts(open()));
    }

    private static Activity open() {
        Activity fees = Robolectric.buildActivity(MyGudingfeiCaijiActivity.class).setup().get();
        TestBackend.settle();
        return fees;
    }

    /** Clears the field and types the characters one by one, as the keyboard does. */
    private static void type(Activity activity, int id, String keys) {
        EditText field = activity.findViewById(id);
        // Clearing first keeps the loaded value from joining the typed keys. Appending each key on
        // its own makes every intermediate text pass through the field's editing, as typing would.
        field.setText("");
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    private static String texts(Activity activity) {
        return ((EditText) activity.findViewById(R.id.et_duanshipin)).getText() + " "
                + ((EditText) activity.findViewById(R.id.et_hunlian)).getText() + " "
                + ((EditText) activity.findViewById(R.id.et_zhuanchang)).getText();
    }
}
