package uno.offline.classicnew.GameElements;

import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;

/**
 * This class is an abstraction of common network controlled player actions
 */

public class RemotePlayer extends Player {




    /**
     * Advances only on card messages (types 0, 1 and 2), giving each player its own sequence for
     * them.
     */
    private int messageCounter = 0;

    public RemotePlayer(String playerName,GameAssets game,String id) {
        super(playerName,game);
        // address is the network id passed in, not the null that the two-argument Player
        // constructor sets.
        address = id;

        yellowTexture  = game.assets.get(GameAssets.claimUnoAsset);
        isLocal= false;
    }

    //OVERRIDDEN PUBLIC METHODS --- START--***********************************************************************

    @Override
    public void requestColorChoice() {
        // Every action is serialized and sent to address; the first NetworkMessage argument
        // selects the message type.
        game.game.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(5)));
    }
    @Override
    public void sendMessage (String text) {
            game.game.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(3,text)));
    }

    @Override
    public void announceColor(Card.CardColor singleColor) {

        game.game.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(4,singleColor)));
    }

    @Override
    public void playCard (Card card) {
            game.game.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(0, card, messageCounter++)));
    }
    @Override
    public void sendCard(Card drawnCard, String journey) {

        game.game.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(1, drawnCard,journey, messageCounter++)));
    }

    @Override
    public void notifyDisconnected(String reason) {
            game.game.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(6,reason)));
    }

    @Override
    public void sendDrawnCard(Card drawnCard, String journey) {
            game.game.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(2, drawnCard,journey, messageCounter++)));
    }

    @Override
    public void sayUno() {
        game.game.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(8)));
    }

    @Override
    public void sendSkip(String reason) {
        game.game.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(7,reason)));
    }

    @Override
    public void sendDisconnect(String reason) {
        // This type, 1536, lies outside the 0 to 8 range used by the other messages here.
        game.game.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(1536,reason)));
    }

    //OVERRIDDEN PUBLIC METHODS --- END--***********************************************************************

}
