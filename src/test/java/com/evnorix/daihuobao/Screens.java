package com.evnorix.daihuobao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.daihuobao.ui.activity.home.SearchActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the user sees of lists and where a tap went. */
public final class Screens {

    private Screens() {
    }

    /** The text of the view textId in each row of the list, as its own adapter binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for each position rather than the laid-out children, so rows that
            // would be off screen are read too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Lays the list out on a phone-sized screen and taps the row at this position. */
    public static void tapRow(RecyclerView list, int position) {
        // Without a measure and layout pass the list has no children and no holder is found for
        // any position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The position must be among the rows that fit in the 1920 px height; otherwise no holder
        // is found here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The screen the activity started last, which must be of this class. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // Taking the next started intent consumes it, so a second call sees the screen started
        // after that one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Searches the keyword on the search screen the activity started last, and hands it the answer. */
    public static void search(Activity from, String keyword) {
        Intent searchIntent = started(from, SearchActivity.class);
        // The search screen is built from the intent the activity sent, so it gets the extras the
        // app passed.
        Activity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // Hands the search screen's result code and intent back to the activity that started it.
        shadowOf(from).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }
}
