/*
 * Robolectric tests of the finance questionnaire and the broker list it leads to, run against the
 * fake backend. Answers are given by building a question's row from the list adapter and clicking
 * its check or radio buttons, as a tap would. After submitting, the tests read what the backend
 * stored and which screen was started. open() must run first, because answer() depends on the
 * adapter holding the questions.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bribetec.view.ui.activity.FinanceBrokerActivity;
import com.bribetec.view.ui.activity.FinanceQuestionnaireActivity;
import com.bribetec.view.ui.activity.PublisherActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobsTest extends ServerTestBase {
    private static FinanceQuestionnaireActivity open() {
        FinanceQuestionnaireActivity a = Robolectric.buildActivity(FinanceQuestionnaireActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // More than one row means the server's questions have arrived, not only whatever the
        // adapter shows before loading.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return a;
    }

    /** Taps the given options (0-based) of question q as a user would. */
    private static void answer(FinanceQuestionnaireActivity a, int q, int... options) {
        ListView list = a.findViewById(R.id.listview);
        ListAdapter ad = list.getAdapter();
        List<CompoundButton> buttons = new ArrayList<>();
        // Header views come before the questions in the list, so the question index is shifted by
        // their count. A null convertView makes the adapter build a fresh row whose button
        // listeners act on the questionnaire.
        collect(ad.getView(q + list.getHeaderViewsCount(), null, list), buttons);
        for (int o : options) buttons.get(o).performClick();
    }

    private static void collect(View v, List<CompoundButton> out) {
        // Walks the view tree depth-first and collects every CompoundButton in layout order, which
        // is the order answer() indexes into.
        if (v instanceof CompoundButton) out.add((CompoundButton) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void j96AnswerQuestionnaire() {
        // Signing in first makes the stored answer carry that user's id, checked below as "1".
        signIn("13800000000", "123456");
        FinanceQuestionnaireActivity a = open();
        answer(a, 0, 0);
        answer(a, 1, 1);
        answer(a, 2, 0, 2);
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> a.findViewById(R.id.ll_dialog).getVisibility() == View.VISIBLE);
        assertEquals(1, backend.table("answers").size());
        // One entry per ticked option, joined by "|". The third question, answered twice, gives
        // two entries.
        assertEquals("1,1|2,5|3,7|3,9", backend.table("answers").get(0).optString("answer"));
        assertEquals("1", backend.table("answers").get(0).optString("user"));
        a.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinanceBrokerActivity.class.getName(), next.getComponent().getClassName());
        // Confirming the result dialog is expected to open the broker list with businessType "4".
        assertEquals("4", next.getStringExtra("businessType"));
    }

    @Test
    public void questionnaireNeedsEveryAnswerAndCancelCloses() {
        FinanceQuestionnaireActivity a = open();
        // Submitting before any answer shows the unanswered-question toast.
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("您还有问题没做回答", ShadowToast.getTextOfLatestToast());
        answer(a, 0, 2);
        answer(a, 1, 0);
        answer(a, 2, 1);
        // Clicking the same option twice unticks it, leaving the multiple-choice question without
        // an answer.
        answer(a, 2, 1); // unticked again: the multiple-choice question is unanswered
        // Resetting the toasts ensures that the next check sees a toast shown by this submit and
        // not the earlier one.
        ShadowToast.reset();
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("您还有问题没做回答", ShadowToast.getTextOfLatestToast());
        // A rejected submit leaves the button enabled, so the user can try again.
        assertTrue(a.findViewById(R.id.tv_submit).isEnabled());
        answer(a, 2, 1);
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> a.findViewById(R.id.ll_dialog).getVisibility() == View.VISIBLE);
        assertEquals("1,3|2,4|3,8", backend.table("answers").get(0).optString("answer"));
        // Cancelling the result dialog closes the questionnaire instead of moving on.
        a.findViewById(R.id.iv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void j97RecommendedBrokers() {
        // businessType "5" is expected to give a single broker from the backend.
        FinanceBrokerActivity a = Robolectric.buildActivity(FinanceBrokerActivity.class,
                new Intent().putExtra("businessType", "5")).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(LegalJobsTest.byText(list.getAdapter().getView(0, null, list), "李顾问") != null);
        // Clicking with a null view at position 0 and id 0 is enough for the list's item listener
        // to open that broker's publisher page.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PublisherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("publisherId"));
    }
}
