/*
 * Exercises the screenshot editor opened from the first tile of the new ticket form, with native
 * graphics and a fixed screen size so pixel positions stay predictable. The first test picks the
 * palette's second colour, draws a stroke and adds a blur, then saves. It checks the saved drawing
 * file's pixels and the tile thumbnail, and reopens the editor to find the same marks. Finally it
 * sends the report and compares the uploaded screenshot with the saved file byte for byte. The
 * second test checks that draw and blur modes route a drag to different lists and that clear
 * empties both.
 */
package com.syvinor.shake.ui;

import static com.syvinor.shake.ui.HomeScreenTest.savePng;
import static com.syvinor.shake.ui.HomeScreenTest.screen;
import static com.syvinor.shake.ui.HomeScreenTest.texts;
import static com.syvinor.shake.ui.NewTicketScreenTest.click;
import static com.syvinor.shake.ui.NewTicketScreenTest.drag;
import static com.syvinor.shake.ui.NewTicketScreenTest.input;
import static com.syvinor.shake.ui.NewTicketScreenTest.openForm;
import static com.syvinor.shake.ui.NewTicketScreenTest.sheet;
import static com.syvinor.shake.ui.NewTicketScreenTest.tiles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeServerTest;
import com.syvinor.shake.internal.ShakeDefaults;
import com.syvinor.shake.internal.view.BlurImageView;
import com.syvinor.shake.internal.view.InkView;
import com.syvinor.shake.internal.view.PaletteView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The screenshot editor, from the new ticket form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AnnotationScreenTest extends ShakeServerTest {

    /**
     * Returns the same activity so it can wrap openForm. The wait needs the blur view laid out,
     * with a width above zero and below the ink view's, before any drag is aimed at its position.
     */
    private static ShakeActivity editor(ShakeActivity activity) {
        click(tiles(activity).getChildAt(0));
        assertEquals("com.syvinor.shake.internal.TicketMarkFragment", screen(activity).getClass().getName());
        await("screenshot shown", () -> blur(activity).getWidth() > 0 && blur(activity).getWidth() < ink(activity).getWidth());
        return activity;
    }

    private static InkView ink(ShakeActivity activity) {
        return activity.findViewById(R.id.shake_sdk_ink_view);
    }

    private static BlurImageView blur(ShakeActivity activity) {
        return activity.findViewById(R.id.shake_sdk_blur_view);
    }

    /** Drags across the screenshot; the ink view on top takes it while drawing is on, the blur view otherwise. */
    private static void dragOnScreenshot(ShakeActivity activity, float... xy) {
        drag(activity.findViewById(R.id.shake_sdk_screenshot_container), xy);
    }

    /**
     * Compares only red, green and blue, each within 39 levels, and ignores alpha. For example,
     * 0xFF2196F3 and 0xFF3090E0 differ by 15, 6 and 19, so they count as near.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void aStrokeInTheSecondColourAndABlurAreSavedReopenedAndUploaded() throws IOException {
        // Files and reports already on the server are counted first, so the ones this test adds
        // can be found by index.
        Shake.getReportConfiguration().setShakeForm(ShakeDefaults.createFeedbackForm());
        int filesBefore = serverState().getAsJsonArray("files").size();
        int reportsBefore = serverState().getAsJsonArray("reports").size();
        ShakeActivity activity = editor(openForm());
        int second = activity.getResources().getIntArray(R.array.shake_sdk_palette)[1];
        // Drag points are given in the container's coordinates, so the blur view's left and top
        // shift them onto the screenshot.
        int left = blur(activity).getLeft();
        int top = blur(activity).getTop();

        // The palette replaces the tool bar; picking a colour hides it again.
        click(activity.findViewById(R.id.shake_sdk_tools_palette));
        // Opening the palette hides the tool bar. Tapping child 1 picks the same colour as index 1
        // of the palette array.
        PaletteView palette = activity.findViewById(R.id.shake_sdk_palette_view);
        assertTrue(palette.isShown());
        click(palette.getChildAt(1));
        assertTrue(!palette.isShown() && activity.findViewById(R.id.shake_sdk_buttons_bar).isShown());
        assertEquals(second, ink(activity).getColor());

        // A horizontal stroke 300 pixels below the screenshot's top, from 40 to 200 across. The
        // saved file is later sampled at those same offsets.
        dragOnScreenshot(activity, left + 40, top + 300, left + 120, top + 300, left + 200, top + 300);
        // In blur mode the next drag records a rectangle on the blur view instead of a stroke.
        click(activity.findViewById(R.id.shake_sdk_tools_blur));
        dragOnScreenshot(activity, left + 2, top + 2, left + 280, top + 60);
        assertEquals(1, ink(activity).getDrawings().size());
        assertEquals(1, blur(activity).getBlurs().size());
        // RenderScript draws nothing on this host, so the blurred layer is blank: the test follows the
        // blur rectangle the editor records, keeps with the drawing and restores, not blurred pixels.
        RectF blurred = new RectF(blur(activity).getBlurs().get(0).getBounds());
        // Writes the rendered window under target for viewing; nothing asserts on the picture.
        savePng(activity, "annotation.png");

        click(activity.findViewById(R.id.shake_sdk_submit_button));
        assertEquals("com.syvinor.shake.internal.NewTicketFragment", screen(activity).getClass().getName());
        // Submitting the editor saves one file in the app's drawings folder. Its pixels line up
        // with the drag offsets above, so the stroke is sampled at x 40, 80, 120, 160 and 200 on
        // row 300.
        File[] drawings = RuntimeEnvironment.getApplication().getDir("drawings", Context.MODE_PRIVATE).listFiles();
        assertEquals(1, drawings.length);
        Bitmap saved = BitmapFactory.decodeFile(drawings[0].getPath());
        for (int x = 40; x <= 200; x += 40) {
            assertTrue("stroke at " + x, near(second, saved.getPixel(x, 300)));
        }
        // The tile's thumbnail updates after the save, so it is polled at a point in the middle of
        // the stroke.
        await("thumbnail edited", () -> {
            ImageView thumbnail = tiles(activity).getChildAt(0).findViewById(R.id.shake_sdk_image_preview);
            return near(second, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(120, 300));
        });

        // Reopened, the editor shows the same stroke, colour and blur rectangle, from the original screenshot.
        editor(activity);
        // The reopened editor restores one drawing with its colour, and the ink colour itself is
        // set back to the second colour.
        assertEquals(1, ink(activity).getDrawings().size());
        assertEquals(second, ink(activity).getDrawings().get(0).getColor());
        assertEquals(second, ink(activity).getColor());
        assertEquals(1, blur(activity).getBlurs().size());
        // Matching the rectangle recorded before the save shows that the blur bounds come back
        // unchanged.
        assertEquals(blurred, blur(activity).getBlurs().get(0).getBounds());
        click(activity.findViewById(R.id.shake_sdk_close_button));

        // A description is filled in before the second submit, which sends the whole report.
        input(activity.findViewById(R.id.shake_sdk_recycler_ui), "Description").setText("Card number visible on checkout");
        click(activity.findViewById(R.id.shake_sdk_submit_button));
        await("report sent", () -> serverState().getAsJsonArray("reports").size() == reportsBefore + 1);
        // The index is the file count taken before the test, so this is the first file the new
        // report added.
        JsonObject screenshot = serverState().getAsJsonArray("files").get(filesBefore).getAsJsonObject();
        try (InputStream in = new URL(screenshot.get("url").getAsString()).openStream()) {
            // Byte equality shows the uploaded screenshot matches the saved drawing file exactly.
            assertArrayEquals(Files.readAllBytes(drawings[0].toPath()), in.readAllBytes());
        }
    }

    @Test
    public void dragsDrawOrBlurByModeAndClearRemovesBoth() {
        Shake.getReportConfiguration().setShakeForm(ShakeDefaults.createFeedbackForm());
        ShakeActivity activity = openForm();
        // First use: the form tells how to mark up the screenshot.
        assertTrue(texts(sheet()).contains(activity.getString(R.string.shake_sdk_dialog_drawing_info_title)));
        editor(activity);
        int left = blur(activity).getLeft();

        // In the editor's starting draw mode, a drag becomes a drawing and the blur list stays
        // empty.
        dragOnScreenshot(activity, left + 20, 100, left + 100, 120);
        assertEquals(1, ink(activity).getDrawings().size());
        assertEquals(0, blur(activity).getBlurs().size());
        click(activity.findViewById(R.id.shake_sdk_tools_blur));
        dragOnScreenshot(activity, left + 20, 200, left + 100, 260);
        assertEquals(1, ink(activity).getDrawings().size());
        assertEquals(1, blur(activity).getBlurs().size());
        click(activity.findViewById(R.id.shake_sdk_tools_draw));
        dragOnScreenshot(activity, left + 20, 300, left + 100, 320);
        // Back in draw mode, the third drag adds a second drawing while the blur count stays at
        // one.
        assertEquals(2, ink(activity).getDrawings().size());

        // A single clear empties both the drawings and the blurs.
        click(activity.findViewById(R.id.shake_sdk_tools_clear));
        assertEquals(0, ink(activity).getDrawings().size());
        assertEquals(0, blur(activity).getBlurs().size());
        // Saving the cleared state and reopening shows that none of the earlier marks come back.
        click(activity.findViewById(R.id.shake_sdk_submit_button));
        editor(activity);
        assertEquals(0, ink(activity).getDrawings().size());
        assertEquals(0, blur(activity).getBlurs().size());
    }
}
