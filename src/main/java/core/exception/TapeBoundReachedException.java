/*
 * Thrown only by writeAndMove, and before it writes, so the tape stays unchanged.
 */
package core.exception;

/**
 * The head was asked to move left of the tape's first cell.
 */
public class TapeBoundReachedException extends Exception {

    public TapeBoundReachedException(String message) {
        super(message);
    }
}
