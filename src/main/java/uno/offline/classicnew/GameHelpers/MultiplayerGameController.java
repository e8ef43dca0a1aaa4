/*
 * Referees a networked card game: every move, whether from a Player's listener, the local active
 * hand or a decoded network message, passes the same checks against the shared turn state before
 * it changes the draw and discard piles. Each accepted move is echoed to every seat through the
 * Player send methods, and a fresh TurnState is then pushed to all. takeTurn is the per-tick
 * driver. It first waits for readiness, then deals one card per call until each hand holds seven,
 * then counts down the turn timer and forces a draw-and-pass or a color choice when it runs out.
 * currentIndex, hasDrawn, awaitingColor and paused gate every action.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.Utilities.MoveValidator;
import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;
import uno.offline.classicnew.Utilities.TurnState;

/*
    This class controls the flow of the Game.
 */
public class MultiplayerGameController extends GamePlayer {
    private final String logTag = "GameController";
    /**
     * When true, every move, dealing and the timer countdown stop; pause sets it only when
     * waitForAllPlayers is false.
     */
    private boolean paused = false;

    /**
     * Seat that gets the next card while dealing; it wraps modulo hands.size().
     */
    private int dealIndex = 0;
    /**
     * Limits a turn to one draw and must be true before passTurn is accepted; advanceTurn clears
     * it.
     */
    private boolean hasDrawn = false;

    /**
     * Stays -1 until checkWinner runs, so getWinner returns null before anyone wins.
     */
    private int winnerIndex = -1;

    /**
     * When true, dealing waits until every seat after index 0 reports isReady, and pause never
     * sets paused.
     */
    private boolean waitForAllPlayers = false;

    /**
     * Each player gets a MoveValidator that forwards to the private rule methods, so moves raised
     * through a Player face the same checks as network and local moves.
     */
    public MultiplayerGameController(Camera camera, ArrayList<Player> players, GameAssets assets, boolean waitForAllPlayers) {
        super(camera, players, assets);
        this.waitForAllPlayers = waitForAllPlayers;

        for (Player p : players) {
            p.addListener(new MoveValidator() {
                @Override
                public boolean draw(Player p) {
                    return drawCard(p);
                }

                @Override
                public boolean pickColor(Player p, Card.CardColor color) {
                    return chooseColor(p, color);
                }

                @Override
                public boolean play(Player p, Card c) {
                    return playCard(p, c);
                }

                @Override
                public boolean catchPlayer(Player p1, Player p2) {
                    return penalize(p1, p2);
                }

                @Override
                public boolean pass(Player p) {
                    return passTurn(p);
                }

                @Override
                public boolean sayUno(Player p) {
                    return claimUno(p);
                }
            });
        }
        // buildState fills and returns this one object, so it has to exist before the first turn
        // starts.
        currState = new TurnState();
    }

    //    Moves the turn to the next player; when the flag is set, one more player is skipped
    private void advanceTurn(boolean flag) {
        if (clockwise) {
            // The flag adds one extra step. With 4 players at seat 3 and the flag set: (3 + 1 + 1)
            // % 4 = 1, so seat 0 is skipped.
            currentIndex = (currentIndex + (flag ? 1 : 0) + 1) % hands.size();
        } else {
            // Adding twice the player count keeps the value non-negative before subtracting up to
            // two. With 4 players at seat 0 and the flag set: (0 + 8 - 1 - 1) % 4 = 2.
            currentIndex = (currentIndex + (hands.size() * 2) - (flag ? 1 : 0) - 1) % hands.size();
        }
        // The new current player gets the state before every seat is told whose turn it is.
        hands.get(currentIndex).startTurn(buildState());
        for (int i = 0; i < hands.size(); i++) {
            hands.get(i).sendTurn(hands.get(currentIndex).address);
        }
        // Each new turn allows one draw, gets a fresh timer of 1000 takeTurn ticks and silences
        // any time-up sound still playing.
        hasDrawn = false;
        turnTimeMs = 1000;
        assets.audio.stopSound(sound);
    }

    /*
        This function is called when any player has to select a color.
            The player has to be the active player.
     */
    private boolean chooseColor(Player selectedPlayer, Card.CardColor color) {
        if (selectedPlayer != null && hands.indexOf(selectedPlayer) == currentIndex && started && awaitingColor && !isFinished() && !paused) {
            awaitingColor = false;
            currentColor = color;

            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).announceColor(currentColor);
            }

