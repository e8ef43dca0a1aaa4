/*
 * Builds BitmapFonts on demand from two TrueType generators: one cursive and one regular. Both
 * generators are opened once at construction and share one parameter object, whose size each call
 * overwrites. disposeGenerators releases both generators once no more fonts will be generated.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontManager {

    public enum FontType {
        NormalText,
        BigCursive
    }

    private FreeTypeFontGenerator cursiveGenerator;
    private FreeTypeFontGenerator normalGenerator;
    private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;

    FontManager() {
        cursiveGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DancingScript-Regular.ttf"));
        normalGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Medium.ttf"));
        fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    }

    public BitmapFont createFont(FontType fontType, int size) {
        BitmapFont font = null;
        // The parameter object is shared, so this size applies only to the font generated within
        // this call.
        fontParameter.size = size;
        switch (fontType) {
        case BigCursive:
            try {
                return cursiveGenerator.generateFont(fontParameter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
        // Normal text, or fallback when the cursive font could not be generated
        try {
            // This runs for NormalText, and also when BigCursive generation threw. If this call
            // throws as well, the method returns null.
            font = normalGenerator.generateFont(fontParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return font;
    }

    void disposeGenerators() {
        cursiveGenerator.dispose();
        normalGenerator.dispose();
    }
}
