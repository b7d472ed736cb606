/*
 * Each test resets the backend and stores userId 1 before the screen is built, so anything
 * submitted is found under uid 1. Answers are given by clicking checkboxes through tap() and
 * submitted with btn_sure, and the result is compared with the questionnaires row the backend
 * keeps.
 */
package com.evnorix.daihuobao.ui.activity.user;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The questionnaire: four questions checked in turn, at most three types, stored; skipping marks it seen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        // Stored before the screen is built; the saved row is then looked up with uid 1.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        activity = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
    }

    @Test
    public void submitsTheAnswersWhichTheServerKeepsAsDone() {
        // One box for each single-choice question, plus three types for question 3.
        tap(R.id.questionnaire_item_1_2, R.id.questionnaire_item_2_1, R.id.questionnaire_item_3_2, R.id.questionnaire_item_3_9,
                R.id.questionnaire_item_3_12, R.id.questionnaire_item_4_4);
        ((EditText) activity.findViewById(R.id.other_editText)).setText("想做美妆");
        activity.findViewById(R.id.btn_sure).performClick();
        TestBackend.settle();

        assertEquals("提交成功，感谢您的参与", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JsonObject row = backend.find("questionnaires", "uid", "1");
        // Each question maps to three slots. A single-choice answer fills the middle slot with
        // nulls around it, so item 1_2 becomes [null,2,null], while the types 3_2, 3_9 and 3_12
        // come back as [2,8,11].
        assertEquals(new JsonParser().parse("{\"1\":[null,2,null],\"2\":[null,1,null],\"3\":[2,8,11],\"4\":[null,4,null]}"),
                row.get("answers"));
        assertEquals("想做美妆", row.get("other").getAsString());
    }

    @Test
    public void eachQuestionMustBeAnsweredAndTheTypesAreAtMostThree() {
        // Each round submits, expects the toast for the first unmet rule, and then taps that
        // round's answers. The empty last entry means nothing is tapped after the fourth toast.
        int[][] answers = {{R.id.questionnaire_item_1_1}, {R.id.questionnaire_item_2_5}, {R.id.questionnaire_item_3_5}, {}};
        String[] messages = {"你更想成为哪一类达人不能为空", "是否曾经有过带货经验不能为空", "需要带货的类型需要三种", "是否曾经有过带货经验货商品不能为空"};
        for (int i = 0; i < messages.length; i++) {
            activity.findViewById(R.id.btn_sure).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            tap(answers[i]);
        }
        // 3_6 and 3_7 bring the types to three. 3_1 would be a fourth, so its click is refused and
        // the box stays unchecked. 4_1 then answers question 4.
        tap(R.id.questionnaire_item_3_6, R.id.questionnaire_item_3_7, R.id.questionnaire_item_3_1, R.id.questionnaire_item_4_1);
        assertFalse(box(R.id.questionnaire_item_3_1).isChecked());
        assertTrue(box(R.id.questionnaire_item_3_7).isChecked());
        activity.findViewById(R.id.btn_sure).performClick();
        TestBackend.settle();
        // The stored types are exactly the three that stayed checked: 3_5, 3_6 and 3_7.
        assertEquals(new JsonParser().parse("[5,6,7]"), backend.find("questionnaires", "uid", "1").getAsJsonObject("answers").get("3"));
    }

    @Test
    public void skippingMarksItSeenAndSendsNothing() {
        // The title's right button skips: it saves the seen flag as "1" and finishes.
        activity.findViewById(R.id.tv_title_right).performClick();
        assertEquals("1", SpUtils.getString(activity, "IS_THE_QUESTIONNAIRE_SUBMITTED", ""));
        assertTrue(activity.isFinishing());
        // Settling before the lookup makes sure no pending request could still add a row.
        TestBackend.settle();
        assertNull(backend.find("questionnaires", "uid", "1"));
    }

    /**
     * A click toggles a box, so tapping the same id twice unchecks it.
     */
    private void tap(int... boxes) {
        for (int id : boxes) {
            box(id).performClick();
        }
    }

    private CheckBox box(int id) {
        return activity.findViewById(id);
    }
}
