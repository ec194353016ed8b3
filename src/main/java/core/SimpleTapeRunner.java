/*
 * Moves a SimpleTuringMachine forward by one transition per doStep call. Each call reads and
 * changes the run state that the machine itself holds. The runner keeps no state of its own, so
 * several runners over one machine share one run. The machine needs init() before the first step.
 */
package core;

import core.exception.InvalidTransitionException;
import core.exception.StateNotFoundException;
import core.exception.TapeBoundReachedException;

/**
 * Runs a machine one transition at a time, from where its last init() or step left it.
 */
public class SimpleTapeRunner {

    public SimpleTapeRunner(SimpleTuringMachine tm) {
        tm_ = tm;
    }

    /**
     * Applies the transition for the current state and the symbol under the head: true when one
     * was applied, false when none matches. A step that throws leaves the machine as it was.
     */
    public boolean doStep() throws InvalidTransitionException, StateNotFoundException, TapeBoundReachedException {
        char symbol = tm_.read();
        // addTransition keeps at most one transition per state and symbol, so the first match is
        // the only one.
        for (Transition t : tm_.transitions()) {
            if (t.currentState().equals(tm_.currentState()) && t.currentChar() == symbol) {
                // Both checks come before writeAndMove, which throws before it writes anything, so
                // a failing step changes neither tape, head nor state.
                if (!tm_.states().contains(t.nextState()))
                    throw new StateNotFoundException("The next state " + t.nextState() + " is no longer in the machine");
                if (!tm_.tapeAlphabet().contains(t.nextChar()))
                    throw new InvalidTransitionException("The symbol " + t.nextChar() + " is no longer in the tape alphabet");
                tm_.writeAndMove(t.nextChar(), t.direction());
                tm_.currentStateIs(t.nextState());
                return true;
            }
        }
        return false;
    }

    private final SimpleTuringMachine tm_;
}
