/*
 * Builds the shared test machine over any tape and initialises it, so a test can step straight
 * away. The tape must fit the input alphabet "ab". The tape alphabet includes '_' so that the
 * transition on a blank can be added.
 */
package core;

/**
 * The machine the tests run: over "ab" it walks right past a's, rejects at the first b (q2) and
 * accepts at the first blank (q1), stepping back left onto the last symbol.
 */
public class SampleMachine {

    public static SimpleTuringMachine build(String tape) throws Exception {
        SimpleTuringMachine tm = new SimpleTuringMachine("sample");
        tm.descriptionIs("accepts a*");
        tm.alphabetIs(new Alphabet("ab"));
        tm.tapeAlphabetIs(new Alphabet("ab_"));
        tm.tapeContentIs(tape);
        for (String label : new String[] {"q0", "q1", "q2"}) tm.addState(new State(label));
        tm.startStateIs(new State("q0"));
        tm.addAcceptingState("q1");
        tm.addRejectingState("q2");
        tm.addTransition(transition("q0", 'a', "q0", 'a', Direction.RIGHT));
        tm.addTransition(transition("q0", 'b', "q2", 'b', Direction.RIGHT));
        tm.addTransition(transition("q0", '_', "q1", '_', Direction.LEFT));
        // init() runs here, so the head starts on the first cell with q0 as the current state.
        tm.init();
        return tm;
    }

    public static Transition transition(String from, char read, String to, char write, Direction direction) {
        // States built from bare labels are enough, since the machine matches states by label.
        return new Transition(new State(from), new State(to), read, write, direction);
    }
}
