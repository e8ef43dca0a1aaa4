package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Deck;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;

//NetworkGameController derives from the GamePlayer and is used for multiplayer games
public class NetworkGameController extends GamePlayer {

    private final String TAG = "AbstractGameController";

    private Player winner ;
    private boolean awaitingTurnPass;
    private int turnTimeouts; //once it reaches 7 the game is marked as timed out


    private int orderOfPlay; //sequence number of the next message to process

    /*for multiplayer
    every message carries a sequence number. A message whose number equals orderOfPlay is processed
    right away, any other message is cached until its turn comes.
     */

    private ArrayList<NetworkMessage> cachedMessages;

    /**
     * The super constructor has to set activeHand before its address is handed to every hand.
     */
    public NetworkGameController(Camera camera, ArrayList<Player> hands, GameAssets context){
        super(camera,hands,context);
        this.winner = null;
        this.awaitingTurnPass = false;
        this.turnTimeouts = 0;
        this.orderOfPlay = 0;
        //every hand is given the address of the active hand
       for (int i = 0; i < hands.size(); i++){
           hands.get(i).sendReady(this.activeHand.address);
       }
        cachedMessages = new ArrayList<NetworkMessage>();
    }

    // returns the index of the card with the given color and number, or -1 if there is none
    private int getCardIndex(Deck deck,Card.CardColor color, Card.Number number){
        // Returns the first matching index, or -1 for a null deck or no match. Every card in the
        // deck must be non-null.
        if (deck != null){
            for (int index=0;index<deck.size();++index){
                if (deck.getCard(index).color == color && deck.getCard(index).number == number ){
                    return index;
                }
            }
            return -1;
        }

        return -1;   //card doesn't exist
    }



    //functions that execute the logic of the message received from the host
    //the receiver handles the messages on the basis of their message ids

    private void moveCardToPlayer(Card.CardColor color, Card.Number number, String address,NetworkMessage message){

        // Only the message with the expected sequence is applied. Others are cached. orderOfPlay
        // advances even when the card or player is not found, then the next cached message is
        // tried.
        if(message.sequence == orderOfPlay) {
            Gdx.app.log(TAG, "Move card to player: " + color + ", " + number + " : " + address);

            int index = getCardIndex(drawPile, color, number);
            Player player = handByName(address);
            if (index != -1){
                if (player != null){
                    player.setLastCard(drawPile.drawAt(index));
                    assets.audio.stopSound(sound);
                    redistributeCards();
                }
            }

            this.orderOfPlay += 1;
            processCurrentMessages();
        } else {
            cachedMessages.add(message);
        }
    }

    private void moveCardToPlayDeck(Card.CardColor color, Card.Number number, NetworkMessage message){
        if(message.sequence == orderOfPlay) {
            Gdx.app.log(TAG, "Move card to play deck: " + color + ", " + number);

            int index = getCardIndex(drawPile, color, number);
            if (index != -1){
                discardPile.addCard(drawPile.drawAt(index));//adds to the end of the cards in the deck
                redistributeCards();
                // The first card on the discard pile starts the game, which ends the pre-start
                // timeout counting in takeTurn.
                started = true;
            }

            this.orderOfPlay += 1;
            processCurrentMessages();
        } else {
            cachedMessages.add(message);
        }
    }

    private static boolean isIndexInRange(int value, int length) {
        return value >= 0 && value < length;
    }

    private static boolean hasValidCard(NetworkMessage message) {
        return isIndexInRange(message.cardColor, Card.CardColor.values().length)
                && isIndexInRange(message.cardNumber, Card.Number.values().length);
    }

