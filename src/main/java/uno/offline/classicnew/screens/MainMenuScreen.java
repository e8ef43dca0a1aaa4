/*
 * Builds the main menu and sends the player from it into games. The constructor creates the stage
 * and loads the text bundle. show() then lays out the background, the brand, three text buttons
 * and three image buttons, and calls addButtonListeners, which relies on the skin and buttons that
 * show() has just set. A computer game is started locally, while friend and random online games
 * are handed to gameAssets.platform. The platform reports back through showInvitation,
 * dismissDialog, startGame and onRealTimeMessage. Each render frame also shows or hides banner
 * ads, depending on whether the overlay is visible.
 */
package uno.offline.classicnew.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.CompPlayer;
import uno.offline.classicnew.GameElements.Player;
import uno.offline.classicnew.GameHelpers.FontManager;
import uno.offline.classicnew.GameHelpers.GameAssets;
import uno.offline.classicnew.Utilities.AdsListener;
import uno.offline.classicnew.Utilities.NetworkMessage;
import uno.offline.classicnew.Utilities.NetworkMessageSerializer;

public class MainMenuScreen extends BaseScreen {

    /**
     * The log tag used by onRealTimeMessage.
     */
    private String tag = "MainMenuScreen";
    private Stage stage;
    private Skin skin;

    private Button playWithComputerButton;
    private Button playWithFriendsButton;
    private Button onlineMultiplayerButton;
    private Button settingsButton;
    private Button achievementsButton;
    private Button exitButton;

    /**
     * Holds only the invitation dialog, so that dismissDialog can close it from outside.
     */
    private Dialog currentDialog;

    public MainMenuScreen(GameAssets assets){
        gameAssets = assets;
        // The camera is never kept; the viewport owns it and maps the 800 by 480 layout used in
        // show().
        FillViewport viewport = new FillViewport(800,480,new OrthographicCamera());
        viewport.update(800,480,true);
        stage = new Stage(viewport);
        bundle = gameAssets.assets.get(GameAssets.bundleAsset);
    }

    /**
     * The human player always takes index 0 and fills the rest with computer players; for example,
     * a count of 4 gives one Player and three CompPlayers. The short GameplayScreen constructor
     * means this game has control and does not wait for other players.
     */
    private void startComputerGame(int playerCount){
        ArrayList<Player> players = new ArrayList<Player>();
        players.add(new Player(gameAssets.playerSettings.getPlayerName(), gameAssets));
        for(int i = 1; i < playerCount; i++){
            players.add(new CompPlayer(gameAssets));
        }
        changeScreen(new GameplayScreen(players,gameAssets));
    }

