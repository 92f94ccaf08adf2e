/*
 * Robolectric tests check that images named in a campaign are downloaded and drawn by the view
 * engine, which is driven through ExampleActivity.show. Before each test, startServer serves
 * generated images from a loopback HttpServer on a free port and records its address in base.
 * withImage builds image and close-button URLs from base, so it only works after startServer has
 * run. imageOf and centrePixel find the ImageView in the built tree and read the colour at its
 * bitmap's centre. That colour shows which served image ended up on screen.
 */
package app.inapp.view;

import static app.inapp.example.ExampleActivity.NO_MARGINS;
import static app.inapp.example.ExampleActivity.NO_PADDING;
import static app.inapp.example.ExampleActivity.campaign;
import static app.inapp.example.ExampleActivity.closeStyle;
import static app.inapp.example.ExampleActivity.container;
import static app.inapp.example.ExampleActivity.containerStyle;
import static app.inapp.example.ExampleActivity.textStyle;
import static app.inapp.example.ExampleActivity.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.inapp.example.ExampleActivity;
import model.Background;
import model.BorderStyle;
import model.CampaignPayload;
import model.RgbaColor;
import model.Widget;
import style.ImageStyle;
import types.ViewAlignment;
import types.WidgetType;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ImagesTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

    private HttpServer server;

    private String base;

    /** Test helper: serves a red 80x60 PNG, a blue 8x8 PNG and a one-frame GIF on this machine; 404 for the rest. */
    @Before
    public void startServer() throws IOException {
        Map<String, byte[]> files = Map.of(
                "/photo.png", image(80, 60, Color.RED, "png"),
                "/icon.png", image(8, 8, Color.BLUE, "png"),
                "/anim.GIF", image(4, 3, Color.GREEN, "gif"));
        // Port 0 makes the OS pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getPath drops the query string, so a request for "/anim.GIF?v=1" is looked up as
            // "/anim.GIF". Any unmapped path gives null and a 404.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer that no body follows, which is used for the 404. A
            // 200 declares the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // Closing the response stream ends the exchange, and this is needed even for a 404
            // with no body.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // The real port is only known once the server is bound, so base is read back from
        // getAddress.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] image(int width, int height, Color color, String format) throws IOException {
        // TYPE_INT_RGB has no alpha and the whole image is filled, so the centre pixel is exactly
        // the requested colour.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private CampaignPayload withImage(String id, String path, String closeUrl) {
        Widget image = widget(4, WidgetType.IMAGE, base + path,
                new ImageStyle(50, -2, NO_MARGINS, NO_PADDING, true, null, 400, 300), null);
        return campaign(id, "POP_UP", container(2, containerStyle(true, null, null), image),
                widget(9, WidgetType.CLOSE_BUTTON, closeUrl, closeStyle(ViewAlignment.RIGHT), null));
    }

    private static ImageView imageOf(ViewGroup root) {
        // The path is root, then child 0 (the pop-up), then child 0 (the content container), then
        // its first child (a wrapper), then that wrapper's first child, which is the ImageView.
        ViewGroup content = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        return (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static int centrePixel(ImageView view) {
        // The cast only holds for a static bitmap, so the GIF test checks the drawable type
        // instead of calling this.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void imageFollowsCampaignWidthAndBitmapRatio() {
        ImageView view = imageOf((ViewGroup) activity.show(withImage("png", "/photo.png", null)));
        // 540 is 50% of the 1080 px width of 360 dp at density 3. The height of 405 is 540 × 60 /
        // 80, which keeps the 80x60 bitmap's ratio.
        assertEquals(540, view.getLayoutParams().width);
        assertEquals(405, view.getLayoutParams().height);
        assertEquals(android.graphics.Color.RED, centrePixel(view));
    }

    @Test
    public void gifLoadsThroughGlide() throws InterruptedException {
        ImageView view = imageOf((ViewGroup) activity.show(withImage("gif", "/anim.GIF?v=1", null)));
        // Glide loads asynchronously, so this polls up to 100 times with 50 ms sleeps, about 5 s.
        // Idling the main looper lets posted results reach the view.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof GifDrawable); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(view.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void backgroundImageSitsBeneathTheContent() {
        Background background = new Background(new RgbaColor(255, 255, 255, 1f), base + "/photo.png");
        RelativeLayout root = (RelativeLayout) activity.show(campaign("background", "POP_UP",
                container(2, containerStyle(true, background, new BorderStyle(ExampleActivity.DARK, 0, 2)),
                        widget(4, WidgetType.TEXT, "Hi", textStyle(true), null)),
                widget(9, WidgetType.CLOSE_BUTTON, null, closeStyle(ViewAlignment.RIGHT), null)));
        RelativeLayout popUp = (RelativeLayout) root.getChildAt(0);
        assertEquals(2, popUp.getChildCount());
        // The background image is child 0 and the content (id 20002) is child 1. Children draw in
        // index order, so the image lies beneath the content.
        assertEquals(android.graphics.Color.RED, centrePixel((ImageView) popUp.getChildAt(0)));
        assertEquals(20002, popUp.getChildAt(1).getId());
        // 6 px is 2 dp at the density of 3 set in Config.
        assertEquals(6, popUp.getPaddingLeft());
        assertEquals(6, popUp.getPaddingBottom());
    }

    @Test
    public void closeButtonUsesDownloadedOrPackagedIcon() {
        ViewGroup downloaded = (ViewGroup) activity.show(withImage("icon", "/photo.png", base + "/icon.png"));
        // The close button is the root's second child. With a URL it shows the blue 8x8 icon, and
        // without one it shows a packaged icon whose centre is rgb(64, 64, 64).
        assertEquals(android.graphics.Color.BLUE, centrePixel((ImageView) downloaded.getChildAt(1)));
        ViewGroup packaged = (ViewGroup) activity.show(withImage("packaged", "/photo.png", null));
        assertEquals(android.graphics.Color.rgb(64, 64, 64), centrePixel((ImageView) packaged.getChildAt(1)));
    }

    @Test
    public void failedDownloadIsReported() {
        // The 404 for /missing.png makes show return null. The loop then accepts any error entry
        // under the tag "InApp" that names both the campaign id and the failure code.
        assertNull(activity.show(withImage("missing", "/missing.png", null)));
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InApp")) {
            reported |= item.type == Log.ERROR && item.msg.contains("missing") && item.msg.contains("IMP_IMG_FTH_FLR");
        }
        assertTrue(reported);
    }
}
