/*
 * Drives a computer opponent by scheduling each action on a thread pool after a random delay.
 * startTurn stores the turn state and queues playTurn, which plays the first playable card in
 * hand; failing that, it draws and offers the drawn card, and failing that, it passes. Each move
 * is reported to the registered MoveValidator listeners. Their replies set turnPending and
 * colorChoicePending, and resumeTurn requeues the turn or the color pick while those stay true and
 * no attempt is already waiting. Saying Uno after a play and calling out opponents who hold one
 * card are also queued with random delays.
 */
package uno.offline.classicnew.GameElements;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.Utilities.MoveValidator;
import uno.offline.classicnew.Utilities.TurnState;

/**
 * This class is an abstraction of common computer controlled player actions
 * It follows a precedence filter of playing a suitable card in hand
 * If there is no playable card, then draw a card and if playable, play the card else pass
 */

public class CompPlayer extends Player {



    /**
     * The constructor picks one of these at random, so two bots can share a name.
     */
    private static String[] botNames = { "Drogon", "Rhaegar", "Viserion", "Balerion", "Meraxes", "Vhagar", "Sunfyre" , "Nymeria"};
    private TurnState currentState;
    /**
     * Volatile because scheduled tasks set these on pool threads, while startTurn, resumeTurn and
     * requestColorChoice read and set them from whichever thread calls them.
     */
    private volatile boolean  turnPending = false, canAct = true,colorChoicePending = false, canSelectColor = true;
    /**
     * Holds this so the anonymous Runnables can pass the bot to listener.sayUno.
     */
    private Player selfPlayer;

    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor (5);


    public CompPlayer(GameAssets assets) {
        super(botNames[(int)(Math.random()*botNames.length)],assets);
        defaultTexture = assets.assets.get(GameAssets.avatarAssets.get((int)(Math.random()*GameAssets.avatarAssets.size())));

        unoTexture  = assets.assets.get(GameAssets.claimUnoAsset);
        selfPlayer = this;
        // Idle threads end, so the bots of earlier games leave none behind.
        scheduler.setKeepAliveTime(10, TimeUnit.SECONDS);
        scheduler.allowCoreThreadTimeOut(true);
    }

    /**
     * Both bounds are inclusive: Math.random() times (max+1-min) is cast down, so randomInt(2,5)
     * scales to 0 up to just below 4, giving 0 to 3, then adds 2 for 2 to 5.
     */
    private int randomInt (int min , int max){
        return ((int)(Math.random()*(max+1-min)))+min;
    }

    private void catchPlayer (Player player) {
        for (MoveValidator listener : listeners) {
            Gdx.app.debug("Player claimed Uno",name+" to player:"+player.name);
            listener.catchPlayer(this,player);
        }
    }

