/*
 * Drives a NetworkGameController for the local player "me" against a RemotePlayer for "host" by
 * feeding it serialized NetworkMessages through handleData, then checks the table it mirrors.
 * setUp replaces the platform services with a proxy that records each sendMessage call not
 * addressed to "me" in the shared sent list, so tests can read the outgoing bytes or pass them on
 * with deliver. The tests check that a message arriving early waits for the lower sequence
 * numbers, that malformed input leaves the awaited sequence open, and that a host and a device
 * stay in step through real moves.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameElements.RemotePlayer;
import uno.offline.classicnew.Host;
import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;
import uno.offline.classicnew.Utilities.PlatformServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 11 and 12: NetworkGameController on a device without control mirrors the host's sequenced
 * messages and sends its player's moves to the host's MultiplayerGameController.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private GameAssets assets;
    /**
     * Arguments of each recorded sendMessage call, in order: element 0 is the recipient, compared
     * with "me" and "host", and element 1 is the message bytes that deliver and the timeout test
     * read back.
     */
    private final ArrayList<Object[]> sent = new ArrayList<>();
    private Player me, host;
    private NetworkGameController game;

    @Before
    public void setUp() {
        assets = Host.start().game.assets;
        // the game service as far as messages go: it keeps what is sent to other devices
        assets.platform = (PlatformServices) Proxy.newProxyInstance(PlatformServices.class.getClassLoader(),
                new Class<?>[]{PlatformServices.class}, (proxy, method, args) -> {
                    // A call addressed to "me" is dropped, so only messages meant for another
                    // device pile up; every other proxied method does nothing and returns null.
                    if (method.getName().equals("sendMessage") && !"me".equals(args[0]))
                        sent.add(args);
                    return null;
                });
        me = new Player("me", "me", assets);
        host = new RemotePlayer("host", assets, "host");
        game = new NetworkGameController(new OrthographicCamera(), new ArrayList<>(Arrays.asList(me, host)), assets);
    }

    /**
     * Builds a message carrying a fresh card; participant names the hand the message concerns, and
     * sequence orders it among the host's messages.
     */
    private NetworkMessage message(int id, Card.CardColor color, Card.Number number, String participant, int sequence) {
        return new NetworkMessage(id, new Card(color, number, assets), participant, sequence);
    }

    /**
     * Goes through the same byte path a real device uses, so every test here also exercises the
     * serializer.
     */
    private void receive(NetworkMessage message) {
        game.handleData(NetworkMessageSerializer.serialize(message));
    }

    @Test
    public void messagesWaitForTheirTurnAndBadOnesAreIgnored() {
        // Sequence 1 arrives before sequence 0, so nothing is applied yet and me stays empty.
        receive(message(1, Card.CardColor.RED, Card.Number.ONE, "me", 1));
        assertEquals(0, me.cardCount());
        // Sequence 0 releases both messages: its five goes to the discard pile, and the held
        // sequence-1 card reaches me's hand.
        receive(message(0, Card.CardColor.RED, Card.Number.FIVE, null, 0));
        assertEquals(Card.Number.FIVE, game.discardPile.peekTop().number);
        assertEquals(1, me.cardCount());
        assertTrue(game.started);

        // A card number out of range (99) and three unreadable bytes are both refused, so the
        // host's hand stays empty and sequence 2 is still awaited.
        NetworkMessage badCard = message(1, Card.CardColor.BLUE, Card.Number.TWO, "host", 2);
        badCard.cardNumber = 99;
        receive(badCard);
        game.handleData(new byte[]{1, 2, 3});
        assertEquals(0, host.cardCount());
        // A well-formed message with the same sequence 2 is then applied.
        receive(message(1, Card.CardColor.BLUE, Card.Number.TWO, "host", 2));
        assertEquals(1, host.cardCount());

        // a card the other hand does not hold is skipped over
        receive(message(2, Card.CardColor.GREEN, Card.Number.SKIP, "host", 3));
        // Sequence 4 plays the blue two that the host does hold, which empties its hand and puts
        // the two on top of the pile.
        receive(message(2, Card.CardColor.BLUE, Card.Number.TWO, "host", 4));
        assertEquals(0, host.cardCount());
        assertEquals(Card.Number.TWO, game.discardPile.peekTop().number);
    }

    @Test
    public void aPlayThatComesBeforeTheTurnPassIsAppliedWithIt() {
        receive(message(0, Card.CardColor.RED, Card.Number.FIVE, null, 0));
        receive(message(1, Card.CardColor.RED, Card.Number.ONE, "me", 1));
        receive(message(1, Card.CardColor.RED, Card.Number.TWO, "host", 2));
        // Once this participant-only message for "me" arrives, me can play its red one at index 0
        // onto the red five.
        receive(new NetworkMessage(3, "me"));
        assertTrue(game.canPlayIndex(0));
        // The host's sequence-4 play is not applied yet, so the host still holds its one card.
        receive(message(2, Card.CardColor.RED, Card.Number.TWO, "host", 4));
        assertEquals(1, host.cardCount());
        // After this message for "host", the held play is applied: the host's hand empties and its
        // two tops the pile.
        receive(new NetworkMessage(3, "host"));
        assertEquals(0, host.cardCount());
        assertEquals(Card.Number.TWO, game.discardPile.peekTop().number);
    }

    @Test
    public void theHostAndAnotherDeviceKeepOneGame() {
        // The server is built with true as its last argument, and its hand 0 is the local "host";
        // the device lists the same two players in the opposite order.
        MultiplayerGameController server = new MultiplayerGameController(new OrthographicCamera(),
                new ArrayList<>(Arrays.asList(new Player("h", "host", assets), new RemotePlayer("d", assets, "dev"))), assets, true);
        // One server turn before the device exists leaves the remote hand empty, and clearing sent
        // drops what that turn sent.
        server.takeTurn();
        assertEquals(0, server.hands.get(1).cardCount());
        sent.clear();
        NetworkGameController device = new NetworkGameController(new OrthographicCamera(),
                new ArrayList<>(Arrays.asList(new Player("d", "dev", assets), new RemotePlayer("h", assets, "host"))), assets);
        deliver(server, device);
        // Up to 20 more server turns, each followed by delivery, until the server reports started.
        for (int i = 0; i < 20 && !server.started; i++) {
            server.takeTurn();
            deliver(server, device);
        }
        assertTrue(device.started);
        for (int move = 0; move < 8; move++) {
            // The side whose local hand is current moves: it picks blue if a colour choice is
            // pending, else plays the first playable card, else draws.
            GamePlayer mover = server.currentHand() == server.activeHand ? server : device;
            boolean played = mover.isChoosingColor() && mover.canPlayColor(Card.CardColor.BLUE);
            for (int i = 0; !played && i < mover.activeHand.cardCount(); i++) played = mover.canPlayIndex(i);
            if (!played) mover.canDrawCard();
            deliver(server, device);
            // Hand indexes are swapped between the two sides, so each side's local hand is
            // compared with the other side's remote hand.
            assertEquals(server.hands.get(0).cardCount(), device.hands.get(1).cardCount());
            assertEquals(server.hands.get(1).cardCount(), device.hands.get(0).cardCount());
            assertEquals(server.discardPile.peekTop().color, device.discardPile.peekTop().color);
            assertEquals(server.discardPile.peekTop().number, device.discardPile.peekTop().number);
            assertEquals(server.currentHand().address, device.currentHand().address);
        }
    }

    /** The service hands each message over later, in order, as it would. */
    private void deliver(GamePlayer server, GamePlayer device) {
        // Loops until sent is empty, because handling one message can send more, and those are
        // delivered in the same call; recipient "host" goes to the server and anything else to the
        // device.
        while (!sent.isEmpty()) {
            Object[] message = sent.remove(0);
            (message[0].equals("host") ? server : device).handleData((byte[]) message[1]);
        }
    }

    @Test
    public void waitingForTheHostTimesOut() {
        // 209 turns with no host message leave timedOut false, and the 210th sets it.
        for (int i = 0; i < 209; i++) game.takeTurn();
        assertFalse(game.timedOut);
        game.takeTurn();
        assertTrue(game.timedOut);
        // By then eight messages have gone out; the eighth is read back and checked to carry id
        // 1536 and participant me.
        assertEquals(8, sent.size());
        NetworkMessage ready = NetworkMessageSerializer.deserialize((byte[]) sent.get(7)[1]);
        assertEquals(1536, ready.messageId);
        assertEquals("me", ready.participantId);
    }
}
