/*
 * Drives the running Swing application end to end from the test thread. It starts the program
 * once, then finds every component by its name through a recursive search. Every action on a
 * component runs on the event dispatch thread, either through edt or by pressing with invokeLater
 * when a modal dialog will open. The dialog is then found by polling the open windows and answered
 * on the event thread. All tests share one application and its tab pane, so each test adds its own
 * tab and reads results from that panel or the selected one.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import core.Direction;
import core.SampleMachine;
import core.SimpleTuringMachine;
import core.State;
import core.io.XMLReader;
import core.io.XMLWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test works the program from its start: menus chosen, the panel's buttons clicked and the
 * dialogs' OK pressed with their fields filled, then the machine and the display read back.
 */
public class TuringAppTest {

    /**
     * Set once in start and shared by every test. Tabs opened by one test stay open for the next,
     * so tests work on their own panel rather than on fixed indexes.
     */
    private static TuringApp app;
    private static JTabbedPane tabs;

    @BeforeClass
    public static void start() throws Exception {
        TuringApp.main(new String[0]);
        // invokeAndWait runs this empty job only after the events queued before it. Work that main
        // left on the event queue is therefore done before the frame is looked up.
        edt(() -> null);
        app = TuringApp.getApplication();
        tabs = (JTabbedPane) find(app.getMainFrame(), "tabs");
    }

    /**
     * Runs job on the event thread and blocks until it ends. FutureTask keeps any exception, and
     * get rethrows it wrapped in an ExecutionException, so a failure inside job fails the test.
     * invokeAndWait throws if called from the event thread itself, so this is only for the test
     * thread.
     */
    private static <T> T edt(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Depth-first search that returns the first match, checking a parent before its children, or
     * null if none matches. A JMenu's items are not among its own children, so getMenuComponents
     * is used to reach them. Non-containers have no children to search.
     */
    private static Component find(Component root, Predicate<Component> wanted) {
        if (wanted.test(root)) return root;
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            Component found = find(child, wanted);
            if (found != null) return found;
        }
        return null;
    }

    private static Component find(Component root, String name) {
        // A component without a name never matches, because name.equals(null) is false.
        return find(root, c -> name.equals(c.getName()));
    }

    private static void press(Component c) {
        // Menu items fire their actions through doClick. Any other component gets one synthetic
        // left-button MOUSE_CLICKED event at (1,1), which reaches its mouse listeners much as a
        // real click would.
        if (c instanceof JMenuItem) ((JMenuItem) c).doClick();
        else c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    private static Component menu(String name) {
        return find(app.getMainFrame().getJMenuBar(), name);
    }

    /** Presses what opens a dialog, lets fill answer it on the event thread, and waits for it to end. */
    private static void answer(Component opener, Consumer<JDialog> fill) throws Exception {
        // invokeLater rather than invokeAndWait, because a modal dialog keeps the opener's handler
        // running until it closes. Waiting on it here would block the test forever.
        SwingUtilities.invokeLater(() -> press(opener));
        JDialog dialog = null;
        // Polls every 50 ms, up to 200 times (about ten seconds), and takes the first JDialog that
        // is showing.
        for (int tries = 0; dialog == null && tries < 200; tries++, Thread.sleep(50))
            dialog = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null);
        assertNotNull("no dialog", dialog);
        // Copied into a variable that is never reassigned, so the lambda below can capture it.
        JDialog shown = dialog;
        edt(() -> { fill.accept(shown); return null; });
        // Gives the event thread another turn after fill, so the work its clicks queued can run
        // before the test reads results.
        edt(() -> null);
    }

    /**
     * Waits for the press to finish, so use it only for components that open no modal dialog. A
     * modal dialog would keep invokeAndWait from returning.
     */
    private static void pressNow(Component c) throws Exception {
        edt(() -> { press(c); return null; });
    }

    private static void type(JDialog d, String name, String text) {
        ((JTextComponent) find(d, name)).setText(text);
    }

    private static void choose(JDialog d, String name, Object item) {
        ((JComboBox<?>) find(d, name)).setSelectedItem(item);
    }

    private static void ok(JDialog d) {
        ((AbstractButton) find(d, "okButton")).doClick();
    }

