/*
 * Wraps a label and bases equals and hashCode on it alone. List.contains, list removal and hashed
 * lookups therefore treat any fresh instance with a known label as that state.
 */
package core;

/**
 * A state of a machine, known by its label: two states with the same label are the same state.
 */
public class State {

    public State(String label) {
        label_ = label;
    }

    public String label() {
        return label_;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof State && ((State) other).label_.equals(label_);
    }

    @Override
    public int hashCode() {
        return label_.hashCode();
    }

    @Override
    public String toString() {
        return label_;
    }

    private final String label_;
}
