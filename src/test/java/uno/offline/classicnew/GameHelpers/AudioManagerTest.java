/*
 * Drives AudioManager through the real Settings of a started host. With both switches off, a
 * counting Sound records no play and neither music starts. After they are switched on, the sound
 * plays once and the menu music runs, then it gives way to the lose music.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import uno.offline.classicnew.Host;

import static org.junit.Assert.*;

/** Sounds and music are held back while Settings turn them off. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    @Test
    public void soundAndMusicWaitWhileTurnedOff() {
        GameAssets assets = Host.start().game.assets;
        int[] plays = {0};
        // A dynamic proxy implements Sound: it counts play calls and returns 0L where a long is
        // due, else null, because null unboxed to long would throw.
        Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play")) plays[0]++;
                    return method.getReturnType() == long.class ? 0L : null;
                });
        Music menu = assets.assets.get(GameAssets.music8BitAsset);
        Music lose = assets.assets.get(GameAssets.loseMusicAsset);

        assets.playerSettings.setSoundEnabled(false);
        assets.playerSettings.setMusicEnabled(false);
        assets.audio.playSound(sound);
        assets.audio.playMusic(GameAssets.loseMusicAsset, false);
        assertEquals(0, plays[0]);
        assertFalse(menu.isPlaying() || lose.isPlaying());

        assets.playerSettings.setSoundEnabled(true);
        assets.playerSettings.setMusicEnabled(true);
        assets.audio.playSound(sound);
        assertEquals(1, plays[0]);
        // The menu music plays here because setMusicEnabled(true) replays it.
        assertTrue(menu.isPlaying());
        assets.audio.playMusic(GameAssets.loseMusicAsset, false);
        assertTrue(lose.isPlaying());
        assertFalse(menu.isPlaying());
    }
}
