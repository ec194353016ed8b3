/*
 * One combo box over the states as they stand when the dialog opens. The list is copied into an
 * array, so later changes to it don't appear in the box.
 */
package gui;

import core.State;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;

/**
 * Asks which of the machine's states to delete; OK hands it to deleteState.
 */
public class DeleteStateDialog extends FormDialog {

    public DeleteStateDialog(JFrame parent, TuringPanelInterface panel, boolean modal, List<State> states) {
        super(parent, modal, "Delete state");
        JComboBox<State> state = field("stateComboBox", "State", new JComboBox<>(states.toArray(new State[0])));
        okDoes(() -> panel.deleteState((State) state.getSelectedItem()));
    }
}
