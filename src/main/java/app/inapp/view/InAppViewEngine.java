/*
 * Builds an in-app message view tree from a campaign payload, turning containers and widgets into
 * Android views sized as percentages of the device dimensions. createView is the entry point: it
 * calls createPrimaryContainer, which wraps the pop-up built by createPopUpView and the recursive
 * createContainer, adds an optional close button, then sets back-key handling and the enter
 * animation. createContainer sends each widget to the text, image, button or rating builder, and
 * these share helpers that convert margins, padding, borders and colors. The fields containerId,
 * containerView and rootView are filled during this build and read later, so the pop-up must be
 * built before the close button is positioned.
 */
package app.inapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import style.ButtonStyle;
import style.CloseButtonStyle;
import style.ContainerStyle;
import style.ElementStyle;
import style.ImageStyle;
import style.RatingStyle;
import style.TextStyle;

import com.bumptech.glide.Glide;
import com.moengage.widgets.MoERatingBar;

import media.ImageDownloader;

import threads.MainThread;

import utils.FileUtils;
import utils.GifSupport;

import java.io.File;
import java.util.List;

import actions.Action;

import core.Dimensions;
import core.SdkInstance;

import handler.ActionExecutor;

import errors.DownloadException;
import errors.ViewCreationException;

import model.AnimationSpec;
import model.Background;
import model.BorderStyle;
import model.CampaignPayload;
import model.ContainerWidget;
import model.Insets;
import model.Margins;
import model.Padding;
import model.RgbaColor;
import model.ViewItem;
import model.ViewParams;
import model.Widget;
import model.WidgetContent;

import types.Orientation;
import types.ViewAlignment;
import types.ViewItemType;
import types.WidgetType;

public class InAppViewEngine extends BaseViewEngine {

    /**
     * SDK handle used for logging, image downloads, state clearing and action execution.
     */
    private final SdkInstance sdk;

    /**
     * Application context taken from the activity; every view and resource lookup goes through it
     * instead of the activity.
     */
    private Context context;

    /**
     * Status bar height in pixels, added to the primary container's top margin for POP_UP and
     * FULL_SCREEN layouts.
     */
    private int statusBarHeight;

    /**
     * Cleared when the back key dismisses the view.
     */
    private final StateTracker stateTracker = new StateTracker();

    private CampaignPayload campaign;

    /**
     * Fetches close icons, images and GIF files for this campaign.
     */
    private ImageDownloader imageDownloader;

    /**
     * Kept so click actions can be run with an activity and so dpToPx reads the activity's display
     * metrics.
     */
    private Activity activity;

    /**
     * Reference size for every percentage conversion: widths and left/right insets use its width,
     * heights and top/bottom insets use its height.
     */
    private Dimensions deviceDimensions;

    /**
     * The pop-up wrapper from createPopUpView; positionCloseButton aligns the close button to its
     * id, so it must be set before the button is placed.
     */
    private View containerView;

    /**
     * Id of the pop-up's own container, set in createPopUpView before createContainer runs so
     * createContainer can skip styling it a second time.
     */
    private int containerId;

    /**
     * Root of the built tree; click listeners read it when a click happens and pass it to the
     * action executor.
     */
    private View rootView;

    /**
     * Pixels per dp, used for fixed dp sizes. Example: at density 2, 21 dp becomes 42 px.
     */
    private float density;

