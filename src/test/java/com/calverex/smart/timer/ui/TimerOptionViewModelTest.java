/*
 * Wires TimerOptionViewModel into TimerDayOptionListAdapter as its click listener. A click on a
 * day's row flips that day's character in the seven-character repeat string held by the model. The
 * row's check image then changes to match.
 */
package com.calverex.smart.timer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter;
import com.calverex.smart.timer.ui.adapter.holder.TimerDayOptionViewHolder;
import com.calverex.smart.timer.ui.viewmodel.TimerOptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerOptionViewModelTest {

    @Test
    public void clickOnADayTogglesItInTheRepeatString() {
        Application app = RuntimeEnvironment.getApplication();
        TimerOptionViewModel model = new TimerOptionViewModel();
        // "0100000" has only index 1 set, and the adapter labels position 1 as Monday.
        model.initData("0100000");
        TimerDayOptionListAdapter adapter = new TimerDayOptionListAdapter(app, R.layout.timer_day_option_item, model.getListData());
        // The adapter receives the model's current repeat string once, before any row is clicked.
        adapter.setMOption(model.getMOption().getValue());
        adapter.setMOnItemClickListener(model);
        // The parent exists only to give the inflated rows layout parameters.
        FrameLayout parent = new FrameLayout(app);

        TimerDayOptionViewHolder monday = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(monday, 1);
        assertEquals("Monday", ((TextView) monday.itemView.findViewById(R.id.tv_timer_day)).getText().toString());
        monday.itemView.performClick();
        // Index 1 flips from '1' to '0', so "0100000" becomes "0000000".
        assertEquals("0000000", model.getMOption().getValue());
        // The row's tag holds its check ImageView. The drawable's source resource shows the
        // unselected state.
        assertEquals(R.drawable.alarm_un_selected, shadowOf(((ImageView) monday.itemView.getTag()).getDrawable()).getCreatedFromResId());

        TimerDayOptionViewHolder saturday = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(saturday, 6);
        saturday.itemView.performClick();
        // The model still holds "0000000" from the Monday click, so only index 6 becomes '1'.
        assertEquals("0000001", model.getMOption().getValue());
        assertEquals(R.drawable.alarm_selected, shadowOf(((ImageView) saturday.itemView.getTag()).getDrawable()).getCreatedFromResId());
    }
}
