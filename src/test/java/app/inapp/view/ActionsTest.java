/*
 * Robolectric tests of taps, the back key and rating bars on a 360x640 dp xxhdpi screen. Each test
 * gets a fresh ExampleActivity, which already shows the example campaign, then shows its own
 * campaign through show. It then inspects the returned root view and StateTracker's static map.
 */
package app.inapp.view;

import static app.inapp.example.ExampleActivity.buttonStyle;
import static app.inapp.example.ExampleActivity.campaign;
import static app.inapp.example.ExampleActivity.closeStyle;
import static app.inapp.example.ExampleActivity.container;
import static app.inapp.example.ExampleActivity.containerStyle;
import static app.inapp.example.ExampleActivity.ratingStyle;
import static app.inapp.example.ExampleActivity.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import actions.Action;
import app.inapp.example.ExampleActivity;
import model.CampaignPayload;
import types.ActionType;
import types.ViewAlignment;
import types.WidgetType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActionsTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own activity and SdkInstance
     * and never sees another test's shown ids.
     */
    private final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

    private static CampaignPayload campaignWith(String id, String layoutType, Object item) {
        // Puts the one item in container 2 and adds close button 9 with DISMISS. This mirrors the
        // example layout, so firstItem and getChildAt(1) reach the item and the close button.
        return campaign(id, layoutType, container(2, containerStyle(true, null, null), item),
                widget(9, WidgetType.CLOSE_BUTTON, null, closeStyle(ViewAlignment.RIGHT),
                        List.of(new Action(ActionType.DISMISS, null))));
    }

    private static View firstItem(View root) {
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private boolean shown(String campaignId) {
        // The set is never null here because onCreate already recorded the example campaign for
        // this sdk.
        return StateTracker.shownCampaigns.get(activity.sdk).contains(campaignId);
    }

    @Test
    public void tapsDismissAndNavigate() {
        String url = "https://example.com/offer";
        View root = activity.show(campaignWith("taps", "POP_UP",
                widget(4, WidgetType.BUTTON, "Open", buttonStyle(48), List.of(new Action(ActionType.NAVIGATE, url)))));
        firstItem(root).performClick();
        // Robolectric records started activities instead of launching them, so the NAVIGATE intent
        // can be read back. The campaign stays shown because NAVIGATE does not dismiss it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertTrue(shown("taps"));
        ((ViewGroup) root).getChildAt(1).performClick();
        // Clicking child 1, the close button, removed the root from the content and cleared its
        // id.
        assertNull(root.getParent());
        assertFalse(shown("taps"));
    }

    @Test
    public void backKeyDismissesAllButEmbedded() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        View popUp = activity.show(campaignWith("pop-up", "POP_UP", widget(4, WidgetType.BUTTON, "Go", buttonStyle(48), null)));
        // laid out and focused, the root gets the key
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popUp.dispatchKeyEvent(back));
        assertNull(popUp.getParent());
        assertFalse(shown("pop-up"));
        View embedded = activity.show(campaignWith("embedded", "EMBEDDED", widget(4, WidgetType.BUTTON, "Go", buttonStyle(48), null)));
        shadowOf(Looper.getMainLooper()).idle();
        // For EMBEDDED the return value is not asserted; the test only checks that the view stays
        // attached and tracked.
        embedded.dispatchKeyEvent(back);
        assertTrue(embedded.getParent() != null && shown("embedded"));
    }

    @Test
    public void ratingBarFollowsItsStyle() {
        RatingBar bar = (RatingBar) firstItem(activity.show(campaignWith("rating", "POP_UP",
                widget(4, WidgetType.RATING, null, ratingStyle(7, true, 40), null))));
        assertEquals(7, bar.getNumStars());
        assertEquals(0.5f, bar.getStepSize(), 0f);
        assertEquals(Color.rgb(255, 152, 0), bar.getProgressTintList().getDefaultColor());
        // barHeight is 40 dp and xxhdpi has density 3, so 40 x 3 = 120 pixels.
        assertEquals(120, bar.getLayoutParams().height);
        RatingBar whole = (RatingBar) firstItem(activity.show(campaignWith("whole", "POP_UP",
                widget(4, WidgetType.RATING, null, ratingStyle(5, false, 40), null))));
        // With halfStep false, the bar moves in whole-star steps.
        assertEquals(1f, whole.getStepSize(), 0f);
    }
}
