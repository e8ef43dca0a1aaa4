/*
 * Plays networked games between launchers started by Host, with helpers from PlatformTest to sign
 * in, meet online, draw frames and tap labelled buttons. hand finds a player by address, because
 * the two devices list their hands in different orders, and assertSameTable compares both devices'
 * piles, colour, hand sizes and current hand. move taps the screen of the device whose local hand
 * has the turn, so the game advances only through the touches a player makes. The last two tests
 * check which departures end a game for the device that stays.
 */
package uno.offline.classicnew.ads;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uno.offline.classicnew.AndroidLauncher;
import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameHelpers.GamePlayer;
import uno.offline.classicnew.Host;
import uno.offline.classicnew.screens.ResultScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uno.offline.classicnew.ads.PlatformTest.frames;
import static uno.offline.classicnew.ads.PlatformTest.meetOnline;
import static uno.offline.classicnew.ads.PlatformTest.settle;
import static uno.offline.classicnew.ads.PlatformTest.signIn;
import static uno.offline.classicnew.ads.PlatformTest.tap;

/**
 * Jobs 11 to 13: a networked game between two launchers, played by taps on whichever device has
 * the turn, and a device leaving one.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformGameTest {

    static Player hand(GamePlayer game, String address) {
        for (Player player : game.hands) {
            if (player.address.equals(address)) return player;
        }
        // Returns null when no hand has the address.
        return null;
    }

    /**
     * Both devices show the same table. While the host waits for a wild's colour (a wild on top
     * gives WILD), the other device's colour wheel covers its indicator: the colours are not compared.
     */
    static void assertSameTable(GamePlayer host, GamePlayer other) {
        assertEquals(host.discardPile.size(), other.discardPile.size());
        assertEquals(host.discardPile.peekTop().color, other.discardPile.peekTop().color);
        assertEquals(host.discardPile.peekTop().number, other.discardPile.peekTop().number);
        if (host.getCurrentColor() != Card.CardColor.WILD) assertEquals(host.getCurrentColor(), other.getCurrentColor());
        for (Player player : host.hands) {
            assertEquals(player.cardCount(), hand(other, player.address).cardCount());
            assertEquals(host.currentHand().address, other.currentHand().address);
        }
    }

    /** Taps a point of the card that no later card of the hand covers. */
    static void tapCard(AndroidLauncher launcher, Player hand, Card card) {
        Rectangle box = card.getBoundingRectangle();
        // Scans across the card at mid-height in steps of 4 units. A point counts as covered when
        // any card after this one in the hand contains it.
        for (float x = box.x + 2; x < box.x + box.width; x += 4) {
            boolean covered = false;
            for (int i = hand.cardCount() - 1; hand.getCard(i) != card; i--) {
                covered |= hand.getCard(i).getBoundingRectangle().contains(x, box.y + box.height / 2);
            }
            if (!covered) {
                Host.tap(launcher, x, box.y + box.height / 2);
                return;
            }
        }
        // Every sampled point was covered.
        throw new AssertionError("card hidden");
    }

    /** One move of the device whose turn it is: a colour, else a playable card, else a draw. */
    static void move(AndroidLauncher launcher, GamePlayer game) {
        if (game.isChoosingColor()) {
            Host.tap(launcher, 480, 190);
            Host.tap(launcher, 480, 190);
            return;
        }
        for (int i = 0; i < game.activeHand.cardCount(); i++) {
            if (game.canPlayCard(game.activeHand.getCard(i))) {
                tapCard(launcher, game.activeHand, game.activeHand.getCard(i));
                return;
            }
        }
        // With nothing playable, a tap at the centre of the draw pile's top card draws.
        Rectangle box = game.drawPile.peekTop().getBoundingRectangle();
        Host.tap(launcher, box.x + box.width / 2, box.y + box.height / 2);
    }

    @Test
    public void playsANetworkedGameToAWinnerOnBoth() throws Exception {
        AndroidLauncher first = Host.start(), second = Host.start();
        meetOnline(first, second);
        GamePlayer host = Host.game(first), other = Host.game(second);
        // Allows up to 300 frames for the deal to reach the other device, which shows once a card
        // lies on its discard pile.
        for (int i = 0; i < 300 && other.discardPile.size() == 0; i++) frames(1, first, second);
        for (Player player : host.hands) assertEquals(7, player.cardCount());
        assertSameTable(host, other);

        int moves = 0;
        // Capped at 500 moves, so a game that never ends fails the assertion after the loop.
        for (; moves < 500 && !host.isFinished(); moves++) {
            // The host's view decides whose turn it is, and the device that owns the current hand
            // taps.
            boolean hostTurn = host.currentHand() == host.activeHand;
            move(hostTurn ? first : second, hostTurn ? host : other);
            frames(3, first, second);
            if (!host.isFinished()) assertSameTable(host, other);
        }
        assertTrue(host.isFinished());
        frames(3, first, second);
        // Three more frames let both devices reach the result screen.
        assertTrue(Host.screen(first) instanceof ResultScreen);
        assertTrue(Host.screen(second) instanceof ResultScreen);
        assertNotNull(host.getWinner());
        assertEquals(host.getWinner().address, other.getWinner().address);
    }

    @Test
    public void anOpponentFromAnEarlierRoomLeavingDoesNotEndALaterGame() throws Exception {
        AndroidLauncher first = Host.start(), second = Host.start(), third = Host.start();
        meetOnline(first, second);
        // first leaves its room with second through Back, confirms with Yes and returns to the
        // main menu, and then a third launcher signs in.
        Host.key(first, Input.Keys.BACK);
        tap(first, "Yes");
        tap(first, "Main Menu");
        signIn(third);
        // first and third each choose online play for two players, which puts them together in a
        // new room.
        for (AndroidLauncher launcher : new AndroidLauncher[]{first, third}) {
            tap(launcher, "Online Multiplayer");
            tap(launcher, "2 Players");
        }
        settle(300, first, second, third);
        // second, left behind in the old room, shows Exit.
        assertNotNull(Host.find(second, "Exit"));
        Host.stop(second);
        // Stopping second must bring no Exit to first, whose hand 1 address equals third's game
        // id.
        settle(500, first, third);
        assertNull(Host.find(first, "Exit"));
        assertEquals(third.game.assets.platform.getGameId(), Host.game(first).hands.get(1).address);
    }

    @Test
    public void aDeviceLeavingMidGameEndsItForTheOther() throws Exception {
        AndroidLauncher first = Host.start(), second = Host.start();
        meetOnline(first, second);
        GamePlayer other = Host.game(second);
        // Waits for the deal to reach second before first leaves.
        for (int i = 0; i < 300 && other.discardPile.size() == 0; i++) frames(1, first, second);
        Host.stop(first);
        // Stopping first makes second show Exit, and tapping it leads to the result screen with
        // the opponent-left message.
        settle(500, second);
        assertNotNull(Host.find(second, "Exit"));
        Host.tap(second, Host.find(second, "Exit"));
        frames(2, second);
        assertTrue(Host.screen(second) instanceof ResultScreen);
        assertEquals("Your opponent left game", other.disconnectMessage);
    }
}
