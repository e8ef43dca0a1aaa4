/*
 * Runs one card game on screen: the constructor sets up an 800 by 480 camera, a sprite batch and a
 * stage, picks a controller from hasControl, and wires a renderer and input handling around that
 * controller. Each render frame draws the table from the controller's state, then calls takeTurn
 * to advance play, and switches to ResultScreen once the game is finished. The back key and
 * disconnect notices pause the controller and open stage dialogs that either resume play or go to
 * the result screen. Network data reaches the controller through onRealTimeMessage.
 */
package uno.offline.classicnew.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.GameHelpers.GamePlayer;
import uno.offline.classicnew.GameHelpers.GameRenderer;
import uno.offline.classicnew.GameHelpers.GameInputProcessor;
import uno.offline.classicnew.GameHelpers.MultiplayerGameController;
import uno.offline.classicnew.GameHelpers.NetworkGameController;
import uno.offline.classicnew.Utilities.AdsListener;

class GameplayScreen extends BaseScreen {

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;
    private GamePlayer game;
    private GameRenderer renderer;
    /**
     * Set by the first disconnect notice, so any later notice for the same game opens no second
     * dialog.
     */
    private boolean disconnected = false;

    /**
     * The short form always sets hasControl = true and waitForAllPlayers = false.
     */
    GameplayScreen(ArrayList<Player> players, GameAssets assets){
        this(players,assets,true,false);
    }

    GameplayScreen(ArrayList<Player> players, GameAssets assets, boolean hasControl, boolean waitForAllPlayers){
        gameAssets = assets;
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        camera = new OrthographicCamera();
        // A y-up world of 800 by 480 units, which is the size the background is drawn at in
        // render.
        camera.setToOrtho(false,800,480);
        camera.update();
        batch = new SpriteBatch();
        FillViewport viewport = new FillViewport(800,480,camera);
        // The third argument centres the camera on the 800 by 480 world, so the world origin sits
        // at the bottom-left corner of the view.
        viewport.update(800,480,true);
        stage = new Stage(viewport);

        // With control, the MultiplayerGameController is built and is the only one that gets
        // waitForAllPlayers; without control, the NetworkGameController is used and is fed through
        // handleData.
        if(hasControl)
            game = new MultiplayerGameController(camera, players, assets,waitForAllPlayers);
        else
            game = new NetworkGameController(camera, players,assets);

        // The renderer is handed game.hands, so the controller has to be built before this line.
        renderer = new GameRenderer(batch,game.hands,camera,assets);

        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage comes first so that dialog widgets see touches and keys before this screen's
        // keyDown and before the game's own input processor.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(new GameInputProcessor(game));
        Gdx.input.setInputProcessor(multiplexer);
    }

    private void confirmAbandon(){
        // The pause() here is paired with resume() when the player answers "No". "Yes"
        // leaves for the result screen without that call.
        game.pause();
        Dialog dialog = new Dialog("Exit", gameAssets.assets.get(GameAssets.skinAsset)){
            @Override
            protected void result(Object object) {
                // The buttons below pass true for "Yes" and false for "No", so equals(true) picks
                // out "Yes".
                if(object.equals(true))
                    changeScreen(new ResultScreen(game, gameAssets));
                else
                    game.resume();
            }
        };
        dialog.padLeft(50);
        dialog.padRight(50);
        dialog.padBottom(10);
        dialog.text("Are you sure want to abandon this game");
        dialog.button("Yes", true);
        dialog.button("No", false);
        dialog.show(stage);
    }

    @Override
    public void onRealTimeMessage(byte[] data) {
        game.handleData(data);
    }

    @Override
    public void onPlayerDisconnected(final String reason) {
        // Only the first notice is acted on; it pauses play, and the dialog's single button then
        // marks the controller as disconnected and leaves for the result screen.
        if(!disconnected){
            disconnected =true;
            game.pause();
            Dialog dialog = new Dialog("Disconnected!!",gameAssets.assets.get(GameAssets.skinAsset)){
                @Override
                protected void result(Object object) {
                    game.disconnected =true;
                    // Only the exact reason "OtherPlayer" gets the opponent message; every other
                    // reason is reported as a local disconnection.
                    if("OtherPlayer".equals(reason))
                        game.disconnectMessage="Your opponent left game";
                    else
                        game.disconnectMessage="You are disconnected";

                    changeScreen(new ResultScreen(game, gameAssets));
                }
            };
            dialog.padLeft(50);
            dialog.padRight(50);
            dialog.padBottom(10);
            if(reason.equals("OtherPlayer"))
                dialog.text("Your opponent left the game!");
            else
                dialog.text("There is some connectivity issue with this game!");
            dialog.button("Exit",true);

            dialog.show(stage);
        }
    }

    @Override
    public void dispose() {
        // Frees the batch, stage and renderer that this screen created; the camera needs no
        // disposal.
        batch.dispose();
        stage.dispose();
        renderer.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning true consumes the back key so that later processors in the multiplexer never
        // see it.
        if(keycode == Input.Keys.BACK) {
            confirmAbandon();
            return true;
        }
        else
            return false;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The projection is set every frame so that drawing follows the camera's current combined
        // matrix.
        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        batch.draw(gameAssets.assets.get(GameAssets.backgroundAsset),0,0,800,480);
        renderer.drawFaceDownPile(game.drawPile);
        renderer.drawScatteredPile(game.discardPile);
        renderer.arrangeSeats(game.currentHand());
        // Either the colour wheel or the colour indicator is drawn each frame, never both.
        if(game.isChoosingColor())
            game.colorSelector.draw(batch);
        else
            renderer.drawColorIndicator(game.clockwise,game.getCurrentColor(),game.isPaused());
        renderer.drawUnoLabels();
        batch.end();

        // Called after batch.end(), outside the sprite batch pass, with the current hand and the
        // controller's turn progress.
        renderer.drawTurnTimer(game.currentHand(),game.getTurnProgress());

        // Game logic runs after the frame is drawn, so a change made by takeTurn shows up on the
        // next frame.
        game.takeTurn();

        if(game.isFinished())
            changeScreen(new ResultScreen(game, gameAssets));

        // The stage is acted and drawn last, so any open dialog sits above the table.
        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        // The banners depend on the seat count: two hands show the left and right banners, three
        // or five show the top banner, and any other count shows none from here.
        switch (game.hands.size()) {
            case 2:
                gameAssets.platform.getAds().showBanner(AdsListener.BannerAdId.GamePlayLeft);
                gameAssets.platform.getAds().showBanner(AdsListener.BannerAdId.GamePlayRight);
                break;
            case 3:
            case 5:
                gameAssets.platform.getAds().showBanner(AdsListener.BannerAdId.GamePlayTop);
                break;
        }
    }
}
