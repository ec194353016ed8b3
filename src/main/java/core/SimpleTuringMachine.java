/*
 * Holds a machine's definition and the state of one run. The definition setters check each part
 * against what is already there. States must exist before the start state, the marks and the
 * transitions that name them. The alphabets must be set before the tape content and the
 * transitions. init() copies the stored tape into a working tape, and SimpleTapeRunner then drives
 * the run through the package-private read, writeAndMove and currentStateIs.
 */
package core;

import core.exception.InvalidStateException;
import core.exception.InvalidTransitionException;
import core.exception.StateNotFoundException;
import core.exception.TapeBoundReachedException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A single-tape machine: its definition (states, alphabets, transitions, stored tape content) and
 * the state of a run (current state, tape, head), which init() resets and SimpleTapeRunner advances.
 * The tape has a left end; past its right end it holds BLANK, and it grows as the head goes there.
 */
public class SimpleTuringMachine {

    public static final char BLANK = '_';

    public SimpleTuringMachine(String name) {
        name_ = name;
    }

    public String name() {
        return name_;
    }

    public void nameIs(String name) {
        name_ = name;
    }

    public String description() {
        return description_;
    }

    public void descriptionIs(String description) {
        description_ = description;
    }

    public Alphabet alphabet() {
        return alphabet_;
    }

    public void alphabetIs(Alphabet alphabet) {
        alphabet_ = alphabet;
    }

    public Alphabet tapeAlphabet() {
        return tapeAlphabet_;
    }

    public void tapeAlphabetIs(Alphabet tapeAlphabet) {
        tapeAlphabet_ = tapeAlphabet;
    }

    public List<State> states() {
        return states_;
    }

    /**
     * Duplicates are found by State.equals, that is by label, so a new State("q1") is refused when
     * q1 already exists.
     */
    public void addState(State state) throws InvalidStateException {
        if (state.label().isEmpty()) throw new InvalidStateException("A state needs a label");
        if (states_.contains(state)) throw new InvalidStateException("The state " + state + " already exists");
        states_.add(state);
    }

    /**
     * Takes the state out of the states and the accepting and rejecting sets; its transitions stay.
     */
    public void removeState(State state) {
        // The mark sets hold labels, so they are cleared by label; a label that is not in them is
        // ignored.
        states_.remove(state);
        acceptingStates_.remove(state.label());
        rejectingStates_.remove(state.label());
    }

    public State startState() {
        return startState_;
    }

    public void startStateIs(State state) throws StateNotFoundException {
        // Stores the machine's own instance with that label, so a fresh State built only from a
        // label works here.
        startState_ = existing(state.label());
    }

    public void addAcceptingState(String label) throws StateNotFoundException {
        acceptingStates_.add(existing(label).label());
    }

    public void addRejectingState(String label) throws StateNotFoundException {
        rejectingStates_.add(existing(label).label());
    }

    public boolean containsAcceptingState(String label) {
        return acceptingStates_.contains(label);
    }

    public boolean containsRejectingState(String label) {
        return rejectingStates_.contains(label);
    }

    /**
     * Returns the list itself, so sorting it, as the tests do, reorders the machine's transitions
     * and the order in which doStep scans them.
     */
    public LinkedList<Transition> transitions() {
        return transitions_;
    }

    /**
     * Checks run in this order: states, then symbols, then uniqueness, and the first failure
     * decides the message. Uniqueness covers only the state and the symbol read. A second
     * transition for q0 reading a is refused whatever it writes or wherever it goes, so doStep
     * never finds two matches.
     */
    public void addTransition(Transition t) throws InvalidTransitionException {
        if (!states_.contains(t.currentState()) || !states_.contains(t.nextState()))
            throw new InvalidTransitionException("Both states must be in the machine");
        if (!tapeAlphabet_.contains(t.currentChar()) || !tapeAlphabet_.contains(t.nextChar()))
            throw new InvalidTransitionException("Both symbols must be in the tape alphabet " + tapeAlphabet_);
        for (Transition other : transitions_)
            if (other.currentState().equals(t.currentState()) && other.currentChar() == t.currentChar())
                throw new InvalidTransitionException("The state " + t.currentState() + " already has a transition for " + t.currentChar());
        transitions_.add(t);
    }

    public void removeTransition(Transition t) {
        // LinkedList.remove matches by Transition.equals, so all five parts must agree; when
        // nothing matches, the list stays the same.
        transitions_.remove(t);
    }

    public String tapeDefaultContent() {
        return tapeContent_;
    }

    /**
     * Content is checked against the input alphabet, not the tape alphabet, so BLANK is refused
     * unless the input alphabet has it. The first bad symbol throws before anything is stored.
     */
    public void tapeContentIs(String content) {
        for (char symbol : content.toCharArray())
            if (!alphabet_.contains(symbol))
                throw new IllegalArgumentException("The symbol " + symbol + " is not in the input alphabet " + alphabet_);
        tapeContent_ = content;
    }

    /**
     * Starts a run: the start state is the current one and the head is on the first cell of a
     * fresh copy of the stored tape content.
     */
    public void init() {
        currentState_ = startState_;
        // Empty content becomes one BLANK cell, so there is always a cell under the head. Working
        // on a copy keeps the run from changing tapeContent_.
        tape_ = new StringBuilder(tapeContent_.isEmpty() ? String.valueOf(BLANK) : tapeContent_);
        head_ = 0;
    }

    public State currentState() {
        return currentState_;
    }

    public boolean accepting() {
        return acceptingStates_.contains(currentState_.label());
    }

    public boolean rejecting() {
        return rejectingStates_.contains(currentState_.label());
    }

    /**
     * The tape with the head's cell in brackets, e.g. "ab[b]a".
     */
    public String tapePositionString() {
        // With tape "ab_" and head 2, this gives "ab" + "[_]" + "", which is "ab[_]".
        return tape_.substring(0, head_) + "[" + tape_.charAt(head_) + "]" + tape_.substring(head_ + 1);
    }

    char read() {
        return tape_.charAt(head_);
    }

    void writeAndMove(char symbol, Direction direction) throws TapeBoundReachedException {
        // The bound is checked before writing, so a refused move leaves both the cell and the head
        // as they were; a right move never fails.
        if (direction == Direction.LEFT && head_ == 0)
            throw new TapeBoundReachedException("The head can't move left of the tape's first cell");
        tape_.setCharAt(head_, symbol);
        head_ += direction == Direction.LEFT ? -1 : 1;
        // A right move passes the end by at most one cell. For example, "aa" with the head at 1
        // moving right gives head 2 and tape "aa_".
        if (head_ == tape_.length()) tape_.append(BLANK);
    }

    void currentStateIs(State state) {
        currentState_ = state;
    }

    private State existing(String label) throws StateNotFoundException {
        for (State state : states_)
            if (state.label().equals(label)) return state;
        throw new StateNotFoundException("There is no state " + label + " in the machine");
    }

    private String name_;
    private String description_ = "";
    /**
     * Both alphabets are empty until set, so before they are given every non-empty tape content
     * and every transition is refused.
     */
    private Alphabet alphabet_ = new Alphabet("");
    private Alphabet tapeAlphabet_ = new Alphabet("");
    private final List<State> states_ = new ArrayList<>();
    private State startState_;
    private final Set<String> acceptingStates_ = new HashSet<>();
    private final Set<String> rejectingStates_ = new HashSet<>();
    private final LinkedList<Transition> transitions_ = new LinkedList<>();
    private String tapeContent_ = "";
    private State currentState_;
    private StringBuilder tape_;
    private int head_;
}
