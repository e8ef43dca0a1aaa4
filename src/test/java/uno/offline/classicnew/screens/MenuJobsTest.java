/*
 * Drives menu jobs through one launcher: helpers find visible labels in the scene2d tree, tap by
 * label or by screen point, start and deal a two-player computer game, and set up hands so a game
 * ends in one or two moves. Settings are checked after a restart, and win and loss totals on the
 * menu after two games. ResultScreenTest reuses shows, tap and startComputerGame.
 */
package uno.offline.classicnew.screens;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import uno.offline.classicnew.AndroidLauncher;
import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.GameHelpers.GamePlayer;
import uno.offline.classicnew.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, achievements, exit and abandon, as a user reaches them from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /** Whether a visible label on the current stage reads text. */
    static boolean shows(AndroidLauncher l, String text) {
        return shows(Host.stage(l).getRoot(), text);
    }

    /**
     * Depth-first search; an invisible actor is skipped with its whole subtree, so labels in a
     * hidden panel never count.
     */
    private static boolean shows(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (!a.isVisible()) continue;
            if (a instanceof Label && text.equals(((Label) a).getText().toString())) return true;
            if (a instanceof Group && shows((Group) a, text)) return true;
        }
        return false;
    }

    static void tap(AndroidLauncher l, String text) {
        Actor button = Host.find(l, text);
        // The label text is the assertion message, so a failure names the missing control.
        assertNotNull(text, button);
        Host.tap(l, button);
    }

    /** Starts a two-player computer game from the menu and deals it. */
    static GamePlayer startComputerGame(AndroidLauncher l) throws Exception {
        tap(l, "Play with Computer");
        tap(l, "2 Players");
        GamePlayer game = Host.game(l);
        // At most 100 frames until the discard pile holds a card, which marks the deal as done;
        // after 100 it returns anyway.
        for (int i = 0; i < 100 && game.discardPile.isEmpty(); i++) Host.frames(l, 1);
        return game;
    }

    /** Draws frames for half a second: an answered dialog fades out and lets go of the keys. */
    static void settle(AndroidLauncher l) throws InterruptedException {
        // 20 sleeps of 25 ms give about half a second of wall time, since the fade runs on elapsed
        // time rather than on frames.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            Host.frames(l, 1);
        }
    }

    /**
     * Empties the hand by removing card 0 until none are left, then adds the given cards in order.
     */
    private static void hand(Player player, Card... cards) {
        while (player.cardCount() > 0) player.removeCard(player.getCard(0));
        for (Card card : cards) player.setLastCard(card);
    }

    private static void tapCard(AndroidLauncher l, Card card) {
        // One frame first, so that the cards' bounding rectangles follow the new hand layout
        // before the tap at the card's centre.
        Host.frames(l, 1);
        Rectangle r = card.getBoundingRectangle();
        Host.tap(l, r.x + r.width / 2, r.y + r.height / 2);
    }

    @Test
    public void settingsAreKeptAcrossStarts() {
        AndroidLauncher l = Host.start();
        Music menuMusic = l.game.assets.assets.get(GameAssets.music8BitAsset);
        // After a tap at this fixed point, the test expects Change Player Name, Play Music and
        // Play Sound to be found.
        Host.tap(l, 252, 97);
        tap(l, "Change Player Name");
        // Idling the main looper lets the Android input dialog appear; the idle and frame after OK
        // carry the new name back to the game.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Ann");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.frames(l, 1);
        assertTrue(shows(l, "Hi! Ann"));
        tap(l, "Play Music");
        assertFalse(menuMusic.isPlaying());
        tap(l, "Play Sound");
        // Music goes off, then sound, then music back on, so the restart should find music checked
        // and sound unchecked.
        tap(l, "Play Music");
        assertTrue(menuMusic.isPlaying());
        Host.stop(l);

        AndroidLauncher again = Host.start();
        Host.tap(again, 252, 97);
        assertTrue(shows(again, "Hi! Ann"));
        assertTrue(((CheckBox) Host.find(again, "Play Music")).isChecked());
        assertFalse(((CheckBox) Host.find(again, "Play Sound")).isChecked());
    }

    @Test
    public void achievementsCountAWonAndALostGame() throws Exception {
        AndroidLauncher l = Host.start();
        GameAssets assets = l.game.assets;
        GamePlayer game = startComputerGame(l);
        Card wild = new Card(Card.CardColor.WILD, Card.Number.COLOR_CHANGE, assets);
        // A single wild card makes the player's hand empty after one play: a win.
        hand(game.activeHand, wild);
        tapCard(l, wild);
        assertTrue(shows(l, "You won!"));
        assertTrue(assets.assets.get(GameAssets.firecrackersMusicAsset).isPlaying());
        Host.key(l, Input.Keys.BACK);

        game = startComputerGame(l);
        // The zero must match the current colour; when that colour is WILD, RED is used.
        Card.CardColor color = game.getCurrentColor() == Card.CardColor.WILD ? Card.CardColor.RED : game.getCurrentColor();
        Card zero = new Card(color, Card.Number.ZERO, assets);
        hand(game.activeHand, zero, new Card(color, Card.Number.ONE, assets));
        // The player keeps one card after playing the zero, while the computer's single wild card
        // lets it finish first.
        hand(game.hands.get(1), new Card(Card.CardColor.WILD, Card.Number.COLOR_CHANGE, assets));
        tapCard(l, zero);
        // the computer plays its last card 2 to 5 seconds later
        for (int i = 0; i < 150 && !(Host.screen(l) instanceof ResultScreen); i++) {
            Thread.sleep(50);
            Host.frames(l, 1);
        }
        assertTrue(shows(l, game.hands.get(1).name + " won the game"));
        assertTrue(assets.assets.get(GameAssets.loseMusicAsset).isPlaying());
        Host.key(l, Input.Keys.BACK);

        // The two games should show as exactly one win and one loss.
        Host.tap(l, 406, 97);
        assertTrue(shows(l, "Total wins: 1"));
        assertTrue(shows(l, "Total losses: 1"));
    }

    @Test
    public void exitAsksAndYesEndsTheApp() throws Exception {
        AndroidLauncher l = Host.start();
        Host.tap(l, 559, 97);
        tap(l, "No");
        settle(l);
        assertFalse(l.isFinishing());
        Host.key(l, Input.Keys.BACK);
        tap(l, "Yes");
        assertTrue(l.isFinishing());
    }

    @Test
    public void backKeyAbandonsAComputerGame() throws Exception {
        AndroidLauncher l = Host.start();
        GamePlayer game = startComputerGame(l);
        Host.key(l, Input.Keys.BACK);
        // While the abandon dialog is up, the turn timer stands still: three frames leave the
        // progress unchanged.
        float progress = game.getTurnProgress();
        Host.frames(l, 3);
        assertEquals(progress, game.getTurnProgress(), 0);
        tap(l, "No");
        settle(l);
        // After No and the fade, the timer runs again, and progress falls below its paused value.
        assertTrue(game.getTurnProgress() < progress);
        Host.key(l, Input.Keys.BACK);
        tap(l, "Yes");
        assertTrue(shows(l, "The game was abandoned"));
        // Abandoning records neither a win nor a loss.
        assertEquals(0, l.game.assets.settings.getTotalWins() + l.game.assets.settings.getTotalLosses());
        tap(l, "Main Menu");
        assertTrue(Host.screen(l) instanceof MainMenuScreen);
    }
}