    public InAppViewEngine(Activity activity, SdkInstance sdk, CampaignPayload campaignPayload, ViewParams viewParams) {
        super(activity, campaignPayload, viewParams);
        this.activity = activity;
        this.sdk = sdk;
        this.context = activity.getApplicationContext();
        this.campaign = campaignPayload;
        this.imageDownloader = new ImageDownloader(activity.getApplicationContext(), sdk);
        this.deviceDimensions = viewParams.deviceDimensions;
        this.statusBarHeight = viewParams.statusBarHeight;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the first item whose type matches, or null when none does; callers turn null into an
     * exception.
     */
    private ViewItem findItemByType(List<ViewItem> items, ViewItemType itemType) {
        for (ViewItem item : items) {
            if (item.type == itemType) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the finished root view, or null if any step fails. Failures are logged; a missing
     * GIF library (UnsupportedOperationException) and a failed download (DownloadException) are
     * also reported with the campaign before null is returned.
     */
    @SuppressLint("WrongThread")
    public View createView() {
        try {
            sdk.logger.log(this::logInAppCreationStart);
            sdk.logger.log(this::logDeviceDimensions);

            // A null result also means failure; back-key handling and the animation are only
            // applied to a view that was built.
            rootView = createPrimaryContainer(campaign.getRootContainer());
            if (rootView == null) {
                return null;
            }
            attachBackPressHandler(rootView);

            sdk.logger.log(InAppViewEngine::logInAppCreated);
            // The animation spec sits on the root container's style, so that style must be a
            // ContainerStyle or the cast fails and the catch block returns null.
            AnimationSpec animation = ((ContainerStyle) campaign.getRootContainer().style).animation;
            if (animation != null) {
                // -1 marks "no enter animation"; any other value is loaded as an animation
                // resource id.
                if (animation.enterAnimation != -1) {
                    Animation trans = AnimationUtils.loadAnimation(context, animation.enterAnimation);
                    // Fill-after keeps the view in the animation's end state once it finishes.
                    trans.setFillAfter(true);
                    rootView.setAnimation(trans);
                }

            }
            // Making the root clickable lets it take touches itself, so taps on empty parts of the
            // message do not reach views underneath.
            rootView.setClickable(true);
            return rootView;
        } catch (Exception e) {
            sdk.logger.logException(1, e, InAppViewEngine::logCreateInAppError);
            // Only these two exception types are reported; all others are just logged.
            if (e instanceof UnsupportedOperationException) {
                reportError(campaign, "IMP_GIF_LIB_MIS", sdk);
            } else if (e instanceof DownloadException) {
                reportError(campaign, "IMP_IMG_FTH_FLR", sdk);
            }
            return null;
        }
    }

    private String logInAppCreationStart() {
        return "InApp_6.3.3_ViewEngine createInApp() : Will try to create in-app view for campaign-id: " + campaign.getCampaignId();
    }

    private String logDeviceDimensions() {
        return "InApp_6.3.3_ViewEngine createInApp() : Device Dimensions: " + deviceDimensions + " Status Bar height: " + statusBarHeight;
    }

    private static String logInAppCreated() {
        return "InApp_6.3.3_ViewEngine createInApp() : InApp creation complete, returning created view.";
    }

    private static String logCreateInAppError() {
        return "InApp_6.3.3_ViewEngine createInApp() : ";
    }

    /**
     * The primary container must hold exactly the roles found here: a CONTAINER item for the
     * pop-up and a WIDGET item that is a close button, otherwise IllegalStateException is thrown.
     * Returns a RelativeLayout holding the pop-up, the optional close button and the background.
     */
    private View createPrimaryContainer(ContainerWidget primaryContainer) throws ViewCreationException, DownloadException {
        sdk.logger.log(InAppViewEngine::logPrimaryContainerStart);
        RelativeLayout primaryView = new RelativeLayout(context);
        // Container view ids are offset by 20000 and widget ids by 30000, so a container and a
        // widget with the same payload id never get the same view id.
        primaryView.setId(primaryContainer.id + 20000);
        ViewItem popUpItem = findItemByType(primaryContainer.items, ViewItemType.CONTAINER);
        if (popUpItem == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }
        // The pop-up is built and stored in containerView before the close button exists, because
        // positionCloseButton reads that view's id.
        View popupView = createPopUpView((ContainerWidget) popUpItem.value);
        if (popupView == null) {
            throw new ViewCreationException("One of the container/widget creation wasn't successful cannot create view further");
        }
        containerView = popupView;
        primaryView.addView(popupView);
        ViewItem closeItem = findItemByType(primaryContainer.items, ViewItemType.WIDGET);
        if (closeItem == null) {
            throw new IllegalStateException("Unexpected Widget type");
        }
        Widget closeButton = (Widget) closeItem.value;
        if (closeButton.type != WidgetType.CLOSE_BUTTON) {
            throw new IllegalStateException("Unexpected Widget type. Expected widget type is close button.");
        }

        Dimensions dimensions = computeDimensions(primaryContainer.style);
        sdk.logger.log(() -> logPrimaryContainerDimension(dimensions));
        // Measuring with no constraints gives the content's natural height, which may exceed the
        // campaign's percentage height.
        Dimensions measuredDimensions = measureView(primaryView);
        sdk.logger.log(() -> logComputedDimension(measuredDimensions));

        // Height becomes the larger of campaign and measured height. Example: campaign height 25%
        // of 2000 = 500, measured 620, result 620. A WRAP_CONTENT campaign height (negative)
        // always loses to the measurement.
        dimensions.height = Math.max(dimensions.height, measuredDimensions.height);

        // A hidden close button is neither created nor added, though the close widget must still
        // exist in the payload.
        if (closeButton.content.style.display) {
            View closeButtonView = createCloseButton(closeButton, dimensions);
            CloseButtonStyle closeStyle = (CloseButtonStyle) closeButton.content.style;
            positionCloseButton(closeButtonView, closeStyle);
            primaryView.addView(closeButtonView);
        }

        // Width comes from the campaign percentage while height is MATCH_PARENT; the computed
        // height is only used for the close button and the background image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimensions.width, ViewGroup.LayoutParams.MATCH_PARENT);
        Insets transformMargin = computeMargins(primaryContainer.style.margins);
        // Pop-up and full-screen layouts are pushed down by the status bar height so content
        // starts below it; other layout types keep the plain margin.
        if (campaign.getLayoutType().equals("POP_UP") || campaign.getLayoutType().equals("FULL_SCREEN")) {
            transformMargin = new Insets(transformMargin.left, transformMargin.right, transformMargin.top + statusBarHeight, transformMargin.bottom);
        }
        layoutParams.setMargins(transformMargin.left, transformMargin.top, transformMargin.right, transformMargin.bottom);
        primaryView.setLayoutParams(layoutParams);
        Insets padding = computePadding(primaryContainer.style.padding);
        primaryView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // Background, border and background image are applied last, after padding is set, because
        // applyImageAndBackground adds the border width on top of the existing padding.
        applyImageAndBackground(primaryView, (ContainerStyle) primaryContainer.style, dimensions);
        return primaryView;
    }

    private static String logPrimaryContainerStart() {
        return "InApp_6.3.3_ViewEngine createPrimaryContainer() : ";
    }

    private static String logPrimaryContainerDimension(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createPrimaryContainer() : Campaign Dimension: " + dimensions;
    }

    private static String logComputedDimension(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createPrimaryContainer() : Computed Dimension: " + dimensions;
    }

    /**
     * Expects the button's layout params to be RelativeLayout params, as createCloseButton sets
     * them. Throws when the style has no position.
     */
    private void positionCloseButton(View btn, CloseButtonStyle style) throws ViewCreationException {
        if (style.position == null) {
            throw new ViewCreationException("Cannot create in-app position of close button is missing Campaign-id:" + campaign.getCampaignId());
        }
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        switch (style.position) {
            case RIGHT:
                // For POP_UP the button keeps the container's right margin minus 21 dp. Example:
                // right margin 5% of 1080 = 54, density 2: 54 - 42 = 12 px added; the compound
                // assignment truncates the float to int.
                if (campaign.getLayoutType().equals("POP_UP")) {
                    btnParams.rightMargin += percentOf(style.margins.right, deviceDimensions.width) - 21.0F * density;
                } else if (!"EMBEDDED".equals(campaign.getLayoutType())) {
                    btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                }
                // POP_UP and EMBEDDED layouts reach here and align the button's top-right corner
                // with the pop-up's top-right corner.
                btnParams.addRule(RelativeLayout.ALIGN_TOP, containerView.getId());
                btnParams.addRule(RelativeLayout.ALIGN_RIGHT, containerView.getId());
                break;
            case LEFT:
                // LEFT mirrors RIGHT: POP_UP aligns to the pop-up and shifts the left margin,
                // other non-embedded layouts pin to the parent's left edge, and EMBEDDED aligns to
                // the pop-up without a margin change.
                if (campaign.getLayoutType().equals("POP_UP")) {
                    btnParams.addRule(RelativeLayout.ALIGN_TOP, containerView.getId());
                    btnParams.addRule(RelativeLayout.ALIGN_LEFT, containerView.getId());
                    btnParams.leftMargin += percentOf(style.margins.left, deviceDimensions.width) - 21.0F * density;
                    break;
                } else if (!"EMBEDDED".equals(campaign.getLayoutType())) {
                    btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                }
                btnParams.addRule(RelativeLayout.ALIGN_TOP, containerView.getId());
                btnParams.addRule(RelativeLayout.ALIGN_LEFT, containerView.getId());
                break;
            // Any other position adds no rules, so the button stays at the RelativeLayout's
            // default top-left placement.
            default:
                break;
        }
        // Only POP_UP raises the button by 21 dp with a negative top margin, applied after the
        // horizontal rules and whatever the position.
        if (campaign.getLayoutType().equals("POP_UP")) {
            btnParams.topMargin -= (int) (density * 21.0F);
        }
        btn.setLayoutParams(btnParams);
    }

    /**
     * The image is the downloaded bitmap from the widget's content value, or the packaged drawable
     * named moe_close when the download returns null.
     */
    private View createCloseButton(Widget widget, Dimensions dimensions) {
        sdk.logger.log(() -> logCloseButtonCreation(widget));
        String btnUrl = widget.content.value;
        Bitmap closeBitmap = imageDownloader.downloadBitmap(context, btnUrl, campaign.getCampaignId());
        if (closeBitmap == null) {
            int closeId = context.getResources().getIdentifier("moe_close", "drawable", context.getPackageName());
            closeBitmap = BitmapFactory.decodeResource(context.getResources(), closeId);
        }
        ImageView view = new ImageView(context);

        // The touch area is 42 dp square, with its height capped at the container height. Example:
        // density 3 gives 126 px; a container 100 px tall yields a 126 x 100 box.
        int closeButtonWidth = (int) (42.0F * density);

        Dimensions parentDimensions = new Dimensions(closeButtonWidth, Math.min(closeButtonWidth, dimensions.height));
        // Embedded layouts use a 16 dp icon and others 24 dp, scaled to a square bitmap so the
        // icon sits inside the larger padded touch box.
        float iconSizeDp = campaign.getLayoutType().equals("EMBEDDED") ? 16.0F : 24.0F;
        int closeIconSize = (int) (iconSizeDp * density);
        Bitmap scaledCloseBitmap = scaleBitmap(closeBitmap, new Dimensions(closeIconSize, closeIconSize));
        view.setImageBitmap(scaledCloseBitmap);

        RelativeLayout.LayoutParams parentParam = new RelativeLayout.LayoutParams(parentDimensions.width, parentDimensions.height);

        Insets padding;
        // Embedded layouts get 14 dp of padding on two sides and none on the others; all other
        // layouts get 6 dp on every side.
        if (campaign.getLayoutType().equals("EMBEDDED")) {
            padding = new Insets(
                    (int) (14.0F * density),
                    0,
                    0,
                    (int) (14.0F * density)
            );
        } else {
            padding = new Insets(
                    (int) (6.0F * density),
                    (int) (6.0F * density),
                    (int) (6.0F * density),
                    (int) (6.0F * density)
            );
        }
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        view.setLayoutParams(parentParam);
        view.setClickable(true);
        // The close button's own actions decide what a tap does; with no actions it stays
        // clickable but has no click listener.
        attachClickActions(view, widget.actions);
        return view;
    }

    private static String logCloseButtonCreation(Widget widget) {
        return "InApp_6.3.3_ViewEngine createCloseButton() : Will create close button. " + widget;
    }

    @SuppressLint("ResourceType")
    private View createPopUpView(ContainerWidget popUpContainer) throws ViewCreationException, DownloadException {
        RelativeLayout popUpView = new RelativeLayout(context);
        containerId = popUpContainer.id;
        View containerView = createContainer(popUpContainer);
        if (containerView == null) {
            throw new ViewCreationException("One of the container/widget creation wasn't successful cannot create view further");
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins go on WRAP_CONTENT params here; centerView later adds rules to these same
        // params, so they must be set on the view first.
        applyMargins(params, popUpContainer.style);
        popUpView.setLayoutParams(params);

        Dimensions scaledDim = computeDimensions(popUpContainer.style);
        // Width comes from the campaign percentage and height from the measured content, so the
        // background image matches the content's real height.
        Dimensions popUpViewDim = new Dimensions(scaledDim.width, measureView(containerView).height);
        sdk.logger.log(() -> logPopUpDimensions(popUpViewDim));
        // The background, including any background image, is added before the content container so
        // the content is drawn on top of it.
        applyImageAndBackground(popUpView, (ContainerStyle) popUpContainer.style, popUpViewDim);
        popUpView.addView(containerView);
        centerView(popUpView, campaign.getAlignment());
        // id is not available for the container just set some id
        popUpView.setId(12345);
        return popUpView;
    }

    private static String logPopUpDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createPopUp() : Pop up view Dimensions: " + dimensions;
    }

    /**
     * Builds a LinearLayout for the container and recurses through its items in order, skipping
     * hidden containers and widgets. Any child that cannot be built ends the whole build with
     * ViewCreationException.
     */
    private View createContainer(ContainerWidget container) throws ViewCreationException, DownloadException {
        LinearLayout containerView = new LinearLayout(context);
        switch (container.orientation) {
            case VERTICAL:
                containerView.setOrientation(LinearLayout.VERTICAL);
                break;
            case HORIZONTAL:
                containerView.setOrientation(LinearLayout.HORIZONTAL);
                // Horizontal containers center their children horizontally here, because
                // applyOrientationGravity only sets child gravity for vertical containers.
                containerView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }
        View childView = null;
        for (ViewItem item : container.items) {
            switch (item.type) {
                case CONTAINER:
                    ContainerWidget childContainer = (ContainerWidget) item.value;
                    if (!childContainer.style.display) {
                        sdk.logger.log(() -> logContainerHidden(childContainer));
                        continue;
                    }
                    // Nested containers recurse, so the tree can nest to any depth; each level
                    // sizes and styles itself before returning.
                    childView = createContainer(childContainer);
                    break;
                case WIDGET:
                    Widget childWidget = (Widget) item.value;
                    if (!childWidget.content.style.display) {
                        sdk.logger.log(() -> logWidgetHidden(childWidget));
                        continue;
                    }
                    childView = createWidget(childWidget, container.orientation);
                    break;
            }
            // childView is declared outside the loop and not reset each pass; a null here means
            // the first built child failed.
            if (childView == null) {
                throw new ViewCreationException("One of the container/widget creation wasn't successful cannot create view further");
            }
            containerView.addView(childView);
        }
        sdk.logger.log(() -> logContainerCreation(container));
        // Sets RelativeLayout params sized from the campaign width and the larger of campaign and
        // measured height; the cast just below depends on this call having run first.
        sizeViewToContent(containerView, container.style);
        // The pop-up's own container is skipped because createPopUpView styles its wrapper;
        // applying margins, padding and background here as well would double them.
        if (containerId != container.id) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            applyMargins(layoutParams, container.style);
            containerView.setLayoutParams(layoutParams);
            Insets padding = computePadding(container.style.padding);
            containerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            applyContainerBackground(containerView, (ContainerStyle) container.style);
        }
        containerView.setId(container.id + 20000);
        return containerView;
    }

    private static String logContainerHidden(ContainerWidget container) {
        return "InApp_6.3.3_ViewEngine createContainer() : Display type of container is false. Will not create container. " + container;
    }

    private static String logWidgetHidden(Widget widget) {
        return "InApp_6.3.3_ViewEngine createContainer() : Display type of widget is false. Will not create widget. " + widget;
    }

    private static String logContainerCreation(ContainerWidget container) {
        return "InApp_6.3.3_ViewEngine createContainer() : " + container.style;
    }

    @SuppressLint("CheckResult")
    private LinearLayout createImageView(Widget widget, Orientation orientation) throws DownloadException {
        sdk.logger.log(() -> logImageViewCreation(widget));
        WidgetContent content = widget.content;
        ImageStyle style = (ImageStyle) content.style;

        if (FileUtils.isGifUrl(content.value) && !GifSupport.isAvailable()) {
            sdk.logger.logWithLevel(2, InAppViewEngine::logGifDependencyMissing);
            throw new UnsupportedOperationException("library not support gif not added.");
        }


        ImageView iView = new ImageView(context);
        if (FileUtils.isGifUrl(widget.content.value)) {
            File imageFile = imageDownloader.downloadFile(widget.content.value, campaign.getCampaignId());
            if (imageFile == null || !imageFile.exists()) {
                throw new DownloadException("Gif Download failure");
            }
            sdk.logger.log(() -> logImageRealDimensions(style));
            Dimensions initialDimensions = computeDimensions(style);
            sdk.logger.log(() -> logImageCampaignDimension(initialDimensions));
            // GIF height keeps the declared aspect ratio at the campaign width. Example: original
            // 400 x 300 at width 540 gives 300 * 540 / 400 = 405 px.
            Dimensions computedImgDim = new Dimensions(initialDimensions.width, (int) ((style.originalHeight * initialDimensions.width) / style.originalWidth));
            sdk.logger.log(() -> logImageFinalDimensions(computedImgDim));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(computedImgDim.width, computedImgDim.height);
            iView.setLayoutParams(layoutParams);
            iView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Posting to the main looper defers the Glide load until after the current work and
            // runs it on the main thread, whichever thread builds the view.
            new Handler(Looper.getMainLooper()).post(() -> loadGifAfterLayout(imageFile, iView));
        } else {
            Bitmap currentBitmap = imageDownloader.downloadBitmap(context, widget.content.value, campaign.getCampaignId());
            if (currentBitmap == null) {
                throw new DownloadException("Image Download failure");
            }
            Dimensions initialDimensions = computeDimensions(style);
            sdk.logger.log(() -> logImageCampaignDimensions(initialDimensions));
            Dimensions originalImageDim = new Dimensions(currentBitmap.getWidth(), currentBitmap.getHeight());
            sdk.logger.log(() -> logImageDimensions(originalImageDim));
            // Static images keep the bitmap's own aspect ratio with integer division. Example:
            // bitmap 800 x 400, campaign width 50% of 1080 = 540: height = 400 * 540 / 800 = 270.
            Dimensions computedImgDim = new Dimensions(initialDimensions.width, (originalImageDim.height * initialDimensions.width) / originalImageDim.width);
            sdk.logger.log(() -> logImageFinalDimensionsScaled(computedImgDim));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(computedImgDim.width, computedImgDim.height);
            iView.setLayoutParams(layoutParams);
            // The bitmap is resized to exactly the computed size, so the view shows it without
            // further scaling.
            Bitmap scaledBitmap = scaleBitmap(currentBitmap, computedImgDim);
            iView.setImageBitmap(scaledBitmap);
        }
        Insets padding = computePadding(style.padding);
        iView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        LinearLayout parentContainer = new LinearLayout(context);
        // The wrapper reuses the image's size as its own params; the image's padding and the
        // border padding then take space from that fixed box.
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(iView.getLayoutParams().width, iView.getLayoutParams().height);
        Insets transformedMargins = computeMargins(style.margins);
        parentParams.setMargins(transformedMargins.left, transformedMargins.top, transformedMargins.right, transformedMargins.bottom);
        applyOrientationGravity(parentParams, orientation);
        parentContainer.setLayoutParams(parentParams);
        int borderWidth = 0;
        BorderStyle border = style.border;
        if (border != null) {
            // Border width is converted from dp without truncating to whole dp first, unlike
            // applyImageAndBackground. Example: 1.5 dp at density 2 gives 3 px.
            borderWidth = dpToPx(border.width);
        }
        parentContainer.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        if (border != null) {
            GradientDrawable drawable = createBorderDrawable(border);
            setViewBackground(parentContainer, drawable);
        }
        parentContainer.addView(iView);
        return parentContainer;
    }

    private static String logImageViewCreation(Widget widget) {
        return "InApp_6.3.3_ViewEngine createImageView() : Will create this widget: " + widget;
    }

    private static String logGifDependencyMissing() {
        return "InApp_6.3.3_ViewEngine createImageView() : Image is of gif type, gif dependency not add";
    }

    private static String logImageRealDimensions(ImageStyle style) {
        return "InApp_6.3.3_ViewEngine createImageView() : Real dimensions: " + new Dimensions((int) style.originalWidth, (int) style.originalHeight);
    }

    private static String logImageCampaignDimension(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createImageView() : Campaign Dimension: " + dimensions;
    }

    private static String logImageFinalDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createImageView() : Final Dimensions: " + dimensions;
    }

    private static String logImageCampaignDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createImageView() : Campaign Dimensions: " + dimensions;
    }

