/*
 * Carries one message's id, sequence, card and participant ids between devices. Every constructor
 * chains down to the one-argument constructor, so ints it leaves unset stay 0 and ids it leaves
 * unset stay null.
 */
package uno.offline.classicnew.Utilities;

import uno.offline.classicnew.GameElements.Card;

/**
 * One message between devices. Colors and numbers travel as ordinals; participantId is the player
 * the message is about.
 */
public class NetworkMessage {
    public int messageId, sequence, cardColor, cardNumber;
    public String participantId, otherParticipantId;

    public NetworkMessage(int messageId) {
        this.messageId = messageId;
    }

    public NetworkMessage(int messageId, String participantId) {
        // The cast picks the two-id constructor: a bare null would fit the color constructor as
        // well and would not compile.
        this(messageId, participantId, (String) null);
    }

    public NetworkMessage(int messageId, Card.CardColor color) {
        this(messageId, null, color);
    }

    public NetworkMessage(int messageId, Card card, int sequence) {
        this(messageId, card, null, sequence);
    }

    public NetworkMessage(int messageId, Card card, String participantId) {
        this(messageId, card, participantId, 0);
    }

    public NetworkMessage(int messageId, Card card, String participantId, int sequence) {
        // A card travels as its color and number ordinals; for example, a blue skip gives
        // cardColor 3 and cardNumber 10.
        this(messageId, participantId, card.color);
        this.cardNumber = card.number.ordinal();
        this.sequence = sequence;
    }

    public NetworkMessage(int messageId, String participantId, Card.CardColor color) {
        this(messageId, participantId);
        this.cardColor = color.ordinal();
    }

    public NetworkMessage(int messageId, String participantId, String otherParticipantId) {
        this(messageId);
        this.participantId = participantId;
        this.otherParticipantId = otherParticipantId;
    }
}
