package uno.offline.classicnew.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import uno.offline.classicnew.GameHelpers.GameAssets;

/**
 * One card. Its face is the cell of the card sheet at column number, row color (64x96 each); it
 * is drawn 60x90 whichever side shows.
 */
public class Card extends Sprite {

    public enum CardColor {
        RED, YELLOW, GREEN, BLUE, WILD;
        public static final CardColor[] colors = {RED, YELLOW, GREEN, BLUE};
    }

    public enum Number {
        ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, SKIP, REVERSE, PLUS_TWO, COLOR_CHANGE, PLUS_FOUR
    }

    public final CardColor color;
    public final Number number;
    private final TextureRegion face;
    private final Texture back;

    public Card(CardColor color, Number number, GameAssets assets) {
        this.color = color;
        this.number = number;
        face = new TextureRegion(assets.assets.get(GameAssets.deckAsset), number.ordinal() * 64, color.ordinal() * 96, 64, 96);
        back = assets.assets.get(GameAssets.cardBackAsset);
        setRegion(face);
        setSize(60, 90);
    }

    public void showFace() {
        setRegion(face);
    }

    public void showBack() {
        setRegion(back);
    }

    /**
     * Same color, same number, or either card wild.
     */
    public boolean matches(Card card) {
        return color == card.color || number == card.number || color == CardColor.WILD || card.color == CardColor.WILD;
    }
}