    private static String logImageDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createImageView() : Image dimensions: " + dimensions;
    }

    private static String logImageFinalDimensionsScaled(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createImageView() : Final dimensions: " + dimensions;
    }

    /**
     * Text size, color and font come from the style; a font is set only when a font resource with
     * the style's name exists, since getIdentifier returns 0 otherwise.
     */
    private TextView createTextView(Widget widget, Orientation orientation) {
        sdk.logger.log(() -> logTextViewCreation(widget));
        TextView textView = new TextView(context);
        applyTextContent(textView, widget.content);
        TextStyle style = (TextStyle) widget.content.style;
        textView.setTextSize(style.text.textSize);
        RgbaColor color = style.text.textColor;
        if (color != null) {
            textView.setTextColor(toColorInt(color));
        }
        final int fontId = context.getResources().getIdentifier(style.text.fontName, "font", context.getPackageName());
        if (fontId > 0) {
            Typeface typeface = ResourcesCompat.getFont(context, fontId);
            textView.setTypeface(typeface);
        }
        Dimensions dimensions = computeDimensions(style);
        sdk.logger.log(() -> logTextCampaignDimension(dimensions));
        // Only the width follows the campaign; height always wraps the text so long text is never
        // clipped.
        dimensions.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Insets padding = computePadding(style.padding);
        sdk.logger.log(() -> logTextPadding(padding));
        textView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        sdk.logger.log(() -> logTextFinalDimensions(dimensions));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensions.width, dimensions.height);
        applyOrientationGravity(layoutParams, orientation);
        Insets transformedMargins = computeMargins(style.margins);
        layoutParams.setMargins(transformedMargins.left, transformedMargins.top, transformedMargins.right, transformedMargins.bottom);
        textView.setLayoutParams(layoutParams);
        // A fresh drawable is always set as background, so without a style background the default
        // TextView background is replaced by an empty one.
        GradientDrawable background = new GradientDrawable();
        Background backgroundStyle = style.background;
        if (backgroundStyle != null) {
            RgbaColor backgroundColor = backgroundStyle.color;
            if (backgroundColor != null) {
                background.setColor(toColorInt(backgroundColor));
            }
        }
        BorderStyle border = style.border;
        if (border != null) {
            applyBorderStyle(border, background);
        }
        setViewBackground(textView, background);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private static String logTextViewCreation(Widget widget) {
        return "InApp_6.3.3_ViewEngine createTextView() : Will create text widget: " + widget;
    }

    private static String logTextCampaignDimension(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createTextView() : Campaign Dimension: " + dimensions;
    }

    private static String logTextPadding(Insets padding) {
        return "InApp_6.3.3_ViewEngine createTextView() : Padding: " + padding;
    }

    private static String logTextFinalDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createTextView() : Final Dimensions: " + dimensions;
    }

    /**
     * Built like createTextView, except the height may be raised to the style's minimum height
     * after measuring the padded button.
     */
    private Button createButton(Widget widget, Orientation orientation) {
        sdk.logger.log(() -> logButtonCreation(widget));
        Button button = new Button(context);
        applyTextContent(button, widget.content);
        ButtonStyle style = (ButtonStyle) widget.content.style;
        sdk.logger.log(() -> logButtonStyle(style));
        button.setTextSize(style.text.textSize);
        RgbaColor color = style.text.textColor;
        if (color != null) {
            button.setTextColor(toColorInt(color));
        }
        final int fontId = context.getResources().getIdentifier(style.text.fontName, "font", context.getPackageName());
        if (fontId > 0) {
            Typeface typeface = ResourcesCompat.getFont(context, fontId);
            button.setTypeface(typeface);
        }
        Dimensions dimensions = computeDimensions(style);
        sdk.logger.log(() -> logButtonCampaignDimension(dimensions));
        Insets padding = computePadding(style.padding);
        sdk.logger.log(() -> logButtonPadding(padding));
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // Measurement happens after text, font and padding are set, so it reflects the button's
        // real natural height.
        Dimensions calculatedDimensions = measureView(button);
        sdk.logger.log(() -> logButtonCalculatedDimensions(calculatedDimensions));
        int minimumHeight = dpToPx(style.minHeight);
        sdk.logger.log(() -> logButtonMinHeight(minimumHeight));
        // The minimum only applies when it exceeds the measured height. Example: 48 dp at density
        // 2 = 96 px against 80 px measured sets height 96; if measured is 100, the campaign height
        // stays.
        if (minimumHeight > calculatedDimensions.height) {
            dimensions.height = minimumHeight;
        }
        sdk.logger.log(() -> logButtonFinalDimensions(dimensions));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensions.width, dimensions.height);
        applyOrientationGravity(layoutParams, orientation);
        Insets transformedMargins = computeMargins(style.margins);
        layoutParams.setMargins(transformedMargins.left, transformedMargins.top, transformedMargins.right, transformedMargins.bottom);
        button.setLayoutParams(layoutParams);
        GradientDrawable background = new GradientDrawable();
        Background backgroundStyle = style.background;
        if (backgroundStyle != null) {
            RgbaColor backgroundColor = backgroundStyle.color;
            if (backgroundColor != null) {
                background.setColor(toColorInt(backgroundColor));
            }
        }
        BorderStyle border = style.border;
        if (border != null) {
            applyBorderStyle(border, background);
        }
        setViewBackground(button, background);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private static String logButtonCreation(Widget widget) {
        return "InApp_6.3.3_ViewEngine createButton() : Will create button widget " + widget;
    }

    private static String logButtonStyle(ButtonStyle style) {
        return "InApp_6.3.3_ViewEngine createButton() : Style: " + style;
    }

    private static String logButtonCampaignDimension(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createButton() : Campaign Dimension: " + dimensions;
    }

    private static String logButtonPadding(Insets padding) {
        return "InApp_6.3.3_ViewEngine createButton() : Padding: " + padding;
    }

    private static String logButtonCalculatedDimensions(Dimensions calculatedDim) {
        return "InApp_6.3.3_ViewEngine createButton() : Calculated Dimensions: " + calculatedDim;
    }

    private static String logButtonMinHeight(int minimumHeight) {
        return "InApp_6.3.3_ViewEngine createButton() : Minimum height for widget: " + minimumHeight;
    }

    private static String logButtonFinalDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createButton() : Final Dimensions: " + dimensions;
    }

    private static String logWidgetCreation(Widget widget) {
        return "InApp_6.3.3_ViewEngine createWidget() : Creating widget: " + widget;
    }

    /**
     * Dispatches on widget type and gives the view an id offset by 30000, then makes it clickable
     * and attaches its actions.
     */
    private View createWidget(Widget widget, Orientation orientation) throws ViewCreationException, DownloadException {
        sdk.logger.log(() -> logWidgetCreation(widget));
        View widgetView = null;
        switch (widget.type) {
            case TEXT:
                widgetView = createTextView(widget, orientation);
                break;
            case IMAGE:
                widgetView = createImageView(widget, orientation);
                break;
            case BUTTON:
                widgetView = createButton(widget, orientation);
                break;
            // Close buttons are only built by createPrimaryContainer; one found inside a container
            // leaves widgetView null and triggers the exception below.
            case CLOSE_BUTTON:
                break;
            case RATING:
                widgetView = createRatingBar(widget, orientation);
                break;
        }
        if (widgetView == null) {
            throw new ViewCreationException("View type not recognised. Type " + widget.type);
        }
        widgetView.setId(widget.id + 30000);
        widgetView.setClickable(true);
        attachClickActions(widgetView, widget.actions);
        return widgetView;
    }


    /**
     * Centers the view both ways in its RelativeLayout parent; the view must already have
     * RelativeLayout params.
     */
    private void centerView(View view, ViewAlignment alignment) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Builds an interactive rating bar: star count from the style, steps of 0.5 when half steps
     * are on and 1 otherwise.
     */
    private MoERatingBar createRatingBar(Widget widget, Orientation orientation) {
        sdk.logger.log(() -> logRatingBarCreation(widget));
        MoERatingBar ratingBar = new MoERatingBar(context);
        ratingBar.setIsIndicator(false);
        RatingStyle ratingStyle = (RatingStyle) widget.content.style;
        ratingBar.setNumStars(ratingStyle.starCount);
        ratingBar.setStepSize(ratingStyle.halfStep ? 0.5f : 1f);
        ratingBar.setColor(toColorInt(ratingStyle.color));
        Dimensions dimensions = computeDimensions(ratingStyle);
        // Width follows the campaign percentage while height is the bar height in dp times
        // density. Example: 30 dp at density 2 gives 60 px.
        Dimensions ratingBarDimensions = new Dimensions(dimensions.width, (int) (ratingStyle.barHeight * density));
        sdk.logger.log(() -> logRatingDimensions(ratingBarDimensions));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ratingBarDimensions.width, ratingBarDimensions.height);
        applyOrientationGravity(layoutParams, orientation);
        Insets transformMargins = computeMargins(ratingStyle.margins);
        layoutParams.setMargins(transformMargins.left, transformMargins.top, transformMargins.right, transformMargins.bottom);
        ratingBar.setLayoutParams(layoutParams);
        GradientDrawable border = new GradientDrawable();
        BorderStyle borderStyle = ratingStyle.border;
        if (borderStyle != null) {
            applyBorderStyle(borderStyle, border);
        }
        setViewBackground(ratingBar, border);
        return ratingBar;
    }

    private static String logRatingBarCreation(Widget widget) {
        return "InApp_6.3.3_ViewEngine createRatingBar() : Will create rating widget: " + widget;
    }

    private static String logRatingDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine createRatingBar() : Campaign dimensions: " + dimensions;
    }

    /**
     * Embedded messages skip this so the back key keeps its normal behaviour; other layouts take
     * focus so key events reach the listener.
     */
    private void attachBackPressHandler(View rootView) {
        sdk.logger.log(InAppViewEngine::logBackPressSetup);
        if (campaign.getLayoutType().equals("EMBEDDED")) {
            sdk.logger.log(InAppViewEngine::logEmbeddedBackPress);
            return;
        }
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            try {
                // Only a back-key press is handled, not its release; the event is consumed by
                // returning true, and every other key returns false so it is passed on.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    sdk.logger.log(InAppViewEngine::logBackButtonPressed);
                    // exit animation
                    ContainerWidget rootContainerWidget = campaign.getRootContainer();
                    // The exit animation is read from the root container's style again, using the
                    // same -1 marker for none as the enter animation.
                    AnimationSpec animation = ((ContainerStyle) rootContainerWidget.style).animation;
                    if (animation != null) {
                        if (animation.exitAnimation != -1) {
                            Animation trans = AnimationUtils.loadAnimation(context, animation.exitAnimation);
                            trans.setFillAfter(true);
                            v.setAnimation(trans);
                        }
                    }
                    ((ViewGroup) v.getParent()).removeView(v);
                    stateTracker.clearState(sdk, campaign);
                    return true;
                }
            } catch (Exception e) {
                // Any failure in dismissal is logged and the event reported as not handled.
                sdk.logger.logException(1, e, InAppViewEngine::logKeyError);
            }
            return false;
        });
    }

    private static String logBackPressSetup() {
        return "InApp_6.3.3_ViewEngine handleBackPress() : will set back press handling.";
    }

    private static String logEmbeddedBackPress() {
        return "InApp_6.3.3_ViewEngine handleBackPress() : ignoring for embedded view.";
    }

    private static String logBackButtonPressed() {
        return "InApp_6.3.3_ViewEngine handleBackPress() : on back button pressed";
    }

    private static String logKeyError() {
        return "InApp_6.3.3_ViewEngine onKey() : ";
    }

    /**
     * A null action list leaves the view without a listener. Otherwise each click creates a new
     * executor and runs every action in list order against the current root view and campaign.
     */
    private void attachClickActions(View view, List<Action> actions) {
        if (actions == null) {
            sdk.logger.log(InAppViewEngine::logNoActionType);
            return;
        }
        sdk.logger.log(() -> logActionExecution(actions));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionExecutor executor = new ActionExecutor(activity, sdk);
                for (Action action : actions) {
                    sdk.logger.log(() -> logClickAction(action));
                    executor.execute(rootView, action, campaign);
                }
            }

            private static String logClickAction(Action action) {
                return "InApp_6.3.3_ViewEngine onClick() : Will execute actionType: " + action;
            }
        });
    }

    private static String logNoActionType() {
        return "InApp_6.3.3_ViewEngine addAction() : View does not have any actionType.";
    }

    private static String logActionExecution(List<Action> actions) {
        return "InApp_6.3.3_ViewEngine addAction() : Will try to execute actionType: " + actions;
    }

    /**
     * Only children of vertical containers get horizontal centering; horizontal containers center
     * their children through the container's own gravity.
     */
    private void applyOrientationGravity(LinearLayout.LayoutParams layoutParams, Orientation orientation) {
        if (Orientation.VERTICAL == orientation) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Same conversion as computeMargins, but written straight into existing RelativeLayout params
     * instead of returned as Insets.
     */
    private void applyMargins(RelativeLayout.LayoutParams layoutParams, ElementStyle style) {
        Margins margin = style.margins;
        layoutParams.leftMargin = margin.left == 0 ? 0 : percentOf(margin.left, deviceDimensions.width);
        layoutParams.rightMargin = margin.right == 0 ? 0 : percentOf(margin.right, deviceDimensions.width);
        layoutParams.topMargin = margin.top == 0 ? 0 : percentOf(margin.top, deviceDimensions.height);
        layoutParams.bottomMargin = margin.bottom == 0 ? 0 : percentOf(margin.bottom, deviceDimensions.height);
    }

    private GradientDrawable createBorderDrawable(BorderStyle style) {
        return applyBorderStyle(style, new GradientDrawable());
    }

    /**
     * Changes the given drawable and returns it. Radius and stroke are in dp and scaled by
     * density; a stroke is set only when there is a color and a non-zero width. Example: radius 8
     * and width 1.5 at density 2 give a 16 px corner and a 3 px stroke.
     */
    private GradientDrawable applyBorderStyle(BorderStyle style, GradientDrawable drawable) {
        if (style.radius != 0) {
            drawable.setCornerRadius((float) style.radius * density);
        }

        RgbaColor color = style.color;
        if (color != null && style.width != 0) {
            drawable.setStroke((int) (style.width * density), toColorInt(color));
        }
        return drawable;
    }

    /**
     * Converts dp to pixels with the activity's display metrics and truncates toward zero.
     */
    private int dpToPx(double dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dpValue, activity.getResources().getDisplayMetrics());
    }

    /**
     * Always replaces the view's params with new RelativeLayout params, even for views later added
     * to a LinearLayout.
     */
    private void sizeViewToContent(View view, ElementStyle style) {
        Dimensions dimensions = computeDimensions(style);
        sdk.logger.log(() -> logPopUpViewDimensions(dimensions));
        Dimensions measuredDimensions = measureView(view);
        sdk.logger.log(() -> logComputedPopUpDimension(measuredDimensions));
        dimensions.height = Math.max(dimensions.height, measuredDimensions.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimensions.width, dimensions.height);
        view.setLayoutParams(layoutParams);
    }

    private static String logPopUpViewDimensions(Dimensions dimensions) {
        return "InApp_6.3.3_ViewEngine setViewDimensionsPopUp() : Campaign Dimension " + dimensions;
    }

    private static String logComputedPopUpDimension(Dimensions measuredDimensions) {
        return "InApp_6.3.3_ViewEngine setViewDimensionsPopUp() : Computed dimension: " + measuredDimensions;
    }

    /**
     * Does nothing when the style has no background, so a border with no background is then not
     * drawn here either. Otherwise it adds border padding, an optional background image and a
     * drawable with color and border.
     */
    private void applyImageAndBackground(RelativeLayout parentView, ContainerStyle style, Dimensions dimensions) throws DownloadException {
        if (style.background == null) {
            return;
        }
        int borderWidth = 0;
        BorderStyle border = style.border;
        if (border != null) {
            // border width is truncated to whole dp before scaling
            borderWidth = (int) ((int) border.width * density);
        }
        // Example: a 1.5 dp border at density 2 gives 2 px, added to each side of the existing
        // padding.
        if (borderWidth != 0) {
            Insets padding = new Insets(parentView.getPaddingLeft(), parentView.getPaddingRight(), parentView.getPaddingTop(), parentView.getPaddingBottom());
            parentView.setPadding(padding.left + borderWidth, padding.top + borderWidth, padding.right + borderWidth, padding.bottom + borderWidth);
        }
        if (style.background.imageUrl != null) {
            ImageView imageView = new ImageView(context);
            // The background image fills the given dimensions and is added as a child before the
            // content, so it sits behind the content.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(dimensions.width, dimensions.height));
            if (FileUtils.isGifUrl(style.background.imageUrl) && !GifSupport.isAvailable()) {
                sdk.logger.logWithLevel(2, InAppViewEngine::logGifNotSupported);
                throw new UnsupportedOperationException("library not support gif not added.");
            }

            if (FileUtils.isGifUrl(style.background.imageUrl)) {
                File imageFile = imageDownloader.downloadFile(style.background.imageUrl, campaign.getCampaignId());
                if (imageFile == null || !imageFile.exists()) {
                    throw new DownloadException("Gif Download failure");
                }
                MainThread.Companion.getHandler().post(() -> loadGifIntoView(imageFile, imageView));

            } else {
                Bitmap imageBitmap = imageDownloader.downloadBitmap(context, style.background.imageUrl, campaign.getCampaignId());
                if (imageBitmap == null) {
                    throw new DownloadException("Image Download failure");
                }
                imageView.setImageBitmap(imageBitmap);
                // FIT_XY stretches the bitmap to the box without keeping its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            parentView.addView(imageView);
        }
        GradientDrawable drawable = new GradientDrawable();
        RgbaColor bg = style.background.color;
        if (bg != null) {
            drawable.setColor(toColorInt(bg));
        }
        if (border != null) {
            applyBorderStyle(border, drawable);
        }
        setViewBackground(parentView, drawable);
    }

    private static String logGifNotSupported() {
        return "InApp_6.3.3_ViewEngine styleContainer() : Image is of gif type, gif dependency not add";
    }

    private static String logStyleError() {
        return "InApp_6.3.3_ViewEngine styleContainer() : ";
    }

    private static String logGifLoadError() {
        return "InApp_6.3.3_ViewEngine styleContainer() : ";
    }

    /**
     * The color is set first; when a border exists it is replaced by a border drawable that takes
     * the same color, since one background cannot hold both.
     */
    private void applyContainerBackground(LinearLayout containerView, ContainerStyle style) {
        Background background = style.background;
        if (background != null) {
            RgbaColor backgroundColor = background.color;
            if (backgroundColor != null) {
                containerView.setBackgroundColor(toColorInt(backgroundColor));
            }
        }
        BorderStyle border = style.border;
        if (border != null) {
            GradientDrawable drawable = createBorderDrawable(border);
            if (background != null) {
                RgbaColor bg = background.color;
                if (bg != null) {
                    drawable.setColor(toColorInt(bg));
                }
            }
            setViewBackground(containerView, drawable);
        }
    }

    /**
     * Converts percentage margins to pixels: left and right against device width, top and bottom
     * against device height. Zero values skip the conversion.
     */
    private Insets computeMargins(Margins originalMargins) {
        Insets transformedMargins = new Insets(
                originalMargins.left == 0 ? 0 : percentOf(originalMargins.left, deviceDimensions.width),
                originalMargins.right == 0 ? 0 : percentOf(originalMargins.right, deviceDimensions.width),
                originalMargins.top == 0 ? 0 : percentOf(originalMargins.top, deviceDimensions.height),
                originalMargins.bottom == 0 ? 0 : percentOf(originalMargins.bottom, deviceDimensions.height)
        );
        sdk.logger.log(() -> logMarginTransform(transformedMargins));
        return transformedMargins;
    }

    private static String logMarginTransform(Insets transformedMargins) {
        return "InApp_6.3.3_ViewEngine transformMargin() : Margin: " + transformedMargins;
    }

    private Insets computePadding(Padding originalPadding) {
        Insets transformedPadding = new Insets(
                originalPadding.left == 0 ? 0 : percentOf(originalPadding.left, deviceDimensions.width),
                originalPadding.right == 0 ? 0 : percentOf(originalPadding.right, deviceDimensions.width),
                originalPadding.top == 0 ? 0 : percentOf(originalPadding.top, deviceDimensions.height),
                originalPadding.bottom == 0 ? 0 : percentOf(originalPadding.bottom, deviceDimensions.height)
        );
        sdk.logger.log(() -> logPaddingTransform(transformedPadding));
        return transformedPadding;
    }

    /**
     * Truncates toward zero. Example: 10% of 1080 = 108; 33.3% of 1080 = 359.64, which becomes
     * 359.
     */
    private int percentOf(double percent, int total) {
        return (int) ((percent * total) / 100d);
    }

    private static String logPaddingTransform(Insets insets) {
        return "InApp_6.3.3_ViewEngine transformPadding() : Padding: " + insets;
    }

    /**
     * Width is always a percentage of device width; a height equal to WRAP_CONTENT passes through
     * unchanged, anything else is a percentage of device height. Example: 80 x 30 on 1080 x 2000
     * gives 864 x 600.
     */
    private Dimensions computeDimensions(ElementStyle style) {
        return new Dimensions(
                percentOf(style.width, deviceDimensions.width),
                style.height == ViewGroup.LayoutParams.WRAP_CONTENT ?
                        ViewGroup.LayoutParams.WRAP_CONTENT :
                        percentOf(style.height, deviceDimensions.height)
        );
    }

    private void applyTextContent(TextView textView, WidgetContent content) {
        textView.setText(content.value);
        // Turns off all-caps so text, button labels in particular, shows exactly as the campaign
        // gives it.
        textView.setAllCaps(false);
    }

    /**
     * Alpha is a 0 to 1 fraction rounded to 0 to 255, and the color channels pass through as
     * given. Example: alpha 0.5 gives 0.5 * 255 + 0.5 = 128.
     */
    private int toColorInt(RgbaColor rgbaColor) {
        return Color.argb((int) (rgbaColor.alpha * 255.0f + 0.5f), rgbaColor.red, rgbaColor.green,
                rgbaColor.blue);
    }

    private void setViewBackground(View view, Drawable value) {
        view.setBackground(value);
    }

    private Dimensions measureView(View view) {
        // UNSPECIFIED is zero, so each spec means no limit, and the measured size is the view's
        // natural size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Dimensions(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private Bitmap scaleBitmap(Bitmap image, Dimensions dimensions) {
        return Bitmap.createScaledBitmap(image, dimensions.width, dimensions.height, true); // preserve quality is true
    }

    /**
     * Used for background GIFs; centerCrop fills the view and crops the overflow. Errors are
     * logged, not thrown, because this runs after the build has returned.
     */
    private void loadGifIntoView(File file, ImageView imageView) {
        try {
            Glide.with(context)
                    .asGif()
                    .load(file)
                    .centerCrop()
                    .into(imageView);
        } catch (Exception e) {
            sdk.logger.logException(1, e, InAppViewEngine::logStyleError);
        }
    }

    /**
     * Used for GIF widgets, with no crop so the view's FIT_CENTER scale type decides how the GIF
     * fits.
     */
    private void loadGifAfterLayout(File file, ImageView imageView) {
        try {
            Glide.with(context)
                    .asGif()
                    .load(file)
                    .into(imageView);
        } catch (Exception e) {
            sdk.logger.logException(1, e, InAppViewEngine::logGifLoadError);
        }
    }
}
