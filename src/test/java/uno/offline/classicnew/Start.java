/*
 * Starts a launcher through Host and prints the showing screen's class and every Button on its
 * stage, text buttons by label and others by position. It then checks that the main menu shows six
 * buttons and that the 8-bit music asset is playing.
 */
package uno.offline.classicnew;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.screens.MainMenuScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: AndroidLauncher opens the loading view, then the main menu, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void opensTheMainMenu() {
        AndroidLauncher launcher = Host.start();
        System.out.println("Screen: " + Host.screen(launcher).getClass().getSimpleName());
        int buttons = 0;
        // Only the stage's top-level actors are counted, so buttons nested in groups are not.
        for (Actor actor : Host.stage(launcher).getActors()) {
            if (!(actor instanceof Button)) continue;
            buttons++;
            System.out.println("Button: " + (actor instanceof TextButton ? ((TextButton) actor).getText()
                    : "(image) at " + (int) actor.getX() + "," + (int) actor.getY()));
        }
        assertTrue(Host.screen(launcher) instanceof MainMenuScreen);
        assertEquals(6, buttons);
        assertTrue(launcher.game.assets.assets.get(GameAssets.music8BitAsset).isPlaying());
    }
}
