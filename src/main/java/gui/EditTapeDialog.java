/*
 * A single field filled at first with the stored content; OK passes on the text as typed, and
 * nothing in this class checks it.
 */
package gui;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Edits the stored tape content; OK hands it to newTapeDefault.
 */
public class EditTapeDialog extends FormDialog {

    public EditTapeDialog(JFrame parent, SingleTapePanel panel, boolean modal, String content) {
        super(parent, modal, "Edit tape");
        JTextField tape = field("tapeField", "Tape", new JTextField(content, 20));
        okDoes(() -> panel.newTapeDefault(tape.getText()));
    }
}
