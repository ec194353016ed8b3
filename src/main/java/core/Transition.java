/*
 * An immutable rule built from five parts. equals and hashCode use all five, so removing a
 * transition from a list needs an exact copy. compareTo uses only the state label and the symbol
 * read.
 */
package core;

import java.util.Objects;

/**
 * In currentState reading currentChar: write nextChar, move the head in direction and go to
 * nextState. Transitions sort by state label, then by the symbol read.
 */
public class Transition implements Comparable<Transition> {

    public Transition(State from, State to, char read, char write, Direction dir) {
        currentState_ = from;
        nextState_ = to;
        currentChar_ = read;
        nextChar_ = write;
        direction_ = dir;
    }

    public State currentState() {
        return currentState_;
    }

    public char currentChar() {
        return currentChar_;
    }

    public State nextState() {
        return nextState_;
    }

    public char nextChar() {
        return nextChar_;
    }

    public Direction direction() {
        return direction_;
    }

    @Override
    public int compareTo(Transition other) {
        int byState = currentState_.label().compareTo(other.currentState_.label());
        // Chars compare by their value, so among q0's transitions the one reading '_' sorts before
        // the one reading 'a'.
        return byState != 0 ? byState : Character.compare(currentChar_, other.currentChar_);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Transition)) return false;
        Transition t = (Transition) other;
        // Within one machine, two transitions never compare as 0, because addTransition allows
        // only one per state and symbol. equals also needs the next state, the symbol written and
        // the direction to match.
        return currentState_.equals(t.currentState_) && nextState_.equals(t.nextState_)
                && currentChar_ == t.currentChar_ && nextChar_ == t.nextChar_ && direction_ == t.direction_;
    }

    @Override
    public int hashCode() {
        return Objects.hash(currentState_, nextState_, currentChar_, nextChar_, direction_);
    }

    private final State currentState_;
    private final State nextState_;
    private final char currentChar_;
    private final char nextChar_;
    private final Direction direction_;
}
