/*
 * Builds a form with a label field and three checkboxes. OK makes a State from the text exactly as
 * typed and passes the three marks alongside it; nothing in this class checks the label.
 */
package gui;

import core.State;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Asks for a new state's label and marks; OK hands them to addStateToList.
 */
public class AddStateDialog extends FormDialog {

    /**
     * @param state unused: its only caller passes null
     */
    public AddStateDialog(TuringPanelInterface panel, State state, JFrame parent, boolean modal) {
        super(parent, modal, "Add state");
        JTextField label = field("labelField", "Label", new JTextField(10));
        JCheckBox starting = field("startingCheckBox", "Starting", new JCheckBox());
        JCheckBox accepting = field("acceptingCheckBox", "Accepting", new JCheckBox());
        JCheckBox rejecting = field("rejectingCheckBox", "Rejecting", new JCheckBox());
        // The lambda reads the fields when OK is pressed, not when the dialog is built, so it sees
        // what the user entered.
        okDoes(() -> panel.addStateToList(new State(label.getText()), starting.isSelected(), accepting.isSelected(), rejecting.isSelected()));
    }
}