            // After a draw four, applyCardEffect has already given the next player four cards, so
            // that player is skipped here; after a plain color change the turn moves on by one.
            boolean plusFour = (discardPile.peekTop().number == Card.Number.PLUS_FOUR);

            advanceTurn(plusFour);
            broadcastState();
            return true;
        }
        return false;
    }

    /*
        This function is called when any player has to Play a Card.
            The player has to be the active player.
     */
    private boolean playCard(Player selectedPlayer, Card card) {
        // Besides being the current player and owning the card, the player cannot play while a
        // color is pending; canPlayCard then decides whether the card matches.
        if (selectedPlayer != null && card != null && hands.indexOf(selectedPlayer) == currentIndex && !awaitingColor && selectedPlayer.hasCard(card) && started && !isFinished() && !paused) {
            Gdx.app.debug(logTag, "PlayingCard: " + selectedPlayer.name + card.color.toString() + card.number.toString());
            if (canPlayCard(card)) {
                // The card goes onto the discard pile before it leaves the hand, and peekTop
                // echoes exactly that card to every seat.
                discardPile.addCard(card);
                selectedPlayer.removeCard(card);

                for (int i = 0; i < hands.size(); i++) {
                    hands.get(i).sendPlayedCard(discardPile.peekTop(), selectedPlayer.address);
                }

                // The count is read after the card is removed, so playing the last card ends the
                // game before the card's effect runs.
                checkWinner(selectedPlayer);

                applyCardEffect(card);
                return true;
            } else {
                Gdx.app.debug(logTag, "PlayingCard: Invalid Card");
            }
        } else {
            Gdx.app.debug(logTag, "PlayingCard: Can't Play Card");
        }
        return false;
    }

    private boolean penalize(Player initiator, Player selected) {
        // Any other player may catch the target, whatever the turn or a pending color choice, as
        // long as the target's isUnoDue holds; the target then draws two cards, and each is
        // announced to all.
        if (initiator != null && selected != null && started && initiator != selected && selected.isUnoDue() && !isFinished() && !paused) {
            selected.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(selected.getLastCard(), selected.address);
            }

            selected.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(selected.getLastCard(), selected.address);
            }

            redistributeCards();
            broadcastState();
            return true;
        }
        return false;
    }

    private void applyCardEffect(Card card) {
        // check for the top card and perform its action
        if (card.number == Card.Number.SKIP) {
            // The flag skips the next player.
            advanceTurn(true);
        } else if (card.number == Card.Number.REVERSE) {
            // With three or more players the direction flips and the turn moves one step the new
            // way. With two it works like a skip: (0 + 1 + 1) % 2 = 0, so the player who played
            // goes again.
            if (hands.size() > 2) {
                clockwise = !clockwise;
                advanceTurn(false);
            } else {
                advanceTurn(true);
            }
        } else if (card.number == Card.Number.PLUS_TWO) {
            // The victim is picked with nextIndex before the turn moves, then gets two cards, and
            // advanceTurn(true) skips them.
            Player temp = hands.get(nextIndex());
            temp.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(temp.getLastCard(), temp.address);
            }

            temp.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(temp.getLastCard(), temp.address);
            }

            advanceTurn(true);
            redistributeCards();
        } else if (card.number == Card.Number.COLOR_CHANGE) {
            // The turn stays with the player until chooseColor is accepted.
            awaitColorChoice();
        } else if (card.number == Card.Number.PLUS_FOUR) {
            // Four cards go to the next player, but the turn does not move yet; chooseColor does
            // the skip once the color is picked.
            Player temp = hands.get(nextIndex());
            temp.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(temp.getLastCard(), temp.address);
            }

            temp.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(temp.getLastCard(), temp.address);
            }

            temp.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(temp.getLastCard(), temp.address);
            }

            temp.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(temp.getLastCard(), temp.address);
            }

            redistributeCards();
            awaitColorChoice();
        } else {
            advanceTurn(false);
        }
    }

    /*
            This function is called when any player has to Draw a Card.
                The player has to be the active player.
        */
    private boolean drawCard(Player selectedPlayer) {
        // After one draw the turn stays with the player, so they can play the drawn card or pass.
        if (hands.indexOf(selectedPlayer) == currentIndex && started && !hasDrawn && !awaitingColor && !isFinished() && !paused) {
            selectedPlayer.setLastCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendCard(selectedPlayer.getLastCard(), selectedPlayer.address);
            }
            hasDrawn = true;
            redistributeCards();
            broadcastState();
            return true;
        }
        return false;
    }

    /**
     * This function is called when the active player has no cards he can play.
     *
     * @return True if turn ends successfully
     */
    private boolean passTurn(Player selectedPlayer) {
        // A pass is accepted only after this turn's draw, so a player cannot end a turn without
        // drawing.
        if (hands.indexOf(selectedPlayer) == currentIndex && started && hasDrawn && !awaitingColor && !isFinished() && !paused) {
            advanceTurn(false);
            broadcastState();
            return true;
        }
        return false;
    }

    /*
        This function is called when a player with one card calls Uno.
     */
    private boolean claimUno(Player selected) {
        // Unlike a play or draw, a call is accepted from any seat, not only the current one, as
        // long as that player's isUnoDue holds.
        if (selected != null && started && selected.isUnoDue() && !isFinished() && !paused) {
            selected.resetFirstTurn();
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendUnoCall(selected.address);
            }
            broadcastState();
            return true;
        }
        return false;
    }

    /**
     * The winner is taken from currentIndex, which is p's seat because playCard accepts only the
     * current player.
     */
    private void checkWinner(Player p) {
        if (p.cardCount() == 0) {
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendWinner(hands.get(currentIndex).address);
            }
            done = true;
            winnerIndex = currentIndex;
        }
    }

    private void dealNextCard() {
        // The draw pile is shuffled on every call, both while dealing and just before the first
        // discard.
        drawPile.shuffle();
        boolean allReady = true;
        for (Player p : hands) {
            // Every hand must hold at least seven cards. With three players, the first 21 calls
            // deal and the 22nd flips the first card and starts play.
            allReady = allReady && (p.cardCount() >= 7);
        }
        if (allReady) {
            // start the game by discarding a card
            discardPile.addCard(drawPile.drawTop());
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendFirstCard(discardPile.peekTop());
            }
            for (int i = 0; i < hands.size(); i++) {
                hands.get(i).sendTurn(hands.get(currentIndex).address);
            }
            started = true;
        } else {
            if (!paused) {
                hands.get(dealIndex).setLastCard(drawPile.drawTop());
                for (int i = 0; i < hands.size(); i++) {
                    hands.get(i).sendCard(hands.get(dealIndex).getLastCard(), hands.get(dealIndex).address);
                }
                dealIndex = (dealIndex + 1) % hands.size();
            }
        }
    }

    /*
        This function should be called when a card with color change attribute is played; and notifies player to select a color
        This function does not verify, if the card is actually a color change card
     */
    private void awaitColorChoice() {
        // WILD marks the color as not yet chosen; the timer is reset so the chooser gets a full
        // turn to pick.
        currentColor = Card.CardColor.WILD;
        awaitingColor = true;
        hands.get(currentIndex).requestColorChoice();
        turnTimeMs = 1000;
        assets.audio.stopSound(sound);
    }

    private int nextIndex() {
        // This uses the same step as advanceTurn without a skip, but leaves currentIndex
        // unchanged; it picks who draws for a draw two or draw four.
        return this.clockwise ? (this.currentIndex + 1) % hands.size() : (this.currentIndex + hands.size() * 2 - 1) % this.hands.size();
    }

    /**
     * One shared instance, so every player holds the same object and sees later changes to it.
     */
    private TurnState currState;

    private TurnState buildState() {
        currState.board = discardPile;
        currState.players = hands;
        currState.currentColor = currentColor;
        return currState;
    }

    /**
     * Called after each accepted move so every seat can recheck its opponents against the current
     * state.
     */
    private void broadcastState() {
        for (Player p : hands) {
            p.checkOpponents(buildState());
        }
    }

    @Override
    public void handleData(byte[] data) {
        // A null result means the bytes could not be decoded; the message is logged and dropped.
        NetworkMessage message = NetworkMessageSerializer.deserialize(data);

        if (message == null) {
            Gdx.app.log(logTag, "RealTimeMessage received is null");
            return;
        }

        Gdx.app.log(logTag, "RealTimeMessage received, ID: " + message.messageId);
        switch (message.messageId) {
            // Color and number arrive as ordinals; enumAt turns bad indices into null, so the play
            // is silently skipped instead of throwing.
            case 256: {
                Player p = handByName(message.participantId);
                Card.CardColor color = enumAt(Card.CardColor.values(), message.cardColor);
                Card.Number number = enumAt(Card.Number.values(), message.cardNumber);
                if (p != null && color != null && number != null)
                    playCard(p, p.getCard(findCardIndex(p, color, number)));
            }
            break;
            // A draw request mirrors canDrawCard: the drawn card is played at once if it fits,
            // otherwise the turn is passed.
            case 512: {
                Player p = handByName(message.participantId);
                if (drawCard(p)) {
                    if (!playCard(p, p.getLastCard())) {
                        passTurn(p);
                    }
                }
            }
            break;
            case 768: {
                Player p = handByName(message.participantId);
                Card.CardColor color = enumAt(Card.CardColor.values(), message.cardColor);
                // A null player is rejected inside chooseColor itself.
                if (color != null)
                    chooseColor(p, color);
            }
            break;
            case 1024: {
                Player p = handByName(message.participantId);
                claimUno(p);
            }
            break;
            case 1280: {
                Player p1 = handByName(message.participantId);
                Player p2 = handByName(message.otherParticipantId);
                penalize(p1, p2);
            }
            break;
            // Only marks the sender ready; takeTurn reads this flag before dealing. Unknown ids
            // match no case and are ignored.
            case 1536: {
                Player p1 = handByName(message.participantId);
                if (p1 != null) p1.isReady = true;
            }
        }
    }

    private static <E> E enumAt(E[] values, int index) {
        // Bounds check for untrusted ordinals: with five constants, index 5 or -1 gives null.
        return (index >= 0 && index < values.length) ? values[index] : null;
    }

    @Override
    boolean canPlayIndex(int index) {
        // The local active hand goes through the same checks as remote players.
        return playCard(activeHand, activeHand.getCard(index));
    }

    @Override
    boolean canPlayColor(Card.CardColor color) {
        return chooseColor(activeHand, color);
    }

    @Override
    boolean selectPlayer(Player other) {
        return penalize(activeHand, other);
    }

    @Override
    public void takeTurn() {
        // Without the wait flag, or once play has started, the readiness check is skipped.
        if (!waitForAllPlayers || started) {

        } else {
            // wait until every other player has joined
            boolean allReady = true;
            // Seat 0 is not checked; only seats from index 1 on must be ready.
            for (int i = 1; i < hands.size(); i++) {
                allReady = allReady && hands.get(i).isReady;
            }

            if (!allReady) {
                return;
            }
        }

        // Until the deal is done, each tick deals one card or starts play, and nothing else
        // happens.
        if (!started) {
            dealNextCard();
            return;
        }

        if (paused) {
            return;
        }
        // The timer counts ticks, one per takeTurn call, starting from the 1000 set by advanceTurn
        // or awaitColorChoice.
        --turnTimeMs;

        if (turnTimeMs == 250) {
            // The handle is kept so advanceTurn and awaitColorChoice can stop this sound.
            sound = assets.audio.playSound(GameAssets.timeUpSoundAsset);
        }

        // With no color pending, a forced draw sets hasDrawn so the following pass succeeds; if
        // the player already drew, the draw fails and the pass still goes through.
        if (turnTimeMs <= 0) {
            if (!awaitingColor) {
                drawCard(hands.get(currentIndex));
            } else {
                // The color stays open (WILD), and after a draw four its victim is still skipped.
                chooseColor(hands.get(currentIndex), Card.CardColor.WILD);
            }

            // After a forced color choice the turn has already moved and hasDrawn is cleared, so
            // this pass for the new player fails and does nothing.
            passTurn(hands.get(currentIndex));
        }
    }

    @Override
    public void pause() {
        // Players are always told to pause, but the controller itself only halts when it is not
        // waiting for all players.
        paused = !waitForAllPlayers;
        for (Player p : hands) {
            p.pauseTurn();
        }
    }

    @Override
    public void resume() {
        paused = false;
        for (Player p : hands) {
            p.resumeTurn();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public Player getWinner() {
        // Returns a player only once the game is finished and a valid winner seat was recorded.
        if (isFinished() && winnerIndex >= 0 && winnerIndex < hands.size()) {
            return hands.get(winnerIndex);
        }
        return null;
    }

    @Override
    boolean canDrawCard() {
        // This returns true whenever the draw was accepted, whether the drawn card was then played
        // or the turn was passed.
        if (drawCard(activeHand)) {
            if (!playCard(activeHand, activeHand.getLastCard())) {
                passTurn(activeHand);
            }
            return true;
        }
        return false;
    }

    @Override
    boolean canSayUno() {
        return claimUno(activeHand);
    }

    @Override
    boolean canClaimUno() {
        // Always false; catching an opponent goes through selectPlayer, which calls penalize.
        return false;
    }
}
