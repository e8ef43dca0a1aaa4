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

    public RemotePlayer(String playerName,GameAssets assets,String id) {
        super(playerName,assets);
        // address is the network id passed in, not the null that the two-argument Player
        // constructor sets.
        address = id;

        yellowTexture  = assets.assets.get(GameAssets.claimUnoAsset);
        isLocal= false;
    }

    //OVERRIDDEN PUBLIC METHODS --- START--***********************************************************************

    @Override
    public void requestColorChoice() {
        // Every action is serialized and sent to address; the first NetworkMessage argument
        // selects the message type.
        assets.platform.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(5)));
    }
    @Override
    public void sendMessage (String text) {
            assets.platform.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(3,text)));
    }

    @Override
    public void announceColor(Card.CardColor singleColor) {

        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(4,singleColor)));
    }

    @Override
    public void playCard (Card card) {
            assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(0, card, messageCounter++)));
    }
    @Override
    public void sendCard(Card drawnCard, String journey) {

        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(1, drawnCard,journey, messageCounter++)));
    }

    @Override
    public void notifyDisconnected(String reason) {
            assets.platform.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(6,reason)));
    }

    @Override
    public void sendDrawnCard(Card drawnCard, String journey) {
            assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(2, drawnCard,journey, messageCounter++)));
    }

    @Override
    public void sayUno() {
        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(8)));
    }

    @Override
    public void sendSkip(String reason) {
        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(7,reason)));
    }

    @Override
    public void sendDisconnect(String reason) {
        // This type, 1536, lies outside the 0 to 8 range used by the other messages here.
        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(1536,reason)));
    }

    //OVERRIDDEN PUBLIC METHODS --- END--***********************************************************************

}
