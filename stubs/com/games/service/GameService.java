// Stand-in for the multiplayer game service (rooms, invitations and messages between signed-in
// players), kept in this process: every activity of the process can meet the others. A participant
// listens under the id the sign-in helper gave it; a room holds 2 to 6 members in the order they
// joined, and a participant is in one room at a time; matching is by room size; an invitation goes
// to a friend's id, waits in the friend's inbox and is withdrawn when the inviter leaves.
package com.games.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GameService {
    /** Intent extra of the service's screens: the player's id in, the picked id out. */
    public static final String EXTRA_ID = "id";

    public interface Listener {
        void onInvitation(String invitationId, String inviterName);

        void onInvitationRemoved(String invitationId);

        /** The room is full; its members' ids and names in the order they joined. */
        void onRoomFull(List<String> ids, List<String> names);

        void onMessage(String senderId, byte[] data);

        void onLeft(String participantId);
    }

    public static final class Invitation {
        public final String id, inviterName;
        final String inviterId, inviteeId;
        final Room room;

        Invitation(String id, String inviterId, String inviterName, String inviteeId, Room room) {
            this.id = id;
            this.inviterId = inviterId;
            this.inviterName = inviterName;
            this.inviteeId = inviteeId;
            this.room = room;
        }
    }

    static final class Room {
        final int size;
        final boolean matched;
        boolean full;
        final List<String> ids = new ArrayList<>(), names = new ArrayList<>();

        Room(int size, boolean matched) {
            this.size = size;
            this.matched = matched;
        }
    }

    private static final Map<String, Listener> listeners = new HashMap<>();
    private static final List<Room> rooms = new ArrayList<>();
    private static final List<Invitation> invitations = new ArrayList<>();
    private static int count;

    public static synchronized void listen(String id, Listener listener) {
        listeners.put(id, listener);
    }

    /** Opens a room of two and invites the friend to it; false when no such friend listens. */
    public static synchronized boolean invite(String id, String name, String friendId) {
        Listener friend = listeners.get(friendId);
        if (friend == null || friendId.equals(id)) return false;
        Invitation invitation = new Invitation("invitation" + (++count), id, name, friendId, join(new Room(2, false), id, name));
        invitations.add(invitation);
        friend.onInvitation(invitation.id, name);
        return true;
    }

    /** The invitations waiting for the participant. */
    public static synchronized List<Invitation> inbox(String id) {
        List<Invitation> list = new ArrayList<>();
        for (Invitation invitation : invitations) {
            if (invitation.inviteeId.equals(id)) list.add(invitation);
        }
        return list;
    }

    /** Joins the room of a waiting invitation; false when it is no longer there. */
    public static synchronized boolean accept(String id, String name, String invitationId) {
        for (Invitation invitation : invitations) {
            if (invitation.id.equals(invitationId) && invitation.inviteeId.equals(id)) {
                invitations.remove(invitation);
                join(invitation.room, id, name);
                return true;
            }
        }
        return false;
    }

    /** Joins a waiting room of opponents + 1 members, or opens one. */
    public static synchronized void match(String id, String name, int opponents) {
        for (Room room : rooms) {
            if (room.matched && !room.full && room.size == opponents + 1 && !room.ids.contains(id)) {
                join(room, id, name);
                return;
            }
        }
        join(new Room(opponents + 1, true), id, name);
    }

    /** Leaves the participant's earlier room first: one room at a time. */
    private static Room join(Room room, String id, String name) {
        leaveRooms(id);
        if (!rooms.contains(room)) rooms.add(room);
        room.ids.add(id);
        room.names.add(name);
        if (room.ids.size() == room.size) {
            room.full = true;
            for (String member : room.ids) {
                listeners.get(member).onRoomFull(new ArrayList<>(room.ids), new ArrayList<>(room.names));
            }
        }
        return room;
    }

    public static synchronized void send(String senderId, String participantId, byte[] data) {
        Listener listener = listeners.get(participantId);
        if (listener != null) listener.onMessage(senderId, data);
    }

    /** Stops listening, withdraws the participant's invitations and leaves its room; the rest are told. */
    public static synchronized void leave(String id) {
        listeners.remove(id);
        for (Iterator<Invitation> it = invitations.iterator(); it.hasNext(); ) {
            Invitation invitation = it.next();
            if (invitation.inviterId.equals(id)) {
                it.remove();
                Listener invitee = listeners.get(invitation.inviteeId);
                if (invitee != null) invitee.onInvitationRemoved(invitation.id);
            }
        }
        leaveRooms(id);
    }

    /** Takes the participant out of its rooms; the other members are told. */
    private static void leaveRooms(String id) {
        for (Iterator<Room> it = rooms.iterator(); it.hasNext(); ) {
            Room room = it.next();
            int index = room.ids.indexOf(id);
            if (index < 0) continue;
            room.ids.remove(index);
            room.names.remove(index);
            if (room.ids.isEmpty()) it.remove();
            for (String member : room.ids) {
                Listener listener = listeners.get(member);
                if (listener != null) listener.onLeft(id);
            }
        }
    }
}
