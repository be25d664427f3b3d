/*
 * Checks the entry screen's four link buttons. Each button is followed by an EditText holding its
 * URL, and clicking the button sends an inner-browser intent for this package with whatever URL
 * the field holds at click time.
 */
package com.coloros.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsEditedUrlInTheInnerBrowser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup frame = activity.findViewById(android.R.id.content);
        // The view tree is walked by position: content frame, ScrollView, LinearLayout, then that
        // layout's third child. That child holds eight views alternating button and field, so
        // button i is child 2i and its field is child 2i+1.
        LinearLayout main = (LinearLayout) ((ScrollView) frame.getChildAt(0)).getChildAt(0);
        LinearLayout content = (LinearLayout) main.getChildAt(2);
        assertEquals(8, content.getChildCount());
        for (int i = 0; i < 4; i++) {
            Button button = (Button) content.getChildAt(2 * i);
            EditText edit = (EditText) content.getChildAt(2 * i + 1);
            assertEquals("流量充值链接" + (i + 1), button.getText().toString());
            edit.setText("http://127.0.0.1/page" + i);
            button.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.coloros.lifestyle.action.innerbrowser", intent.getAction());
            assertEquals("com.coloros.lifestyle", intent.getPackage());
            assertEquals("http://127.0.0.1/page" + i, intent.getDataString());
        }
    }
}
