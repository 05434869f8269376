/*
 * Robolectric tests of the SDK's new ticket screen, running against the server whose recorded
 * state serverState() returns. The static helpers drive the UI the way a user would. Clicks move
 * the clock forward and then run the main looper. Taps find visible text and climb to a clickable
 * ancestor. Attachments go through the add tile, the sources sheet and a faked picker result.
 * openForm draws the host app, calls Shake.show() and builds ShakeActivity from the intent that
 * call started. The @Before step records how many reports and files the server already holds, so
 * each test reads only what it added.
 */
package com.syvinor.shake.ui;

import static com.syvinor.shake.ui.HomeScreenTest.savePng;
import static com.syvinor.shake.ui.HomeScreenTest.screen;
import static com.syvinor.shake.ui.HomeScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvinor.shake.LogLevel;
import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeServerTest;
import com.syvinor.shake.form.ShakeAttachments;
import com.syvinor.shake.form.ShakeEmail;
import com.syvinor.shake.form.ShakeForm;
import com.syvinor.shake.form.ShakeInspectButton;
import com.syvinor.shake.form.ShakePicker;
import com.syvinor.shake.form.ShakePickerItem;
import com.syvinor.shake.form.ShakeTextInput;
import com.syvinor.shake.form.ShakeTitle;
import com.syvinor.shake.internal.FileUriProvider;
import com.syvinor.shake.internal.ShakeDefaults;
import com.syvinor.shake.network.NetworkRequestBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import uk.co.miletro.MainActivity;

