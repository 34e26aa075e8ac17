/*
 * Builds ToolbarTitleLayout directly inside a bare AppCompatActivity. It checks the title text,
 * one menu child per MenuInfo, and that clicking the back view finishes the host activity.
 */
package com.bellatra.asc.aiot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellatra.asc.aiot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTitleLayoutTest {

    @Test
    public void inflatesTitleMenuAndBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the toolbar is constructed, so the views it creates resolve
        // their attributes against the app theme.
        activity.setTheme(R.style.AppTheme);
        ToolbarTitleLayout toolbar = new ToolbarTitleLayout(activity);
        activity.setContentView(toolbar);

        toolbar.setTitle("Living room");
        assertEquals("Living room", ((TextView) toolbar.findViewById(R.id.wg_title)).getText().toString());

        // Two entries with no-op listeners. The count check expects one child in the menu row per
        // entry.
        toolbar.addMenu(Arrays.asList(new ToolbarTitleLayout.MenuInfo(R.drawable.ic_black_back, v -> { }),
                new ToolbarTitleLayout.MenuInfo(R.drawable.ic_black_back, v -> { })));
        assertEquals(2, ((LinearLayout) toolbar.findViewById(R.id.wg_menu)).getChildCount());

        // The toolbar was built with its constructor rather than inflated from XML, so
        // onFinishInflate is called by hand before the back view is clicked.
        toolbar.onFinishInflate();
        toolbar.findViewById(R.id.wg_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
