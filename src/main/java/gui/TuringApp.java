/*
 * Starts a Swing Application Framework program whose one main frame holds a tabbed pane, with one
 * SingleTapePanel per machine. Menu items come from the @Action methods, which are looked up by
 * name in the context's action map. Each machine-level action forwards to the selected tab's panel
 * and does nothing when no tab is open. New machines and opened files each get their own tab
 * through addTab.
 */
package gui;

import core.SimpleTuringMachine;
import core.State;
import core.exception.InvalidStateException;
import core.exception.StateNotFoundException;
import core.io.XMLReader;

import java.awt.Dimension;
import java.io.File;
import java.util.Optional;

import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The program's start: a main window with a tab for each open machine, and menus for what is
 * not a button of a tab. Menu texts come from resources/TuringApp.properties.
 */
public class TuringApp extends SingleFrameApplication {

    public static void main(String[] args) {
        launch(TuringApp.class, args);
    }

    public static TuringApp getApplication() {
        return Application.getInstance(TuringApp.class);
    }

    @Override
    protected void startup() {
        ActionMap actions = getContext().getActionMap();
        JMenuBar menuBar = new JMenuBar();
        // The item strings are the keys into the action map, so each one must match an @Action
        // method name exactly.
        menuBar.add(menu("fileMenu", actions, "newMachine", "open", "save", "saveAs"));
        menuBar.add(menu("machineMenu", actions, "editInputAlphabet", "editTapeAlphabet", "editInformation"));
        getMainFrame().setJMenuBar(menuBar);
        tabs_.setName("tabs");
        tabs_.setPreferredSize(new Dimension(880, 640));
        show(tabs_);
    }

    /**
     * A machine whose one state, q0, is its start state, with no file yet.
     */
    @Action
    public void newMachine() throws InvalidStateException, StateNotFoundException {
        // A start state must already be among the machine's states, so addState comes before
        // startStateIs. With a fresh machine and a non-empty label, neither call throws here.
        SimpleTuringMachine tm = new SimpleTuringMachine("New machine");
        State start = new State("q0");
        tm.addState(start);
        tm.startStateIs(start);
        addTab(tm, null);
    }

    @Action
    public void open() {
        OpenFileBox openBox = new OpenFileBox(getMainFrame(), true, "Open...");
        openBox.setLocationRelativeTo(getMainFrame());
        // The box is modal, so show returns only after it has closed, and the selected file is
        // then final.
        show(openBox);
        File file = openBox.jFileChooser().getSelectedFile();
        if (file != null) {
            try {
                // The same absolute path is read by XMLReader and also handed to the new tab
                // together with the machine.
                addTab(new XMLReader().load(file.getAbsolutePath()), file.getAbsolutePath());
            }
            catch (Exception e) {
                // Any failure while reading, parsing or rebuilding the machine lands here. The
                // message shown is the exception's own, for example one that names an unknown
                // state.
                JOptionPane.showMessageDialog(getMainFrame(), "Failed to open " + file + " : \n" + e.getMessage());
            }
        }
    }

    @Action
    public void save() {
        // With no tab open, the Optional is empty and nothing happens; the same holds for the four
        // actions below.
        selected().ifPresent(SingleTapePanel::save);
    }

    @Action
    public void saveAs() {
        selected().ifPresent(SingleTapePanel::saveTo);
    }

    @Action
    public void editInputAlphabet() {
        selected().ifPresent(SingleTapePanel::editInputAlphabet);
    }

    @Action
    public void editTapeAlphabet() {
        selected().ifPresent(SingleTapePanel::editTapeAlphabet);
    }

    @Action
    public void editInformation() {
        selected().ifPresent(SingleTapePanel::editTmInfo);
    }

    SingleTapePanel addTab(SimpleTuringMachine tm, String filepath) {
        // The new tab's index is the tab count before it is added: with two tabs open, the third
        // panel gets index 2.
        SingleTapePanel panel = new SingleTapePanel(tm, tabs_, tabs_.getTabCount(), filepath);
        tabs_.addTab(tm.name(), panel);
        tabs_.setSelectedComponent(panel);
        return panel;
    }

    private Optional<SingleTapePanel> selected() {
        // getSelectedComponent is null when there are no tabs. The cast holds because addTab only
        // ever adds SingleTapePanel components.
        return Optional.ofNullable((SingleTapePanel) tabs_.getSelectedComponent());
    }

    private static JMenu menu(String name, ActionMap actions, String... items) {
        JMenu menu = new JMenu();
        menu.setName(name);
        // JMenu.add(Action) returns the item it creates, and that item is given the action's name.
        for (String item : items) menu.add(actions.get(item)).setName(item);
        return menu;
    }

    private final JTabbedPane tabs_ = new JTabbedPane();
}
