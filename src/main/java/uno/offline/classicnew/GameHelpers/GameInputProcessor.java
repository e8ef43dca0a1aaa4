/*
 * Turns touches on the game screen into calls on a GamePlayer. touchDown converts screen
 * coordinates to world coordinates through the controller's camera and hit-tests, in order, the
 * colour wheel, the active hand, the top of the draw pile and the visible UNO labels, and falls
 * back to claiming UNO. touchUp completes a colour choice. Keys, scrolling, dragging and mouse
 * movement are reported unhandled.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Player;

public class GameInputProcessor implements InputProcessor {

    private GamePlayer controller;

    public GameInputProcessor(GamePlayer controller) {
        this.controller = controller;
    }

    @Override
    public boolean keyDown(int keyCode) {
        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
        // unproject rewrites the vector in place, turning screen pixels into world coordinates
        // that can be compared with the sprites' bounding rectangles.
        controller.camera.unproject(worldCoordinates);
        // While choosing a colour, touches inside the colour wheel go only there, and the event is
        // reported unhandled.
        if (controller.isChoosingColor() && controller.colorSelector.getBoundingRectangle().contains(worldCoordinates.x, worldCoordinates.y)) {
            controller.colorSelector.select((int) worldCoordinates.x, (int) worldCoordinates.y);
        } else {
            //touches the cards in the player, topmost card first
            for (int i = controller.activeHand.cardCount() - 1; i >= 0; --i) {
                if (controller.activeHand.getCard(i).getBoundingRectangle().contains(worldCoordinates.x, worldCoordinates.y)) {
                    // Only the first hit counts, and canPlayIndex's result is returned even when
                    // false, so a refused play still skips the later checks.
                    return controller.canPlayIndex(i);
                }
            }
            // peekTop is checked for null before its rectangle is read, which covers an empty draw
            // pile.
            if (controller.drawPile.peekTop() != null) {
                if (controller.drawPile.peekTop().getBoundingRectangle().contains(worldCoordinates.x, worldCoordinates.y)) {
                    return controller.canDrawCard();
                }
            }
            // check whether the UNO label of a player who has called UNO was touched
            for (Player player : controller.hands) {
                if (player.isUnoDue() && player.getUnoSprite().getBoundingRectangle().contains(worldCoordinates.x, worldCoordinates.y)) {
                    // A tap on the active hand's own label calls canSayUno, while a tap on another
                    // hand's label passes that hand to selectPlayer.
                    return player == controller.activeHand ? controller.canSayUno() : controller.selectPlayer(player);
                }
            }
            // Any touch that hit nothing above ends here, including a touch outside the wheel
            // while a colour is being chosen.
            return controller.canClaimUno();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean playedCard = false;
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
        controller.camera.unproject(worldCoordinates);
        if (controller.isChoosingColor()) {
            // The colour wheel always gets the release while choosing a colour. A color is chosen
            // only if that completed a selection.
            controller.colorSelector.confirmSelection((int) worldCoordinates.x, (int) worldCoordinates.y);

            // colorPending is read right after confirmSelection, so a release that did not finish
            // a choice plays nothing and returns false.
            if (controller.colorSelector.colorPending) {
                Card.CardColor color = controller.colorSelector.getSelectedColor();
                if (controller.canPlayColor(color)) {
                    playedCard = true;
                }
            }
        }
        return playedCard;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

}
