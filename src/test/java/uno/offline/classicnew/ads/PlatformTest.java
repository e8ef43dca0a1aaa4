/*
 * Drives the online features end to end on launchers built by Host: signing in through the
 * service's sign-in screen, two devices meeting in a room by size or by invitation, and where the
 * banner ads appear. Several launchers run in one process and meet through GameService's static
 * state, so each helper gives frames to every launcher involved. The helpers build on each other:
 * tap settles, signIn taps and then answers, and meetOnline and invite start from signed-in
 * launchers. Screens opened for a result never run by themselves: answer takes the recorded start
 * and feeds back a result, and picking or inbox screens are built from that intent so that their
 * own reply is returned.
 */
package uno.offline.classicnew.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.games.service.GameService;
import com.games.service.InboxActivity;
import com.games.service.PickFriendActivity;
import com.games.service.SignInActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import uno.offline.classicnew.AndroidLauncher;
import uno.offline.classicnew.GameHelpers.GamePlayer;
import uno.offline.classicnew.GameHelpers.MultiplayerGameController;
import uno.offline.classicnew.GameHelpers.NetworkGameController;
import uno.offline.classicnew.Host;
import uno.offline.classicnew.screens.MainMenuScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7 to 10 and 14 through AndroidLauncher: sign-in, meeting other devices online and by
 * invitation, and the banners; two or three launchers share the process-wide game service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /** Frames on each launcher in turn for about the given time (dialogs fade in and out). */
    static void settle(int millis, AndroidLauncher... launchers) {
        // The loop is bounded by wall-clock time, not a count, since fades run on elapsed time.
        // Each pass gives every launcher one frame in turn, so launchers that talk to each other
        // through the shared service all keep moving.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            for (AndroidLauncher launcher : launchers) Host.frames(launcher, 1);
        }
    }

    /** Frames on each launcher in turn; counted, where a game's turn timer runs. */
    static void frames(int count, AndroidLauncher... launchers) {
        // A count keeps the number of frames the same on every run; with count 3 and two
        // launchers, Host.frames is called six times, alternating first, second, first, second,
        // first, second.
        for (int i = 0; i < count; i++) {
            for (AndroidLauncher launcher : launchers) Host.frames(launcher, 1);
        }
    }

    /**
     * Half a second of frames, on this launcher only, lets the tapped control's dialog fade finish
     * before the next step. Unlike MenuJobsTest.tap, nothing checks that the label was found.
     */
    static void tap(AndroidLauncher launcher, String text) {
        Host.tap(launcher, Host.find(launcher, text));
        settle(500, launcher);
    }

    /** Delivers the result of the service's screen the launcher opened last. */
    static void answer(AndroidLauncher launcher, Class<? extends Activity> screen, int result, Intent data) {
        // getNextStartedActivityForResult takes the recorded start off the list, so each answer
        // needs a start of its own.
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Checking the class fails the test at the first wrong screen rather than later, with an
        // unrelated symptom.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric matches the intent to the request code it was started with and calls the
        // launcher's onActivityResult.
        shadowOf(launcher).receiveResult(intent, result, data);
        settle(100, launcher);
    }

    /**
     * While signed out, Online Multiplayer asks to sign in; Yes opens SignInActivity, and
     * answering RESULT_OK signs this launcher in.
     */
    static void signIn(AndroidLauncher launcher) {
        tap(launcher, "Online Multiplayer");
        tap(launcher, "Yes");
        answer(launcher, SignInActivity.class, Activity.RESULT_OK, null);
    }

    static boolean waiting(AndroidLauncher launcher) {
        // True while the launcher still shows the main menu with its overlay up, the overlay
        // ResultScreenTest shows reading "Waiting for players to join...".
        return Host.screen(launcher) instanceof MainMenuScreen && Host.screen(launcher).getOverlay().isVisible();
    }

    /** Both sign in and pick two players online; the first opens the room. */
    static void meetOnline(AndroidLauncher first, AndroidLauncher second) {
        // In turn: first asks for a room of two and opens it, since GameService.match finds no
        // waiting room of that size; second then joins and fills it.
        for (AndroidLauncher launcher : new AndroidLauncher[]{first, second}) {
            signIn(launcher);
            tap(launcher, "Online Multiplayer");
            tap(launcher, "2 Players");
        }
        // Counted frames on both launchers let each handle the room being full.
        frames(3, first, second);
    }

    /** The first invites the second by game id, through the service's picking screen. */
    static void invite(AndroidLauncher first, AndroidLauncher second) {
        tap(first, "Play with Friends");
        tap(first, "Create New Game");
        // peek, not get: the start must stay recorded so that answer below can take it and check
        // its class.
        Intent intent = shadowOf(first).peekNextStartedActivityForResult().intent;
        // The picking screen is built from the very intent the launcher sent, so its onCreate runs
        // and it sets up its form.
        Activity pick = Robolectric.buildActivity(PickFriendActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) pick.findViewById(android.R.id.content);
        // PickFriendActivity's layout order puts the EditText for the friend's id at child 0 and
        // the OK button at child 1.
        ViewGroup form = (ViewGroup) layout.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(second.game.assets.platform.getGameId());
        // OK sets RESULT_OK with the typed id in GameService.EXTRA_ID and finishes.
        form.getChildAt(1).performClick();
        // The code and intent the picking screen set are handed back to the first launcher as its
        // result.
        answer(first, PickFriendActivity.class, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Both launchers need frames here: the second one must show its invitation dialog.
        settle(300, first, second);
    }

    /**
     * A second Play with Friends after signing in goes straight to Create New Game; the Yes prompt
     * must be gone.
     */
    @Test
    public void signsInThroughTheDialog() {
        AndroidLauncher launcher = Host.start();
        tap(launcher, "Play with Friends");
        assertNotNull(Host.find(launcher, "Yes"));
        tap(launcher, "Yes");
        answer(launcher, SignInActivity.class, Activity.RESULT_OK, null);
        // The game id is only set once signed in; the cancelled case below expects null.
        assertNotNull(launcher.game.assets.platform.getGameId());
        assertEquals("Signed in to the game service", Host.screen(launcher).getFooter().getText().toString());
        tap(launcher, "Play with Friends");
        assertNotNull(Host.find(launcher, "Create New Game"));
        assertNull(Host.find(launcher, "Yes"));
    }

    /**
     * Cancelling the sign-in screen keeps the id null, and the next Online Multiplayer asks again.
     */
    @Test
    public void aCancelledSignInLeavesThePlayerOut() {
        AndroidLauncher launcher = Host.start();
        tap(launcher, "Online Multiplayer");
        tap(launcher, "Yes");
        answer(launcher, SignInActivity.class, Activity.RESULT_CANCELED, null);
        assertNull(launcher.game.assets.platform.getGameId());
        assertEquals("Not signed in to the game service", Host.screen(launcher).getFooter().getText().toString());
        tap(launcher, "Online Multiplayer");
        assertNotNull(Host.find(launcher, "Yes"));
    }

    @Test
    public void meetsOnlineAndWhoOpenedTheRoomHasControl() throws Exception {
        AndroidLauncher first = Host.start(), second = Host.start();
        signIn(first);
        tap(first, "Online Multiplayer");
        tap(first, "2 Players");
        // A room of two holds one member so far, so the first launcher waits on the menu overlay.
        assertTrue(waiting(first));
        signIn(second);
        tap(second, "Online Multiplayer");
        tap(second, "2 Players");
        // Once the second launcher joins, the room is full and both launchers need frames to start
        // their games.
        settle(300, first, second);
        GamePlayer host = Host.game(first), other = Host.game(second);
        assertTrue(host instanceof MultiplayerGameController);
        assertTrue(other instanceof NetworkGameController);
        String firstId = first.game.assets.platform.getGameId(), secondId = second.game.assets.platform.getGameId();
        // Each side puts its own id at hand 0: the host sees first then second, the other sees
        // second then first.
        assertEquals(firstId, host.hands.get(0).address);
        assertEquals(secondId, host.hands.get(1).address);
        assertEquals(secondId, other.hands.get(0).address);
        assertEquals(firstId, other.hands.get(1).address);
    }

    @Test
    public void meetsThroughAFriendsInvitation() throws Exception {
        AndroidLauncher first = Host.start(), second = Host.start();
        signIn(first);
        signIn(second);
        // The invitation opens a room of two holding only the inviter, so the first launcher waits
        // until the second taps Yes.
        invite(first, second);
        assertTrue(waiting(first));
        tap(second, "Yes");
        settle(300, first, second);
        assertTrue(Host.game(first) instanceof MultiplayerGameController);
        assertTrue(Host.game(second) instanceof NetworkGameController);
    }

    @Test
    public void acceptsAGameRequestFromTheInbox() throws Exception {
        AndroidLauncher first = Host.start(), second = Host.start();
        signIn(first);
        signIn(second);
        invite(first, second);
        // No only closes the dialog; the invitation stays in GameService's inbox for the second id
        // until it is accepted or withdrawn.
        tap(second, "No");
        tap(second, "Play with Friends");
        tap(second, "Accept Game Request");
        Intent intent = shadowOf(second).peekNextStartedActivityForResult().intent;
        Activity inbox = Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) inbox.findViewById(android.R.id.content)).getChildAt(0);
        // Exactly one invitation is waiting, and its button carries the inviter's player name.
        assertEquals(1, list.getChildCount());
        assertEquals(first.game.assets.playerSettings.getPlayerName(), ((Button) list.getChildAt(0)).getText().toString());
        // The click returns the invitation's id; the answer hands it to the second launcher, which
        // joins the inviter's room and fills it.
        list.getChildAt(0).performClick();
        answer(second, InboxActivity.class, shadowOf(inbox).getResultCode(), shadowOf(inbox).getResultIntent());
        settle(300, first, second);
        assertTrue(Host.game(first) instanceof MultiplayerGameController);
        assertTrue(Host.game(second) instanceof NetworkGameController);
    }

    @Test
    public void aWithdrawnInvitationClosesItsDialog() {
        AndroidLauncher first = Host.start(), second = Host.start();
        signIn(first);
        signIn(second);
        invite(first, second);
        assertNotNull(Host.find(second, "Yes"));
        // After the inviter stops, the invitation is gone both from the open dialog and from the
        // inbox.
        Host.stop(first);
        // Only the second launcher gets frames; the first has stopped.
        settle(600, second);
        assertNull(Host.find(second, "Yes"));
        tap(second, "Play with Friends");
        tap(second, "Accept Game Request");
        // get, not peek: this inbox screen is only read, never answered, so its start is taken off
        // the list here.
        Intent intent = shadowOf(second).getNextStartedActivityForResult().intent;
        Activity inbox = Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
        assertEquals(0, ((ViewGroup) ((ViewGroup) inbox.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
    }

    @Test
    public void aRoomThatFailsEndsTheWait() {
        AndroidLauncher launcher = Host.start();
        signIn(launcher);
        tap(launcher, "Play with Friends");
        tap(launcher, "Create New Game");
        // The picked id is not one any launcher signed in with, so no room can open; the menu must
        // not stay in the waiting state.
        answer(launcher, PickFriendActivity.class, Activity.RESULT_OK, new Intent().putExtra(GameService.EXTRA_ID, "nobody"));
        assertTrue(Host.screen(launcher) instanceof MainMenuScreen);
        assertFalse(waiting(launcher));
    }

    /**
     * Counts the visible AdViews in the launcher's root RelativeLayout whose layout params set the
     * given rule; getRules() is indexed by the rule's verb, and non-zero means it is set.
     */
    static int shown(AndroidLauncher launcher, int rule) {
        // The root content's first child is expected to be the RelativeLayout that holds the
        // banners.
        RelativeLayout layout = (RelativeLayout) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        int count = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof AdView && view.getVisibility() == View.VISIBLE
                    && ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[rule] != 0) count++;
        }
        return count;
    }

    @Test
    public void bannersShowAsTheScreensAskOnlyOnceSignedIn() {
        AndroidLauncher first = Host.start(), second = Host.start();
        tap(first, "Play with Computer");
        tap(first, "2 Players");
        // A computer game shows no side banners.
        assertEquals(0, shown(first, RelativeLayout.ALIGN_PARENT_LEFT) + shown(first, RelativeLayout.ALIGN_PARENT_RIGHT));

        signIn(second);
        // Signed in on the main menu: no top or bottom banner yet.
        assertEquals(0, shown(second, RelativeLayout.ALIGN_PARENT_TOP) + shown(second, RelativeLayout.ALIGN_PARENT_BOTTOM));
        tap(second, "Online Multiplayer");
        tap(second, "2 Players");
        // While it waits alone in its two-player room, the second launcher shows one banner at the
        // top and one at the bottom.
        assertEquals(1, shown(second, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(1, shown(second, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, shown(second, RelativeLayout.ALIGN_PARENT_LEFT));

        AndroidLauncher third = Host.start();
        signIn(third);
        tap(third, "Online Multiplayer");
        tap(third, "2 Players");
        settle(300, second, third);
        // With the third launcher in its room, the game starts and the banners move to the left
        // and right sides.
        assertEquals(1, shown(second, RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(1, shown(second, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(0, shown(second, RelativeLayout.ALIGN_PARENT_TOP) + shown(second, RelativeLayout.ALIGN_PARENT_BOTTOM));

        // The two-player rooms above are full, so these four launchers open and fill a new room of
        // four.
        AndroidLauncher[] four = {Host.start(), Host.start(), Host.start(), Host.start()};
        for (AndroidLauncher launcher : four) {
            signIn(launcher);
            tap(launcher, "Online Multiplayer");
            tap(launcher, "4 Players");
        }
        settle(300, four);
        // In a four-player game, the launcher that opened the room shows no banner on any side.
        assertEquals(0, shown(four[0], RelativeLayout.ALIGN_PARENT_LEFT) + shown(four[0], RelativeLayout.ALIGN_PARENT_RIGHT)
                + shown(four[0], RelativeLayout.ALIGN_PARENT_TOP) + shown(four[0], RelativeLayout.ALIGN_PARENT_BOTTOM));
    }
}
