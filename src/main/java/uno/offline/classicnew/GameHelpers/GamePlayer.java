/*
 * Abstract base for a round of play. It holds the hands, the draw and discard decks, turn order,
 * the colour chosen after a wild card and the finish flags. Subclasses decide turn flow,
 * permissions and pausing. canPlayCard and getCurrentColor both combine the discard top with
 * currentColor. redistributeCards refills a low draw pile from the discards.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.ColorSelector;
import uno.offline.classicnew.GameElements.Deck;
import uno.offline.classicnew.GameElements.Player;

/**
 * Maintains high level game logic
 *
 */
public abstract class GamePlayer {
    int turnTimeMs = 1000;
    int currentIndex = 0;
    boolean awaitingColor = false;
    boolean done = false;
    boolean started = false;
    public boolean disconnected = false;
    public boolean timedOut = false;
    public String disconnectMessage = "";
    /**
     * Only matters while the discard top is wild. A value of WILD lets canPlayCard accept any
     * card.
     */
    Card.CardColor currentColor = Card.CardColor.WILD;
    public boolean clockwise = true;

    Camera camera;
    GameAssets assets;
    public Player activeHand;
    public ArrayList<Player> hands;
    public Deck drawPile;
    public Deck discardPile;
    public ColorSelector colorSelector;
    Sound sound;

    GamePlayer(Camera camera, ArrayList<Player> players, GameAssets assets) {
        this.camera = camera;
        this.assets = assets;
        this.activeHand = players.get(0);
        this.hands = players;
        drawPile = new Deck(Deck.createFullDeck(assets), assets);
        discardPile = new Deck(assets);
        colorSelector = new ColorSelector(assets);
    }

    /**
     * Returns the first position holding a card with both this colour and this number. Returns -1
     * for a null hand or when nothing matches.
     */
    int findCardIndex(Player whichHand, Card.CardColor color, Card.Number number) {
        if (whichHand == null)
            return -1;
        for (int i = 0; i < whichHand.cardCount(); ++i) {
            if (whichHand.getCard(i).color == color && whichHand.getCard(i).number == number) {
                return i;
            }
        }
        return -1;
    }

    public Player currentHand() {
        return this.hands.get(currentIndex);
    }

    /**
     * Returns the first player whose address equals name, or null if none does.
     */
    Player handByName(String name) {
        for (int i = 0; i < this.hands.size(); ++i) {
            if (hands.get(i).address.equals(name))
                return hands.get(i);
        }
        return null;
    }

    public void handleData(byte[] data) {

    }

    abstract boolean canPlayIndex(int i);

    abstract boolean canPlayColor(Card.CardColor color);

    /**
     * If the discard top is wild, a card is playable when it has the chosen colour, is itself
     * wild, or no colour has been chosen yet. Otherwise the top card's matches rule decides.
     * Example: a wild top with currentColor RED accepts only red or wild cards.
     */
    public boolean canPlayCard(Card card) {
        boolean valid = false;
        if (discardPile.peekTop().color == Card.CardColor.WILD) {
            if (card.color == currentColor || card.color == Card.CardColor.WILD || currentColor == Card.CardColor.WILD)
                valid = true;
        } else if (discardPile.peekTop().matches(card))
            valid = true;
        return valid;
    }

    abstract boolean selectPlayer(Player player);

    /**
     * True only while a colour choice is pending and the player on turn is the local activeHand.
     */
    public boolean isChoosingColor() {
        if (this.awaitingColor)
            if (this.hands.get(currentIndex) == activeHand)
                return true;
        return false;
    }

    public abstract void takeTurn();

    public boolean isFinished() {
        return this.done;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPaused();

    public Card.CardColor getCurrentColor() {
        return discardPile.isEmpty() ? Card.CardColor.WILD :
                discardPile.peekTop().color == Card.CardColor.WILD ? currentColor :
                        discardPile.peekTop().color;
    }

    /**
     * Scales turnTimeMs to a percentage of one second: 1000 gives 100.0, and 250 gives 25.0.
     */
    public float getTurnProgress() {
        return turnTimeMs * 100.0f / 1000.0f;
    }

    public abstract Player getWinner();

    abstract boolean canDrawCard();

    abstract boolean canSayUno();

    abstract boolean canClaimUno();

    /**
     * Runs once the draw pile holds six cards or fewer. It keeps the top discard in place and
     * moves all other discards into the draw pile, then shuffles it. Example: a draw pile of 5 and
     * a discard pile of 10 become 14 and 1.
     */
    void redistributeCards() {
        if (drawPile.size() <= 6 && discardPile.size() > 1) {
            Card topCard = discardPile.drawTop();
            while (discardPile.size() > 0)
                drawPile.addCard(discardPile.drawTop());
            drawPile.shuffle();
            discardPile.addCard(topCard);
        }
    }
}
