/*
 * Exercises the rules of a MultiplayerGameController built with false as its last argument. Hand 0
 * moves through local calls such as canPlayIndex, canDrawCard and canPlayColor, and the other
 * hands move through serialized messages passed to handleData. table builds a started game in
 * which every hand holds a yellow nine and a chosen card tops the pile; give adds a card to a hand
 * and returns that same instance, so the test can play it or compare it with the pile. The tests
 * cover matching and wild colours, action cards, drawing, the last-card call, refilling the draw
 * pile, the turn timer and a CompPlayer's threaded moves around pause and resume.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.CompPlayer;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.Host;
import uno.offline.classicnew.Utilities.MoveValidator;
import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static uno.offline.classicnew.GameElements.Card.CardColor.BLUE;
import static uno.offline.classicnew.GameElements.Card.CardColor.GREEN;
import static uno.offline.classicnew.GameElements.Card.CardColor.RED;
import static uno.offline.classicnew.GameElements.Card.CardColor.WILD;
import static uno.offline.classicnew.GameElements.Card.CardColor.YELLOW;
import static uno.offline.classicnew.GameElements.Card.Number.COLOR_CHANGE;
import static uno.offline.classicnew.GameElements.Card.Number.EIGHT;
import static uno.offline.classicnew.GameElements.Card.Number.FIVE;
import static uno.offline.classicnew.GameElements.Card.Number.NINE;
import static uno.offline.classicnew.GameElements.Card.Number.ONE;
import static uno.offline.classicnew.GameElements.Card.Number.PLUS_FOUR;
import static uno.offline.classicnew.GameElements.Card.Number.PLUS_TWO;
import static uno.offline.classicnew.GameElements.Card.Number.REVERSE;
import static uno.offline.classicnew.GameElements.Card.Number.SKIP;
import static uno.offline.classicnew.GameElements.Card.Number.TWO;

/**
 * The rules MultiplayerGameController keeps: hand 0 moves as the local player, the others as the
 * host receives their devices' moves (job 11).
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private GameAssets assets;

    @Before
    public void setUp() {
        // Each test starts a full launcher, so the cards are built on loaded assets.
        assets = Host.start().game.assets;
    }

    private Card card(Card.CardColor color, Card.Number number) {
        return new Card(color, number, assets);
    }

    /** Hands p0.. holding a yellow nine each, top face up, the game started with p0 to move. */
    private MultiplayerGameController table(int count, Card top) {
        ArrayList<Player> players = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            players.add(new Player("p" + i, "p" + i, assets));
            // The yellow nine fits none of the cards these tests play on a table, so it stays in
            // hand and adds one to every card count asserted later.
            players.get(i).setLastCard(card(YELLOW, NINE));
        }
        MultiplayerGameController game = new MultiplayerGameController(new OrthographicCamera(), players, assets, false);
        game.discardPile.addCard(top);
        // Setting started directly skips the deal, so the hands hold only what table and give add.
        game.started = true;
        return game;
    }

    private static Card give(MultiplayerGameController game, int hand, Card card) {
        // Adds the card to the hand; hand counts later in the tests grow by one for each call.
        game.hands.get(hand).setLastCard(card);
        return card;
    }

    private static boolean localPlay(MultiplayerGameController game, Card card) {
        // Finds the card's index in the active hand by colour and number and plays it as the local
        // player would; the result tells whether the play was accepted.
        return game.canPlayIndex(game.findCardIndex(game.activeHand, card.color, card.number));
    }

    private static void receive(MultiplayerGameController game, NetworkMessage message) {
        game.handleData(NetworkMessageSerializer.serialize(message));
    }

    @Test
    public void cardsMatchAndAWildTakesTheChosenColor() {
        Card redFive = card(RED, FIVE);
        // A card matches on colour, on number, or against a wild; a blue one shares neither with a
        // red five.
        assertTrue(redFive.matches(card(RED, ONE)));
        assertTrue(redFive.matches(card(BLUE, FIVE)));
        assertTrue(redFive.matches(card(WILD, COLOR_CHANGE)));
        assertFalse(redFive.matches(card(BLUE, ONE)));

        MultiplayerGameController game = table(2, redFive);
        Card blueOne = give(game, 0, card(BLUE, ONE));
        Card wild = give(game, 0, card(WILD, COLOR_CHANGE));
        // A message from p1 while it is p0's turn is not applied, so the red five stays on top.
        receive(game, new NetworkMessage(256, give(game, 1, card(RED, ONE)), "p1"));
        assertEquals(redFive, game.discardPile.peekTop());
        // A blue one fits neither the colour nor the number of the red five, so the local play is
        // refused.
        assertFalse(localPlay(game, blueOne));

        // Playing the wild opens a colour choice, and during the choice the current colour reads
        // WILD.
        assertTrue(localPlay(game, wild));
        assertTrue(game.isChoosingColor());
        assertEquals(WILD, game.getCurrentColor());
        // Before a colour is picked, a red one counts as playable.
        assertTrue(game.canPlayCard(card(RED, ONE)));
        assertTrue(game.canPlayColor(GREEN));
        // Picking green passes the turn to hand 1; after that a red one no longer fits, while a
        // draw four still does.
        assertSame(game.hands.get(1), game.currentHand());
        assertFalse(game.canPlayCard(card(RED, ONE)));
        assertTrue(game.canPlayCard(card(WILD, PLUS_FOUR)));

        // p1's red one is refused against green, so the wild stays on top.
        receive(game, new NetworkMessage(256, card(RED, ONE), "p1"));
        assertEquals(wild, game.discardPile.peekTop());
        Card greenTwo = give(game, 1, card(GREEN, TWO));
        // A green two fits and is applied, and the turn returns to hand 0.
        receive(game, new NetworkMessage(256, greenTwo, "p1"));
        assertEquals(greenTwo, game.discardPile.peekTop());
        assertSame(game.hands.get(0), game.currentHand());
    }

    @Test
    public void actionCardsActAsTheControllerSays() {
        // With three hands, a skip from hand 0 passes over hand 1 to hand 2.
        MultiplayerGameController skip = table(3, card(RED, FIVE));
        assertTrue(localPlay(skip, give(skip, 0, card(RED, SKIP))));
        assertSame(skip.hands.get(2), skip.currentHand());

        // With two hands, a reverse leaves hand 0 to move again.
        MultiplayerGameController reverseOfTwo = table(2, card(RED, FIVE));
        assertTrue(localPlay(reverseOfTwo, give(reverseOfTwo, 0, card(RED, REVERSE))));
        assertSame(reverseOfTwo.hands.get(0), reverseOfTwo.currentHand());

        // With three hands, a reverse sends the turn to hand 2, and hand 2's next play keeps the
        // reversed order, going on to hand 1.
        MultiplayerGameController reverse = table(3, card(RED, FIVE));
        assertTrue(localPlay(reverse, give(reverse, 0, card(RED, REVERSE))));
        assertSame(reverse.hands.get(2), reverse.currentHand());
        receive(reverse, new NetworkMessage(256, give(reverse, 2, card(RED, ONE)), "p2"));
        assertSame(reverse.hands.get(1), reverse.currentHand());

        // A draw two takes hand 1 from its one yellow nine to three cards, and hand 1 loses its
        // turn.
        MultiplayerGameController drawTwo = table(3, card(RED, FIVE));
        assertTrue(localPlay(drawTwo, give(drawTwo, 0, card(RED, PLUS_TWO))));
        assertEquals(3, drawTwo.hands.get(1).cardCount());
        assertSame(drawTwo.hands.get(2), drawTwo.currentHand());

        // A draw four takes hand 1 to 1 + 4 = 5 cards and opens a colour choice that blue settles;
        // the turn then goes to hand 2.
        MultiplayerGameController drawFour = table(3, card(RED, FIVE));
        assertTrue(localPlay(drawFour, give(drawFour, 0, card(WILD, PLUS_FOUR))));
        assertEquals(5, drawFour.hands.get(1).cardCount());
        assertTrue(drawFour.isChoosingColor());
        assertTrue(drawFour.canPlayColor(BLUE));
        assertEquals(BLUE, drawFour.getCurrentColor());
        assertSame(drawFour.hands.get(2), drawFour.currentHand());
    }

    @Test
    public void aDrawnCardIsPlayedIfItFitsElseTheTurnPasses() {
        MultiplayerGameController game = table(2, card(RED, FIVE));
        Card blueOne = card(BLUE, ONE);
        // The next assertion shows that this card is the one canDrawCard hands over.
        game.drawPile.addCard(blueOne);
        // The blue one does not fit the red five, so it stays in hand 0 and the turn passes to
        // hand 1.
        assertTrue(game.canDrawCard());
        assertTrue(game.activeHand.hasCard(blueOne));
        assertSame(game.hands.get(1), game.currentHand());

        Card redSeven = card(RED, Card.Number.SEVEN);
        game.drawPile.addCard(redSeven);
        // After p1's message with id 512, the red seven that was put on the draw pile fits the red
        // five and lands on top. p1 keeps only its yellow nine, and the turn returns to hand 0.
        receive(game, new NetworkMessage(512, "p1"));
        assertEquals(redSeven, game.discardPile.peekTop());
        assertEquals(1, game.hands.get(1).cardCount());
        assertSame(game.hands.get(0), game.currentHand());
    }

    @Test
    public void aForgottenLastCardCallIsCaught() {
        MultiplayerGameController game = table(3, card(RED, FIVE));
        Player p0 = game.hands.get(0), p1 = game.hands.get(1);
        // Playing the red two leaves p0 with one card, so its last-card call becomes due.
        assertTrue(localPlay(game, give(game, 0, card(RED, TWO))));
        assertTrue(p0.isUnoDue());
        // A message from p1 naming p0 catches the missing call: p0 goes from 1 to 3 cards and is
        // no longer due.
        receive(game, new NetworkMessage(1280, "p1", "p0"));
        assertEquals(3, p0.cardCount());
        assertFalse(p0.isUnoDue());

        // p1 also drops to one card, and its own message with id 1024 clears the due call. After
        // that, selectPlayer on p1 is refused and p1 keeps its one card.
        receive(game, new NetworkMessage(256, give(game, 1, card(RED, ONE)), "p1"));
        assertTrue(p1.isUnoDue());
        receive(game, new NetworkMessage(1024, "p1"));
        assertFalse(p1.isUnoDue());
        assertFalse(game.selectPlayer(p1));
        assertEquals(1, p1.cardCount());
    }

    @Test
    public void theDiscardPileRefillsALowDrawPile() {
        // The discard pile ends with five cards and the red five on top.
        Card redFive = card(RED, FIVE);
        MultiplayerGameController game = table(2, card(GREEN, ONE));
        game.discardPile.addCard(card(GREEN, TWO));
        game.discardPile.addCard(card(BLUE, TWO));
        game.discardPile.addCard(card(BLUE, FIVE));
        game.discardPile.addCard(redFive);
        while (game.drawPile.size() > 6) game.drawPile.drawTop();
        game.drawPile.addCard(card(BLUE, ONE));
        // Seven cards plus the four discards below the top make eleven, and drawing the blue one
        // leaves ten; only the red five stays on the discard pile, since a blue one does not fit
        // it.
        assertTrue(game.canDrawCard());
        assertEquals(10, game.drawPile.size());
        assertEquals(1, game.discardPile.size());
        assertEquals(redFive, game.discardPile.peekTop());
    }

    @Test
    public void theTurnTimerPassesATurnThatRunsOut() {
        MultiplayerGameController game = table(2, card(RED, FIVE));
        // A one-millisecond turn time runs out at the next takeTurn. Hand 0 draws one card (yellow
        // nine plus one is 2), the turn passes to hand 1, and the time is set back to 1000.
        game.turnTimeMs = 1;
        game.takeTurn();
        assertEquals(2, game.hands.get(0).cardCount());
        assertSame(game.hands.get(1), game.currentHand());
        assertEquals(1000, game.turnTimeMs);

        // a color left unchosen after a draw four: the color stays open, nothing more is drawn, and
        // the victim is still skipped
        receive(game, new NetworkMessage(256, give(game, 1, card(WILD, PLUS_FOUR)), "p1"));
        // After both timed turns the colour is still WILD, p1 still holds only its yellow nine,
        // and in this two-hand game the turn is back with hand 1.
        game.turnTimeMs = 1;
        game.takeTurn();
        game.takeTurn();
        assertEquals(WILD, game.getCurrentColor());
        assertEquals(1, game.hands.get(1).cardCount());
        assertSame(game.hands.get(1), game.currentHand());
    }

    @Test
    public void aRefusedComputerColorChoiceIsRetriedOnceHoweverOftenTheGameResumes() throws InterruptedException {
        CompPlayer computer = new CompPlayer(assets);
        AtomicInteger choices = new AtomicInteger();
        // The proxy counts pickColor calls and refuses every one by returning false.
        computer.addListener((MoveValidator) Proxy.newProxyInstance(MoveValidator.class.getClassLoader(),
                new Class<?>[]{MoveValidator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("pickColor")) choices.incrementAndGet();
                    return false;
                }));
        computer.requestColorChoice();
        // The choice runs on another thread, so the test polls for up to six seconds for the first
        // call.
        for (int i = 0; i < 60 && choices.get() == 0; i++) Thread.sleep(100);
        // Three resumes and 2.5 seconds later the count is exactly two: one retry after the
        // refusal, however many resumes there were.
        for (int i = 0; i < 3; i++) computer.resumeTurn();
        Thread.sleep(2500);
        assertEquals(2, choices.get());
    }

    @Test
    public void aPausedComputerPlayerActsOnlyAfterTheGameResumes() throws InterruptedException {
        ArrayList<Player> players = new ArrayList<>();
        players.add(new Player("me", "me", assets));
        Player computer = new CompPlayer(assets);
        players.add(computer);
        MultiplayerGameController game = new MultiplayerGameController(new OrthographicCamera(), players, assets, false);
        // Hand 0 holds a blue nine and a yellow two, and the computer holds a green nine, a green
        // eight and a wild, all against a yellow one.
        game.discardPile.addCard(card(YELLOW, ONE));
        give(game, 0, card(BLUE, NINE));
        Card yellowTwo = give(game, 0, card(YELLOW, TWO));
        give(game, 1, card(GREEN, NINE));
        give(game, 1, card(GREEN, EIGHT));
        give(game, 1, card(WILD, COLOR_CHANGE));
        game.started = true;

        // The yellow two fits the yellow one and passes the turn to the computer.
        assertTrue(localPlay(game, yellowTwo));
        game.pause();
        // While the game is paused for 5.5 seconds the computer plays nothing and keeps three
        // cards.
        Thread.sleep(5500);
        assertEquals(3, computer.cardCount());
        game.resume();
        // After the resume it plays within three seconds. Neither green fits the yellow two, so
        // the card it plays is the wild, which leaves it two cards.
        for (int i = 0; i < 30 && computer.cardCount() == 3; i++) Thread.sleep(100);
        assertEquals(2, computer.cardCount());

        // its color choice, too, waits out a pause
        game.pause();
        // The wild's colour choice is also held through the pause, and after the resume it picks
        // green and the turn comes back to the local hand.
        Thread.sleep(5500);
        assertEquals(WILD, game.getCurrentColor());
        game.resume();
        for (int i = 0; i < 30 && game.getCurrentColor() == WILD; i++) Thread.sleep(100);
        assertEquals(GREEN, game.getCurrentColor());
        assertSame(game.activeHand, game.currentHand());
    }
}
