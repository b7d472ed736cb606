/*
 * Tests the SMS log-in screen against a fresh test backend. The get-code button checks the mobile
 * number before it requests a code. Log-in checks the number, the code and the agreement box, in
 * that order, and only a code that matches the backend stores the user in preferences, sets the
 * push alias and closes the screen. Frozen and unknown users get a dialog chain that ends in a
 * call intent. Each test builds its own activity after the reset.
 */
package com.evnorix.daihuobao.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so that tests can read the codes the backend issued and type the real one.
     */
    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void getCodeChecksTheNumberThenSendsALogInSmsAndCountsDown() {
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the local check, so no code is ever recorded for it.
        type(R.id.et_mobile, "1380013");
        getCode.performClick();
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(backend.smsCode("1380013"));

        type(R.id.et_mobile, "13800138000");
        getCode.performClick();
        // The code request is asynchronous, so it must settle before the backend holds the code.
        TestBackend.settle();
        assertTrue(backend.smsCode("13800138000") != null);
        assertEquals("请注意接收验证码", ShadowToast.getTextOfLatestToast());
        // The button switches to a countdown label; the pattern accepts any number of seconds.
        assertTrue(getCode.getText().toString().matches("重发\\d+秒"));
    }

    @Test
    public void logInChecksTheFormRefusesAWrongCodeThenStoresTheUserSetsTheAliasAndCloses() {
        TextView login = activity.findViewById(R.id.tv_login);
        CheckBox agreement = activity.findViewById(R.id.cb_login_xieyi);
        // Ten digits fail the number check before the code is even looked at.
        type(R.id.et_mobile, "1380013800");
        login.performClick();
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mobile, "13800138000");
        login.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Each toast reports the first rule that fails: number, then code, then agreement.
        type(R.id.et_code, "000000");
        login.performClick();
        assertEquals("请同意带货宝平台协议和隐私协议", ShadowToast.getTextOfLatestToast());

        agreement.setChecked(true);
        // Once a code has been requested, 000000 reaches the backend and is refused there, and the
        // screen stays open.
        activity.findViewById(R.id.tv_get_code).performClick();
        TestBackend.settle();
        login.performClick();
        TestBackend.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(R.id.et_code, backend.smsCode("13800138000"));
        login.performClick();
        TestBackend.settle();
        // On success, IS_LOGIN becomes 1 and the backend's user fields for this mobile are copied
        // into preferences. The push alias is dhb_ followed by the user id, 1 here.
        assertEquals(1, SpUtils.getData(activity, "IS_LOGIN", 0));
        assertEquals("1", SpUtils.getString(activity, "userId", ""));
        assertEquals("小带", SpUtils.getString(activity, "userName", ""));
        assertEquals("13800138000", SpUtils.getString(activity, "mobile", ""));
        assertEquals("xiaodai@example.com", SpUtils.getString(activity, "email", ""));
        assertEquals("dhb_1", JPushInterface.currentAlias(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFrozenOrClosedUserGetsTheServiceNumberWhoseButtonAsksToCallIt() {
        // The call permission is granted so that confirming the number is expected to start an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((CheckBox) activity.findViewById(R.id.cb_login_xieyi)).setChecked(true);
        // In the backend data this mobile belongs to a frozen user, whose dialog text ends with
        // the service number.
        Dialog frozen = logInAs("13800138002");
        assertEquals("该用户已被冻结,请咨询客服人员：400-888-6688", text(frozen, R.id.tv_content));
        // Confirming the first dialog opens a second dialog holding only the number. Confirming
        // that one dials it through a tel: URI.
        frozen.findViewById(R.id.tv_sure).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-888-6688", text(call, R.id.tv_content));
        call.findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-888-6688", dial.getDataString());

        // This mobile has no user. Neither this case nor the frozen one logs in or closes the
        // screen.
        assertEquals("该用户不存在,请咨询客服人员：400-888-6688", text(logInAs("13800138003"), R.id.tv_content));
        assertEquals(0, SpUtils.getData(activity, "IS_LOGIN", 0));
        assertFalse(activity.isFinishing());
    }

    /**
     * Runs the full code round trip and returns the latest dialog, the status dialog. The
     * agreement box must already be ticked.
     */
    private Dialog logInAs(String mobile) {
        type(R.id.et_mobile, mobile);
        activity.findViewById(R.id.tv_get_code).performClick();
        TestBackend.settle();
        type(R.id.et_code, backend.smsCode(mobile));
        activity.findViewById(R.id.tv_login).performClick();
        TestBackend.settle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * setText replaces whatever the field held, so later calls overwrite earlier input.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