    private void playTurn () {

        Card playCard = findPlayableCard();
        if (playCard!=null) {
            for (MoveValidator listener : listeners) {
                Gdx.app.debug("Played Card CompPlayer", name + " Color:" + playCard.color.toString() + ", Number: " + playCard.number.toString());
                turnPending = !listener.play(this, playCard);
            }
            scheduleUnoCall();
        }
        else {
            for (MoveValidator listener : listeners) {
                // No match in hand: the bot draws and offers the drawn card; if that is
                // rejected the bot passes.
                listener.draw(this);
                if (!listener.play(this,getLastCard())) {
                    Gdx.app.debug("Pass by CompPlayer", name);
                    turnPending = !listener.pass(this);
                }
                else scheduleUnoCall();
            }
        }

    }
    /**
     * Returns the first card in hand order that can be played, or null. When the board's top card
     * is WILD, a card fits if its color equals currentColor, if it is itself WILD, or if
     * currentColor is WILD. Otherwise the choice is whatever Card.matches accepts.
     */
    private Card findPlayableCard() {
        Card playCard = null;
        for (int i=0;i<deck.size();i++){
            playCard = getCard(i);

            if (currentState.board.peekTop().color == Card.CardColor.WILD && (playCard.color == currentState.currentColor || playCard.color== Card.CardColor.WILD || currentState.currentColor == Card.CardColor.WILD)) break;
            else if (currentState.board.peekTop().matches(playCard)) break;

            playCard = null;
        }
        return playCard;
    }
    private void chooseColor() {

        // Only the first four color ordinals are counted; any color with a higher ordinal is
        // skipped.
        int[] colorCount = {0,0,0,0};
        for (int i=0;i<cardCount();i++) {
            int colorIndex = getCard(i).color.ordinal();
            if (colorIndex<4) colorCount[colorIndex]++;
            Gdx.app.debug( "CardPreset_ColorSelect by CompPlayer", " Color:" + getCard(i).color.toString() + ", Number: " + getCard(i).number.toString() + ", 0 count ="+colorCount[0]+", 1 count ="+colorCount[1]+", 2 count ="+colorCount[2]+", 3 count ="+colorCount[3]);
        }

        //Short hand for multiple conditions
        Card.CardColor selectedColor = colorCount[0]>colorCount[1] && colorCount[0]>colorCount[2] && colorCount[0]>colorCount[3] ? Card.CardColor.colors[0] : colorCount[1]>colorCount[2] && colorCount[1]>colorCount[3] ? Card.CardColor.colors[1] : colorCount[2]>colorCount[3] ? Card.CardColor.colors[2] : Card.CardColor.colors[3];

        Gdx.app.debug("ColorSelected by CompPlayer",name+" : "+selectedColor.toString());

        for (MoveValidator listener : listeners) {
            colorChoicePending=!listener.pickColor(this,selectedColor);
        }
    }

    /**
     * The check runs when the task fires, 0 to 3 seconds later. The bot calls Uno only if it then
     * holds exactly one card and has held more than one since resetFirstTurn.
     */
    private void scheduleUnoCall () {
        scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (isUnoDue()){
                                for (MoveValidator listener : listeners) {
                                    Gdx.app.debug("Player said Uno",name);
                                    listener.sayUno(selfPlayer);
                                }
                            }
                        }
                    }, randomInt(0,3), TimeUnit.SECONDS);
    }

    //OVERRIDDEN PUBLIC METHODS --- START--***********************************************************************

    @Override
    public void requestColorChoice() {
        // With colorChoicePending true and canSelectColor false, resumeTurn cannot schedule a second choice
        // while this one waits.
        colorChoicePending = true;
        canSelectColor = false;

        scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                          chooseColor();
                            canSelectColor=true;
                        }
                    }, randomInt(2,5), TimeUnit.SECONDS);

    }

    @Override
    public void startTurn(TurnState state) {
            currentState = state;
            turnPending = true;
            canAct = false;

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                playTurn();
                canAct = true;
            }
        }, randomInt(2,5), TimeUnit.SECONDS);

        super.startTurn(state);
        }

    @Override
    public void resumeTurn() {

        // A retry is queued only when the last attempt left the turn pending and no playTurn is
        // waiting; canAct stays false from queueing until that task ends.
        if (turnPending && canAct) {
            canAct = false;

            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    playTurn();
                    canAct=true;
                }
            }, randomInt(1,2), TimeUnit.SECONDS);

        }
        if (colorChoicePending && canSelectColor){
            canSelectColor = false;

            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    chooseColor();
                    canSelectColor=true;
                }
            }, randomInt(1,2), TimeUnit.SECONDS);
        }
    }

    @Override
    public void checkOpponents (TurnState state) {
        currentState= state;
        for (final Player player : state.players) {
            // The count is tested now, not when catchPlayer runs 2 to 8 seconds later.
            if (player!=this && player.cardCount()==1   &&  player.isUnoDue()) {

                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        catchPlayer(player);
                    }
                }, randomInt(2,8), TimeUnit.SECONDS);
            }
        }
    }

    //OVERRIDDEN PUBLIC METHODS --- END--***********************************************************************

}
