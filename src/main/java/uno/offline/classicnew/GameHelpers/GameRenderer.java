/*
 * Draws the table into a batch supplied by the caller: arrangeSeats places each opponent's
 * face-down hand in a seat picked by the player count, then draws the local hand from
 * players.get(0), giving the glow deck to the player it was passed. Separate calls draw the
 * face-down and scattered piles, UNO labels, a countdown border and the spinning colour and
 * direction indicator. The countdown border uses this class's own ShapeRenderer. State kept across
 * frames is the fixed table of random offsets, the indicator angle and the player last passed to
 * arrangeSeats.
 */
package uno.offline.classicnew.GameHelpers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Deck;
import uno.offline.classicnew.GameElements.Player;

public class GameRenderer {
    /**
     * Player whose deck is drawn with the glow asset, compared by reference in drawLocalHand and
     * every seat method.
     */
    private Player currentPlayer;
    private GameAssets context;
    private ShapeRenderer shapeRenderer;
    private Batch batch;
    private ArrayList<Player> players;
    /**
     * Values in [0, 1) from Math.random that are fixed for the renderer's life, so a card at pile
     * index i gets the same scatter on every frame.
     */
    private float[] randomOffsets;
    /**
     * Indicator rotation in degrees, stepped by 2 on each unpaused drawColorIndicator call and
     * kept inside (-360, 360) by the modulo.
     */
    private int angle;
    private BitmapFont nameFont;
    private Sprite colorIndicator;


    // Constructor fills a random offset array of size 500
    // Random offsets are used to scatter the cards of the face-up pile
    // initialize batch and players to be drawn

    public GameRenderer(Batch batch, ArrayList<Player> players, Camera camera, GameAssets context) {
        this.context = context;
        this.batch = batch;
        this.players = players;
        this.shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        randomOffsets = new float[500];
        for (int i = 0; i < 500; i++) randomOffsets[i] = (float) Math.random();
        angle = 0;
        this.nameFont = context.fonts.createFont(FontManager.FontType.NormalText, 15);
        colorIndicator = new Sprite(context.assets.get(GameAssets.rotateYellowAsset));
        colorIndicator.setSize(220, 220);
        colorIndicator.setPosition(320, 140);
        colorIndicator.setOriginCenter();
        colorIndicator.setRotation(angle);


    }

