/*
 * Turns a NetworkMessage into bytes and back. serialize writes the four ints big-endian, then both
 * ids, and deserialize reads them back in the same order, so the two must change together field
 * for field.
 */
package uno.offline.classicnew.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Four ints, then each id as a presence flag and its UTF text.
 */
public class NetworkMessageSerializer {

    public static byte[] serialize(NetworkMessage message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(message.messageId);
            out.writeInt(message.sequence);
            out.writeInt(message.cardColor);
            out.writeInt(message.cardNumber);
            // Each id takes one flag byte, then, when present, a two-byte length and its modified
            // UTF-8 text; with both ids null a message is 4*4 + 1 + 1 = 18 bytes.
            writeString(out, message.participantId);
            writeString(out, message.otherParticipantId);
        } catch (IOException e) {
            // a byte array never fails to take writes
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * null for null, short, overlong or otherwise unreadable bytes.
     */
    public static NetworkMessage deserialize(byte[] data) {
        if (data == null)
            return null;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            NetworkMessage message = new NetworkMessage(in.readInt());
            message.sequence = in.readInt();
            message.cardColor = in.readInt();
            message.cardNumber = in.readInt();
            message.participantId = readString(in);
            message.otherParticipantId = readString(in);
            // Bytes left over mean the data held more than one message's worth, so the message is
            // rejected.
            return in.available() == 0 ? message : null;
        } catch (IOException e) {
            // Too few bytes end in an EOFException, which is an IOException, so truncated data
            // also gives null.
            return null;
        }
    }

    private static void writeString(DataOutputStream out, String text) throws IOException {
        out.writeBoolean(text != null);
        if (text != null)
            out.writeUTF(text);
    }

    private static String readString(DataInputStream in) throws IOException {
        // A false flag reads no text, which mirrors writeString skipping the text for null.
        return in.readBoolean() ? in.readUTF() : null;
    }
}
