/*
 * Drives ProtagonistRegActivity under Robolectric against a TestBackend that each test starts
 * fresh, with the signed-in user id stored in SpUtils. Each UI step that reaches the server is
 * followed by TestBackend.settle() before its outcome is asserted, and dialogs are reached through
 * the one shown last. One test registers a new user through the pickers and an SMS code. One
 * checks the validation toasts and their order. One edits the stored certification of user 4.
 */
package com.evnorix.daihuobao.Form.Example.Ret;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.user.QuestionnaireActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anchor certification: the form filled through its pickers, an SMS code, review, then the questionnaire invitation. */
@RunWith(RobolectricTestRunner.class)
public class ProtagonistRegActivityTest {

    private static final String MOBILE = "13800138000";

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        // The activity and the backend records are tied by this id, as the asserts on
        // certifications with uid 1 show.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
    }

    @Test
    public void submitsThePickedFormWithItsCodeForReviewThenInvitesToTheQuestionnaire() {
        Activity reg = open();
        assertEquals("提交认证", text(reg, R.id.btn_sure));
        reg.findViewById(R.id.platform_name).performClick();
        latest().findViewById(R.id.kuaishou).performClick();
        reg.findViewById(R.id.fans_num).performClick();
        latest().findViewById(R.id.fun_num_box_3).performClick();
        latest().findViewById(R.id.tv_sure).performClick();
        reg.findViewById(R.id.sex).performClick();
        latest().findViewById(R.id.woman).performClick();
        reg.findViewById(R.id.city).performClick();
        List<NumberPicker> wheels = wheels(latest().getWindow().getDecorView(), new ArrayList<>());
        // Index 11 on the first wheel and 1 on the second are the province and city the asserts
        // read back, 浙江省 and 宁波市.
        wheels.get(0).setValue(11);
        wheels.get(1).setValue(1);
        buttons(latest(), "确定").performClick();
        assertEquals("宁波市", text(reg, R.id.city));
        type(reg, R.id.platform_uid, "ks_1_2468");
        type(reg, R.id.platform_id, "xiaodai_ks");
        type(reg, R.id.real_name, "张小带");
        type(reg, R.id.nick_name, "小带");
        type(reg, R.id.user_tel, MOBILE);
        reg.findViewById(R.id.tv_get_code).performClick();
        TestBackend.settle();
        // The code is read from what the backend recorded for this number, so the submission
        // passes the server's code check.
        type(reg, R.id.code, backend.smsCode(MOBILE));
        ((CheckBox) reg.findViewById(R.id.cb_jiandan_xieyi)).setChecked(true);
        reg.findViewById(R.id.btn_sure).performClick();
        TestBackend.settle();

        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject cert = backend.find("certifications", "uid", "1");
        // One assert covers nine stored fields. Sex is stored as 2 for the woman option, and
        // certified_status is 2 after submitting.
        assertEquals("快手 10万-50万 2 浙江省 宁波市 ks_1_2468 xiaodai_ks 张小带 2", cert.get("platform_name").getAsString() + " "
                + cert.get("fans_num").getAsString() + " " + cert.get("sex").getAsInt() + " " + cert.get("province").getAsString()
                + " " + cert.get("city").getAsString() + " " + cert.get("platform_uid").getAsString() + " "
                + cert.get("platform_id").getAsString() + " " + cert.get("real_name").getAsString() + " "
                + cert.get("certified_status").getAsInt());
        // Confirming the success dialog leads, once the server answers, to the questionnaire
        // invitation for a user who has not yet answered it.
        latest().findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        Dialog invitation = latest();
        assertEquals("调查问卷", ((TextView) invitation.findViewById(R.id.tv_title)).getText().toString());
        invitation.findViewById(R.id.tv_sure).performClick();
        assertEquals(QuestionnaireActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());

        // Reopening loads the stored certification: the button shows the review state and is
        // disabled, and the pickers' choices come back as text.
        Activity again = open();
        assertEquals("审核中", text(again, R.id.btn_sure));
        assertFalse(again.findViewById(R.id.btn_sure).isEnabled());
        assertEquals("女", text(again, R.id.sex));
        assertEquals("浙江省", text(again, R.id.province));
    }

    @Test
    public void checksTheCodeRequestAndEachFieldInTheCodesOrderAndTheServerTheCode() {
        Activity reg = open();
        reg.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_tel, "1380013");
        reg.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        // Clearing the number empties the phone field again, so its own toast shows up in the loop
        // below.
        type(reg, R.id.user_tel, "");
        // Each submit shows the toast for the first field still empty, and the loop then fills
        // that field. The table's order is therefore the order in which the activity checks the
        // fields. Picker fields are filled here by setting their text directly.
        Object[][] fields = {{R.id.platform_uid, "平台UID不能为空", "dy_1"}, {R.id.code, "验证码不能为空", "000000"},
                {R.id.user_tel, "手机号不能为空", MOBILE}, {R.id.city, "城市不能为空", "杭州市"}, {R.id.province, "省份不能为空", "浙江省"},
                {R.id.platform_name, "请选择直播平台", "抖音"}, {R.id.platform_id, "直播平台ID不能为空", "xiaodai"},
                {R.id.real_name, "真实姓名不能为空", "张小带"}, {R.id.fans_num, "请选择粉丝数", "1万以下"}};
        for (Object[] field : fields) {
            reg.findViewById(R.id.btn_sure).performClick();
            assertEquals(field[1], ShadowToast.getTextOfLatestToast());
            type(reg, (Integer) field[0], (String) field[2]);
        }
        reg.findViewById(R.id.btn_sure).performClick();
        assertEquals("勾选阅读协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_jiandan_xieyi)).setChecked(true);
        // No code was sent to this number in this test, so the backend is expected to reject
        // 000000, store nothing and leave the screen open.
        reg.findViewById(R.id.btn_sure).performClick();
        TestBackend.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("certifications", "uid", "1"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void aCertifiedUserWhoAnsweredTheQuestionnaireEditsTheLoadedFormAndIsNotInvitedAgain() {
        // User 4 is expected to exist in the fresh backend with a certification and an answered
        // questionnaire, as the loaded texts and the absent invitation show.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "4");
        Activity reg = open();
        assertEquals("修改认证信息", text(reg, R.id.btn_sure));
        assertEquals("抖音 10万-50万 女 杭州市 13800138004", text(reg, R.id.platform_name) + " " + text(reg, R.id.fans_num)
                + " " + text(reg, R.id.sex) + " " + text(reg, R.id.city) + " " + text(reg, R.id.user_tel));
        type(reg, R.id.platform_id, "daren_new");
        reg.findViewById(R.id.tv_get_code).performClick();
        TestBackend.settle();
        type(reg, R.id.code, backend.smsCode("13800138004"));
        ((CheckBox) reg.findViewById(R.id.cb_jiandan_xieyi)).setChecked(true);
        reg.findViewById(R.id.btn_sure).performClick();
        TestBackend.settle();
        latest().findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        // The questionnaire is already answered, so confirming closes the screen without starting
        // another activity.
        assertTrue(reg.isFinishing());
        assertNull(shadowOf(reg).getNextStartedActivity());
        JsonObject cert = backend.find("certifications", "uid", "4");
        assertEquals("daren_new 2", cert.get("platform_id").getAsString() + " " + cert.get("certified_status").getAsInt());
    }

    private static Activity open() {
        // setup() takes the activity through create, start and resume. Settling then lets any
        // loading of stored data finish before the test reads the form.
        Activity reg = Robolectric.buildActivity(ProtagonistRegActivity.class).setup().get();
        TestBackend.settle();
        return reg;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View buttons(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given text, ignoring case, and takes the first
        // match; with no match, get(0) throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        // Walks the tree depth-first in child order, so the first wheel in the tree comes first in
        // the list.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
