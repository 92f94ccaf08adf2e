/*
 * Checks that launching ExampleActivity by itself shows its campaign. setup() drives the activity
 * from creation to resume, and the test walks the view tree from the content frame down to the
 * three items.
 */
package app.inapp.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Test
    public void startShowsTheInAppInTheContent() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        RelativeLayout root = (RelativeLayout) content.getChildAt(0);
        assertTrue(root.isAttachedToWindow());
        // Child 0 wraps the inner container and child 1 is the close button; child 0's first child
        // holds the text, button and rating in that order.
        assertEquals(2, root.getChildCount());
        ViewGroup items = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("Enjoying the app?", ((TextView) items.getChildAt(0)).getText().toString());
        assertTrue(items.getChildAt(1) instanceof Button);
        assertTrue(items.getChildAt(2) instanceof RatingBar);
    }
}
