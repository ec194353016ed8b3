/*
 * Two text fields filled at first with the current name and description. OK reads both at that
 * moment and passes them in one call, so changing only one still sends both.
 */
package gui;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Edits the machine's name and description; OK hands both to tmInfoAre.
 */
public class EditTuringMachineInformationDialog extends FormDialog {

    public EditTuringMachineInformationDialog(JFrame parent, boolean modal, SingleTapePanel panel, String name, String description) {
        super(parent, modal, "Information");
        JTextField nameField = field("nameField", "Name", new JTextField(name, 20));
        JTextField descriptionField = field("descriptionField", "Description", new JTextField(description, 20));
        okDoes(() -> panel.tmInfoAre(nameField.getText(), descriptionField.getText()));
    }
}
