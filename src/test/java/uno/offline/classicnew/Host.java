/*
 * Runs an AndroidLauncher inside Robolectric for tests. start builds the activity, installs
 * GLStandIn as GL and calls the GLSurfaceView renderer callbacks that libGDX's graphics object
 * implements, drawing frames until the main menu appears. A test can hold several launchers, so
 * the helpers first call use to point libGDX's Gdx statics at the launcher they act on. frames
 * draws a frame and then idles the main looper; touch and key feed input to the launcher's input
 * processor and then draw one frame. The activities map keeps each launcher's controller so that
 * stop can pause and stop it.
 */
package uno.offline.classicnew;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import gles.GLStandIn;
import uno.offline.classicnew.GameHelpers.GamePlayer;
import uno.offline.classicnew.screens.BaseScreen;
import uno.offline.classicnew.screens.MainMenuScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for AndroidLauncher under Robolectric: builds the activity, puts the GL stand-in
 * in place, runs libGDX's renderer callbacks and hands touches and keys to the game.
 */
public class Host {
    /**
     * start adds an entry and stop removes it.
     */
    private static final Map<AndroidLauncher, ActivityController<AndroidLauncher>> activities = new HashMap<>();

    /** A new launcher on an 800x480 surface, with frames drawn until the main menu shows. */
    public static AndroidLauncher start() {
        // Every media source gets a duration of 1000 and no preparation delay, so the music can
        // load without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<AndroidLauncher> activity = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = activity.get();
        activities.put(launcher, activity);
        use(launcher);
        // GL is set before the surface callbacks, which draw with it.
        launcher.getGraphics().setGL20(GLStandIn.gl20);
        renderer(launcher).onSurfaceCreated(GLStandIn.gl10, null);
        renderer(launcher).onSurfaceChanged(GLStandIn.gl10, 800, 480);
        // The assets load on a thread of their own while the loading view draws.
        long end = System.currentTimeMillis() + 60000;
        while (!(screen(launcher) instanceof MainMenuScreen) && System.currentTimeMillis() < end) frames(launcher, 1);
        return launcher;
    }

    /** Pauses and stops the launcher, drawing frames meanwhile as its render thread would. */
    public static void stop(AndroidLauncher launcher) {
        AtomicBoolean stopped = new AtomicBoolean();
        // Frames keep being drawn on a separate thread while the activity pauses and stops,
        // because libGDX's Android pause waits for the render thread to take it up.
        Thread renderThread = new Thread(() -> {
            while (!stopped.get()) {
                renderer(launcher).onDrawFrame(GLStandIn.gl10);
                Thread.yield();
            }
        });
        use(launcher);
        renderThread.start();
        activities.remove(launcher).pause().stop();
        // stopped is set only after the activity has stopped, and join then waits for the last
        // frame.
        stopped.set(true);
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points libGDX's statics at this launcher, as AndroidApplication.onResume does. */
    public static void use(AndroidLauncher launcher) {
        Gdx.app = launcher;
        Gdx.graphics = launcher.getGraphics();
        Gdx.input = launcher.getInput();
        Gdx.files = launcher.getFiles();
        Gdx.audio = launcher.getAudio();
        Gdx.net = launcher.getNet();
        Gdx.gl = Gdx.gl20 = GLStandIn.gl20;
    }

    public static void frames(AndroidLauncher launcher, int count) {
        for (int i = 0; i < count; i++) {
            use(launcher);
            renderer(launcher).onDrawFrame(GLStandIn.gl10);
            // Idling the main looper runs the Android work that the frame posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static BaseScreen screen(AndroidLauncher launcher) {
        return (BaseScreen) launcher.game.getScreen();
    }

    /** The controller of the game that GameplayScreen shows. */
    public static GamePlayer game(AndroidLauncher launcher) throws ReflectiveOperationException {
        // Reads the private field named game of whatever screen is showing, and throws
        // NoSuchFieldException on a screen that has no such field.
        Field field = screen(launcher).getClass().getDeclaredField("game");
        field.setAccessible(true);
        return (GamePlayer) field.get(screen(launcher));
    }

    public static Stage stage(AndroidLauncher launcher) {
        InputProcessor processor = launcher.getInput().getInputProcessor();
        // With a multiplexer only its first processor is checked, and the result is null when that
        // processor is not a Stage.
        if (processor instanceof InputMultiplexer) processor = ((InputMultiplexer) processor).getProcessors().first();
        return processor instanceof Stage ? (Stage) processor : null;
    }

    /** The last shown button on the stage whose text is the given one, or null. */
    public static TextButton find(AndroidLauncher launcher, String text) {
        Stage stage = stage(launcher);
        return stage == null ? null : find(stage.getRoot(), text);
    }

    /**
     * Searches visible actors depth first, and a later match replaces an earlier one. A hidden
     * group is skipped together with all its children.
     */
    private static TextButton find(Group group, String text) {
        TextButton found = null;
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())) found = (TextButton) actor;
            else if (actor instanceof Group) {
                TextButton inner = find((Group) actor, text);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    public static void tap(AndroidLauncher launcher, Actor actor) {
        // The actor's centre goes to stage coordinates and then to screen coordinates.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        touch(launcher, (int) point.x, (int) point.y);
    }

    /** A tap at a point of the 800x480 world, y up. */
    public static void tap(AndroidLauncher launcher, float x, float y) {
        // World y counts up from the bottom and screen y down from the top, so y is flipped
        // against the height of 480: a world y of 100 becomes a screen y of 380.
        touch(launcher, (int) x, 480 - (int) y);
    }

    private static void touch(AndroidLauncher launcher, int screenX, int screenY) {
        use(launcher);
        InputProcessor processor = launcher.getInput().getInputProcessor();
        // Pointer 0 and button 0; a down followed at once by an up makes a tap.
        processor.touchDown(screenX, screenY, 0, 0);
        processor.touchUp(screenX, screenY, 0, 0);
        frames(launcher, 1);
    }

    public static void key(AndroidLauncher launcher, int keycode) {
        use(launcher);
        launcher.getInput().getInputProcessor().keyDown(keycode);
        launcher.getInput().getInputProcessor().keyUp(keycode);
        frames(launcher, 1);
    }

    private static GLSurfaceView.Renderer renderer(AndroidLauncher launcher) {
        // libGDX's Android graphics object is itself the surface renderer.
        return (GLSurfaceView.Renderer) launcher.getGraphics();
    }
}
