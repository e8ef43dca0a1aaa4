package uno.offline.classicnew.screens;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameHelpers.GameAssets;

/**
 * Base of every screen. UnoGame.render moves to nextScreen() when forwardPending is set, or to
 * previousScreen() when backPending is set. The platform callbacks do nothing unless a screen
 * overrides them, except hide.
 */
public abstract class BaseScreen extends InputAdapter implements Screen {

    protected GameAssets gameAssets;
    protected I18NBundle bundle;
    public boolean forwardPending, backPending;
    protected Screen previous;
    private Screen next;
    private Image overlay;
    private Label footer;

    public Screen nextScreen() {
        return next;
    }

    public Screen previousScreen() {
        return previous;
    }

    protected void changeScreen(Screen screen) {
        next = screen;
        forwardPending = true;
    }

    public void showInvitation(String invitorName) {
    }

    public void startGame(ArrayList<Player> players, boolean hasControl) {
    }

    public void onRealTimeMessage(byte[] data) {
    }

    public void onPlayerDisconnected(String reason) {
    }

    public void dismissDialog() {
    }

    /**
     * Hides the overlay and renews the sign-in footer. Only a screen that built the overlay (the
     * main menu) is touched.
     */
    public void refresh() {
        if (overlay == null)
            return;
        overlay.setVisible(false);
        getFooter().setText(signInText());
    }

    /**
     * Shows the overlay while the player waits for a networked game to fill.
     */
    public void pauseGame() {
        if (overlay == null)
            return;
        overlay.setVisible(true);
        getFooter().setText(bundle.get("waiting_for_players"));
    }

    /**
     * The gradation over the whole 800x480 screen, hidden at first. Built on first use, once the
     * assets are loaded.
     */
    public Image getOverlay() {
        if (overlay == null) {
            overlay = new Image(gameAssets.assets.get(GameAssets.gradationAsset));
            overlay.setSize(800, 480);
            overlay.setVisible(false);
        }
        return overlay;
    }

    public Label getFooter() {
        if (footer == null) {
            footer = new Label(signInText(), gameAssets.assets.get(GameAssets.skinAsset));
            footer.setAlignment(Align.center);
            footer.setBounds(0, 5, 800, 25);
        }
        return footer;
    }

    private String signInText() {
        return bundle.get(gameAssets.platform.isSignedIn() ? "signed_in" : "not_signed_in");
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /** A screen that is left hides the banners; the next one shows those it asks for. */
    @Override
    public void hide() {
        gameAssets.platform.getAds().hideBanners();
    }
}