    private static void click(JDialog d, String text) {
        ((AbstractButton) find(d, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))).doClick();
    }

    private static void chooseFile(JDialog d, File file) {
        JFileChooser chooser = (JFileChooser) find(d, "fileChooser");
        chooser.setSelectedFile(file);
        // Acts as if the approve button were pressed, so the dialog ends with the selected file as
        // its answer.
        chooser.approveSelection();
    }

    private static String text(Component panel, String name) {
        return ((JTextComponent) find(panel, name)).getText();
    }

    private static String states(Component panel) {
        JList<?> list = (JList<?>) find(panel, "statesList");
        StringBuilder shown = new StringBuilder();
        // Joins each element's toString with spaces and trims the last one. The sample machine
        // gives "q0 q1<A> q2<R>", as the tests expect.
        for (int i = 0; i < list.getModel().getSize(); i++) shown.append(list.getModel().getElementAt(i)).append(' ');
        return shown.toString().trim();
    }

    private static JTable table(Component panel) {
        return (JTable) find(panel, "transitionsTable");
    }

    private static SingleTapePanel panel(SimpleTuringMachine tm, String path) throws Exception {
        // A null path adds the tab with no file behind it.
        return edt(() -> app.addTab(tm, path));
    }

    /** A tab on the sample machine, then the menu item's dialog filled and OK pressed. */
    private static SimpleTuringMachine throughMenu(String item, Consumer<JDialog> fill) throws Exception {
        // An empty tape is enough, since only the menu's edit is checked. The menu is expected to
        // act on the tab just added.
        SimpleTuringMachine tm = SampleMachine.build("");
        panel(tm, null);
        answer(menu(item), d -> {
            fill.accept(d);
            ok(d);
        });
        return tm;
    }

    @Test
    public void startShowsTabsAndItsMenus() {
        assertTrue(app.getMainFrame().isShowing());
        assertNotNull(tabs);
        for (String item : new String[] {"newMachine", "open", "save", "saveAs", "editInputAlphabet", "editTapeAlphabet", "editInformation"})
            assertNotNull(item, menu(item));
    }

    @Test
    public void newOpensATabWithItsStartState() throws Exception {
        // Counted first because tabs left by earlier tests are still open.
        int before = tabs.getTabCount();
        pressNow(menu("newMachine"));
        assertEquals(before + 1, tabs.getTabCount());
        assertEquals("q0", text(tabs.getSelectedComponent(), "startingStateTextField"));
    }

    @Test
    public void openShowsTheWholeMachine() throws Exception {
        File file = File.createTempFile("machine", ".xml");
        new XMLWriter().save(SampleMachine.build("ab"), file.getPath());
        // The file comes from XMLWriter and is picked through the open dialog's file chooser. The
        // bracketed cell in the tape display marks the head.
        answer(menu("open"), d -> chooseFile(d, file));
        Component panel = tabs.getSelectedComponent();
        assertEquals("sample", tabs.getTitleAt(tabs.getSelectedIndex()));
        assertEquals("q0 q1<A> q2<R>", states(panel));
        assertEquals("q0", text(panel, "startingStateTextField"));
        assertEquals('_', table(panel).getValueAt(0, 1));
        assertEquals('b', table(panel).getValueAt(2, 1));
        assertEquals("[a]b", text(panel, "tapeDisplayField"));
        assertTrue(text(panel, "consoleTextPane").contains("sample"));
        assertTrue(text(panel, "consoleTextPane").contains("accepts a*"));
    }

    @Test
    public void addStateListsItWithItsMark() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("");
        SingleTapePanel panel = panel(tm, null);
        answer(find(panel, "addStateButton"), d -> {
            type(d, "labelField", "q3");
            ((AbstractButton) find(d, "rejectingCheckBox")).setSelected(true);
            ok(d);
        });
        assertEquals("q0 q1<A> q2<R> q3<R>", states(panel));
        assertTrue(tm.containsRejectingState("q3"));
    }

    @Test
    public void deleteStateTakesItOffTheList() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("");
        SingleTapePanel panel = panel(tm, null);
        answer(find(panel, "deleteStateButton"), d -> {
            choose(d, "stateComboBox", new State("q2"));
            ok(d);
        });
        assertEquals("q0 q1<A>", states(panel));
    }

    @Test
    public void addTransitionAddsARow() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("");
        SingleTapePanel panel = panel(tm, null);
        // The sample machine has three transitions, so this adds the fourth row.
        answer(find(panel, "addTransitionButton"), d -> {
            choose(d, "fromComboBox", new State("q1"));
            choose(d, "readComboBox", 'a');
            choose(d, "toComboBox", new State("q2"));
            choose(d, "writeComboBox", 'b');
            choose(d, "directionComboBox", Direction.LEFT);
            ok(d);
        });
        assertEquals(4, table(panel).getRowCount());
        assertTrue(tm.transitions().contains(SampleMachine.transition("q1", 'a', "q2", 'b', Direction.LEFT)));
    }

    @Test
    public void removeTransitionDropsTheSelectedRow() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("");
        SingleTapePanel panel = panel(tm, null);
        // editCellAt returns false, so the transition table's cells cannot be edited in place.
        assertFalse(edt(() -> table(panel).editCellAt(0, 0)));
        edt(() -> { table(panel).setRowSelectionInterval(0, 0); return null; });
        pressNow(find(panel, "removeTransitionButton"));
        assertEquals(2, table(panel).getRowCount());
        assertFalse(tm.transitions().contains(SampleMachine.transition("q0", '_', "q1", '_', Direction.LEFT)));
        // The removal changed the machine, so closing asks first, and "No" keeps the tab open.
        answer(find(panel, "closeTabButton"), d -> click(d, "No"));
        assertTrue(tabs.indexOfComponent(panel) != -1);
    }

    @Test
    public void editTapeShowsTheNewTapeFromTheStart() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("ab");
        SingleTapePanel panel = panel(tm, null);
        // One step moves the head first, so the test shows that editing the tape resets the
        // display to the start.
        pressNow(find(panel, "stepButton"));
        answer(find(panel, "tapeEditButton"), d -> {
            type(d, "tapeField", "ba");
            ok(d);
        });
        assertEquals("[b]a", text(panel, "tapeDisplayField"));
        assertEquals("ba", tm.tapeDefaultContent());
    }

    @Test
    public void stepAppliesOneTransition() throws Exception {
        SingleTapePanel panel = panel(SampleMachine.build("ab"), null);
        pressNow(find(panel, "stepButton"));
        // One transition moves the head right by one cell, from [a]b to a[b], and stays in q0.
        assertEquals("a[b]", text(panel, "tapeDisplayField"));
        assertTrue(text(panel, "consoleTextPane").endsWith("New current state : q0"));
    }

    @Test
    public void runGoesOnToTheHalt() throws Exception {
        SingleTapePanel panel = panel(SampleMachine.build("aa"), null);
        pressNow(find(panel, "fullRunButton"));
        assertEquals("a[a]_", text(panel, "tapeDisplayField"));
        assertTrue(text(panel, "consoleTextPane").endsWith("q1(accepting)"));
    }

    @Test
    public void runThatNeverHaltsAsksWhetherToGoOn() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("a");
        // With this transition added, q1 reading 'a' returns to q0, so the run never halts. The
        // panel asks whether to go on, and "No" stops it before any missing-transition message.
        tm.addTransition(SampleMachine.transition("q1", 'a', "q0", 'a', Direction.RIGHT));
        SingleTapePanel panel = panel(tm, null);
        answer(find(panel, "fullRunButton"), d -> click(d, "No"));
        assertFalse(text(panel, "consoleTextPane").contains("No transition found"));
    }

    @Test
    public void rewindPutsBackTheStartAndTheTape() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("ab");
        SingleTapePanel panel = panel(tm, null);
        pressNow(find(panel, "fullRunButton"));
        pressNow(find(panel, "rewindButton"));
        assertEquals("[a]b", text(panel, "tapeDisplayField"));
        assertEquals("q0", tm.currentState().label());
    }

    @Test
    public void closeRemovesEachTabAndAChangedOneAfterYes() throws Exception {
        SingleTapePanel first = panel(SampleMachine.build(""), null);
        SingleTapePanel second = panel(SampleMachine.build(""), null);
        SingleTapePanel third = panel(SampleMachine.build(""), null);
        // The first two machines are unchanged, so they close with no dialog and pressNow cannot
        // block.
        pressNow(find(first, "closeTabButton"));
        pressNow(find(second, "closeTabButton"));
        assertEquals(-1, tabs.indexOfComponent(first));
        assertEquals(-1, tabs.indexOfComponent(second));
        // Changing the name marks the third machine as changed, so closing it asks first, and
        // "Yes" closes it.
        edt(() -> { third.tmInfoAre("changed", ""); return null; });
        answer(find(third, "closeTabButton"), d -> click(d, "Yes"));
        assertEquals(-1, tabs.indexOfComponent(third));
    }

    @Test
    public void saveWritesTheMachineToItsFile() throws Exception {
        File file = File.createTempFile("machine", ".xml");
        SimpleTuringMachine tm = SampleMachine.build("ab");
        panel(tm, file.getPath());
        // Renamed after the tab was added, so the file must reflect the machine as it is at save
        // time.
        tm.nameIs("saved");
        pressNow(menu("save"));
        assertEquals("saved", new XMLReader().load(file.getPath()).name());
    }

    @Test
    public void saveAsWritesWhereChosenAndSaveFollows() throws Exception {
        File file = File.createTempFile("machine", ".xml");
        SimpleTuringMachine tm = SampleMachine.build("ab");
        panel(tm, null);
        answer(menu("saveAs"), d -> chooseFile(d, file));
        assertEquals("sample", new XMLReader().load(file.getPath()).name());
        tm.nameIs("again");
        // Save with no dialog now writes to the path that Save As chose.
        pressNow(menu("save"));
        assertEquals("again", new XMLReader().load(file.getPath()).name());
    }

    @Test
    public void editInputAlphabetReplacesIt() throws Exception {
        // Changing the input alphabet must leave the tape alphabet as it was. The next test checks
        // the reverse.
        SimpleTuringMachine tm = throughMenu("editInputAlphabet", d -> type(d, "alphabetField", "abc"));
        assertEquals("abc", tm.alphabet().toString());
        assertEquals("ab_", tm.tapeAlphabet().toString());
    }

    @Test
    public void editTapeAlphabetReplacesIt() throws Exception {
        SimpleTuringMachine tm = throughMenu("editTapeAlphabet", d -> type(d, "alphabetField", "abc_"));
        assertEquals("abc_", tm.tapeAlphabet().toString());
        assertEquals("ab", tm.alphabet().toString());
    }

    @Test
    public void editInformationReplacesNameAndDescription() throws Exception {
        SimpleTuringMachine tm = throughMenu("editInformation", d -> {
            type(d, "nameField", "renamed");
            type(d, "descriptionField", "described");
        });
        assertEquals("renamed", tm.name());
        assertEquals("described", tm.description());
    }
}
