/*
 * Persists the player's total wins and losses as integers in one named libGDX preferences store. A
 * total that has never been saved reads as 0. Each setter flushes at once, so the value survives
 * the app closing.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettings {

    private final String winsKey = "TotalWins";
    private final String lossesKey = "TotalLosses";
    private Preferences preferences;

    GameSettings() {
        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    public int getTotalWins() {
        return preferences.getInteger(winsKey, 0);
    }

    public void setTotalWins(int wins) {
        preferences.putInteger(winsKey, wins);
        preferences.flush();
    }

    public int getTotalLosses() {
        return preferences.getInteger(lossesKey, 0);
    }

    public void setTotalLosses(int losses) {
        preferences.putInteger(lossesKey, losses);
        preferences.flush();
    }
}
