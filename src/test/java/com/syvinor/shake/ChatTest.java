/*
 * Drives the chat layer against the stub server. A registered user's socket is connected, tickets
 * are created on the server side and agent replies are pushed over the socket. The helpers read
 * both sides, the serverState() JSON and the local ShakeDao, and tests poll with await until they
 * agree. Suspend use cases are called through run, which blocks until they finish. Only the
 * notification tap opens a screen. Each test registers its own end user id, so its server user and
 * tickets stay apart from the other tests'.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvinor.shake.chat.ChatNotification;
import com.syvinor.shake.internal.ChatNotificationPresenter;
import com.syvinor.shake.internal.MarkTicketReadUseCase;
import com.syvinor.shake.internal.SendTicketMessage;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeDao;
import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.ui.ChatLauncherActivity;
import com.syvinor.shake.ui.ShakeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/** Tickets, replies, read state, the chat socket, the unread count and chat notifications, below the screens. */
public class ChatTest extends ShakeServerTest {

    /**
     * The SDK's local database, read directly to see what it stored.
     */
    private final ShakeDao db = StubCalls.database();
    private final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    /** Registers the user and waits for its server id and its chat socket; returns the server id. */
    private String registerConnected(String endUserId) {
        Shake.registerUser(endUserId);
        // Both the current user row and its server id must exist, since the id is set only after
        // the server takes the registration.
        await("user registered", () -> db.findCurrentUser() != null && db.findCurrentUser().getUserId() != null);
        String id = db.findCurrentUser().getUserId();
        // The server lists socket connections by user id, and a substring check on the JSON text
        // finds this one.
        await("chat socket connected", () -> serverState().getAsJsonArray("connected_users").toString().contains(id));
        return id;
    }

    /** A ticket of the user with an agent reply, arrived over the socket; returns its id. */
    private String ticketWithReply(String userId, String reply) {
        String ticketId = StubCalls.report(userId, "Crash on save");
        StubCalls.agentReply(ticketId, reply);
        // Waits for exactly one local message, the agent's reply.
        await("reply arrived", () -> db.findChatMessagesByTicket(ticketId).size() == 1);
        return ticketId;
    }

    private static JsonArray serverMessages(String ticketId) {
        for (JsonElement ticket : serverState().getAsJsonArray("tickets")) {
            if (ticketId.equals(ticket.getAsJsonObject().get("id").getAsString())) {
                return ticket.getAsJsonObject().getAsJsonArray("messages");
            }
        }
        // A missing ticket fails the test here instead of returning null.
        throw new AssertionError("no server ticket " + ticketId);
    }

    private static JsonObject serverMessage(String ticketId, String text) {
        for (JsonElement message : serverMessages(ticketId)) {
            if (text.equals(message.getAsJsonObject().get("message").getAsString())) {
                return message.getAsJsonObject();
            }
        }
        // Null when no message has that text, so callers can assert on it.
        return null;
    }

    private DbChatMessage localMessage(String ticketId, String text) {
        // The first local message with exactly that body, or null.
        return db.findChatMessagesByTicket(ticketId).stream().filter(m -> text.equals(m.getBody())).findFirst().orElse(null);
    }

    /** The chat notification shown for the ticket (earlier tests' library instances may still post theirs). */
    private Notification notification(String ticketId) {
        for (StatusBarNotification shown : notifications.getActiveNotifications()) {
            // Chat notifications use the ticket id's hashCode as their notification id.
            if (shown.getId() == ticketId.hashCode()) {
                return shown.getNotification();
            }
        }
        return null;
    }

    /** Runs a suspend call to its end, the way the view models' coroutines run them. */
    private static void run(Function1<Continuation<Object>, Object> call) {
        try {
            // runBlocking runs the suspend lambda on this thread until it completes, and the cast
            // fits its continuation to the call's type.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke((Continuation<Object>) continuation));
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException, which becomes a test failure.
            throw new AssertionError(e);
        }
    }

    private static void send(String ticketId, String text) {
        run(c -> ServiceLocator.getSendTicketMessage().sendMessage(new SendTicketMessage.SendMessageParams(ticketId, text), c));
    }

    @Test
    public void ticketsAndRepliesArriveByFetchAndSocketWithUnreadCountAndNotification() {
        // A copy-on-write list, in case the listener fires off the test thread while await reads
        // the list.
        List<Integer> counts = new CopyOnWriteArrayList<>();
        Shake.setUnreadChatMessagesListener(counts::add);
        String userId = registerConnected("c1");

        String ticketId = StubCalls.report(userId, "Crash on save");
        // Tickets made on the server show up locally only after this explicit fetch.
        ServiceLocator.getFetchTicketsUseCase().execute(null);
        await("ticket fetched", () -> db.findTicket(ticketId) != null);
        assertEquals("Crash on save", db.findTicket(ticketId).getTitle());

        StubCalls.agentReply(ticketId, "Which version?");
        await("reply fetched after the socket event", () -> localMessage(ticketId, "Which version?") != null);
        // One unread message at this point, the first reply.
        await("unread count published", () -> counts.contains(1));
        await("notification posted", () -> notification(ticketId) != null);
        assertEquals(List.of("Which version?"), notificationTexts(ticketId));

        StubCalls.agentReply(ticketId, "Android or iOS?");
        // The second reply joins the same notification as a further MessagingStyle message, since
        // the notification id is the same.
        await("second reply added to the notification", () -> notificationTexts(ticketId).size() == 2);
        assertEquals(List.of("Which version?", "Android or iOS?"), notificationTexts(ticketId));
    }

