/*
 * A host Activity used by the tests. onCreate shows one pop-up campaign, and the static factory
 * methods build campaigns, containers, widgets and styles that ActionsTest reuses. show measures
 * the screen, asks InAppViewEngine for a view, and attaches it to the content frame before
 * recording the campaign as shown, so a null view is neither attached nor tracked.
 */
package app.inapp.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import actions.Action;
import app.inapp.view.InAppViewEngine;
import app.inapp.view.StateTracker;
import core.Dimensions;
import core.SdkInstance;
import model.Background;
import model.BorderStyle;
import model.CampaignPayload;
import model.ContainerWidget;
import model.Font;
import model.Margins;
import model.Padding;
import model.RgbaColor;
import model.ViewItem;
import model.ViewParams;
import model.Widget;
import model.WidgetContent;
import style.ButtonStyle;
import style.CloseButtonStyle;
import style.ContainerStyle;
import style.ElementStyle;
import style.RatingStyle;
import style.TextStyle;
import types.ActionType;
import types.Orientation;
import types.ViewAlignment;
import types.ViewItemType;
import types.WidgetType;

/**
 * The host's part: builds one small pop-up campaign in code and shows it through the engine.
 */
public class ExampleActivity extends Activity {

    public static final Margins NO_MARGINS = new Margins(0, 0, 0, 0);

    public static final Padding NO_PADDING = new Padding(0, 0, 0, 0);

    public static final RgbaColor DARK = new RgbaColor(33, 33, 33, 1f);

    /**
     * Public so tests can look up this activity's entries in StateTracker's static map. Each
     * activity has its own instance and so its own set of ids.
     */
    public final SdkInstance sdk = new SdkInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One immutable list holding a DISMISS action is shared by the button and the close
        // button. Its url stays null because only NAVIGATE reads it.
        List<Action> dismiss = List.of(new Action(ActionType.DISMISS, null));
        // The tree is root container 1 holding container 2, which holds the text, button and
        // rating, followed by close button 6. ExampleActivityTest relies on this order.
        show(campaign("example", "POP_UP", container(2, containerStyle(true, null, null),
                        widget(3, WidgetType.TEXT, "Enjoying the app?", textStyle(true), null),
                        widget(4, WidgetType.BUTTON, "Not now", buttonStyle(48), dismiss),
                        widget(5, WidgetType.RATING, null, ratingStyle(5, true, 40), null)),
                widget(6, WidgetType.CLOSE_BUTTON, null, closeStyle(ViewAlignment.RIGHT), dismiss)));
    }

    /** Creates the campaign's view and attaches it to the content; returns null when it can't be shown. */
    public View show(CampaignPayload campaign) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // getIdentifier returns 0 when no such resource exists, and the status bar height then
        // falls back to 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewParams viewParams = new ViewParams(new Dimensions(metrics.widthPixels, metrics.heightPixels),
                statusBarId == 0 ? 0 : getResources().getDimensionPixelSize(statusBarId));
        View inApp = new InAppViewEngine(this, sdk, campaign, viewParams).createView();
        if (inApp != null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(inApp);
            new StateTracker().addShownCampaign(sdk, campaign);
        }
        return inApp;
    }

    /** A root container holding the pop-up and the close button. */
    public static CampaignPayload campaign(String id, String layoutType, Object... rootItems) {
        // Every campaign gets CENTER alignment and a root container that spans the full width,
        // wraps its height and has a top margin of 2 percent of the device height.
        return new CampaignPayload(id, layoutType, ViewAlignment.CENTER,
                container(1, new ContainerStyle(100, -2, new Margins(0, 0, 2, 0), NO_PADDING, true, null, null, null), rootItems));
    }

    /** A vertical container of containers and widgets. */
    public static ContainerWidget container(int id, ContainerStyle style, Object... values) {
        ViewItem[] items = new ViewItem[values.length];
        for (int i = 0; i < values.length; i++) {
            // Anything that is not a Widget is tagged CONTAINER, so the values passed in must be
            // Widgets or ContainerWidgets.
            items[i] = new ViewItem(values[i] instanceof Widget ? ViewItemType.WIDGET : ViewItemType.CONTAINER, values[i]);
        }
        return new ContainerWidget(id, style, Orientation.VERTICAL, Arrays.asList(items));
    }

    public static ContainerStyle containerStyle(boolean display, Background background, BorderStyle border) {
        // 80 percent wide and height -2 to wrap its content, with 2 percent padding at the sides
        // and 1 percent at top and bottom. The animation is always null.
        return new ContainerStyle(80, -2, NO_MARGINS, new Padding(2, 2, 1, 1), display, background, border, null);
    }

    public static Widget widget(int id, WidgetType type, String value, ElementStyle style, List<Action> actions) {
        return new Widget(id, type, new WidgetContent(value, style), actions);
    }

    public static TextStyle textStyle(boolean display) {
        return new TextStyle(70, -2, NO_MARGINS, NO_PADDING, display, new Font("sans", 16, DARK), null, null);
    }

    public static ButtonStyle buttonStyle(double minHeight) {
        return new ButtonStyle(60, -2, new Margins(0, 0, 1, 0), NO_PADDING, true, new Font("sans", 14, DARK),
                new Background(new RgbaColor(255, 193, 7, 1f), null), new BorderStyle(DARK, 4, 1), minHeight);
    }

    public static RatingStyle ratingStyle(int starCount, boolean halfStep, double barHeight) {
        return new RatingStyle(60, -2, NO_MARGINS, NO_PADDING, true, null, new RgbaColor(255, 152, 0, 1f),
                starCount, halfStep, barHeight);
    }

    public static CloseButtonStyle closeStyle(ViewAlignment position) {
        // Zero width and height, with a right margin of 5 percent of the device width.
        return new CloseButtonStyle(0, 0, new Margins(0, 5, 0, 0), NO_PADDING, true, position);
    }
}
