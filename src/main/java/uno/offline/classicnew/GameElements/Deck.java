/*
 * Holds an ordered list of cards whose last element is the top; it serves both as a board pile and
 * as a player's hand. Cards come off the top through peekTop and drawTop, or by index through
 * getCard and drawAt. addCard appends to the top and plays a click sound each time. createFullDeck
 * builds a shuffled starting list that the list constructor can wrap.
 */
package uno.offline.classicnew.GameElements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import uno.offline.classicnew.GameHelpers.GameAssets;

public class Deck {

	private ArrayList<Card> cards;
	private GameAssets assets;

	/**
	 * Keeps the given list itself rather than a copy, so later changes through either reference
	 * are shared.
	 */
	public Deck(ArrayList<Card> deck, GameAssets assets) {
		this.assets = assets;
       cards = deck;
    }

    public Deck(GameAssets assets) {
		this.assets = assets;
		cards = new ArrayList<>();
    }

    public static ArrayList<Card> createFullDeck(GameAssets assets){

        // Generate a list of cards in proper order
        ArrayList<Card> deck = new ArrayList<>();

        // Fill the deck with the cards of each of the four colors
        for(Card.CardColor color : Card.CardColor.values()){
            if(color!=Card.CardColor.WILD) {
                for(Card.Number number : Card.Number.values()) {
                    if(number == Card.Number.ZERO){
                        //One zero card in each color
                        deck.add(new Card(color, number, assets));
                    }
                    else if(number != Card.Number.COLOR_CHANGE && number != Card.Number.PLUS_FOUR){
                        // Two cards of each other number and action
                        deck.add(new Card(color, number, assets));
                        deck.add(new Card(color, number, assets));
                    }
                }
            }
            else {
                // Four of each wild card
                deck.add(new Card(color, Card.Number.COLOR_CHANGE,assets));
                deck.add(new Card(color, Card.Number.COLOR_CHANGE,assets));
                deck.add(new Card(color, Card.Number.COLOR_CHANGE,assets));
                deck.add(new Card(color, Card.Number.COLOR_CHANGE,assets));
                deck.add(new Card(color, Card.Number.PLUS_FOUR,assets));
                deck.add(new Card(color, Card.Number.PLUS_FOUR,assets));
                deck.add(new Card(color, Card.Number.PLUS_FOUR,assets));
                deck.add(new Card(color, Card.Number.PLUS_FOUR,assets));
            }
        }

        // Shuffle deck.
        Collections.shuffle(deck);

        return deck;
    }

    public Card getCard(int position) {

        // Out-of-range positions, including any position on an empty deck, give null instead of
        // throwing.
        if (position>=0 && position<cards.size()) return cards.get(position);
        else return null;

    }

    public void shuffle (){
        Collections.shuffle(cards);
    }

    boolean contains(Card c) {
        return cards.contains(c);
    }

    public Card drawTop() {

        Card c = peekTop();
        if (c == null) return null;
        else cards.remove(cards.size() - 1);
        return c;
    }

    /**
     * Unlike getCard, an out-of-range position throws IndexOutOfBoundsException from ArrayList.
     */
    public Card drawAt(int position) {

        Card drawnCard = cards.get(position);
        cards.remove(position);

        return drawnCard;
    }

	public void addCard(Card c) {

        assets.audio.playSound(GameAssets.clickSoundAsset);
        cards.add(c);
    }

	public Card peekTop() {
        return  cards.size() == 0 ? null : cards.get(cards.size() - 1);
    }


	/**
	 * Removes only the first element equal to input under Card.equals, and does nothing when none
	 * is found.
	 */
	void removeCard(Card input) {

		int position = cards.indexOf(input);

		if (position >= 0) {
            cards.remove(position);
        }
	}

    public boolean isEmpty() {
        return cards.size() == 0;
    }

    void sortCards(){

        // Orders by color ordinal, then by number ordinal within a color; subtracting ordinals
        // cannot overflow because they are small non-negative ints.
        Collections.sort(cards, new Comparator<Card>() {

            public int compareCards(Card card, Card card1) {
            int value = card.color.ordinal() == card1.color.ordinal() ? (card.number.ordinal() - card1.number.ordinal()) : (card.color.ordinal() - card1.color.ordinal());
        return value;
            }

            @Override
            public int compare(Card card, Card card1) {
                return compareCards(card,card1);
            }
        });

    }

    public int size() {
        return cards.size();

    }
}
