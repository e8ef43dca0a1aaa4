/*
 * Runs the libGDX game. create loads the brand image at once, calls loadAssets and prepares a
 * loading view, which render shows until the AssetManager reports loading done; then it opens
 * MainMenuScreen. Platform callbacks reach the current BaseScreen through the forwarding methods.
 * Invitations and card starts that arrive before any screen exists are stored in the pending
 * fields and replayed once the menu is set. After that, render switches screens when the current
 * one raises forwardPending or backPending.
 */
package uno.offline.classicnew;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.Utilities.PlatformServices;
import uno.offline.classicnew.screens.BaseScreen;
import uno.offline.classicnew.screens.MainMenuScreen;

public class UnoGame extends Game {
	public GameAssets assets;

	private SpriteBatch batch;
	private PlatformServices platform;

    private  OrthographicCamera camera;
    private  Texture loadingTexture;
    private  Sprite loadingSprite;
    private boolean messagePending =false, cardsPending =false, shufflePending =false;
    private String messageText =null;
    private ArrayList<Player> cardPlayers =null;
    //This is temp for storing the situation when the callback methods are
    //called before the screen exists.

    public UnoGame(PlatformServices platform){
        this.platform = platform;
    }
	
	@Override
	public void create() {
		assets = new GameAssets(platform);
        // The brand image is loaded synchronously so it can be drawn while render polls update for
        // the remaining assets.
        assets.assets.load(GameAssets.brandAsset);
        assets.assets.finishLoading();
        assets.loadAssets();

        camera = new OrthographicCamera();
        // All loading-view positions below are in this 800 by 480 space.
        camera.setToOrtho(false, 800, 480);
        camera.update();

        batch = new SpriteBatch();

        loadingTexture = assets.assets.get(GameAssets.brandAsset);
        loadingSprite = new Sprite(new Texture(Gdx.files.internal("images/loading.png")));
        loadingSprite.setPosition(375,25);
        loadingSprite.setSize(50,50);
        loadingSprite.setOriginCenter();

                //don't go to background
        Gdx.input.setCatchBackKey(true);
	}

    public void refreshScreen () {
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null) screen.refresh();
    }
    public void stopScreen(){
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null) screen.pauseGame();
    }
    /**
     * With no screen, a buffered invitation is dropped: messageText stays, but render only replays
     * it while messagePending is true.
     */
    public void dismissInvitation(){
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null) screen.dismissDialog();
        else messagePending=false;
    }

    /**
     * Notices and incoming data, unlike invitations and card starts, are dropped when no screen
     * exists.
     */
    public void showNotice (String message) {
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null) screen.onPlayerDisconnected(message);
    }
    public void showMessage (String message) {
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null) screen.showInvitation(message);
        else {
            messagePending =true;
            messageText = message;
        }
    }

    public void showCards (ArrayList<Player> players,boolean hasControl) {
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null) screen.startGame(players,hasControl);
        else {
            cardsPending =true;
            cardPlayers =players;
            shufflePending =hasControl;
        }
    }

    public void receiveData (byte[] data) {
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null) screen.onRealTimeMessage(data);
    }

	@Override
	public void dispose () {
        assets.disposeAssets();
        batch.dispose();
        // The spinner texture was created directly rather than through the AssetManager, so it is
        // disposed here.
        loadingSprite.getTexture().dispose();
	}

	@Override
	public void render () {
		super.render();
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen !=null){
            if (screen.forwardPending && screen.nextScreen()!= null) setScreen(screen.nextScreen());
            else if (screen.backPending && screen.previousScreen()!= null)setScreen(screen.previousScreen());
        }
        else if (assets.assets.update()){
            setScreen(new MainMenuScreen(assets));

            // The replay runs right after setScreen, so showMessage and showCards now find the
            // screen and forward instead of buffering again; this branch is not reached again once
            // a screen is set.
            if (messagePending && messageText !=null) {
                showMessage(messageText);
                messageText =null;
            }
            if (cardsPending && cardPlayers !=null) {
                showCards(cardPlayers,shufflePending);
            }
        }
        else {
            Gdx.gl.glClearColor(0f,0.121f,0.328f,1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            batch.draw(loadingTexture,200,180,400,221);
            loadingSprite.draw(batch);
            // Adds 2 degrees per frame, so the spinner turns once every 180 frames.
            loadingSprite.setRotation((loadingSprite.getRotation()+2)%360);
            batch.end();
        }
	}
}
