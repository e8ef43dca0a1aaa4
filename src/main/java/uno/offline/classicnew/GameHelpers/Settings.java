package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's name and the music and sound switches, kept in the same preferences file as the
 * counts of GameSettings.
 */
public class Settings {

    private final String nameKey = "PlayerName";
    private final String musicKey = "MusicEnabled";
    private final String soundKey = "SoundEnabled";
    private GameAssets gameAssets;
    private Preferences preferences;

    Settings(GameAssets gameAssets) {
        this.gameAssets = gameAssets;
        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    public String getPlayerName() {
        return preferences.getString(nameKey, "Player");
    }

    public void setPlayerName(String name) {
        preferences.putString(nameKey, name);
        preferences.flush();
    }

    public boolean isMusicEnabled() {
        return preferences.getBoolean(musicKey, true);
    }

    /**
     * Replays the menu music, which stops it at once when music is turned off.
     */
    public void setMusicEnabled(boolean enabled) {
        preferences.putBoolean(musicKey, enabled);
        preferences.flush();
        gameAssets.audio.playMusic(GameAssets.music8BitAsset, true);
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean(soundKey, true);
    }

    public void setSoundEnabled(boolean enabled) {
        preferences.putBoolean(soundKey, enabled);
        preferences.flush();
    }
}
