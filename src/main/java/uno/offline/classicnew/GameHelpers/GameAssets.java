/*
 * Declares the game's fixed list of textures, skin, language bundle, sounds and music as static
 * descriptors. It also holds the per-game helper objects built around one AssetManager. The
 * constructor creates the manager and the audio, settings and font helpers. loadAssets then queues
 * every descriptor on the manager. The manager loads nothing until the caller drives its update or
 * finishLoading, and only after that do get calls on a descriptor succeed. disposeAssets releases
 * everything the manager loaded plus the font generators, so it is meant for shutdown.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Arrays;
import java.util.List;

import uno.offline.classicnew.Utilities.PlatformServices;

public class GameAssets {
    // AssetDescriptor allows a type-safe way to pass in textures, musics, sounds and other binary assets
    public static final AssetDescriptor<Skin> skinAsset = new AssetDescriptor<Skin>("skin/orange/uiskin.json", Skin.class);
    public static final AssetDescriptor<Texture> backgroundAsset = new AssetDescriptor<Texture>("images/background.jpg", Texture.class);
    public static final AssetDescriptor<Texture> brandAsset = new AssetDescriptor<Texture>("images/brand_name.png", Texture.class);
    /**
     * The path is a base name with no extension. The I18NBundle loader resolves the
     * locale-specific properties files from this base name.
     */
    public static final AssetDescriptor<I18NBundle> bundleAsset = new AssetDescriptor<I18NBundle>("i18n/LanguageBundle", I18NBundle.class);
    /**
     * Thirteen avatar textures, p0 to p12, in list order. Arrays.asList gives a fixed-size list,
     * so adding an avatar means adding a descriptor here. loadAssets picks up every entry through
     * its loop with no further change.
     */
    public static final List<AssetDescriptor<Texture>> avatarAssets = Arrays.asList(
            new AssetDescriptor<Texture>("images/avatars/p0.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p1.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p2.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p3.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p4.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p5.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p6.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p7.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p8.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p9.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p10.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p11.png", Texture.class),
            new AssetDescriptor<Texture>("images/avatars/p12.png", Texture.class)
    );
    public static final AssetDescriptor<Texture> dragonIconAsset =
            new AssetDescriptor<Texture>("images/dragon_icon.png", Texture.class);
    public static final AssetDescriptor<Texture> claimUnoAsset =
            new AssetDescriptor<Texture>("images/claim_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> sayUnoAsset =
            new AssetDescriptor<Texture>("images/say_uno.png", Texture.class);
    public static final AssetDescriptor<Texture> deckAsset =
            new AssetDescriptor<Texture>("images/UNO_cards_deck.png", Texture.class);

    /**
     * Texture for the back of a card, kept apart from the deck image above.
     */
    public static final AssetDescriptor<Texture> cardBackAsset =
            new AssetDescriptor<Texture>("images/UNO-Back_1.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorNormal =
            new AssetDescriptor<Texture>("images/ColorSelector/Normal.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorYellow =
            new AssetDescriptor<Texture>("images/ColorSelector/Yellow.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorGreen =
            new AssetDescriptor<Texture>("images/ColorSelector/Green.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorBlue =
            new AssetDescriptor<Texture>("images/ColorSelector/Blue.png", Texture.class);
    public static final AssetDescriptor<Texture> colorSelectorRed =
            new AssetDescriptor<Texture>("images/ColorSelector/Red.png", Texture.class);

    /**
     * From here on, the descriptors are package-private: the rotate icons, deck backgrounds and
     * time-up sound can only be reached from classes in this package. Each colour, plus wild, has
     * a clockwise and an anticlockwise rotate icon.
     */
    static final AssetDescriptor<Texture> rotateRedAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_red.png", Texture.class);
    static final AssetDescriptor<Texture> rotateRedAntiAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_red_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateYellowAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_yellow.png", Texture.class);
    static final AssetDescriptor<Texture> rotateYellowAntiAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_yellow_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateGreenAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_green.png", Texture.class);
    static final AssetDescriptor<Texture> rotateGreenAntiAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_green_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateBlueAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_blue.png", Texture.class);
    static final AssetDescriptor<Texture> rotateBlueAntiAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_blue_anticlock.png", Texture.class);
    static final AssetDescriptor<Texture> rotateWildAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_wild.png", Texture.class);
    static final AssetDescriptor<Texture> rotateWildAntiAsset =
            new AssetDescriptor<Texture>("images/RotateIcon/refresh_icon_wild_anticlock.png", Texture.class);

    /**
     * Deck backgrounds come in a glow and a dark variant, and each variant has a separate corner
     * image.
     */
    static final AssetDescriptor<Texture> deckGlowAsset =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_glow.png", Texture.class);
    static final AssetDescriptor<Texture> deckDarkAsset =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_dark.png", Texture.class);
    static final AssetDescriptor<Texture> deckGlowCornerAsset =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_glow_corner.png", Texture.class);
    static final AssetDescriptor<Texture> deckDarkCornerAsset =
            new AssetDescriptor<Texture>("images/GameBoard/deck_background_dark_corner.png", Texture.class);
    public static final AssetDescriptor<Texture> buttonUpAsset =
            new AssetDescriptor<Texture>("images/MainMenu/button_up.png", Texture.class);
    public static final AssetDescriptor<Texture> buttonDownAsset =
            new AssetDescriptor<Texture>("images/MainMenu/button_down.png", Texture.class);
    public static final AssetDescriptor<Texture> settingsButtonAsset =
            new AssetDescriptor<Texture>("images/MainMenu/settings_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> settingsButtonDarkAsset =
            new AssetDescriptor<Texture>("images/MainMenu/settings_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> achievementsButtonAsset =
            new AssetDescriptor<Texture>("images/MainMenu/achievements_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> achievementsButtonDarkAsset =
            new AssetDescriptor<Texture>("images/MainMenu/achievements_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> exitButtonAsset =
            new AssetDescriptor<Texture>("images/MainMenu/exit_btn.png", Texture.class);
    public static final AssetDescriptor<Texture> exitButtonDarkAsset =
            new AssetDescriptor<Texture>("images/MainMenu/exit_btn_dark.png", Texture.class);
    public static final AssetDescriptor<Texture> gradationAsset =
            new AssetDescriptor<Texture>("images/MainMenu/gradation.png", Texture.class);
    public static final AssetDescriptor<Texture> loadingAsset =
            new AssetDescriptor<Texture>("images/loading.png", Texture.class);

    /**
     * Sound loads the whole clip into memory, which suits short effects. Music streams from the
     * file. The type chosen for each descriptor decides which playback object assets.get returns
     * for it.
     */
    public static final AssetDescriptor<Sound> clickSoundAsset = new AssetDescriptor<Sound>("audio/click.wav", Sound.class);
    public static final AssetDescriptor<Music> music8BitAsset = new AssetDescriptor<Music>("audio/8BitSymphony.mp3", Music.class);
    public static final AssetDescriptor<Sound> fanfareSoundAsset = new AssetDescriptor<Sound>("audio/Ta-da-orchestra-fanfare.mp3", Sound.class);
    public static final AssetDescriptor<Music> firecrackersMusicAsset = new AssetDescriptor<Music>("audio/Firecrackers.mp3", Music.class);
    public static final AssetDescriptor<Music> loseMusicAsset = new AssetDescriptor<Music>("audio/You-lose-sound-effect.mp3", Music.class);
    static final AssetDescriptor<Sound> timeUpSoundAsset = new AssetDescriptor<Sound>("audio/main_player_time_up.mp3", Sound.class);

    public PlatformServices platform;
    /**
     * Owns every texture, skin, bundle, sound and music that loadAssets queues. Fetch them with
     * assets.get(descriptor) only after loading has finished, because get throws for an asset that
     * is not loaded.
     */
    public AssetManager assets;
    public AudioManager audio;
    /**
     * Built with a reference to this object. It is separate from the GameSettings below, which
     * only stores win and loss totals.
     */
    public Settings playerSettings;
    /**
     * Reads and writes the persistent win and loss counters.
     */
    public GameSettings settings;
    public FontManager fonts;

    /**
     * AudioManager and Settings receive this instance before the later fields are assigned. While
     * their constructors run, settings and fonts are still null, and for AudioManager
     * playerSettings is still null too.
     */
    public GameAssets(PlatformServices platform) {
        this.platform = platform;
        assets = new AssetManager();
        audio = new AudioManager(this);
        playerSettings = new Settings(this);
        settings = new GameSettings();
        // FontManager opens both font files at once, so Gdx.files must already be usable when
        // GameAssets is constructed.
        fonts = new FontManager();
    }

    /**
     * Only queues loads on the AssetManager; nothing can be fetched until the manager has finished
     * loading. A descriptor left out of this list throws on assets.get, even if it is declared
     * above.
     */
    public void loadAssets() {
        // load assets
        assets.load(skinAsset);
        assets.load(bundleAsset);
        assets.load(backgroundAsset);
        // Queues the avatars in list order, covering every entry in avatarAssets.
        for (AssetDescriptor<Texture> avatar:avatarAssets) {
            assets.load(avatar);
        }
        assets.load(dragonIconAsset);
        assets.load(claimUnoAsset);
        assets.load(sayUnoAsset);
        assets.load(deckAsset);
        assets.load(cardBackAsset);
        assets.load(colorSelectorNormal);
        assets.load(colorSelectorYellow);
        assets.load(colorSelectorBlue);
        assets.load(colorSelectorGreen);
        assets.load(colorSelectorRed);
        assets.load(rotateRedAsset);
        assets.load(rotateRedAntiAsset);
        assets.load(rotateBlueAsset);
        assets.load(rotateBlueAntiAsset);
        assets.load(rotateGreenAsset);
        assets.load(rotateGreenAntiAsset);
        assets.load(rotateYellowAsset);
        assets.load(rotateYellowAntiAsset);
        assets.load(rotateWildAsset);
        assets.load(rotateWildAntiAsset);
        assets.load(deckGlowAsset);
        assets.load(deckDarkAsset);
        assets.load(deckGlowCornerAsset);
        assets.load(deckDarkCornerAsset);
        assets.load(brandAsset);
        assets.load(buttonUpAsset);
        assets.load(buttonDownAsset);
        assets.load(settingsButtonAsset);
        assets.load(settingsButtonDarkAsset);
        assets.load(achievementsButtonAsset);
        assets.load(achievementsButtonDarkAsset);
        assets.load(exitButtonAsset);
        assets.load(exitButtonDarkAsset);
        assets.load(gradationAsset);
        assets.load(loadingAsset);
        assets.load(clickSoundAsset);
        assets.load(music8BitAsset);
        assets.load(fanfareSoundAsset);
        assets.load(firecrackersMusicAsset);
        assets.load(loseMusicAsset);
        assets.load(timeUpSoundAsset);
    }

    /**
     * Disposes every asset the manager loaded, then the font generators. BitmapFonts already
     * returned by createFont are not tracked here and remain the caller's to dispose. Nothing
     * should be fetched from assets after this call.
     */
    public void disposeAssets() {
        assets.dispose();
        fonts.disposeGenerators();
    }

}