    private List<String> notificationTexts(String ticketId) {
        List<String> texts = new ArrayList<>();
        // The notification must already be posted; every caller waits for it first.
        for (NotificationCompat.MessagingStyle.Message message : NotificationCompat.MessagingStyle
                .extractMessagingStyleFromNotification(notification(ticketId)).getMessages()) {
            texts.add(message.getText().toString());
        }
        return texts;
    }

    @Test
    public void aReplyReplacesItsLocalCopyAndReadingReachesTheServer() {
        String ticketId = ticketWithReply(registerConnected("c2"), "Which version?");

        // Surrounding spaces are trimmed before sending, so the server stores "Version 2.1".
        send(ticketId, "  Version 2.1 ");
        JsonObject sent = serverMessage(ticketId, "Version 2.1");
        assertNotNull(sent);
        // Two local messages, the reply and the sent one, with no extra local copy left behind.
        assertEquals(2, db.findChatMessagesByTicket(ticketId).size());
        // The local copy now carries the server's message id.
        assertEquals(sent.get("id").getAsString(), localMessage(ticketId, "Version 2.1").getId());

        run(c -> ServiceLocator.getMarkTicketReadUseCase().markTicketRead(new MarkTicketReadUseCase.MarkTicketReadParams(ticketId), c));
        // run has already waited for the suspend call to finish, so the server state can be
        // checked at once.
        assertTrue(serverMessage(ticketId, "Which version?").get("read").getAsBoolean());
    }

    @Test
    public void tappingTheNotificationOpensTheTicketChat() {
        String ticketId = ticketWithReply(registerConnected("c3"), "Fixed now");
        await("notification posted", () -> notification(ticketId) != null);
        // The saved intent of the content intent is what a tap would send.
        Intent tap = shadowOf(notification(ticketId).contentIntent).getSavedIntent();

        // ChatLauncherActivity is expected to start ShakeActivity on the chat of this ticket.
        Robolectric.buildActivity(ChatLauncherActivity.class, tap).create();
        await("chat screen started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShakeActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs onCreate, which for screen 3 commits the chat fragment with the "ticketId"
        // extra as its argument.
        ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class, started).setup().get();
        Fragment chat = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("com.syvinor.shake.internal.ChatFragment", chat.getClass().getName());
        assertEquals(ticketId, chat.requireArguments().getString("ticketId"));
    }

    @Test
    public void aDirectReplyFromTheNotificationIsStoredOnTheServer() throws Exception {
        String ticketId = ticketWithReply(registerConnected("c4"), "Can you retry?");
        await("notification posted", () -> notification(ticketId) != null);
        // The first action is the reply action, which carries the remote input.
        Notification.Action reply = notification(ticketId).actions[0];

        Intent typed = new Intent();
        Bundle text = new Bundle();
        // The typed text goes under the key of the reply action's remote input.
        text.putCharSequence("key_text_reply", "Retried, works");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        // Sends the pending intent with the typed text filled in, as the system does on a direct
        // reply.
        reply.actionIntent.send(RuntimeEnvironment.getApplication(), 0, typed);

        await("direct reply on the server", () -> serverMessage(ticketId, "Retried, works") != null);
        // Once the reply is sent the notification is cancelled.
        await("notification dismissed", () -> notification(ticketId) == null);
    }

    @Test
    public void showChatNotificationPostsOnlyForTheUsersServerId() {
        String userId = registerConnected("c5");
        ChatNotification other = new ChatNotification("t-other", "Support", "Not yours");
        other.setUserId("another-user");
        // A notification for another user id is dropped.
        Shake.showChatNotification(other);
        ChatNotification mine = new ChatNotification("t-mine", "Support", "Hello");
        mine.setUserId(userId);
        Shake.showChatNotification(mine);

        await("notification posted", () -> notification("t-mine") != null);
        assertEquals(List.of("Hello"), notificationTexts("t-mine"));
        assertNull(notification("t-other"));
    }

    @Test
    public void aUserWithoutServerIdSendsAndNotifiesNothing() throws IOException {
        // With the server down, registration stores the user locally but never gets a server id.
        server.stop();
        try {
            Shake.registerUser("c6");
            await("user stored", () -> db.findCurrentUser() != null);
            // Sending with no server id stores no local message.
            send("t-6", "Hello");
            ChatNotification notification = new ChatNotification("t-6", "Title", "Hi");
            // The presenter is called directly, without going through Shake.showChatNotification.
            run(c -> ServiceLocator.getChatNotificationPresenter().execute(new ChatNotificationPresenter.ChatNotificationEvent(notification), c));

            assertNull(db.findCurrentUser().getUserId());
            assertTrue(db.findChatMessagesByTicket("t-6").isEmpty());
            assertNull(notification("t-6"));
        } finally {
            // Restarted on the same ports, so later tests find the server where the base class put
            // it.
            server.start(API_PORT, SOCKET_PORT);
        }
    }
}
