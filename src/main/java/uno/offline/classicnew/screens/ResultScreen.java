/*
 * Shows how a game ended on an 800x480 stage. show adds the background, a label whose text comes
 * from recordResult and a menu button, and render draws the stage every frame. recordResult also
 * plays the outcome's audio and bumps the win or loss count. Both the button and the back key set
 * backPending with a fresh MainMenuScreen as previous, which UnoGame.render then follows.
 */
package uno.offline.classicnew.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;

import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.GameHelpers.GamePlayer;

/**
 * Says how a game ended and records a win or a loss in GameSettings. The button and the back key
 * go back to a new main menu.
 */
public class ResultScreen extends BaseScreen {

    private Stage stage;
    private GamePlayer game;

    public ResultScreen(GamePlayer game, GameAssets assets) {
        this.game = game;
        gameAssets = assets;
        FillViewport viewport = new FillViewport(800,480,new OrthographicCamera());
        // Passing true centers the camera on the 800x480 world, so (0, 0) is the bottom-left
        // corner and the bounds below are in world units.
        viewport.update(800,480,true);
        stage = new Stage(viewport);
        bundle = gameAssets.assets.get(GameAssets.bundleAsset);
    }

    /**
     * Plays the outcome's audio and records it; a disconnection, a time-out or an abandoned game
     * (no winner) records nothing.
     */
    private String recordResult() {
        // The checks run in this order, so a disconnected or timed-out game returns its reason
        // before any win or loss is counted.
        if (game.disconnected)
            return game.disconnectMessage;
        if (game.timedOut)
            return bundle.get("game_timed_out");
        Player winner = game.getWinner();
        if (winner == null)
            return bundle.get("game_abandoned");
        // This is an identity comparison: a win counts only when the winner is the very Player
        // object held as the local hand.
        if (winner == game.activeHand) {
            gameAssets.audio.playSound(GameAssets.fanfareSoundAsset);
            gameAssets.audio.playMusic(GameAssets.firecrackersMusicAsset, false);
            // The count is read, raised by one and written back, so 4 wins become 5.
            gameAssets.settings.setTotalWins(gameAssets.settings.getTotalWins() + 1);
            return bundle.get("you_won");
        }
        gameAssets.audio.playMusic(GameAssets.loseMusicAsset, false);
        gameAssets.settings.setTotalLosses(gameAssets.settings.getTotalLosses() + 1);
        return bundle.format("player_won", winner.name);
    }

    private void backToMenu() {
        // The menu is built anew rather than returned to.
        previous = new MainMenuScreen(gameAssets);
        backPending = true;
    }

    @Override
    public void show() {
        Image background = new Image(gameAssets.assets.get(GameAssets.backgroundAsset));
        background.setSize(800, 480);
        stage.addActor(background);

        Skin skin = gameAssets.assets.get(GameAssets.skinAsset);
        // The label is built in show, so the audio plays and the count is recorded when the screen
        // appears, not when it is constructed.
        Label result = new Label(recordResult(), skin);
        result.setAlignment(Align.center);
        result.setBounds(0, 260, 800, 60);
        stage.addActor(result);

        TextButton menuButton = new TextButton(bundle.get("back_to_menu"), skin);
        menuButton.setBounds(300, 140, 200, 60);
        menuButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                backToMenu();
            }
        });
        stage.addActor(menuButton);

        // The stage gets each event first; only keys it leaves unhandled reach keyDown below.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.BACK) {
            backToMenu();
            return true;
        }
        // Any other key is reported as unhandled.
        return false;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.187f, 0.246f, 0.621f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        // Disposing the stage frees the batch it made; the textures belong to the asset manager
        // and are left to it.
        stage.dispose();
    }
}
