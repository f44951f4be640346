package net.velnovio.game.blackjack;

/** I quattro semi del mazzo; l'ordinale e' il codice del seme nelle carte sincronizzate. */
public enum CardSuit {
    SWORDS("Spade"),
    PICKAXES("Picconi"),
    AXES("Asce"),
    SHOVELS("Pale");

    private final String displayName;

    CardSuit(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
