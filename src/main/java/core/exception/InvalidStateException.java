/*
 * Checked exception thrown by addState; XMLReader.load and newMachine pass it on.
 */
package core.exception;

/**
 * A state that can't be added: an empty label, or one already in the machine.
 */
public class InvalidStateException extends Exception {

    public InvalidStateException(String message) {
        super(message);
    }
}
