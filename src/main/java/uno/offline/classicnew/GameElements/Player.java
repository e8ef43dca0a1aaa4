package uno.offline.classicnew.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.Utilities.MoveValidator;
import uno.offline.classicnew.Utilities.TurnState;

/**
 * Holds a local hand; the empty hooks are overridden by CompPlayer and RemotePlayer.
 */
public class Player {

	Deck deck;
    protected GameAssets assets;
	private Card lastCard;
    private boolean firstTurn = true;
    public String name, address;

    Texture unoTexture, defaultTexture ;
    private Sprite unoSprite, nameSprite;

    ArrayList<MoveValidator> listeners;

    public boolean isReady;

    public Player(String playerName,String playerAddress, GameAssets assets) {
        this.assets = assets;
        name = playerName;
        address = playerAddress;
        deck=new Deck(assets);
        listeners =  new ArrayList<>();
        isReady = true;
    }

    public Player(String playerName, GameAssets assets) {
        this(playerName,null,assets);
    }

	private boolean hasOneCard() {
		return deck.size()==1;
        //Sends announcement only if it is not the first card
	}

    public Card getCard(int position) {
     return deck.getCard(position);

    }

    public void requestColorChoice () { }

    //commonly used methods across players
    public void setNamePosition (float x,float y) { getNameSprite().setPosition(x,y); }

    public void setDefaultTexture (Texture defaultTexture) {
        // A null argument leaves the current texture unchanged.
        if (defaultTexture!= null) this.defaultTexture =defaultTexture;
    }


    public void sendTurn (String participantId) {
        //no need to send for local CompPlayer
    }

    public void announceColor(Card.CardColor singleColor) {
        //no need to send for local CompPlayer
    }

    public void sendFirstCard (Card card) {
        //no need to send for local CompPlayer
    }



    public void sendCard(Card drawnCard, String participantId) {
        //no need to send for local CompPlayer
    }

    public void startTurn(TurnState state) {
        //no need to send for local CompPlayer, Not now, as it is used only by computer to do the stuff
    }

    public void addListener(MoveValidator listener) {
        listeners.add(listener);
    }

    public void resumeTurn () {
        //no need to send for local CompPlayer, Not now, as it is used only by computer to do the stuff
    }

    public void sendUnoCall(String participantId) {
       //no need to send for local CompPlayer
    }


    public void setLastCard (Card input) {
        deck.addCard(input);

        // The first card keeps firstTurn set; any later add clears it and re-sorts the hand, so
        // lastCard's position is not kept.
        if (deck.size()>1){
            firstTurn =false;
            deck.sortCards();
        }

        lastCard = input;
    }

    public void sendPlayedCard(Card card, String participantId) {
        //no need to send for local CompPlayer
    }

    public void checkOpponents(TurnState state) {
        //no need to send for local CompPlayer, Not now, as it is used only by computer to do the stuff
    }

    public void sendGameStart() {
        //no need to send for local CompPlayer
    }

    public void sendWinner(String participantId) {
        //no need to send for local CompPlayer
    }

    public boolean hasCard (Card card) {
       return deck.contains(card);
    }

    public int cardCount() {
        return deck.size();
    }

    public void sendReady(String participantId) {
        //no need to send for local CompPlayer
    }

    public void removeCard(Card card) {

        deck.removeCard(card);
    }

    public Card getLastCard() {
        return lastCard;
    }

    public void resetFirstTurn() {
        firstTurn = true;
    }

    /**
     * True for exactly one card, but not while the hand has held only one card since
     * resetFirstTurn.
     */
    public boolean isUnoDue() {
        return hasOneCard()&&!firstTurn;
    }

    public void pauseTurn () {
    }

    public Sprite getNameSprite () {
        if (nameSprite ==null){

            // Built once; a texture set after the first call no longer changes the sprite.
            if (defaultTexture==null) defaultTexture = assets.assets.get(GameAssets.dragonIconAsset);
            nameSprite = new Sprite(defaultTexture);
            nameSprite.setSize(80,80);
        }
        return nameSprite;
    }

    public Vector2 getPosition () {
        // A new Vector2 on every call, at the name sprite's lower-left corner.
        return new Vector2(getNameSprite().getX(),getNameSprite().getY());
    }

    public Sprite getUnoSprite() {
        if (unoSprite==null){
            // sayUnoAsset is used only if a subclass has not set unoTexture; CompPlayer and
            // RemotePlayer set claimUnoAsset.
            if (unoTexture==null) unoTexture = assets.assets.get(GameAssets.sayUnoAsset);
            unoSprite = new Sprite(unoTexture);
        }
        return unoSprite;
    }



}
