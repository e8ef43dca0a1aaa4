package uno.offline.classicnew.Utilities;

/**
 * What the screens, RemotePlayer and the controllers ask of the platform: sign-in, rooms with
 * other devices, their messages, and the banners.
 */
public interface PlatformServices {
    boolean isSignedIn();

    void signIn();

    String getGameId();

    void createNewGame();

    void acceptGameRequest();

    /** Matches the player with that many other players. */
    void startRandomGame(int opponents);

    void acceptInvitation();

    /** Called on a device without control when the device with control says the game starts. */
    void resumeGame();

    AdsListener getAds();

    void sendMessage(String participantId, byte[] data);
}
