package uno.offline.classicnew.ads;

import android.app.Activity;
import android.content.Intent;

import com.games.service.GameService;
import com.games.service.InboxActivity;
import com.games.service.PickFriendActivity;
import com.google.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

import uno.offline.classicnew.AndroidLauncher;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameElements.RemotePlayer;
import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.Utilities.AdsListener;
import uno.offline.classicnew.Utilities.PlatformServices;

/**
 * Joins the game to the sign-in helper, the game service and the banners. Whatever the service
 * reports reaches the game through the launcher's own render thread.
 */
public class MultiplayerController implements PlatformServices, GameService.Listener {
    private static final int PICK_FRIEND_REQUEST = 10000, INBOX_REQUEST = 10001;

    private final AndroidLauncher launcher;
    private final a signInHelper;
    private final AdManager adManager;
    public ScoreSharer scoreSharer;

    private String invitationId;
    private ArrayList<Player> players;

    public MultiplayerController(AndroidLauncher launcher, a signInHelper, AdManager adManager, ScoreSharer scoreSharer) {
        this.launcher = launcher;
        this.signInHelper = signInHelper;
        this.adManager = adManager;
        this.scoreSharer = scoreSharer;
    }

    private void post(Runnable runnable) {
        launcher.postRunnable(runnable);
    }

    /** The menu waits while a room fills. */
    private void stopScreen() {
        post(() -> launcher.game.stopScreen());
    }

    private void refreshScreen() {
        post(() -> launcher.game.refreshScreen());
    }

    private String playerName() {
        return launcher.game.assets.playerSettings.getPlayerName();
    }

    /** Listens for invitations once signed in. */
    public void start() {
        if (isSignedIn()) GameService.listen(getGameId(), this);
    }

    /** Leaves any room, withdraws the player's invitations and stops listening. */
    public void stop() {
        GameService.leave(getGameId());
    }

    /** The sign-in helper's callbacks: signed in turns the banners on and listens, else off. */
    public void showAds() {
        adManager.setEnabled(true);
        start();
        refreshScreen();
    }

    public void hideAds() {
        adManager.setEnabled(false);
        refreshScreen();
    }

    /** The picked friend is invited to a room of two; the picked invitation's room is joined. */
    public void handleActivityResult(int request, int response, Intent data) {
        if (request != PICK_FRIEND_REQUEST && request != INBOX_REQUEST) return;
        if (response != Activity.RESULT_OK) {
            refreshScreen();
            return;
        }
        stopScreen();
        String id = data.getStringExtra(GameService.EXTRA_ID);
        boolean joined = request == PICK_FRIEND_REQUEST
                ? GameService.invite(getGameId(), playerName(), id)
                : GameService.accept(getGameId(), playerName(), id);
        if (!joined) refreshScreen();
    }

    @Override
    public boolean isSignedIn() {
        return signInHelper.isSignedIn();
    }

    @Override
    public void signIn() {
        signInHelper.beginUserInitiatedSignIn();
    }

    @Override
    public String getGameId() {
        return signInHelper.getPlayerId();
    }

    @Override
    public void createNewGame() {
        launcher.startActivityForResult(new Intent(launcher, PickFriendActivity.class), PICK_FRIEND_REQUEST);
    }

    @Override
    public void acceptGameRequest() {
        launcher.startActivityForResult(new Intent(launcher, InboxActivity.class)
                .putExtra(GameService.EXTRA_ID, getGameId()), INBOX_REQUEST);
    }

    @Override
    public void startRandomGame(int opponents) {
        stopScreen();
        GameService.match(getGameId(), playerName(), opponents);
    }

    @Override
    public void acceptInvitation() {
        stopScreen();
        if (!GameService.accept(getGameId(), playerName(), invitationId)) refreshScreen();
    }

    @Override
    public void resumeGame() {
        post(() -> launcher.game.showCards(players, false));
    }

    @Override
    public AdsListener getAds() {
        return adManager;
    }

    @Override
    public void sendMessage(String participantId, byte[] data) {
        GameService.send(getGameId(), participantId, data);
    }

    @Override
    public void onInvitation(String id, String inviterName) {
        invitationId = id;
        post(() -> launcher.game.showMessage(inviterName));
    }

    @Override
    public void onInvitationRemoved(String id) {
        if (id.equals(invitationId)) post(() -> launcher.game.dismissInvitation());
    }

    /**
     * The local player sits first, then the others in the room's order. The participant who opened
     * the room has control: it starts the game and tells the others (message 8), which start theirs
     * through resumeGame.
     */
    @Override
    public void onRoomFull(List<String> ids, List<String> names) {
        post(() -> {
            GameAssets assets = launcher.game.assets;
            players = new ArrayList<Player>();
            players.add(new Player(playerName(), getGameId(), assets));
            for (int i = 0; i < ids.size(); i++) {
                if (!ids.get(i).equals(getGameId())) players.add(new RemotePlayer(names.get(i), assets, ids.get(i)));
            }
            if (ids.get(0).equals(getGameId())) {
                launcher.game.showCards(players, true);
                for (Player player : players) player.sendGameStart();
            }
        });
    }

    @Override
    public void onMessage(String senderId, byte[] data) {
        post(() -> launcher.game.receiveData(data));
    }

    @Override
    public void onLeft(String participantId) {
        post(() -> launcher.game.showNotice("OtherPlayer"));
    }
}