    //display name of the player
    private void drawPlayerLabel(Player player, float x, float y) {
        Sprite sprite = (player).getNameSprite();
        // The label position is stored on the player each time it is drawn, so it follows the
        // current card count.
        player.setNamePosition(x, y);
        sprite.draw(batch);
        // The name text sits 10 units below y. If the font is missing, that call shows only the
        // sprite and creates the font for the next call.
        if (nameFont != null) {
            try {
                nameFont.draw(batch, player.name, x, y - 10);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            nameFont = context.fonts.createFont(FontManager.FontType.NormalText, 15);
        }

    }



    /**
     * Worked case with 10 cards and four players: cardWidth = min(50, 45) = 45, the deck image
     * spans x = 55 to 660, the cards sit at x = 120 + 45i (120 to 525) and the label at x = 625.
     * With no cards, 450f / 0 is infinity, so min picks 50 and the deck is 150 wide from x = 280.
     */
    private void drawLocalHand() {

        //get the count of cards in the hand of the player
        //players.get(0) is the hand drawn face up at the bottom
        int numCards = players.get(0).cardCount();

        //set the width between the cards in the screen
        float cardWidth = Math.min(50, 450f / numCards);
        //the spacing shrinks so that the hand fits into 450 pixels, capped at 50
        // with six players the hand has to fit into 320 pixels, capped at 40
        if (players.size() == 6) {
            cardWidth = Math.min(40, 320f / numCards);
        }
        //this width indicates the start position for the cards to be drawn in the screen
        float startPos = 280 - (cardWidth * (numCards / 2f));
        //this width indicates the end position for the cards to be drawn in the screen
        float endPos = 480 - (cardWidth * (numCards / 2f)) + (cardWidth * (numCards - 1));
        //The local deck sprite with the width from the defined start position and (endPos-startPos)
        Image localDeck = new Image(context.assets.get(players.get(0) == currentPlayer ? GameAssets.deckGlowAsset : GameAssets.deckDarkAsset));
        localDeck.setPosition(startPos, -20);
        localDeck.setSize(endPos - startPos, 180);
        localDeck.draw(batch, 1.0f);


        // Cards are drawn in index order, so each card overlaps the one before it.
        for (int i = 0; i < players.get(0).cardCount(); ++i) {
            Card card = players.get(0).getCard(i);
            if (card != null) {
                // showFace is reapplied each frame because the face-down pile and the opponent
                // seats call showBack on the cards they draw.
                card.showFace();
                card.setPosition(345 - (cardWidth * (numCards / 2f)) + (i * cardWidth), 10);
                card.draw(batch);
            }
        }
        drawPlayerLabel(players.get(0), 400 + (cardWidth * (numCards / 2f)), 40);
    }


    /**
     * Fans the cards along a diagonal, each one 10 units right and 10 down from the last, rotated
     * 315 degrees. The shift uses integer cardCount() / 2, so with 6 cards the first card is at
     * (30, 70) and the last at (80, 20).
     */
    private void drawLowerLeftOpponent(Player player) {
        Image lowerLeftDeck = new Image(context.assets.get(player == currentPlayer ? GameAssets.deckGlowCornerAsset : GameAssets.deckDarkCornerAsset));
        lowerLeftDeck.setSize(200, 200);
        lowerLeftDeck.setPosition(-20, 0);
        lowerLeftDeck.draw(batch, 1.0f);


        for (int i = 0; i < player.cardCount(); ++i) {
            Card card = player.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(315f);
                card.setPosition(60 - ((player.cardCount() / 2) * 10) + (i * 10), 40 + ((player.cardCount() / 2) * 10) - (i * 10));
                card.draw(batch);
            }
        }
        drawPlayerLabel(player, 140, 140);
    }

