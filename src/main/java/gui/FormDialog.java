/*
 * Subclasses build their form in the constructor by calling field() once per input and then
 * okDoes() once. okDoes() adds the buttons and sizes the window with pack(), so a field added
 * after it is not counted in that size.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * What the panel's dialogs share: labelled fields one under the other, then OK, which calls the
 * panel back and closes, and Cancel, which only closes.
 */
class FormDialog extends JDialog {

    FormDialog(JFrame parent, boolean modal, String title) {
        super(parent, title, modal);
        // A name of its own, so the window bounds that the framework stores and restores by name
        // are this dialog's.
        setName(getClass().getSimpleName());
        add(fields_, BorderLayout.CENTER);
    }

    <T extends JComponent> T field(String name, String label, T field) {
        field.setName(name);
        fields_.add(new JLabel(label));
        fields_.add(field);
        // Returns the same component, so the subclass can keep a typed reference to it for its OK
        // callback.
        return field;
    }

    void okDoes(Runnable callback) {
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.setName("okButton");
        cancelButton.setName("cancelButton");
        okButton.addActionListener(e -> {
            // The callback runs before dispose, so it reads the fields while they still hold the
            // input. If the callback throws, dispose is not reached and the dialog stays open.
            callback.run();
            dispose();
        });
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Two columns and any number of rows, so each field() call fills one row with its label and
     * component.
     */
    private final JPanel fields_ = new JPanel(new GridLayout(0, 2, 8, 4));
}
