/*
 * Checks the game outcomes that add no win or loss (the opponent leaving and a time-out) and the
 * main menu's waiting overlay, reusing MenuJobsTest's helpers.
 */
package uno.offline.classicnew.screens;

import com.badlogic.gdx.Input;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uno.offline.classicnew.AndroidLauncher;
import uno.offline.classicnew.GameHelpers.GamePlayer;
import uno.offline.classicnew.GameHelpers.GameSettings;
import uno.offline.classicnew.Host;

import static org.junit.Assert.*;
import static uno.offline.classicnew.screens.MenuJobsTest.shows;
import static uno.offline.classicnew.screens.MenuJobsTest.startComputerGame;
import static uno.offline.classicnew.screens.MenuJobsTest.tap;

/** The outcomes that record nothing, and the menu's overlay while a networked game fills. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @Test
    public void aDisconnectionOrATimeOutRecordsNothing() throws Exception {
        AndroidLauncher l = Host.start();
        startComputerGame(l);
        // The notice named "OtherPlayer" offers Exit, which leads to the opponent-left result.
        l.game.showNotice("OtherPlayer");
        tap(l, "Exit");
        assertTrue(shows(l, "Your opponent left game"));
        Host.key(l, Input.Keys.BACK);

        GamePlayer game = startComputerGame(l);
        // With timedOut set, abandoning through back and Yes reports a time-out instead; neither
        // outcome changes the totals.
        game.timedOut = true;
        Host.key(l, Input.Keys.BACK);
        tap(l, "Yes");
        assertTrue(shows(l, "The game timed out"));
        GameSettings settings = l.game.assets.settings;
        assertEquals(0, settings.getTotalWins() + settings.getTotalLosses());
    }

    @Test
    public void overlayShowsWhileTheGameWaitsForPlayers() {
        AndroidLauncher l = Host.start();
        BaseScreen menu = Host.screen(l);
        assertFalse(menu.getOverlay().isVisible());
        // stopScreen raises the overlay with the waiting text; refreshScreen hides it, and the
        // footer again shows the sign-in state.
        l.game.stopScreen();
        assertTrue(menu.getOverlay().isVisible());
        assertTrue(shows(l, "Waiting for players to join..."));
        l.game.refreshScreen();
        assertFalse(menu.getOverlay().isVisible());
        assertTrue(shows(l, l.game.assets.platform.isSignedIn() ? "Signed in to the game service" : "Not signed in to the game service"));
    }
}
