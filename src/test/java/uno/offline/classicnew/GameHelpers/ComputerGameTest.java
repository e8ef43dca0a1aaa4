package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.I18NBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import uno.offline.classicnew.AndroidLauncher;
import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Deck;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.Host;
import uno.offline.classicnew.screens.ResultScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: a game against the computer from the menu's dialog to the result screen, the local hand
 * played by touches. After the deal the hands are trimmed so that the local hand wins in a few moves.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputerGameTest {

    @Test
    public void playsAGameFromTheMenuToTheResult() throws Exception {
        AndroidLauncher launcher = Host.start();
        GameAssets assets = launcher.game.assets;
        I18NBundle bundle = assets.assets.get(GameAssets.bundleAsset);
        int wins = assets.settings.getTotalWins();
        Host.tap(launcher, Host.find(launcher, bundle.get("play_with_computer")));
        Host.tap(launcher, Host.find(launcher, bundle.get("2p")));
        MultiplayerGameController game = (MultiplayerGameController) Host.game(launcher);
        for (int i = 0; i < 100 && !game.started; i++) Host.frames(launcher, 1);
        Player me = game.hands.get(0), computer = game.hands.get(1);
        assertEquals(7, me.cardCount());
        assertEquals(7, computer.cardCount());
        assertEquals(1, game.discardPile.size());

        // every card back to the draw pile, then: red five up, the local hand a wild draw-four and
        // a blue skip, the computer seven cards, a red reverse on top of the draw pile
        for (Player player : game.hands)
            while (player.cardCount() > 0) {
                Card card = player.getCard(0);
                player.removeCard(card);
                game.drawPile.addCard(card);
            }
        game.drawPile.addCard(game.discardPile.drawTop());
        game.discardPile.addCard(take(game.drawPile, Card.CardColor.RED, Card.Number.FIVE));
        Card plusFour = take(game.drawPile, Card.CardColor.WILD, Card.Number.PLUS_FOUR);
        Card skip = take(game.drawPile, Card.CardColor.BLUE, Card.Number.SKIP);
        Card reverse = take(game.drawPile, Card.CardColor.RED, Card.Number.REVERSE);
        me.setLastCard(plusFour);
        me.setLastCard(skip);
        for (int i = 0; i < 7; i++) computer.setLastCard(game.drawPile.drawTop());
        game.drawPile.addCard(reverse);
        Host.frames(launcher, 1);
        // the computer's hand fans out along the top seat
        assertEquals(15, computer.getCard(1).getX() - computer.getCard(0).getX(), 0.01);

        // the drawn reverse fits and is played; with two hands it gives the turn back
        tap(launcher, game.drawPile.peekTop());
        assertSame(reverse, game.discardPile.peekTop());
        assertSame(me, game.currentHand());

        tap(launcher, plusFour);
        assertEquals(11, computer.cardCount());
        assertTrue(game.isChoosingColor());
        Host.tap(launcher, 480, 190);
        Host.tap(launcher, 480, 190);
        assertEquals(Card.CardColor.BLUE, game.getCurrentColor());
        assertSame(me, game.currentHand());

        assertTrue(me.isUnoDue());
        tap(launcher, me.getUnoSprite());
        assertFalse(me.isUnoDue());

        tap(launcher, skip);
        Host.frames(launcher, 1);
        assertTrue(Host.screen(launcher) instanceof ResultScreen);
        assertEquals(wins + 1, assets.settings.getTotalWins());
    }

    static Card take(Deck deck, Card.CardColor color, Card.Number number) {
        for (int i = 0; i < deck.size(); i++)
            if (deck.getCard(i).color == color && deck.getCard(i).number == number)
                return deck.drawAt(i);
        throw new AssertionError(color + " " + number);
    }

    private static void tap(AndroidLauncher launcher, Sprite sprite) {
        Rectangle bounds = sprite.getBoundingRectangle();
        Host.tap(launcher, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }
}