    /**
     * The first switch checks enum indices before values()[...] is used. A rejected message
     * returns before any state or orderOfPlay changes. Only ids 0–2 pass through sequencing; ids
     * 3–7 take effect at once, and unknown ids are ignored.
     */
    private void dispatchMessage(NetworkMessage message){
        switch (message.messageId) {
            case 0:
            case 1:
            case 2:
                if (!hasValidCard(message)) {
                    Gdx.app.log(TAG, "RealTimeMessage with unknown card ignored, ID: " + message.messageId);
                    return;
                }
                break;
            case 4:
                if (!isIndexInRange(message.cardColor, Card.CardColor.values().length)) {
                    Gdx.app.log(TAG, "RealTimeMessage with unknown color ignored, ID: " + message.messageId);
                    return;
                }
                break;
        }
        switch (message.messageId) {
            case 0:
                moveCardToPlayDeck(Card.CardColor.values()[message.cardColor],
                        Card.Number.values()[message.cardNumber],
                        message);
                return;
            case 1:
                moveCardToPlayer(Card.CardColor.values()[message.cardColor],
                        Card.Number.values()[message.cardNumber],
                        message.participantId,
                        message);
                return;
            case 2:
                playCardFromPlayer(Card.CardColor.values()[message.cardColor],
                        Card.Number.values()[message.cardNumber],
                        message.participantId,
                                    message);
                return;
            case 3:
                passTurnTo(message.participantId);
                return;
            case 4:
                this.currentColor = Card.CardColor.values()[message.cardColor];
                this.awaitingColor = false;
                return;
            case 5:
                this.awaitingColor = true;
                return;
            case 6:
                handleUnoCall(message.participantId);
                return;
            case 7:
                handleGameEnd(message.participantId);
                return;
        }
    }


    private void playCardFromPlayer(Card.CardColor color, Card.Number number, String address,NetworkMessage message){

        // Card plays from others are also cached while awaitingTurnPass is true, that is, after a
        // local play until passTurnTo clears it.
        if (message.sequence == this.orderOfPlay && !this.awaitingTurnPass) {
                Gdx.app.log(TAG, "Move card from player to gameplay deck: " + color + ", " + number + " : " + address);

                Player player = handByName(address);
                int index = findCardIndex(player, color, number);
                if (index != -1 && player != null) {
                    Card card = player.getCard(index);
                    if (card != null) {
                        // REVERSE flips clockwise only with more than two hands. A wild card sets
                        // the colour to WILD and waits for a colour message.
                        if (card.number == Card.Number.REVERSE && this.hands.size() > 2) {
                            this.clockwise = !this.clockwise;
                        } else if (card.color == Card.CardColor.WILD) {
                            this.currentColor = Card.CardColor.WILD;
                            this.turnTimeMs = 1000;
                            assets.audio.stopSound(sound);
                            this.awaitingColor = true;
                        }
                        this.discardPile.addCard(card);
                        player.removeCard(card);
                        assets.audio.stopSound(sound);
                    }
                }

            this.orderOfPlay += 1;
            processCurrentMessages();
        } else {
            cachedMessages.add(message);
        }

    }

    /**
     * An unknown address leaves the turn unchanged. A match resets the timer to 1000 and applies
     * a play that was cached while the flag was set.
     */
    private void passTurnTo(String address){
        for (int i = 0; i < this.hands.size(); i++) {
            if (this.hands.get(i).address.equals(address)) {
                this.awaitingTurnPass = false;
                this.currentIndex = i;
                this.awaitingColor = false;
                this.turnTimeMs = 1000;
                assets.audio.stopSound(sound);
                processCurrentMessages();
                break;
            }
        }
    }

    private void handleUnoCall(String address){
        Gdx.app.log(TAG,"Player Saying Uno: "+ address);
        Player player = super.handByName(address);
        if (player != null){
            player.resetFirstTurn();
        }
    }

    private void handleGameEnd(String address){
        Gdx.app.log(TAG,"Game Ended with winner: "+ address);
        // The winner can be null for an unknown address; isFinished is set regardless.
        this.winner =  super.handByName(address);
        this.done = true;

    }

    //dispatches the cached message whose sequence number matches orderOfPlay
    private void processCurrentMessages(){
        // Dispatches only the first matching message. Its handler advances orderOfPlay and calls
        // back here, so runs of consecutive cached messages are drained recursively. Dispatched
        // messages stay in the list but cannot match again, because orderOfPlay only grows.
        if (this.cachedMessages == null || this.cachedMessages.isEmpty()) {
            return;
        }

        for (int i = 0; i < this.cachedMessages.size(); i++) {
            if (this.cachedMessages.get(i).sequence == this.orderOfPlay) {
                dispatchMessage(this.cachedMessages.get(i));
                return;
            }
        }
    }


    //function callback when the message is received from the server
    @Override
    public void handleData(byte [] message){

        //deserialise the data into the messages
        NetworkMessage msg = NetworkMessageSerializer.deserialize(message);
        // Undecodable data is logged and dropped.
        if (msg == null){
            Gdx.app.log(TAG,"RealTimeMessage received is null");
        } else{
            Gdx.app.log(TAG,"RealTimeMessage received, ID: "+ msg.messageId);
            dispatchMessage(msg);
        }

    }



