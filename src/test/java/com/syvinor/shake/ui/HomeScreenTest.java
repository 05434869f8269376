/*
 * Holds the screen helpers that the other UI tests import, and tests the home screen. open starts
 * the app's activity, calls Shake.show and builds ShakeActivity from the intent that was started.
 * screen, texts, find and tap then read and drive the view tree, idling the main looper or polling
 * with await where work finishes later. The tests check that home lists both a ticket synced from
 * the server and one saved locally, and that rows and actions lead to the chat and new ticket
 * screens and back. Without a user, the chat action is hidden and back finishes the activity.
 */
package com.syvinor.shake.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeScreen;
import com.syvinor.shake.ShakeServerTest;
import com.syvinor.shake.StubCalls;
import com.syvinor.shake.internal.DateUtils;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.domain.models.CustomField;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.miletro.MainActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest extends ShakeServerTest {

    /** Opens the screen the way Shake.show does: the started intent, built into the activity. */
    static ShakeActivity open(ShakeScreen screen) {
        Robolectric.buildActivity(MainActivity.class).setup();
        Shake.show(screen);
        Intent[] started = new Intent[1];
        // The started intent may only appear after background work, so it is polled. The
        // one-element array carries it out of the lambda.
        await("activity started", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(ShakeActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started intents by itself, so the activity is built from
        // that intent. Its first screen is added later, hence the wait.
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, intent).setup();
        await("screen shown", () -> controller.get().getSupportFragmentManager().getFragments().size() > 0);
        return controller.get();
    }

    static Fragment screen(ShakeActivity activity) {
        // Idling first applies pending fragment transactions, so the screen returned is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Walks depth-first in child order, appending each shown TextView's text on its own line.
     * Hidden views are skipped, so callers' contains checks only match visible text.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void savePng(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A window that is not laid out has zero
        // width, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Writes under target in the working directory. mkdirs returns false when the folder
        // already exists, and that result is ignored.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static ShakeReport report(String title) {
        // A user-reported report whose title custom field is the text the home list is expected to
        // show.
        ShakeReport report = new ShakeReport();
        report.setUserReported(true);
        report.setIssueReportedTime(DateUtils.formatCurrentTime());
        report.setCustomFields(new ArrayList<>(List.of(new CustomField("title", "Title", title))));
        return report;
    }

    /** Taps the list row (or action) showing the text, past SafeClickListener's one-second lockout. */
    static void tap(View list, String text) {
        await("shown: " + text, () -> find(list, text) != null);
        View view = find(list, text);
        // Climbs from the matched text view to the nearest ancestor with a click listener, such as
        // the whole row, and clicks that.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }

    private static View find(View view, String text) {
        // Matches the whole trimmed text, unlike texts, which callers search by substring. It
        // returns the first match in depth-first order, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the toolbar's back arrow. */
    static void back(ShakeActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // The back arrow is found through the content description matching the back string, and
        // the first match is clicked.
        activity.findViewById(R.id.shake_sdk_toolbar).findViewsWithText(found, activity.getString(R.string.shake_sdk_action_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void homeShowsBothTicketKindsAndNavigates() throws IOException {
        Shake.registerUser("u1");
        await("user synced", () -> serverState().getAsJsonArray("users").size() == 1);
        String userId = serverState().getAsJsonArray("users").get(0).getAsJsonObject().get("id").getAsString();
        // One ticket is made on the server and reaches the device by sync, while the other is
        // saved locally through the report manager. Home must list both.
        String ticketId = StubCalls.report(userId, "Synced ticket");
        ServiceLocator.getReportManager().saveReport(report("Pending ticket"));
        ShakeActivity activity = open(ShakeScreen.HOME);
        assertEquals("com.syvinor.shake.internal.HomeFragment", screen(activity).getClass().getName());
        RecyclerView list = activity.findViewById(R.id.shake_sdk_recycler_ui);
        await("tickets listed", () -> texts(list).contains("Pending ticket") && texts(list).contains("Synced ticket"));
        String shown = texts(list);
        assertTrue(shown, shown.contains(activity.getString(R.string.shake_sdk_home_title)));
        assertTrue(shown, shown.contains("Submit a ticket") && shown.contains("Start a chat"));
        savePng(activity, "home.png");

        tap(list, "Synced ticket");
        assertEquals("com.syvinor.shake.internal.ChatFragment", screen(activity).getClass().getName());
        // The chat screen receives the server's ticket id in its arguments.
        assertEquals(ticketId, screen(activity).requireArguments().getString("ticketId"));
        back(activity);
        assertEquals("com.syvinor.shake.internal.HomeFragment", screen(activity).getClass().getName());

        tap(activity.findViewById(R.id.shake_sdk_recycler_ui), "Submit a ticket");
        await("new ticket screen", () -> screen(activity).getClass().getName().equals("com.syvinor.shake.internal.NewTicketFragment"));
        // Popping the back stack directly returns to home, which shows the new ticket screen was
        // pushed on top of it.
        activity.getSupportFragmentManager().popBackStack();
        assertEquals("com.syvinor.shake.internal.HomeFragment", screen(activity).getClass().getName());

        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.shake_sdk_toolbar)).getMenu().performIdentifierAction(R.id.shake_sdk_action_close, 0);
        // The close menu action, run by its id, finishes the whole activity, not just the current
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUserHomeHidesTheChatActionAndBackFinishes() {
        // No user is registered in this test, so only the ticket action is expected.
        ShakeActivity activity = open(ShakeScreen.HOME);
        RecyclerView list = activity.findViewById(R.id.shake_sdk_recycler_ui);
        await("actions listed", () -> texts(list).contains("Submit a ticket"));
        assertFalse(texts(list).contains("Start a chat"));
        // Back on home, the first screen, finishes the activity instead of popping a screen.
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