    /**
     * Stacks the cards 15 apart in a column at x = 15. The deck image is sized along the column,
     * turned 270 degrees about its centre and then shifted to allow for the turn. With 7 cards, 7
     * / 2 = 3, so the deck length is 365 - 115 = 250 and the cards run from y = 160 to 250.
     */
    private void drawLeftOpponent(Player player) {
        float startPos = 160 - ((player.cardCount() / 2) * 15);
        float endPos = 320 - ((player.cardCount() / 2) * 15) + ((player.cardCount() - 1) * 15);

        Image leftDeck = new Image(context.assets.get(player == currentPlayer ? GameAssets.deckGlowAsset : GameAssets.deckDarkAsset));
        leftDeck.setSize(endPos - startPos, 200);
        leftDeck.setOrigin(leftDeck.getWidth() / 2, leftDeck.getHeight() / 2);

        leftDeck.setRotation(270f);
        leftDeck.setPosition(-15 - (leftDeck.getWidth() - 160) / 2, startPos + (leftDeck.getWidth() - 160) / 2.8f);

        leftDeck.draw(batch, 1.0f);

        for (int i = 0; i < player.cardCount(); ++i) {
            Card card = player.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(270f);
                card.setPosition(15, 205 - ((player.cardCount() / 2) * 15) + (15 * i));
                card.draw(batch);
            }
        }
        drawPlayerLabel(player, 125, 200);
    }

    /**
     * Cards step 10 left and 10 down from the top, rotated 225 degrees; with 4 cards they run from
     * (80, 380) to (50, 350).
     */
    private void drawUpperLeftOpponent(Player player) {
        Image leftDeckCorner = new Image(context.assets.get(player == currentPlayer ? GameAssets.deckGlowCornerAsset : GameAssets.deckDarkCornerAsset));
        leftDeckCorner.setSize(200, 200);
        leftDeckCorner.setOrigin(leftDeckCorner.getWidth() / 2, leftDeckCorner.getHeight() / 2);
        leftDeckCorner.setRotation(270f);
        leftDeckCorner.setPosition(-20, 300);
        leftDeckCorner.draw(batch, 1.0f);

        for (int i = 0; i < player.cardCount(); ++i) {
            Card card = player.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(225f);
                card.setPosition((player.cardCount() / 2) * 10 + 60 - (i * 10), (player.cardCount() / 2) * 10 + 360 - (i * 10));
                card.draw(batch);
            }
        }
        drawPlayerLabel(player, 130, 280);
    }

    /**
     * The deck bounds use float halves while the card x uses integer halves. With 5 cards the deck
     * runs from 292.5 to 497.5 (205 wide), the cards from x = 335 to 395, and the label sits at x
     * = 235.
     */
    private void drawTopOpponent(Player player) {
        float startPos = 330 - (player.cardCount() / 2f * 15);
        float firstPos = 475 - ((player.cardCount() / 2f) * 15);
        float endPos = firstPos + ((player.cardCount() - 1)) * 15;

        Image topDeck = new Image(context.assets.get(player == currentPlayer ? GameAssets.deckGlowAsset : GameAssets.deckDarkAsset));
        topDeck.setSize(endPos - startPos, 200);
        // getX() and getY() are still 0 here because setPosition comes after, so the origin is the
        // image centre.
        topDeck.setOrigin(topDeck.getX() + topDeck.getWidth() / 2f, topDeck.getY() + topDeck.getHeight() / 2f);
        topDeck.setRotation(180f);
        topDeck.setPosition(startPos, 310);
        topDeck.draw(batch, 1.0f);

        for (int i = 0; i < player.cardCount(); ++i) {
            Card card = player.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(180f);
                card.setPosition(365 - (player.cardCount() / 2 * 15) + (i * 15), 370);
                card.draw(batch);
            }
        }
        drawPlayerLabel(player, 265 - ((player.cardCount() / 2) * 15), 380);
    }


    /**
     * Cards step 10 right and 10 down, rotated 135 degrees; with 4 cards they run from (680, 370)
     * to (710, 340).
     */
    private void drawUpperRightOpponent(Player player) {
        Image rightDeckCorner = new Image(context.assets.get(player == currentPlayer ? GameAssets.deckGlowCornerAsset : GameAssets.deckDarkCornerAsset));
        rightDeckCorner.setSize(200, 200);
        rightDeckCorner.setOrigin(rightDeckCorner.getWidth() / 2, rightDeckCorner.getHeight() / 2);
        rightDeckCorner.setRotation(180f);
        rightDeckCorner.setPosition(620, 300);
        rightDeckCorner.draw(batch, 1.0f);


        for (int i = 0; i < player.cardCount(); ++i) {
            Card card = player.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(135f);
                card.setPosition((700 - player.cardCount() / 2 * 10 + (10 * i)), (player.cardCount() / 2 * 10) + 350 - (i * 10));
                card.draw(batch);
            }
        }
        drawPlayerLabel(player, 620, 280);
    }

    private void drawRightOpponent(Player player) {
        float startPos = 160 - ((player.cardCount() / 2) * 15);
        float endPos = 320 - ((player.cardCount() / 2) * 15) + ((player.cardCount() - 1) * 15);

        Image rightDeck = new Image(context.assets.get(player == currentPlayer ? GameAssets.deckGlowAsset : GameAssets.deckDarkAsset));
        rightDeck.setSize(endPos - startPos, 200);
        rightDeck.setOrigin(rightDeck.getWidth() / 2, rightDeck.getHeight() / 2);
        rightDeck.setRotation(90f);
        rightDeck.setPosition((690 - 20) - (rightDeck.getWidth() - 160) / 2, startPos + (rightDeck.getWidth() - 160) / 2.8f);
        rightDeck.draw(batch, 1.0f);

        for (int i = 0; i < player.cardCount(); ++i) {
            Card card = player.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(90f);
                card.setPosition(715, 205 - ((player.cardCount() / 2) * 15) + (15 * i));
                card.draw(batch);
            }
        }

        drawPlayerLabel(player, 605, 200);
    }


    /**
     * Cards step 10 left and 10 down, rotated 45 degrees; with 4 cards they run from (700, 60) to
     * (670, 30).
     */
    private void drawLowerRightOpponent(Player player) {
        Image lowerRightDeck = new Image(context.assets.get(player == currentPlayer ? GameAssets.deckGlowCornerAsset : GameAssets.deckDarkCornerAsset));
        lowerRightDeck.setSize(200, 200);
        lowerRightDeck.setOrigin(lowerRightDeck.getWidth() / 2, lowerRightDeck.getHeight() / 2);
        lowerRightDeck.setRotation(90f);
        lowerRightDeck.setPosition(620, 0);
        lowerRightDeck.draw(batch, 1.0f);

        for (int i = 0; i < player.cardCount(); ++i) {
            Card card = player.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(45f);
                card.setPosition((player.cardCount() / 2 * 10 + 680 - (10 * i)), (player.cardCount() / 2 * 10) + 40 - (i * 10));
                card.draw(batch);
            }
        }
        drawPlayerLabel(player, 600, 130);
    }

    /**
     * Each label is placed from the player's stored position: index 0 gets an 80-by-80 sprite
     * offset by (60, 80), other hands a 200-by-50 sprite offset by (-100, -50). GameInputProcessor
     * hit-tests these same sprites, so their rectangles come from here.
     */
    public void drawUnoLabels() {
        for (int i = 0; i < players.size(); ++i) {
            if (players.get(i).isUnoDue()) {
                Sprite sprite = players.get(i).getUnoSprite();
                Vector2 position = players.get(i).getPosition();
                if (i == 0) {
                    sprite.setSize(80, 80);
                    sprite.setPosition(position.x + 60, position.y + 80);
                } else {
                    sprite.setSize(200, 50);
                    sprite.setPosition(position.x - 100, position.y - 50);
                }
                sprite.draw(batch);
            }
        }

    }

    // draws the cards of the deck face down in a slightly shifted stack
    public void drawFaceDownPile(Deck deck) {
        for (int i = 0; i < deck.size(); ++i) {
            Card card = deck.getCard(i);
            if (card != null) {
                card.showBack();
                card.setOriginCenter();
                // Rotation is reset because a card keeps whatever rotation an earlier draw gave
                // it, such as an angle from the scattered pile.
                card.setRotation(0f);
                // x moves 5 units for every 10 cards by integer division: with 25 cards, indexes 0
                // to 9 sit at 230, 10 to 19 at 235 and 20 to 24 at 240.
                card.setPosition(230 +(5 * (i / 10)), 210f);
                card.draw(batch);
            }
        }
    }

    //draws every hand in its seat; the given player's deck is highlighted
    public void arrangeSeats(Player player) {
        currentPlayer = player;
        // Seats depend on the list size. Any size other than 2 to 6 draws no opponents, only the
        // local hand.
        switch (players.size()) {
            case 2:
                drawTopOpponent(players.get(1));
                break;
            case 3:
                drawUpperLeftOpponent(players.get(1));
                drawUpperRightOpponent(players.get(2));
                break;
            case 4:
                drawLeftOpponent(players.get(1));
                drawTopOpponent(players.get(2));
                drawRightOpponent(players.get(3));
                break;
            case 5:
                drawLowerLeftOpponent(players.get(1));
                drawUpperLeftOpponent(players.get(2));
                drawUpperRightOpponent(players.get(3));
                drawLowerRightOpponent(players.get(4));
                break;
            case 6:
                drawLowerLeftOpponent(players.get(1));
                drawUpperLeftOpponent(players.get(2));
                drawTopOpponent(players.get(3));
                drawUpperRightOpponent(players.get(4));
                drawLowerRightOpponent(players.get(5));
                break;
        }

        // now draw the local player at the end
        drawLocalHand();
    }

    /*
    draws the remaining time as a border of rectangular lines around the player's position,
    one side for each quarter of the time
     */

    public void drawTurnTimer(Player curr, float time) {

        float leftX = curr.getPosition().x;
        float topY = curr.getPosition().y;
        float rightX = curr.getPosition().x + 80f;
        float bottomY = curr.getPosition().y + 80;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        if (time <= 25) {
            shapeRenderer.setColor(1.0f, 0.0f, 0.0f, 1f);
        } else {
            shapeRenderer.setColor(0.0f,1.0f,0.0f,1f);
        }
        if (time > 75) {
            shapeRenderer.rectLine(leftX - 2 + (80 * (1 - (time - 75) / 25)), bottomY, rightX + 2, bottomY, 5);
            time = 75;
        }
        if (time > 50) {
            shapeRenderer.rectLine(rightX, bottomY + 2 - (80 * (1 - (time - 50) / 25)), rightX, topY - 2, 5);
            time = 50;
        }
        if (time > 25) {
            shapeRenderer.rectLine(rightX + 2 - (80 * (1 - (time - 25) / 25)), topY, leftX - 2, topY, 5);
            time = 25;
        }
        if (time > 0) {
            shapeRenderer.rectLine(leftX, topY - 2 + (80 * (1 - (time) / 25)), leftX, bottomY + 2, 5);
        }
        shapeRenderer.end();
    }

    /**
     * The texture follows the current colour and the spin direction: true picks the plain rotate
     * asset, false the Anti one.
     */
    public void drawColorIndicator(boolean direction, Card.CardColor currentColor, boolean paused){
        switch (currentColor){
            case RED:
                colorIndicator.setTexture(direction ? context.assets.get(GameAssets.rotateRedAsset) : context.assets.get(GameAssets.rotateRedAntiAsset));
                break;
            case YELLOW:
                colorIndicator.setTexture(direction ? context.assets.get(GameAssets.rotateYellowAsset) : context.assets.get(GameAssets.rotateYellowAntiAsset));
                break;
            case BLUE:
                colorIndicator.setTexture(direction ? context.assets.get(GameAssets.rotateBlueAsset) : context.assets.get(GameAssets.rotateBlueAntiAsset));
                break;
            case GREEN:
                colorIndicator.setTexture(direction ? context.assets.get(GameAssets.rotateGreenAsset) : context.assets.get(GameAssets.rotateGreenAntiAsset));
                break;
            case WILD:
                colorIndicator.setTexture(direction ? context.assets.get(GameAssets.rotateWildAsset) : context.assets.get(GameAssets.rotateWildAntiAsset));
                break;

        }
        // Rotation is applied before the angle steps, so each call shows the angle left by the
        // previous call. At 2 degrees per call, a full turn takes 180 unpaused calls.
        colorIndicator.setRotation(angle);
        if (!paused) {
            // paused freezes the spin. Java's % keeps the sign, so with direction true the
            // angle runs from 0 down toward -358 and wraps to 0.
            angle = (direction ? (angle - 2) : (angle + 2)) % 360;
        }
        colorIndicator.draw(batch);
    }

    /**
     * Releases the ShapeRenderer built in the constructor. The batch is passed in by the caller.
     */
    public void dispose() {
        shapeRenderer.dispose();
    }

    /**
     * Draws the discard pile face up with a fixed scatter: card i is turned by 360 *
     * randomOffsets[i] and shifted up to 20 units from (390, 190) by randomOffsets[i + 100] and
     * randomOffsets[i + 200]. Index i + 200 must stay below 500, so the pile can hold at most 300
     * cards here.
     */
    public void drawScatteredPile(Deck deck) {
        for (int i = 0; i < deck.size(); ++i) {
            Card card = deck.getCard(i);
            if (card != null) {
                card.showFace();
                card.setOriginCenter();
                card.setRotation(randomOffsets[i] * 360f);
                card.setPosition(390 + randomOffsets[i + 100] * 20, 190 + randomOffsets[i + 200] * 20);
                card.draw(batch);
            }
        }
    }




}
