/*
 * Stands for a player on another device. The send hooks that Player leaves empty are overridden to
 * serialize a NetworkMessage and pass it to assets.platform.sendMessage, addressed to the id given
 * at construction. Each hook uses a fixed numeric code and adds the card, color or participant id
 * it carries. The player starts not ready, unlike the Player default.
 */
package uno.offline.classicnew.GameElements;

import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;

/**
 * This class is an abstraction of common network controlled player actions
 */

public class RemotePlayer extends Player {




    /**
     * Counts only card-carrying messages (first card, drawn card, played card); the post-increment
     * gives the first one 0, the next 1, and so on.
     */
    private int messageCounter = 0;

    public RemotePlayer(String playerName,GameAssets assets,String id) {
        super(playerName,assets);
        // Replaces the null address set by the Player constructor, so every message from this
        // object goes to id.
        address = id;

        unoTexture  = assets.assets.get(GameAssets.claimUnoAsset);
        isReady= false;
    }

    //OVERRIDDEN PUBLIC METHODS --- START--***********************************************************************

    @Override
    public void requestColorChoice() {
        assets.platform.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(5)));
    }
    @Override
    public void sendTurn (String participantId) {
            assets.platform.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(3,participantId)));
    }

    @Override
    public void announceColor(Card.CardColor singleColor) {

        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(4,singleColor)));
    }

    @Override
    public void sendFirstCard (Card card) {
            // Unlike sendCard and sendPlayedCard, no participant id is attached.
            assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(0, card, messageCounter++)));
    }
    @Override
    public void sendCard(Card drawnCard, String participantId) {

        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(1, drawnCard,participantId, messageCounter++)));
    }

    @Override
    public void sendUnoCall(String participantId) {
            assets.platform.sendMessage(address,NetworkMessageSerializer.serialize(new NetworkMessage(6,participantId)));
    }

    @Override
    public void sendPlayedCard(Card card, String participantId) {
            assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(2, card,participantId, messageCounter++)));
    }

    @Override
    public void sendGameStart() {
        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(8)));
    }

    @Override
    public void sendWinner(String participantId) {
        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(7,participantId)));
    }

    @Override
    public void sendReady(String participantId) {
        assets.platform.sendMessage(address, NetworkMessageSerializer.serialize(new NetworkMessage(1536,participantId)));
    }

    //OVERRIDDEN PUBLIC METHODS --- END--***********************************************************************

}
