/*
 * Robolectric tests check how ExampleActivity.show turns a campaign payload into a view tree. They
 * cover nesting and ids, the dropping of invisible widgets, null for malformed campaigns, and
 * close-button placement for each layout type. The Config qualifiers give a 360x640 dp screen at
 * density 3, which is 1080x1920 px, and the expected pixel values are derived from that.
 */
package app.inapp.view;

import static app.inapp.example.ExampleActivity.buttonStyle;
import static app.inapp.example.ExampleActivity.campaign;
import static app.inapp.example.ExampleActivity.closeStyle;
import static app.inapp.example.ExampleActivity.container;
import static app.inapp.example.ExampleActivity.containerStyle;
import static app.inapp.example.ExampleActivity.textStyle;
import static app.inapp.example.ExampleActivity.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.inapp.example.ExampleActivity;
import model.Widget;
import types.ViewAlignment;
import types.WidgetType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InAppViewEngineTest {

    private final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

    /**
     * Every close button has id 9 and no icon URL, and only its position varies. A null position
     * is one of the malformed cases.
     */
    private static Widget close(ViewAlignment position) {
        return widget(9, WidgetType.CLOSE_BUTTON, null, closeStyle(position), null);
    }

    @Test
    public void buildsTheTree() {
        // Container 2 holds a nested container 3 with text 4, a hidden text 5, an invisible empty
        // container 6 and a button 7.
        RelativeLayout root = (RelativeLayout) activity.show(campaign("tree", "POP_UP",
                container(2, containerStyle(true, null, null),
                        container(3, containerStyle(true, null, null), widget(4, WidgetType.TEXT, "Hi", textStyle(true), null)),
                        widget(5, WidgetType.TEXT, "hidden", textStyle(false), null),
                        container(6, containerStyle(false, null, null)),
                        widget(7, WidgetType.BUTTON, "Go", buttonStyle(100), null)),
                close(ViewAlignment.RIGHT)));
        // The root holds only the pop-up and the close button, which is placed outside the pop-up.
        assertEquals(2, root.getChildCount());
        RelativeLayout popUp = (RelativeLayout) root.getChildAt(0);
        assertEquals(12345, popUp.getId());
        assertTrue(root.getChildAt(1) != null && root.getChildAt(1).getId() != 12345);
        LinearLayout content = (LinearLayout) popUp.getChildAt(0);
        // Containers get 20000 plus their widget id, and widgets get 30000 plus theirs: 20002,
        // 20003, 30004.
        assertEquals(20002, content.getId());
        // Only two children remain because the hidden text 5 and the invisible container 6 are
        // never added.
        assertEquals(2, content.getChildCount());
        LinearLayout nested = (LinearLayout) content.getChildAt(0);
        assertEquals(20003, nested.getId());
        assertEquals("Hi", ((TextView) nested.getChildAt(0)).getText().toString());
        assertEquals(30004, nested.getChildAt(0).getId());
        Button button = (Button) content.getChildAt(1);
        // 300 px is the button style's 100 at density 3.
        assertEquals(300, button.getLayoutParams().height);
        // The status bar height is read from the platform's own dimen, so the expected margin
        // follows whatever the test runtime reports.
        int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = activity.getResources().getDimensionPixelSize(statusBarId);
        // 2% of the 1920 px device height, pushed down by the status bar
        assertEquals(38 + statusBar, ((ViewGroup.MarginLayoutParams) root.getLayoutParams()).topMargin);
    }

    @Test
    public void returnsNullForAMalformedCampaign() {
        Widget text = widget(4, WidgetType.TEXT, "Hi", textStyle(true), null);
        // Each of these campaigns breaks one rule and must give null: no pop-up container, no
        // close button, a close button nested inside the container, or a close button with no
        // position.
        assertNull(activity.show(campaign("no-pop-up", "POP_UP", close(ViewAlignment.RIGHT))));
        assertNull(activity.show(campaign("no-close", "POP_UP", container(2, containerStyle(true, null, null), text))));
        assertNull(activity.show(campaign("nested-close", "POP_UP",
                container(2, containerStyle(true, null, null), text, close(ViewAlignment.RIGHT)), close(ViewAlignment.RIGHT))));
        assertNull(activity.show(campaign("no-position", "POP_UP", container(2, containerStyle(true, null, null), text), close(null))));
    }

    @Test
    public void placesTheCloseButtonByLayout() {
        // The same content is shown under each layout type, and root child 1 is always the close
        // button.
        for (String layout : new String[] {"POP_UP", "FULL_SCREEN", "EMBEDDED"}) {
            RelativeLayout root = (RelativeLayout) activity.show(campaign(layout, layout,
                    container(2, containerStyle(true, null, null), widget(4, WidgetType.TEXT, "Hi", textStyle(true), null)),
                    close(ViewAlignment.RIGHT)));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getChildAt(1).getLayoutParams();
            int[] rules = params.getRules();
            switch (layout) {
                case "POP_UP":
                    // 5% of 1080 px less 21 dp at density 3; pulled up by 21 dp
                    assertEquals(54 - 63, params.rightMargin);
                    assertEquals(-63, params.topMargin);
                    // In a pop-up, the close button is anchored to the top and right edges of the
                    // pop-up (id 12345).
                    assertEquals(12345, rules[RelativeLayout.ALIGN_TOP]);
                    assertEquals(12345, rules[RelativeLayout.ALIGN_RIGHT]);
                    break;
                case "FULL_SCREEN":
                    // Full screen aligns the button to the parent's right edge instead. A rule
                    // value of 0 means the rule is unset, so there is no anchor to the pop-up.
                    assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
                    assertEquals(0, rules[RelativeLayout.ALIGN_RIGHT]);
                    assertEquals(0, params.topMargin);
                    break;
                default:
                    // Embedded uses the same anchors as a pop-up but with no margin offsets.
                    assertEquals(12345, rules[RelativeLayout.ALIGN_TOP]);
                    assertEquals(12345, rules[RelativeLayout.ALIGN_RIGHT]);
                    assertEquals(0, params.rightMargin);
                    assertEquals(0, params.topMargin);
                    break;
            }
        }
    }
}
