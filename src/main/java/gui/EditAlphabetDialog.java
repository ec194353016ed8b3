/*
 * One text field, filled at first with the alphabet's current symbols. The tape flag picks both
 * the title and which panel method OK calls. The raw text is passed on without any check here.
 */
package gui;

import core.Alphabet;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Edits the input alphabet, or the tape alphabet when tape is true; OK hands the symbols to
 * newAlphabetIs or newTapeAlphabetIs.
 */
public class EditAlphabetDialog extends FormDialog {

    public EditAlphabetDialog(JFrame parent, boolean modal, SingleTapePanel panel, Alphabet alphabet, boolean tape) {
        super(parent, modal, tape ? "Tape alphabet" : "Input alphabet");
        JTextField symbols = field("alphabetField", "Symbols", new JTextField(alphabet.toString(), 20));
        okDoes(() -> {
            if (tape) panel.newTapeAlphabetIs(symbols.getText());
            else panel.newAlphabetIs(symbols.getText());
        });
    }
}
