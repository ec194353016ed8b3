/*
 * Tests the core model through SampleMachine. It covers full runs to acceptance and to rejection,
 * checks that failing steps leave the run unchanged, and exercises the rules enforced by addState,
 * addTransition, removeState and tapeContentIs.
 */
package core;

import static core.SampleMachine.transition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import core.exception.InvalidStateException;
import core.exception.InvalidTransitionException;
import core.exception.StateNotFoundException;
import core.exception.TapeBoundReachedException;

import java.util.Collections;
import java.util.LinkedList;

import org.junit.Test;

public class SimpleTuringMachineTest {

    private static void runToHalt(SimpleTapeRunner runner) throws Exception {
        // Counts applied steps while doStep returns true and fails once there are more than 100,
        // so a machine that never halts fails the test instead of hanging.
        for (int steps = 0; runner.doStep(); steps++) assertTrue("no halt", steps < 100);
    }

    @Test
    public void runsToAcceptanceGrowingTheTapeThenRewinds() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("aa");
        assertEquals("[a]a", tm.tapePositionString());
        SimpleTapeRunner runner = new SimpleTapeRunner(tm);
        // On "aa", two right moves over a bring the head to 2, which grows the tape to "aa_".
        // Reading '_' switches to q1 and moves left to head 1. q1 has no transitions, so the next
        // doStep returns false.
        runToHalt(runner);
        assertEquals("q1", tm.currentState().label());
        assertTrue(tm.accepting());
        assertFalse(tm.rejecting());
        assertEquals("a[a]_", tm.tapePositionString());
        // init restarts from the stored content "aa", not from the grown tape.
        tm.init();
        assertEquals("q0", tm.currentState().label());
        assertEquals("[a]a", tm.tapePositionString());
    }

    @Test
    public void haltsInARejectingState() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("ab");
        // 'a' moves right, then 'b' switches to q2 and moves right onto cell 2, which grows into a
        // blank. q2 has no transitions, so the run halts there.
        runToHalt(new SimpleTapeRunner(tm));
        assertTrue(tm.rejecting());
        assertFalse(tm.accepting());
        assertEquals("ab[_]", tm.tapePositionString());
    }

    @Test
    public void stepErrorsLeaveTheMachineAsItWas() throws Exception {
        SimpleTuringMachine empty = SampleMachine.build("");
        assertEquals("[_]", empty.tapePositionString());
        // On the single blank cell, q0's blank transition moves left from cell 0, so writeAndMove
        // throws before it writes.
        assertThrows(TapeBoundReachedException.class, () -> new SimpleTapeRunner(empty).doStep());
        assertEquals("[_]", empty.tapePositionString());
        assertEquals("q0", empty.currentState().label());

        SimpleTuringMachine deleted = SampleMachine.build("b");
        // Removing q2 leaves q0's transition on b still pointing at q2, so the step finds that
        // transition and throws.
        deleted.removeState(new State("q2"));
        assertThrows(StateNotFoundException.class, () -> new SimpleTapeRunner(deleted).doStep());

        SimpleTuringMachine shrunk = SampleMachine.build("a");
        // The tape alphabet is replaced after the transitions were added. q0 reading a writes a,
        // which is not in "b_".
        shrunk.tapeAlphabetIs(new Alphabet("b_"));
        assertThrows(InvalidTransitionException.class, () -> new SimpleTapeRunner(shrunk).doStep());
        assertEquals("[a]", shrunk.tapePositionString());
    }

    @Test
    public void stateRules() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("");
        assertThrows(InvalidStateException.class, () -> tm.addState(new State("")));
        // q1 already exists, and equality by label makes the new instance a duplicate.
        assertThrows(InvalidStateException.class, () -> tm.addState(new State("q1")));
        assertThrows(StateNotFoundException.class, () -> tm.startStateIs(new State("q9")));
        assertThrows(StateNotFoundException.class, () -> tm.addAcceptingState("q9"));
        assertThrows(StateNotFoundException.class, () -> tm.addRejectingState("q9"));
        tm.removeState(new State("q1"));
        assertFalse(tm.states().contains(new State("q1")));
        assertFalse(tm.containsAcceptingState("q1"));
        // Removing a state keeps the transitions, including q0's transition into q1, so the count
        // stays at 3.
        assertEquals(3, tm.transitions().size());
    }

    @Test
    public void transitionRules() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("");
        // One case per check, in this order: an unknown from state, an unknown to state, an
        // unknown read symbol, an unknown write symbol. The last is a second transition for q0
        // reading a, refused although its other parts differ.
        assertThrows(InvalidTransitionException.class, () -> tm.addTransition(transition("q9", 'a', "q1", 'a', Direction.LEFT)));
        assertThrows(InvalidTransitionException.class, () -> tm.addTransition(transition("q1", 'a', "q9", 'a', Direction.LEFT)));
        assertThrows(InvalidTransitionException.class, () -> tm.addTransition(transition("q1", 'c', "q1", 'a', Direction.LEFT)));
        assertThrows(InvalidTransitionException.class, () -> tm.addTransition(transition("q1", 'a', "q1", 'c', Direction.LEFT)));
        assertThrows(InvalidTransitionException.class, () -> tm.addTransition(transition("q0", 'a', "q1", 'b', Direction.LEFT)));
        // Removal matches all five parts, so this copy removes q0's transition on b.
        tm.removeTransition(transition("q0", 'b', "q2", 'b', Direction.RIGHT));
        LinkedList<Transition> sorted = tm.transitions();
        // This sorts the machine's own list. Both transitions start from q0, so the symbol read
        // decides the order, and '_' comes before 'a'.
        Collections.sort(sorted);
        assertEquals(java.util.List.of(transition("q0", '_', "q1", '_', Direction.LEFT), transition("q0", 'a', "q0", 'a', Direction.RIGHT)), sorted);
    }

    @Test
    public void tapeContentOutsideTheInputAlphabetIsRefused() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("ab");
        // '_' is in the tape alphabet but not in the input alphabet "ab", so it is refused and the
        // stored content stays "ab".
        assertThrows(IllegalArgumentException.class, () -> tm.tapeContentIs("a_"));
        assertEquals("ab", tm.tapeDefaultContent());
    }
}