    //plays the card locally and sends the move to every hand

    @Override
    boolean canPlayIndex(int index) {
        // Refused unless it is the local player's turn, no colour is pending, the game is running,
        // and no earlier local play is still waiting for a turn pass.
        if (this.currentHand() != this.activeHand || this.awaitingColor || !this.started || this.isFinished() || this.awaitingTurnPass) {
            Gdx.app.debug(TAG, "PlayingCard: Can't Play Card");
            return false;
        }

        if (this.canPlayCard(activeHand.getCard(index))) {
            for (int i = 0; i < this.hands.size(); i++) {
                assets.platform.sendMessage(this.hands.get(i).address,
                        NetworkMessageSerializer.serialize(new NetworkMessage(256, this.activeHand.getCard(index) ,this.activeHand.address)));
            }
            // The local play uses up one sequence number, so the next expected message is the one
            // after it. The card is read before removeCard shifts the indices.
            this.orderOfPlay++;
            this.discardPile.addCard(this.activeHand.getCard(index));
            this.activeHand.removeCard(this.activeHand.getCard(index));
            this.awaitingTurnPass = true;
            return true;
        }
        return false;
    }

    @Override
    boolean canPlayColor(Card.CardColor color) {

        // The colour is applied locally only when the guard holds, but the message is broadcast
        // and true is returned either way.
        if (this.activeHand == this.currentHand() && this.awaitingColor && !this.isFinished() && this.started) {
            this.currentColor = color;
            this.awaitingColor = false;
        }

        Gdx.app.log(TAG,"Color Selected On Color Selector : "+ color.name());


        // now send the message for the selected color
        for (int i = 0; i < this.hands.size(); i++) {
            assets.platform.sendMessage(this.hands.get(i).address,
                            NetworkMessageSerializer.serialize(new NetworkMessage(768, this.activeHand.address, color) ));
        }
        return true;
    }

    /**
     * selectPlayer, canDrawCard and canSayUno only broadcast. Their effects arrive back as
     * incoming messages.
     */
    @Override
    boolean selectPlayer(Player player) {
        for (int i=0; i< this.hands.size();i++){
            assets.platform.sendMessage(this.hands.get(i).address,
                    NetworkMessageSerializer.serialize(new NetworkMessage(1280,this.activeHand.address,player.address)));
        }
        return true;
    }

    @Override
    boolean canDrawCard(){
        Gdx.app.log(TAG,"Top Card of MainDeck Tapped by player");

        for (int i=0;i<this.hands.size();i++){
            assets.platform.sendMessage(this.hands.get(i).address,
                    NetworkMessageSerializer.serialize(new NetworkMessage(512, this.activeHand.address)));
        }
        return true;
    }

    @Override
    boolean canSayUno() {
        for (int i=0;i<this.hands.size();i++){
            assets.platform.sendMessage(this.hands.get(i).address,
                    NetworkMessageSerializer.serialize(new NetworkMessage(1024, this.activeHand.address)));
        }
        return true;

    }

    /**
     * Returning false leaves touches outside every target unhandled.
     */
    @Override
    boolean canClaimUno() {
        return false;
    }



    //returns the winner announced by the server
    @Override
    public Player getWinner(){
        // null until a game-end message names a known player.
        return this.winner;
    }



    /**
     * Called once per tick. After the start, the time-up sound plays when turnTimeMs hits exactly
     * 250. Before the start, the timer resets every 30 calls (1000 to 970), the active address is
     * re-sent each time, and the seventh reset, after 210 calls, marks the game timed out.
     */
    @Override
    public void takeTurn() {
        this.turnTimeMs--;
        if (this.started) {
            if (this.turnTimeMs == 250) {
                sound = assets.audio.playSound(GameAssets.timeUpSoundAsset);
            }
        } else {
            if (this.turnTimeMs <= 970) {
                this.turnTimeMs = 1000;

                // give every hand the address of the active hand again
                for (int i = 0; i < this.hands.size(); i++) {
                    this.hands.get(i).sendReady(this.activeHand.address);
                }

                this.turnTimeouts += 1;
                if (this.turnTimeouts >= 7) {
                    this.timedOut = true;
                }
            }
        }
    }

    /**
     * A networked game never pauses.
     */
    @Override
    public boolean isPaused(){
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
