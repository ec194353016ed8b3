/*
 * Wraps a JFileChooser in a dialog and uses the chooser's selected file as the result. Approval
 * keeps that file, while any other chooser action, or closing the window, sets it to null. The
 * caller shows the dialog and then reads jFileChooser().getSelectedFile().
 */
package gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * A dialog around a file chooser. Once it closes, the chooser's selected file is the one chosen,
 * or null after Cancel or closing the window.
 */
public class OpenFileBox extends JDialog {

    public OpenFileBox(JFrame parent, boolean modal, String title) {
        super(parent, title, modal);
        setName("OpenFileBox");
        chooser_.setName("fileChooser");
        chooser_.addActionListener(e -> {
            // Any action other than approval clears the selection, so a file that was highlighted
            // before Cancel is not returned.
            if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) chooser_.setSelectedFile(null);
            dispose();
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing through the window frame fires no chooser action, so the selection is
                // cleared here as well.
                chooser_.setSelectedFile(null);
            }
        });
        add(chooser_);
        pack();
    }

    public JFileChooser jFileChooser() {
        return chooser_;
    }

    private final JFileChooser chooser_ = new JFileChooser();
}