/** The new ticket form, its attachments and limits, and the inspect / activity history screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class NewTicketScreenTest extends ShakeServerTest {

    /**
     * Index of the first report this test posts: report() reads at this index, and the "nothing
     * sent" check compares against it.
     */
    private int reportsBefore;
    /**
     * Uploads are counted from here: the screenshot lands at filesBefore and the attachments
     * follow it in send order.
     */
    private int filesBefore;

    /** FileProvider keeps its roots in a static cache, while each test has a data folder of its own. */
    @Before
    public void countWhatTheServerHoldsAndForgetOldFileRoots() throws ReflectiveOperationException {
        // Reads the private static field named "sCache"; if FileProvider has no field of that
        // name, getDeclaredField throws and the setup fails.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Only the counts are kept, so the assertions hold however many reports and files the
        // server held before this test.
        reportsBefore = serverState().getAsJsonArray("reports").size();
        filesBefore = serverState().getAsJsonArray("files").size();
    }

    static void idle() {
        // Advances the main looper's clock by 500 ms and runs every task that falls due in that
        // window; work posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps past SafeClickListener's one-second lockout. */
    static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        // Runs what the click posted, such as adapter updates and dialogs, before the caller
        // checks the screen.
        idle();
    }

    /** Sends a touch down at the first point, moves through the rest and lifts at the last. */
    static void drag(View view, float... xy) {
        // Every event shares this downTime, and event times grow with the array index: drag(v, 10,
        // 10) sends DOWN at down+0 and UP at down+2, both at (10, 10).
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the touch down and each later pair a move, so xy needs an even
            // length of at least two.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0));
        }
        // The lift reuses the last pair, so a single pair makes a plain tap at that point.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }

    static TextView find(View root, String text) {
        // Depth first, and the first match wins. EditText is a TextView, so an input also matches
        // by the text typed into it. isShown() skips views under a hidden ancestor.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        // The loop condition also fails for any view that is not a ViewGroup, so leaves end up
        // returning null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        // On a miss, the failure message lists every text under root through texts(), so the
        // screen's actual wording is visible.
        assertNotNull(text + " in\n" + texts(root), view);
        // Labels are often plain children of a clickable row, so the click goes to the nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    static View sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if no dialog was recorded or the latest one is already closed; the decor view lets
        // find() search the whole sheet.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    static RecyclerView tiles(Activity activity) {
        return activity.findViewById(R.id.shake_sdk_recycler_files);
    }

    /**
     * Opens the form as Shake.show() does from the app's drawn screen (its first draw ends any
     * earlier Shake session). The screen shows a card number, so that the screenshot has content.
     */
    static ShakeActivity openForm() {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView card = new TextView(app);
        card.setText("4111 1111 1111 1111");
        card.setTextSize(28);
        card.setTextColor(Color.BLACK);
        app.addContentView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        draw(app);
        Shake.show();
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity only records the intent and launches nothing, so the
        // ShakeActivity is built from it by hand on the next line.
        await("activity started", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class, started[0]).setup().get();
        // The fragment is checked by class name, as a string, through screen().
        assertEquals("com.syvinor.shake.internal.NewTicketFragment", screen(activity).getClass().getName());
        // Two tiles stand for the screenshot plus the add tile. The limit test confirms this base:
        // a rejected file leaves the count at 2.
        await("screenshot attached", () -> tiles(activity) != null && tiles(activity).getChildCount() == 2);
        return activity;
    }

    static EditText input(View root, String label) {
        // Depends on the label TextView sitting two levels below the container that holds the edit
        // text; an unknown label makes find() return null and this line throw.
        return ((View) find(root, label).getParent().getParent()).findViewById(R.id.shake_sdk_input_edit_text);
    }

    /** Adds the file through the add tile, the sources sheet and the system picker's answer. */
    static void pick(ShakeActivity activity, File file) {
        RecyclerView tiles = tiles(activity);
        // The add tile is the last item, and findViewById on a RecyclerView only reaches positions
        // that are laid out, so the list is scrolled there and then idled.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        idle();
        click(tiles.findViewById(R.id.shake_sdk_button_attachment_root));
        tap(sheet(), activity.getString(R.string.shake_sdk_dialog_add_attachment_browse_locations));
        // Choosing "browse locations" must have started an ACTION_GET_CONTENT request for a
        // result. The test answers it with RESULT_OK and a content URI for the file, as a system
        // picker would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(FileUriProvider.getUriForFile(activity, file)));
        idle();
    }

    static File file(Activity activity, String name, long size) throws IOException {
        // The name may include a subfolder, whose directory must already exist; the second test
        // creates "other" before using it.
        File file = new File(activity.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly that many bytes without writing any; size 0 leaves
            // it empty, and 11L * 1024 * 1024 makes it 11534336 bytes.
            out.setLength(size);
        }
        return file;
    }

    /** The form types take their labels from string resources: here the library's own. */
    static final int TITLE = R.string.shake_sdk_new_ticket_description_title;
    static final int MESSAGE = R.string.shake_sdk_chat_input_hint;
    static final int EMAIL = R.string.shake_sdk_direct_reply_label;

    static EditText input(View root, int label) {
        // Resolves the resource in the view's own context and then searches by the resulting text.
        return input(root, root.getContext().getString(label));
    }

    static ShakeForm form() {
        // The first test shows that the true flag marks a field as required: submit turns on once
        // title and description are filled, while the email (false) is still empty.
        ShakeTitle title = new ShakeTitle("title", TITLE, "", true);
        ShakeTextInput description = new ShakeTextInput("description", MESSAGE, "", true);
        ShakeEmail email = new ShakeEmail("email", EMAIL, "", false);
        // Each item takes a key, a label resource, a null third value and a tag. Picking
        // "Question" makes the report's tags ["question"], as the second test checks.
        ShakePicker type = new ShakePicker("type", R.string.shake_sdk_new_ticket_feedback_picker_title, List.of(
                new ShakePickerItem("Bug", R.string.shake_sdk_dialog_feedback_type_item_bug, null, "bug"),
                new ShakePickerItem("Question", R.string.shake_sdk_dialog_feedback_type_item_question, null, "question")));
        return new ShakeForm(List.of(title, description, email, type, new ShakeInspectButton(), new ShakeAttachments()));
    }

    private JsonObject report() {
        // The top-level element also carries "route" (checked in the second test); the fields,
        // tags and file URLs sit under "body".
        return serverState().getAsJsonArray("reports").get(reportsBefore).getAsJsonObject().getAsJsonObject("body");
    }

    @Test
    public void showOpensTheFormWithTheScreenshotAndValidationHoldsItBack() throws IOException {
        // The form has to be set before openForm(), because the screen is built from it when it
        // opens.
        Shake.getReportConfiguration().setShakeForm(form());
        ShakeActivity activity = openForm();
        RecyclerView list = list(activity);
        String shown = texts(list);
        for (String expected : new String[] {"New ticket", activity.getString(TITLE), activity.getString(MESSAGE), activity.getString(EMAIL), "Ticket type", "Bug report", "Inspect data that will be sent"}) {
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        }
        idle();
        savePng(activity, "form.png");

        // The required fields are empty, so submit stays off and a tap on it sends nothing.
        View submit = activity.findViewById(R.id.shake_sdk_submit_button);
        assertFalse(submit.isEnabled());
        drag(submit, 10, 10);
        input(list, TITLE).setText("Login button does nothing");
        input(list, MESSAGE).setText("Nothing happens on tap");
        idle();
        assertTrue(submit.isEnabled());

        // The email is checked when the field loses focus.
        input(list, EMAIL).requestFocus();
        input(list, EMAIL).setText("not-an-email");
        input(list, TITLE).requestFocus();
        idle();
        assertTrue(texts(list), texts(list).contains(activity.getString(R.string.shake_sdk_new_ticket_email_error)));
        assertFalse(submit.isEnabled());
        // With the email still invalid, clearing a required field must also keep submit off.
        input(list, MESSAGE).setText("");
        idle();
        assertFalse(submit.isEnabled());
        assertEquals(reportsBefore, serverState().getAsJsonArray("reports").size());
    }

    @Test
    public void submitSendsTheFieldsTagsAndFilesThenTheTicketSentSheet() throws IOException {
        Shake.getReportConfiguration().setShakeForm(form());
        ShakeActivity activity = openForm();
        RecyclerView list = list(activity);
        input(list, TITLE).setText("Login button does nothing");
        input(list, MESSAGE).setText("Tapping Login shows no progress");
        input(list, EMAIL).setText("tester@example.com");
        // Tapping the picker's default value opens its choices in a sheet.
        tap(list, "Bug report");
        tap(sheet(), "Question");
        await("type chosen", () -> texts(list).contains("Question"));

        File note = file(activity, "note.txt", 0);
        // "steps to reproduce" is 18 bytes in UTF-8, which the size check after sending uses to
        // tell this file from the 10-byte one.
        Files.writeString(note.toPath(), "steps to reproduce");
        pick(activity, note);
        // A second file of the same name, from another folder, leaves the first one's copy as it was.
        new File(activity.getCacheDir(), "other").mkdir();
        pick(activity, file(activity, "other/note.txt", 10));
        // Four tiles: the screenshot, both notes and the add tile.
        await("two files added", () -> tiles(activity).getAdapter().getItemCount() == 4);
        // Removing the second file drops it from what is sent.
        click(tiles(activity).getChildAt(2).findViewById(R.id.shake_sdk_remove_file));
        await("file removed", () -> tiles(activity).getAdapter().getItemCount() == 3);

        click(activity.findViewById(R.id.shake_sdk_submit_button));
        await("report sent", () -> serverState().getAsJsonArray("reports").size() == reportsBefore + 1);
        JsonObject report = report();
        assertEquals("issue_tracking", serverState().getAsJsonArray("reports").get(reportsBefore).getAsJsonObject().get("route").getAsString());
        String fields = report.getAsJsonArray("custom_fields").toString();
        for (String expected : new String[] {"Login button does nothing", "Tapping Login shows no progress", "tester@example.com", "Question"}) {
            assertTrue(expected + " in " + fields, fields.contains(expected));
        }
        assertEquals("[\"question\"]", report.getAsJsonArray("tags").toString());
        JsonArray files = serverState().getAsJsonArray("files");
        // Two uploads: the screenshot and the kept note. The removed file is never uploaded.
        assertEquals(filesBefore + 2, files.size());
        // The screenshot is uploaded first, and its URL is what the report points to as
        // remote_screenshot.
        assertEquals(files.get(filesBefore).getAsJsonObject().get("url").getAsString(), report.get("remote_screenshot").getAsString());
        JsonObject sent = files.get(filesBefore + 1).getAsJsonObject();
        assertEquals(18, sent.get("size").getAsLong());
        assertEquals(sent.get("url").getAsString(), report.getAsJsonArray("remote_files").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals(1, report.getAsJsonArray("remote_files").size());

        // Back in the app, the ticket sent sheet shows once.
        assertTrue(activity.isFinishing());
        // A fresh host activity is drawn, and the sent sheet is expected on it.
        draw(Robolectric.buildActivity(MainActivity.class).setup().get());
        idle();
        assertTrue(texts(sheet()).contains(activity.getString(R.string.shake_sdk_dialog_ticket_sent_title)));
    }

    @Test
    public void aTooLargeFileAndTheEleventhFileShowTheirLimitSheets() throws IOException {
        Shake.getReportConfiguration().setShakeForm(form());
        ShakeActivity activity = openForm();
        // 11 MiB is rejected with the size-limit sheet, and the tile count stays at its base of 2.
        pick(activity, file(activity, "huge.bin", 11L * 1024 * 1024));
        assertTrue(texts(sheet()).contains(activity.getString(R.string.shake_sdk_dialog_attachments_size_limit_title)));
        assertEquals(2, tiles(activity).getAdapter().getItemCount());

        // Adds nine 10-byte logs. count is a separate local so the lambda captures a fixed value,
        // and after i = 9 there are 11 tiles: the screenshot, nine logs and the add tile.
        for (int i = 1; i < 10; i++) {
            pick(activity, file(activity, "log" + i + ".txt", 10));
            int count = 2 + i;
            await("file " + i + " added", () -> tiles(activity).getAdapter().getItemCount() == count);
        }
        RecyclerView tiles = tiles(activity);
        // Position 10 is the add tile, the last of the 11 items.
        tiles.scrollToPosition(10);
        idle();
        // Ten attachments are already present (the screenshot and nine logs), so the add tile
        // opens the count-limit sheet.
        click(tiles.findViewById(R.id.shake_sdk_button_attachment_root));
        assertTrue(texts(sheet()).contains(activity.getString(R.string.shake_sdk_dialog_attachments_num_limit_title)));
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.shake_sdk_recycler_ui);
    }

    @Test
    public void inspectShowsTheMetadataAndTheActivityHistoryWithItsFilterAndDetail() throws IOException {
        // The default feedback form is used here; it includes the "Ticket type" field checked
        // below.
        Shake.getReportConfiguration().setShakeForm(ShakeDefaults.createFeedbackForm());
        // Robolectric reports no memory at all, which no device does (the used share would be 0 / 0).
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4294967296 bytes, or 4 GiB. Without the L, the int shift would overflow to
        // 0.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Metadata, a custom log and a network request are recorded before the form opens, so the
        // inspect and history screens have entries to show.
        Shake.setMetadata("cart", "3 items");
        Shake.log(LogLevel.INFO, "checkout opened");
        Shake.insertNetworkRequest(new NetworkRequestBuilder().setUrl("http://127.0.0.1/cart").setMethod("GET").setStatusCode("200").setTimestamp(new Date()));
        ShakeActivity activity = openForm();
        assertTrue(texts(list(activity)).contains("Ticket type"));
        tap(list(activity), activity.getString(R.string.shake_sdk_new_ticket_button_inspect));
        assertEquals("com.syvinor.shake.internal.InspectFragment", screen(activity).getClass().getName());
        savePng(activity, "inspect.png");
        // "3 items" is the value set for "cart" above.
        tap(list(activity), "Metadata");
        await("metadata shown", () -> texts(list(activity)).contains("3 items"));
        assertTrue(texts(list(activity)).contains("Ticket metadata"));

        // Back closes the metadata view, so the "Activity history" row can be tapped.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        tap(list(activity), "Activity history");
        assertEquals("com.syvinor.shake.internal.HistoryFragment", screen(activity).getClass().getName());
        // The same RecyclerView is kept to check the list after filtering and to open the
        // request's detail later.
        RecyclerView history = list(activity);
        await("history listed", () -> texts(history).contains("checkout opened") && texts(history).contains("127.0.0.1/cart"));
        savePng(activity, "history.png");

        Toolbar toolbar = activity.findViewById(R.id.shake_sdk_toolbar);
        // Opens the filter sheet from the toolbar menu.
        toolbar.getMenu().performIdentifierAction(R.id.shake_sdk_action_filter, 0);
        idle();
        // Every kind but the network traffic is switched off, leaving the one request
        for (int kind : new int[] {R.string.shake_sdk_activity_history_dialog_custom_logs, R.string.shake_sdk_activity_history_dialog_user_actions,
                R.string.shake_sdk_activity_history_dialog_screen_events, R.string.shake_sdk_activity_history_dialog_system_events,
                R.string.shake_sdk_activity_history_dialog_notifications, R.string.shake_sdk_activity_history_dialog_console_logs}) {
            // Each switch sits in the row that is its label's parent. Six kinds are turned off,
            // and network traffic is left on.
            View row = (View) find(sheet(), activity.getString(kind)).getParent();
            click(row.findViewById(R.id.shake_sdk_activity_dialog_switch));
        }
        assertFalse(texts(history), texts(history).contains("checkout opened"));
        assertTrue(texts(history).contains("127.0.0.1/cart"));

        toolbar.getMenu().performIdentifierAction(R.id.shake_sdk_action_share, 0);
        Intent[] shared = new Intent[1];
        // Each poll takes the next started activity; intents that are not a chooser are used up
        // and skipped.
        await("log shared", () -> {
            shared[0] = shadowOf(activity).getNextStartedActivity();
            return shared[0] != null && Intent.ACTION_CHOOSER.equals(shared[0].getAction());
        });
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM holds
        // the log's URI.
        Uri log = shared[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(log)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("Network request: GET http://127.0.0.1/cart 200"));
        }

        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the request row opens its detail screen, which lists the URL, method and status.
        tap(history, "127.0.0.1/cart");
        assertEquals("com.syvinor.shake.internal.ActivityHistoryDetailFragment", screen(activity).getClass().getName());
        String rows = texts(list(activity));
        assertTrue(rows, rows.contains("http://127.0.0.1/cart") && rows.contains("GET") && rows.contains("200"));
    }
}
