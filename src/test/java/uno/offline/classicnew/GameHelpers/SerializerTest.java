/*
 * Checks that NetworkMessageSerializer.deserialize rebuilds a serialized message, keeping its
 * second participant, and returns null for null, empty or foreign input and for a serialized
 * message one byte short or one byte long.
 */
package uno.offline.classicnew.GameHelpers;

import org.junit.Test;

import java.util.Arrays;

import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SerializerTest {
    @Test
    public void unreadableBytesGiveNull() {
        byte[] bytes = NetworkMessageSerializer.serialize(new NetworkMessage(1280, "p1", "p2"));
        assertEquals("p2", NetworkMessageSerializer.deserialize(bytes).otherParticipantId);
        assertNull(NetworkMessageSerializer.deserialize(null));
        assertNull(NetworkMessageSerializer.deserialize(new byte[0]));
        assertNull(NetworkMessageSerializer.deserialize("not a message".getBytes()));
        assertNull(NetworkMessageSerializer.deserialize(Arrays.copyOf(bytes, bytes.length - 1)));
        assertNull(NetworkMessageSerializer.deserialize(Arrays.copyOf(bytes, bytes.length + 1)));
    }
}
