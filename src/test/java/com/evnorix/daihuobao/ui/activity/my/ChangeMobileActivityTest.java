/*
 * Robolectric tests of the change-mobile screen, run against a fresh TestBackend with user "1"
 * stored in SpUtils. Each step clicks a view and then calls TestBackend.settle(), so the request
 * reaches the backend and its reply reaches the screen before the toast, the stored number or the
 * finishing state is asserted. The SMS code the backend issued for a number is read back with
 * smsCode and typed into the screen.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileActivityTest {

    /**
     * An 11-digit number different from user 1's starting number, 13800138000.
     */
    private static final String NEW_MOBILE = "13900139000";

    private Backend backend;
    private Activity activity;
    private EditText mobile;
    private EditText code;
    private TextView getCode;

    @Before
    public void setUp() {
        // A new backend per test, so codes and user rows from one test never reach another.
        backend = TestBackend.fresh();
        activity = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        SpUtils.putData(activity, "userId", "1");
        mobile = activity.findViewById(R.id.et_new_mobile);
        code = activity.findViewById(R.id.et_code);
        getCode = activity.findViewById(R.id.tv_get_code);
    }

    @Test
    public void getCodeChecksTheNumberThenSendsAnSmsAndCountsDown() {
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits are refused locally with a toast. smsCode staying null shows that no
        // request was sent.
        mobile.setText("1390013");
        getCode.performClick();
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(backend.smsCode("1390013"));

        mobile.setText(NEW_MOBILE);
        getCode.performClick();
        TestBackend.settle();
        assertTrue(backend.smsCode(NEW_MOBILE) != null);
        assertEquals("请注意接收验证码", ShadowToast.getTextOfLatestToast());
        // After a send, the button shows a countdown such as "重发59秒" and stops taking clicks.
        assertTrue(getCode.getText().toString().matches("重发\\d+秒"));
        assertFalse(getCode.isClickable());
    }

    @Test
    public void theServerRefusesAWrongCodeAndStoresTheNumberWithTheRightOne() {
        // Opened before the flow and stopped in finally. Its codes are expected to be exactly [1],
        // so the refused attempt must post nothing.
        TestBackend.Events events = new TestBackend.Events();
        try {
            mobile.setText(NEW_MOBILE);
            getCode.performClick();
            TestBackend.settle();
            // A wrong code is refused by the server: a toast appears, user 1 keeps its old number,
            // and the screen stays open.
            code.setText("000000");
            activity.findViewById(R.id.tv_title_right).performClick();
            TestBackend.settle();
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            assertEquals("13800138000", backend.find("users", "id", "1").get("user_tel").getAsString());
            assertFalse(activity.isFinishing());

            // The code the backend issued for the new number is used for the successful change.
            code.setText(backend.smsCode(NEW_MOBILE));
            activity.findViewById(R.id.tv_title_right).performClick();
            TestBackend.settle();
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals(NEW_MOBILE, backend.find("users", "id", "1").get("user_tel").getAsString());
            assertEquals(List.of(1), events.codes);
            assertTrue(activity.isFinishing());
        } finally {
            events.stop();
        }
    }
}
