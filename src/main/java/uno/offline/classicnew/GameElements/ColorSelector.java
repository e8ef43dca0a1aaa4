/*
 * A 200 by 200 sprite at a fixed spot picks a card color by sampling the texture pixel under a
 * given point. select highlights the color found at a point by swapping in that color's texture,
 * and it remembers that color. confirmSelection at a point of the same color sets colorPending,
 * and any other point resets the picker. getSelectedColor clears colorPending and restores the
 * plain texture before returning the remembered color.
 */
package uno.offline.classicnew.GameElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import uno.offline.classicnew.GameHelpers.GameAssets;

public class ColorSelector extends Sprite {

    public boolean colorPending = false;

    private Texture yellowTexture,blueTexture,redTexture,greenTexture, defaultTexture;

    /**
     * Kept across resets; only a select call whose point matches a color replaces it.
     */
    private Card.CardColor selectedColor;

    public ColorSelector(GameAssets assets) {
        super(assets.assets.get(GameAssets.colorSelectorNormal));
        defaultTexture = getTexture();
        yellowTexture   = assets.assets.get(GameAssets.colorSelectorYellow);
        greenTexture = assets.assets.get(GameAssets.colorSelectorGreen);
        blueTexture = assets.assets.get(GameAssets.colorSelectorBlue);
        redTexture  = assets.assets.get(GameAssets.colorSelectorRed);

        this.setTexture(defaultTexture);
        this.setSize(200, 200);
        this.setPosition(330,140);
    }

    private void resetRegion(){
        colorPending = false;
       this.setRegion(defaultTexture);
    }

    /**
     * Returns null for points outside the sprite or on a pixel that matches none of the listed
     * values. The point becomes sprite-local and is scaled to the pixmap; pixmap y runs downward,
     * so the local y is flipped. Example with a 400-pixel-square pixmap and the region at 0,0:
     * local point 50,50 gives pixmapX 50*400/200 = 100 and pixmapY (200-50)*400/200 = 300.
     */
    private Card.CardColor colorAt (int x, int y) {
        if (getBoundingRectangle().contains(x,y)){
            Texture texture =  getTexture();
            int regionX = getRegionX()+ (int)(x - this.getX());
            int regionY = getRegionY()+ (int)(y - this.getY());

            if (!texture.getTextureData().isPrepared()) texture.getTextureData().prepare();
            Pixmap pixmap = texture.getTextureData().consumePixmap();

            int pixmapX = regionX * pixmap.getWidth()/(int)this.getWidth();
            int pixmapY = ((int)this.getHeight()-regionY) * (pixmap.getHeight())/(int)this.getHeight();

            Color color = new Color(pixmap.getPixel(pixmapX,pixmapY));
            if (texture.getTextureData().disposePixmap()) pixmap.dispose();
            Gdx.app.debug("ColorSelector","Selected hex : " +color.toString());

                // toIntBits packs the pixel as ABGR; each color is matched in two shades
            if (color.toIntBits() == 0xffcc483f || color.toIntBits() == 0xff9d332b) return Card.CardColor.BLUE ;

            else if (color.toIntBits() == 0xff00f2ff || color.toIntBits() == 0xff00cad5) return Card.CardColor.YELLOW;

            else if (color.toIntBits() == 0xff4cb122 || color.toIntBits() == 0xff3e8e1c) return Card.CardColor.GREEN;

            else if (color.toIntBits() == 0xff241ced || color.toIntBits() == 0xff1a10d1) return Card.CardColor.RED;
        }
        return null;
    }

    public Card.CardColor getSelectedColor () {
        resetRegion();
        return selectedColor;
    }

    public void select(int x , int y){
        resetRegion();

        Card.CardColor color = colorAt(x,y);
        if (color !=null) {
            switch (color){
                case RED: this.setRegion(redTexture);
                    break;
                case GREEN: this.setRegion(greenTexture);
                    break;
                case BLUE: this.setRegion(blueTexture);
                    break;
                case YELLOW: this.setRegion(yellowTexture);
                    break;
            }
            selectedColor = color;
        }
    }
    /**
     * The color is sampled again, so a point on another color or outside the sprite undoes the
     * highlight.
     */
    public void confirmSelection(int x,int y){

        Card.CardColor color = colorAt(x, y);
        if (color !=null && color== selectedColor){
            colorPending = true;
        }
        else {
            resetRegion();
        }

    }
}
