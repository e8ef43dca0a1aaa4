package uno.offline.classicnew.Utilities;

import java.util.ArrayList;

import uno.offline.classicnew.GameElements.Card;
import uno.offline.classicnew.GameElements.Deck;
import uno.offline.classicnew.GameElements.Player;

/**
 * What a player sees of the table when its turn starts: the discard pile, every hand and the color
 * chosen under a wild card.
 */
public class TurnState {
    public Deck board;
    public ArrayList<Player> players;
    public Card.CardColor currentColor;
}
