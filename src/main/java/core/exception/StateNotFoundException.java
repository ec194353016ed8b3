/*
 * Thrown by label lookups and by doStep when a next state has been removed.
 */
package core.exception;

/**
 * A state that is not among the machine's states.
 */
public class StateNotFoundException extends Exception {

    public StateNotFoundException(String message) {
        super(message);
    }
}
