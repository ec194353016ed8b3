/*
 * Wraps a string of symbols and answers membership by searching it; a repeated symbol does no
 * harm, and an empty string contains nothing.
 */
package core;

/**
 * A set of symbols, each char of the string it is made from being one symbol.
 */
public class Alphabet {

    public Alphabet(String symbols) {
        symbols_ = symbols;
    }

    public boolean contains(char symbol) {
        return symbols_.indexOf(symbol) >= 0;
    }

    /**
     * The symbols as they were given, e.g. "ab".
     */
    @Override
    public String toString() {
        return symbols_;
    }

    private final String symbols_;
}
