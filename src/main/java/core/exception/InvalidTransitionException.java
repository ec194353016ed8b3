/*
 * Thrown by addTransition when a transition is added, and by doStep when a matched transition's
 * symbol is gone.
 */
package core.exception;

/**
 * A transition the machine can't hold or apply: unknown states, symbols outside the tape alphabet, or a second transition for the same state and symbol.
 */
public class InvalidTransitionException extends Exception {

    public InvalidTransitionException(String message) {
        super(message);
    }
}
