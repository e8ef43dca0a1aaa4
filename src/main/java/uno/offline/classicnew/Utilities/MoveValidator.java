package uno.offline.classicnew.Utilities;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Player;

/**
 * The moves a player asks the game controller for; each answers whether it was accepted.
 */
public interface MoveValidator {
    boolean draw(Player p);

    boolean pickColor(Player p, Card.CardColor color);

    boolean play(Player p, Card c);

    boolean catchPlayer(Player p1, Player p2);

    boolean pass(Player p);

    boolean sayUno(Player p);
}
