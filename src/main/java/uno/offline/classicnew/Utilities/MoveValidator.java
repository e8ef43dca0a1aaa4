package uno.offline.classicnew.Utilities;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Player;

/**
 * The moves a player asks the game controller for; each answers whether it was accepted.
 */
public interface MoveValidator {
    boolean isPlayable(Player p);

    boolean isPlayableInColor(Player p, Card.CardColor color);

    boolean isPlayableCard(Player p, Card c);

    boolean canSwapWith(Player p1, Player p2);

    boolean canDraw(Player p);

    boolean canSkip(Player p);
}