    /**
     * Must run after show() has created the buttons and loaded the skin, because each listener is
     * attached to those fields and builds its dialogs from the skin.
     */
    private void addButtonListeners(){
        playWithComputerButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                Dialog dialog = new Dialog(bundle.get("play_with_computer"),skin){
                    @Override
                    protected void result(Object object) {
                        // Each button value is boxed as an Integer, so equals(-1) matches only
                        // "back"; any other value is a player count from 2 to 6, and the cast is
                        // safe.
                        if(object.equals(-1))
                            hide();
                        else {
                            int playersCount = (Integer) object;
                            startComputerGame(playersCount);
                        }
                    }
                };
                Label dialogTitle = new Label(bundle.get("select_number_of_players"),skin);
                dialog.text(dialogTitle);
                dialog.button(bundle.get("2p"), 2);
                dialog.button(bundle.get("3p"), 3);
                dialog.button(bundle.get("4p"), 4);
                // Starts a second row in the button table, so the counts appear as 2, 3, 4 on one
                // row and 5, 6 plus "back" on the next.
                dialog.getButtonTable().row();
                dialog.button(bundle.get("5p"), 5);
                dialog.button(bundle.get("6p"), 6);

                dialog.button(bundle.get("back"), -1);

                dialog.show(stage);
            }
        });

        playWithFriendsButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // Without sign-in, the player only gets the sign-in prompt and no friends dialog.
                if(gameAssets.platform.isSignedIn()){

                    Dialog dialog = new Dialog(bundle.get("play_with_friends"), skin){
                        @Override
                        protected void result(Object object) {
                            // The values are 1 to create a game, 2 to accept a request and -1 to
                            // go back; each is handed straight to the platform.
                            if(object.equals(-1))
                                hide();
                            else if(object.equals(1)){
                                gameAssets.platform.createNewGame();
                            }
                            else if(object.equals(2)){
                                gameAssets.platform.acceptGameRequest();
                            }
                        }
                    };
                    // Shows the id returned by the platform, so a friend can be told which game to
                    // look for.
                    dialog.text(new Label("Your games id is : " + gameAssets.platform.getGameId(),skin));
                    dialog.button(bundle.get("create_new_game"), 1);
                    dialog.getButtonTable().row();
                    dialog.button(bundle.get("accept_game_request"), 2);
                    dialog.getButtonTable().row();
                    dialog.button(bundle.get("back"), -1);

                    dialog.show(stage);
                }
                else {
                    showSignInDialog();
                }
            }
        });

        onlineMultiplayerButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                if(gameAssets.platform.isSignedIn()){
                    Dialog dialog = new Dialog(bundle.get("play_with_random_players"),skin){
                        @Override
                        protected void result(Object object) {
                            if(object.equals(-1))
                                hide();
                            else {
                                int playersCount = (Integer) object;
                                // The platform receives the number of opponents, one less than the
                                // selected count; for example, choosing 4 passes 3.
                                gameAssets.platform.startRandomGame(playersCount-1);
                            }
                        }
                    };
                    Label dialogTitle = new Label(bundle.get("select_number_of_players"),skin);
                    dialog.text(dialogTitle);
                    dialog.button(bundle.get("2p"), 2);
                    dialog.button(bundle.get("3p"), 3);
                    dialog.button(bundle.get("4p"), 4);
                    dialog.getButtonTable().row();
                    dialog.button(bundle.get("5p"), 5);
                    dialog.button(bundle.get("6p"), 6);

                    dialog.button(bundle.get("back"), -1);

                    dialog.show(stage);
                }
                else {
                    showSignInDialog();
                }
            }
        });

        exitButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                showExitDialog();
            }
        });

        // These widgets are created once and reused each time the settings dialog opens, so their
        // state carries over between openings.
        final CheckBox musicCheckBox = new CheckBox(bundle.get("play_music"), skin);
        final CheckBox soundCheckBox = new CheckBox(bundle.get("play_sound"), skin);
        musicCheckBox.setChecked(gameAssets.playerSettings.isMusicEnabled());
        soundCheckBox.setChecked(gameAssets.playerSettings.isSoundEnabled());
        // Starts with a fixed "Hi! " prefix, but after a rename the text comes from the localised
        // hi_player format.
        final Label greetingLabel = new Label("Hi! " + gameAssets.playerSettings.getPlayerName(), skin);
        settingsButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                Dialog dialog = new Dialog(bundle.get("settings"), skin){
                    @Override
                    protected void result(Object object) {
                        // cancel() in each of the three branches keeps the settings dialog open
                        // after a change; only "done" (-1) matches none of them, so the dialog
                        // closes as usual.
                        if(object.equals(0)){
                            //change player name
                            Gdx.input.getTextInput(new Input.TextInputListener() {

                                public void input(String text) {
                                    gameAssets.playerSettings.setPlayerName(text);
                                    greetingLabel.setText(bundle.format("hi_player", text));
                                }

                                public void canceled() {
                                }

                            }, bundle.get("enter_your_name"), gameAssets.playerSettings.getPlayerName(), "");
                            cancel();
                        }else if(object.equals(1)){
                            // A checkbox used as a dialog button has already toggled by the time
                            // result runs, so its new state is what gets saved.
                            gameAssets.playerSettings.setMusicEnabled(musicCheckBox.isChecked());
                            cancel();
                        }else if(object.equals(2)){
                            gameAssets.playerSettings.setSoundEnabled(soundCheckBox.isChecked());
                            cancel();
                        }
                    }
                };
                dialog.pad(35,50,5,50);
                dialog.text(greetingLabel);
                dialog.button(bundle.get("change_player_name"), 0);
                dialog.getButtonTable().row();
                dialog.button(musicCheckBox, 1);
                dialog.getButtonTable().row();
                dialog.button(soundCheckBox, 2);
                dialog.getButtonTable().row();
                dialog.button(bundle.get("done"),-1);

                dialog.show(stage);
            }
        });

        achievementsButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                Dialog dialog = new Dialog(bundle.get("achievements"), skin){
                    // There is nothing to act on, so the dialog simply closes when "ok" is
                    // pressed.
                    @Override
                    protected void result(Object object) {
                        //do nothing
                    }
                };
                dialog.padLeft(50);
                dialog.padRight(50);
                // Wins and losses are read from gameAssets.settings, not from playerSettings, and
                // are joined straight onto the localised label.
                dialog.text(bundle.get("total_wins") + gameAssets.settings.getTotalWins());
                dialog.getContentTable().row();
                dialog.text(bundle.get("total_losses") + gameAssets.settings.getTotalLosses());
                dialog.button(bundle.get("ok"), true);

                dialog.show(stage);
            }
        });
    }

    private void showExitDialog(){
        Dialog dialog = new Dialog(bundle.get("exit"), skin){
            @Override
            protected void result(Object object) {
                // Only "yes" (true) exits the application; "no" just closes the dialog.
                if (object.equals(true))
                    Gdx.app.exit();
            }
        };
        dialog.text(bundle.get("are_you_sure_want_to_exit"));
        dialog.button(bundle.get("yes"), true);
        dialog.button(bundle.get("no"), false);
        dialog.show(stage);
    }

    private void showSignInDialog(){
        Dialog dialog = new Dialog(bundle.get("sign_in_to_game_services"), skin){
            @Override
            protected void result(Object object) {
                // Only "yes" starts the platform sign-in; "no" returns to the menu.
                if(object.equals(true))
                    gameAssets.platform.signIn();
            }
        };
        dialog.text(bundle.get("seems_you_are_not_signed_in"));
        dialog.getContentTable().row();
        dialog.text(bundle.get("do_you_want_to_signin_to_game_service"));
        dialog.button(bundle.get("yes"), true);
        dialog.button(bundle.get("no"), false);
        dialog.show(stage);
    }

    @Override
    public void showInvitation(String invitorName) {
        // A new invitation replaces the stored reference, so dismissDialog only ever closes the
        // most recent invitation dialog.
        currentDialog = new Dialog(bundle.get("new_invitation"), skin){
            @Override
            protected void result(Object object) {
                if(object.equals(true))
                    gameAssets.platform.acceptInvitation();
            }
        };
        currentDialog.text(bundle.get("you_got_game_invitation_from") + invitorName);
        currentDialog.getContentTable().row();
        currentDialog.text(bundle.get("accept_invitation"));
        currentDialog.button(bundle.get("yes"), true);
        currentDialog.button(bundle.get("no"), false);
        currentDialog.show(stage);
    }

    @Override
    public void startGame(final ArrayList<Player> players, boolean hasControl) {
        // Games started by the platform always wait for all players; hasControl decides which
        // controller GameplayScreen builds.
        changeScreen(new GameplayScreen(players, gameAssets,hasControl,true));
    }

    @Override
    public void onRealTimeMessage(byte[] data) {
        // Deserialising may return null, and that case is only logged and otherwise ignored.
        NetworkMessage message = NetworkMessageSerializer.deserialize(data);
        if (message == null)
            Gdx.app.log(tag,"RealTimeMessage received is null");
        else {
            Gdx.app.log(tag,"RealTimeMessage received, ID: " + message.messageId);
            switch (message.messageId){
                // On this screen, messageId 8 is the only one acted on, by calling
                // platform.resumeGame(); all other ids are logged and dropped.
                case 8:
                    gameAssets.platform.resumeGame();
                    break;
            }
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void dismissDialog() {
        // The null check makes this a no-op when no invitation is open, and clearing the field
        // stops a second call from hiding the same dialog again.
        if(currentDialog != null){
            currentDialog.hide();
            currentDialog = null;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back opens the exit confirmation instead of leaving at once, and returning true consumes
        // the key.
        if(keycode == Input.Keys.BACK) {
            showExitDialog();
            return true;
        }
        else
            return false;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.187f, 0.246f, 0.621f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The stage is acted with the frame delta, so dialog show and hide animations advance.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // This is checked every frame, so the bottom and top banners follow the overlay's
        // visibility as soon as it changes.
        if(getOverlay().isVisible()){
            gameAssets.platform.getAds().showBanner(AdsListener.BannerAdId.GamePlayBottom);
            gameAssets.platform.getAds().showBanner(AdsListener.BannerAdId.GamePlayTop);
        } else {
            gameAssets.platform.getAds().hideBanners();
        }
    }

    @Override
    public void show() {
        // Menu music starts each time this screen is shown.
        gameAssets.audio.playMusic(GameAssets.music8BitAsset, true);

        //setup background
        Image background = new Image(gameAssets.assets.get(GameAssets.backgroundAsset));
        background.setSize(800, 480);
        // Actors draw in the order they are added, so the background goes first and everything
        // else appears above it.
        stage.addActor(background);

        //setup brand
        Image brand = new Image(gameAssets.assets.get(GameAssets.brandAsset));
        brand.setSize(250,138);
        brand.setPosition(285,280);
        stage.addActor(brand);

        skin = gameAssets.assets.get(GameAssets.skinAsset);

        //setup buttons
        BitmapFont font = gameAssets.fonts.createFont(FontManager.FontType.NormalText,22);
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // If createFont returns null, the style's font is left unset.
        if(font != null)
            textButtonStyle.font = font;

        textButtonStyle.up = new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.buttonUpAsset)));
        textButtonStyle.down = new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.buttonDownAsset)));

        playWithComputerButton = new TextButton(bundle.get("play_with_computer"),textButtonStyle);
        playWithComputerButton.setSize(230,95);
        // The three text buttons are 230 by 95 on one row at y 160: friends on the left at x 35,
        // computer in the middle at x 300, online on the right at x 560.
        playWithComputerButton.setPosition(300,160);
        stage.addActor(playWithComputerButton);

        playWithFriendsButton = new TextButton(bundle.get("play_with_friends"),textButtonStyle);
        playWithFriendsButton.setSize(230,95);
        playWithFriendsButton.setPosition(35,160);
        stage.addActor(playWithFriendsButton);

        onlineMultiplayerButton = new TextButton(bundle.get("online_multiplayer"),textButtonStyle);
        onlineMultiplayerButton.setSize(230,95);
        onlineMultiplayerButton.setPosition(560,160);
        stage.addActor(onlineMultiplayerButton);

        settingsButton = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.settingsButtonAsset))),
                new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.settingsButtonDarkAsset)))
        );
        // The image buttons use the normal texture when up and the dark texture when pressed, and
        // sit on a lower row at y 60.
        settingsButton.setPosition(213,60);
        settingsButton.setSize(79,75);
        stage.addActor(settingsButton);

        achievementsButton = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.achievementsButtonAsset))),
                new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.achievementsButtonDarkAsset)))
        );
        achievementsButton.setPosition(367,60);
        achievementsButton.setSize(79,75);
        stage.addActor(achievementsButton);

        exitButton = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.exitButtonAsset))),
                new TextureRegionDrawable(new TextureRegion(gameAssets.assets.get(GameAssets.exitButtonDarkAsset)))
        );
        exitButton.setPosition(520,60);
        exitButton.setSize(79,75);
        stage.addActor(exitButton);

        // Listeners are attached only now, once the skin and all six buttons exist.
        addButtonListeners();

        //add overlay
        stage.addActor(getOverlay());
        stage.addActor(getFooter());

        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage comes first so that dialogs and buttons handle input before this screen's
        // keyDown sees the back key.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }


}
