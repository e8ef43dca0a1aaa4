package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the loaded sounds and music while the player's Settings allow them. Settings are read when
 * something plays, because GameAssets builds this before them.
 */
public class AudioManager {

    private GameAssets gameAssets;
    private Music music;

    AudioManager(GameAssets gameAssets) {
        this.gameAssets = gameAssets;
    }

    public Sound playSound(AssetDescriptor<Sound> asset) {
        Sound sound = loadSound(asset);
        playSound(sound);
        return sound;
    }

    public void playSound(Sound sound) {
        if (sound != null && gameAssets.playerSettings.isSoundEnabled())
            sound.play();
    }

    public Sound loadSound(AssetDescriptor<Sound> asset) {
        return gameAssets.assets.get(asset);
    }

    public void stopSound(Sound sound) {
        if (sound != null)
            sound.stop();
    }

    /**
     * One music at a time: the previous one stops, and the new one plays only while music is on.
     */
    public void playMusic(AssetDescriptor<Music> asset, boolean looping) {
        if (music != null)
            music.stop();
        music = gameAssets.assets.get(asset);
        music.setLooping(looping);
        if (gameAssets.playerSettings.isMusicEnabled())
            music.play();
    }
}
