/*
 * Shows one single-tape Turing machine inside a tab and lets the user edit it and run it. The
 * panel lists the machine's states, shows its transitions as a sorted table, and shows its tape.
 * Editing happens in modal dialogs, which come back through the public TuringPanelInterface
 * methods such as addStateToList, deleteState, addNewTransition and newTapeDefault. Each of these
 * changes the SimpleTuringMachine first and then rebuilds the affected view from it, through
 * refreshAll or one of its parts. Stepping and full runs go through a SimpleTapeRunner built over
 * the same machine, so both the runner and the view see the same state. Every change sets
 * needSaving_; save and saveTo clear it, and the close button checks it before removing the tab.
 */
package gui;

import core.Alphabet;
import core.Direction;
import core.SimpleTapeRunner;
import core.SimpleTuringMachine;
import core.State;
import core.Transition;
import core.exception.InvalidStateException;
import core.exception.InvalidTransitionException;
import core.exception.StateNotFoundException;
import core.exception.TapeBoundReachedException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.AbstractListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * Tab content for one machine. It keeps the tab pane it sits in so the close button can take it
 * out, and it keeps the file path so save can write again without asking.
 */
public class SingleTapePanel extends JPanel implements TuringPanelInterface {
    

    
    /**
     * Sets up the panel in a fixed order: store the arguments, reset the machine, build the
     * runner, build the widgets, fill them from the machine, then log the machine's name and
     * description. A null filepath is accepted; save then falls back to saveTo.
     */
    public SingleTapePanel(SimpleTuringMachine tm, JTabbedPane tabReference, int intTabIndex, String filepath)
    {
        tm_ = tm;
        tabReference_ = tabReference;
        intTabIndex_ = intTabIndex;
        filepath_ = filepath;
        // Puts the machine back to its default before the runner is made and before anything is
        // displayed, the same reset the rewind button performs.
        tm_.init();
        // A freshly loaded machine counts as unchanged, even though init has just run on it.
        needSaving_ = false;
        
        
        // If the runner cannot be built, the failure is shown in a dialog and construction still
        // goes on, so the panel appears without a working runner.
        try {
            runner_ = new SimpleTapeRunner(tm_);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this,"Turing Runner Engine initialization failed : "+e.getMessage());
        }
        
        
        // The widgets must exist before refreshAll and consoleAppend write into them, so this
        // order cannot be swapped.
        initComponents();
        refreshAll();
        consoleAppend("Single Tape Turing Machine loaded : "+tm_.name());
        consoleAppend("Description : "+tm_.description());
        consoleAppend("-------------------------------------------------------");
    }

    
        /**
         * Creates every Swing component, connects each button's mouse click to its handler method,
         * and arranges them with GroupLayout. Texts, icons, colours and fonts are looked up in the
         * application's resource map for this class under keys of the form
         * "componentName.property".
         */
        private void initComponents() {

        transitionsTableScrollPane = new JScrollPane();
        transitionsTable = new JTable();
        statesListScrollPane = new JScrollPane();
        statesList = new JList<>();
        addStateButton = new JButton();
        deleteStateButton = new JButton();
        statesLabel = new JLabel();
        transitionsLabel = new JLabel();
        tapeLabel = new JLabel();
        addTransitionButton = new JButton();
        removeTransitionButton = new JButton();
        bottomSeparator = new JSeparator();
        tapeEditButton = new JButton();
        consoleLabel = new JLabel();
        consoleScrollPane = new JScrollPane();
        consoleTextPane = new JTextPane();
        closeTabButton = new JButton();
        controlsLabel = new JLabel();
        rewindButton = new JButton();
        stepButton = new JButton();
        tapeDisplayField = new JTextField();
        startingStateLabel = new JLabel();
        startingStateTextField = new JTextField();
        fullRunButton = new JButton();

        setName("Form");

        transitionsTableScrollPane.setName("transitionsTableScrollPane");
        
        // The column order State, Input, Next State, Output, Direction must match two other
        // places: the row built in refreshTransitions and the column indices read back in
        // removeTransitionButtonMouseClicked. Changing it means changing all three.
        model_ = new DefaultTableModel();
        model_.addColumn("State");
        model_.addColumn("Input");
        model_.addColumn("Next State");
        model_.addColumn("Output");
        model_.addColumn("Direction");
        
        transitionsTable.setModel(model_);
        // No cell editor, as an edited cell would hold a String where the removal casts expect
        // the transition's own objects, and the edit would never reach the machine.
        transitionsTable.setDefaultEditor(Object.class, null);
        transitionsTable.setName("transitionsTable");
        // Clicks on the table only reach transitionsTableMouseClicked, which writes to standard
        // output; the row selection itself is kept by the table.
        transitionsTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                transitionsTableMouseClicked(evt);
            }
        });
        transitionsTableScrollPane.setViewportView(transitionsTable);

        statesListScrollPane.setName("statesListScrollPane");

        // An empty placeholder model; refreshStates replaces it with the real state labels once
        // the constructor calls refreshAll.
        statesList.setModel(new AbstractListModel() {
            String[] strings = {};
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        statesList.setName("statesList");
        statesListScrollPane.setViewportView(statesList);

        // The resource map is looked up once and reused below for every text, icon, colour and
        // font.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(gui.TuringApp.class).getContext().getResourceMap(SingleTapePanel.class);
        addStateButton.setText(resourceMap.getString("addStateButton.text")); // NOI18N
        addStateButton.setName("addStateButton"); // NOI18N
        addStateButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                addStateButtonMouseClicked(evt);
            }
        });

        deleteStateButton.setText(resourceMap.getString("deleteStateButton.text")); // NOI18N
        deleteStateButton.setName("deleteStateButton"); // NOI18N
        deleteStateButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                deleteStateButtonMouseClicked(evt);
            }
        });

        statesLabel.setText(resourceMap.getString("statesLabel.text")); // NOI18N
        statesLabel.setName("statesLabel"); // NOI18N

        transitionsLabel.setText(resourceMap.getString("transitionsLabel.text")); // NOI18N
        transitionsLabel.setName("transitionsLabel"); // NOI18N

        tapeLabel.setText(resourceMap.getString("tapeLabel.text")); // NOI18N
        tapeLabel.setName("tapeLabel"); // NOI18N

        // Two buttons get an action looked up by name in the application's action map for this
        // panel. The setText call that follows each one replaces any text the action brought with
        // it.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(gui.TuringApp.class).getContext().getActionMap(SingleTapePanel.class, this);
        addTransitionButton.setAction(actionMap.get("addTransition")); // NOI18N
        addTransitionButton.setText(resourceMap.getString("addTransitionButton.text")); // NOI18N
        addTransitionButton.setName("addTransitionButton"); // NOI18N
        addTransitionButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                addTransitionButtonMouseClicked(evt);
            }
        });

        removeTransitionButton.setAction(actionMap.get("removeTransition")); // NOI18N
        removeTransitionButton.setText(resourceMap.getString("removeTransitionButton.text")); // NOI18N
        removeTransitionButton.setName("removeTransitionButton"); // NOI18N
        removeTransitionButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                removeTransitionButtonMouseClicked(evt);
            }
        });

        bottomSeparator.setName("bottomSeparator"); // NOI18N

        tapeEditButton.setText(resourceMap.getString("tapeEditButton.text")); // NOI18N
        tapeEditButton.setName("tapeEditButton"); // NOI18N
        tapeEditButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tapeEditButtonMouseClicked(evt);
            }
        });

        consoleLabel.setText(resourceMap.getString("consoleLabel.text")); // NOI18N
        consoleLabel.setName("consoleLabel"); // NOI18N

        consoleScrollPane.setName("consoleScrollPane"); // NOI18N

        consoleTextPane.setName("consoleTextPane"); // NOI18N
        consoleScrollPane.setViewportView(consoleTextPane);

        // Zero margin and a fixed 20 by 20 size keep the close button down to its icon.
        closeTabButton.setIcon(resourceMap.getIcon("closeTabButton.icon")); // NOI18N
        closeTabButton.setAlignmentX(RIGHT_ALIGNMENT);
        closeTabButton.setAlignmentY(BOTTOM_ALIGNMENT);
        closeTabButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        closeTabButton.setMaximumSize(new java.awt.Dimension(20, 20));
        closeTabButton.setMinimumSize(new java.awt.Dimension(20, 20));
        closeTabButton.setName("closeTabButton"); // NOI18N
        closeTabButton.setPreferredSize(new java.awt.Dimension(20, 20));
        closeTabButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                closeTabButtonMouseClicked(evt);
            }
        });

        controlsLabel.setText(resourceMap.getString("controlsLabel.text")); // NOI18N
        controlsLabel.setName("controlsLabel"); // NOI18N

        // The rewind, step and run buttons are fixed at 25 by 25 so they line up as a row of icon
        // controls.
        rewindButton.setIcon(resourceMap.getIcon("rewindButton.icon")); // NOI18N
        rewindButton.setToolTipText(resourceMap.getString("rewindButton.toolTipText")); // NOI18N
        rewindButton.setActionCommand(resourceMap.getString("rewindButton.actionCommand")); // NOI18N
        rewindButton.setMaximumSize(new java.awt.Dimension(25, 25));
        rewindButton.setMinimumSize(new java.awt.Dimension(25, 25));
        rewindButton.setName("rewindButton"); // NOI18N
        rewindButton.setPreferredSize(new java.awt.Dimension(25, 25));
        rewindButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rewindButtonMouseClicked(evt);
            }
        });

        stepButton.setIcon(resourceMap.getIcon("stepButton.icon")); // NOI18N
        stepButton.setActionCommand(resourceMap.getString("stepButton.actionCommand")); // NOI18N
        stepButton.setMaximumSize(new java.awt.Dimension(25, 25));
        stepButton.setMinimumSize(new java.awt.Dimension(25, 25));
        stepButton.setName("stepButton"); // NOI18N
        stepButton.setPreferredSize(new java.awt.Dimension(25, 25));
        stepButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                stepButtonMouseClicked(evt);
            }
        });

        tapeDisplayField.setBackground(resourceMap.getColor("tapeDisplayField.background")); // NOI18N
        // Read-only, because the tape is only changed through EditTapeDialog and newTapeDefault;
        // refreshTape writes tapePositionString here.
        tapeDisplayField.setEditable(false);
        tapeDisplayField.setFont(resourceMap.getFont("tapeDisplayField.font")); // NOI18N
        tapeDisplayField.setText(resourceMap.getString("tapeDisplayField.text")); // NOI18N
        tapeDisplayField.setName("tapeDisplayField"); // NOI18N

        startingStateLabel.setText(resourceMap.getString("startingStateLabel.text")); // NOI18N
        startingStateLabel.setName("startingStateLabel"); // NOI18N

        // Read-only and disabled, because the start state is only set through the starting flag of
        // addStateToList; refreshStates fills in its text.
        startingStateTextField.setEditable(false);
        startingStateTextField.setText(resourceMap.getString("startingStateTextField.text")); // NOI18N
        startingStateTextField.setEnabled(false);
        startingStateTextField.setName("startingStateTextField"); // NOI18N

        fullRunButton.setIcon(resourceMap.getIcon("fullRunButton.icon")); // NOI18N
        fullRunButton.setText(resourceMap.getString("fullRunButton.text")); // NOI18N
        fullRunButton.setMaximumSize(new java.awt.Dimension(25, 25));
        fullRunButton.setMinimumSize(new java.awt.Dimension(25, 25));
        fullRunButton.setName("fullRunButton"); // NOI18N
        fullRunButton.setPreferredSize(new java.awt.Dimension(25, 25));
        fullRunButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                fullRunButtonMouseClicked(evt);
            }
        });

        // Horizontal layout: the close button is pushed to the far right; below it is the tape
        // row; then the states column and the transitions column with the run controls; and across
        // the bottom the separator and the console.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(807, Short.MAX_VALUE)
                .addComponent(closeTabButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tapeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tapeDisplayField, GroupLayout.DEFAULT_SIZE, 739, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(statesListScrollPane, 0, 0, Short.MAX_VALUE)
                            .addComponent(addStateButton)
                            .addComponent(deleteStateButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(startingStateLabel)
                                .addGap(10, 10, 10)
                                .addComponent(startingStateTextField))
                            .addComponent(statesLabel))
                        .addGap(42, 42, 42)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(removeTransitionButton, GroupLayout.Alignment.LEADING)
                            .addComponent(addTransitionButton, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(transitionsLabel)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(controlsLabel)
                                        .addGap(35, 35, 35)
                                        .addComponent(rewindButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(stepButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(fullRunButton, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 363, Short.MAX_VALUE)
                                        .addComponent(tapeEditButton))
                                    .addComponent(transitionsTableScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 637, Short.MAX_VALUE))))))
            .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bottomSeparator, GroupLayout.DEFAULT_SIZE, 778, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(consoleLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(consoleScrollPane, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical layout: close button, then the tape row, then the run controls and the column
        // labels, then the states list beside the transitions table, then the two button rows, and
        // the console at the bottom. The states list and the table have fixed heights of 259 and
        // 282.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(closeTabButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(46, 46, 46)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(tapeLabel)
                                .addComponent(tapeDisplayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(17, 17, 17)
                            .addComponent(controlsLabel)
                            .addGap(18, 18, 18)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(statesLabel)
                                .addComponent(transitionsLabel)))
                        .addGroup(layout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(fullRunButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(stepButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(tapeEditButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(rewindButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(statesListScrollPane, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(startingStateLabel)
                                .addComponent(startingStateTextField, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(transitionsTableScrollPane, GroupLayout.PREFERRED_SIZE, 282, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(addStateButton)
                        .addComponent(addTransitionButton))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(deleteStateButton)
                        .addComponent(removeTransitionButton))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 81, Short.MAX_VALUE)
                    .addComponent(bottomSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(consoleLabel)
                            .addGap(94, 94, 94))
                        .addComponent(consoleScrollPane, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Only reports to standard output which mouse button clicked the table; a middle click and a
     * right click both print the same text.
     */
    private void transitionsTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_transitionsTableMouseClicked
        if (evt.getButton()==MouseEvent.BUTTON1)
            System.out.println("Button 1");
        else if (evt.getButton()==MouseEvent.BUTTON3 || evt.getButton()==MouseEvent.BUTTON2)
            System.out.println("Button 2");
    }//GEN-LAST:event_transitionsTableMouseClicked

    /**
     * Hands off to addNewStateToList, which opens the add-state dialog.
     */
    private void addStateButtonMouseClicked(java.awt.event.MouseEvent evt)  {//GEN-FIRST:event_addStateButtonMouseClicked
        addNewStateToList();
    }//GEN-LAST:event_addStateButtonMouseClicked

    /**
     * Opens a modal dialog that is given this panel and the machine's current list of states.
     */
    private void deleteStateButtonMouseClicked(java.awt.event.MouseEvent evt) {
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        DeleteStateDialog deleteDialog = new DeleteStateDialog(mainFrame,this,true,tm_.states());
        deleteDialog.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(deleteDialog);
    }

    // <editor-fold defaultstate="collapsed" desc="Fetch a new Transition dialog">
    private void addTransitionButtonMouseClicked(java.awt.event.MouseEvent evt)  {//GEN-FIRST:event_addTransitionButtonMouseClicked
        // Opens a modal dialog that is given this panel plus the machine's states, its input
        // alphabet and its tape alphabet; addNewTransition is the panel's entry point for the
        // transition it produces.
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        AddTransitionDialog addDialog = new AddTransitionDialog(mainFrame,true,this,tm_.states(),tm_.alphabet(),tm_.tapeAlphabet());
        addDialog.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(addDialog);
    }//GEN-LAST:event_addTransitionButtonMouseClicked
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Delete a transition">
    private void removeTransitionButtonMouseClicked(java.awt.event.MouseEvent evt)  {//GEN-FIRST:event_removeTransitionButtonMouseClicked

        // getSelectedRow returns -1 when no row is selected, and in that case the click does
        // nothing.
        int row = transitionsTable.getSelectedRow();

        if (row != -1) {
            // The cells hold the Transition's own State, Character and Direction objects, as put
            // there by refreshTransitions, which is what makes the casts below valid.
            DefaultTableModel m = (DefaultTableModel) transitionsTable.getModel();


            // The table columns and the constructor arguments are in different orders. A row [q0,
            // 'a', q1, 'b', dir] becomes new Transition(q0, q1, 'a', 'b', dir): from-state,
            // to-state, input, output, direction.
            State fromState = (State) m.getValueAt(row, 0);
            State toState = (State) m.getValueAt(row, 2);
            char inputSymb = (Character) m.getValueAt(row, 1);
            char outputSymb = (Character) m.getValueAt(row, 3);
            Direction dir = (Direction) m.getValueAt(row, 4);

            // The machine is given a Transition rebuilt from the row's values, not an instance
            // taken from its own list.
            Transition t = new Transition(fromState, toState, inputSymb, outputSymb, dir);
            
            tm_.removeTransition(t);
            needSaving_ = true;

            // The selected row goes at once; refreshAll then rebuilds the whole table from the
            // machine, along with the states and the tape.
            m.removeRow(row);
            refreshAll();
        }
    
    }//GEN-LAST:event_removeTransitionButtonMouseClicked
    // </editor-fold>
    
    private void tapeEditButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tapeEditButtonMouseClicked
        // fetch a new modal dialog
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        // The dialog starts from the machine's default tape content; newTapeDefault is the panel's
        // entry point for the new content.
        EditTapeDialog tapeDialog = new EditTapeDialog(mainFrame,this,true,tm_.tapeDefaultContent());
        tapeDialog.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(tapeDialog);
        
    }//GEN-LAST:event_tapeEditButtonMouseClicked
    
    /**
     * With unsaved changes the user gets Yes, No and Cancel. Only Yes removes the tab; No, Cancel
     * and closing the dialog all keep it. With no changes the tab is removed straight away.
     */
    private void closeTabButtonMouseClicked(java.awt.event.MouseEvent evt)  {//GEN-FIRST:event_closeTabButtonMouseClicked
        
        if (needSaving_) {
            int ret = JOptionPane.showConfirmDialog(this,"Changes haven't been saved, do you really want to exit ?","File not saved",JOptionPane.YES_NO_CANCEL_OPTION);
            // Removal is by the panel itself, as the index given at construction goes stale once
            // an earlier tab is closed.
            if (ret == JOptionPane.YES_OPTION) this.tabReference_.remove(this);
        }
                
        else this.tabReference_.remove(this);
    }//GEN-LAST:event_closeTabButtonMouseClicked

    /**
     * Resets the machine through init and shows the reset tape and states. It does not touch
     * needSaving_, since running the machine changes nothing that save writes.
     */
    private void rewindButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rewindButtonMouseClicked
        this.tm_.init();
        this.refreshAll();
        
        consoleAppend("Turing Machine has been resetted to default");
        consoleAppend("-------------------------------------------------------");
    }//GEN-LAST:event_rewindButtonMouseClicked

    /**
     * Performs one step. Here doStep returning true means a transition was applied, and then the
     * new current state is logged before the view is refreshed.
     */
    private void stepButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_stepButtonMouseClicked
        
        try {
            boolean done = runner_.doStep();
            if (done) consoleAppend("New current state : "+tm_.currentState().label());
            this.refreshAll();
            // When doStep returns false no transition matched. The message says whether the
            // machine is accepting or rejecting; if it is neither, nothing is logged.
            if (!done) {
                if (tm_.accepting()) consoleAppend("No transition found, Turing machine state is "+tm_.currentState().label()+"(accepting)");
                if (tm_.rejecting()) consoleAppend("No transition found, Turing machine state is "+tm_.currentState().label()+"(rejecting)");
            }
        } catch (InvalidTransitionException e1) {
            // Each runner exception gets its own dialog. The machine stays wherever the runner
            // left it, and rewind brings it back.
            JOptionPane.showMessageDialog(this, "Invalid transition exception");
        }
        catch (StateNotFoundException e2) {
                JOptionPane.showMessageDialog(this, "State not found exception");
        }
        catch (TapeBoundReachedException e3) {
            JOptionPane.showMessageDialog(this, "Tape bound reached !");
        }
        
    }//GEN-LAST:event_stepButtonMouseClicked
    
    /**
     * Repeats doStep until the machine halts. Here done is the negation of doStep's result, so
     * true means no transition matched, the reverse of its meaning in stepButtonMouseClicked.
     */
    private void fullRunButtonMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_fullRunButtonMouseClicked
        
        boolean done = false;
        // steps counts only the steps that did not halt, because the increment sits behind !done
        // in a short-circuit &&. After the 1000th such step, 1000 % RUN_STEPS is 0 and the user is
        // asked whether to go on; answering Yes runs on until step 2000 and asks again.
        int steps = 0;
        
        // The loop ends when doStep returns false, one of the three exceptions is caught, or the
        // user stops a run that has gone RUN_STEPS steps without halting; each catch sets done so
        // its dialog is shown once.
        while (!done)
        {
            try {
            // The whole loop runs on the event thread, so the refreshed view and console text can
            // only be painted between runs or while a dialog is open.
            done = !runner_.doStep();
            if (!done) consoleAppend("New current state : "+tm_.currentState().label());
            this.refreshAll();
            if (done) {
                    if (tm_.accepting()) consoleAppend("No transition found, Turing machine state is "+tm_.currentState().label()+"(accepting)");
                    if (tm_.rejecting()) consoleAppend("No transition found, Turing machine state is "+tm_.currentState().label()+"(rejecting)");
            }
            // A machine that never halts would otherwise hold the event thread for good.
            if (!done && ++steps % RUN_STEPS == 0)
                done = JOptionPane.showConfirmDialog(this, "No halt after "+steps+" steps, go on ?", "Run", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION;
            } catch (InvalidTransitionException e1) {
                // An exception ends the run, and the machine keeps the state reached at the
                // failing step.
                JOptionPane.showMessageDialog(this, "Invalid transition exception");
                done = true;
            }
            catch (StateNotFoundException e2) {
                JOptionPane.showMessageDialog(this, "State not found exception");
                done = true;
            }
            catch (TapeBoundReachedException e3) {
                JOptionPane.showMessageDialog(this, "Tape bound reached !");
                done = true;
            }
        }
    }//GEN-LAST:event_fullRunButtonMouseClicked

    /**
     * The table is refreshed and the panel marked as changed only if the machine accepts the
     * transition. On InvalidTransitionException the error message is shown and neither the
     * machine's transitions nor the view change.
     */
    public void addNewTransition(Transition t) {
        try {
            tm_.addTransition(t);
            refreshTransitions();
            needSaving_ = true;
        }
        catch (InvalidTransitionException e) {
            JOptionPane.showMessageDialog(this, "Failed to add the transition. Error is : \n"+e.getMessage());
        }
    }
    
    /**
     * Sets new default tape content, then resets the machine so the tape shown starts from that
     * content. If tapeContentIs throws, the reset, the refresh and the change flag are all
     * skipped, and any exception gets the same invalid-symbols message.
     */
    public void newTapeDefault(String newContent){
        
        try {
            tm_.tapeContentIs(newContent);
            tm_.init();
            this.refreshAll();
            
            needSaving_ = true;
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Entered tape content contains invalid symbols. Tape content not changed ");
            
        }
        
    }
    
    /**
     * Rebuilds every view from the machine: the states list and start state, then the tape, then
     * the transitions table.
     */
    private void refreshAll() {
        refreshStates();
        refreshTape();
        refreshTransitions();
    }
    
    /**
     * Shows whatever tapePositionString returns for the current tape and head.
     */
    private void refreshTape() {
        this.tapeDisplayField.setText(tm_.tapePositionString());
    }
    
    /**
     * Rebuilds the states list as labels, adding "<A>" for accepting states and "<R>" for
     * rejecting ones. Accepting is checked first, so a state found in both groups shows "<A>". For
     * example, an accepting q2 shows as "q2<A>" and a plain q0 as "q0".
     */
    private void refreshStates() {
        this.statesList.removeAll();

        // The array is sized from states().size(), and each entry is read by index from the same
        // list.
        Object[] obj = new Object[tm_.states().size()];

        for (int i = 0; i < obj.length; i++) {
            // Accepting and rejecting states are looked up by the state's toString text.
            if (tm_.containsAcceptingState(tm_.states().get(i).toString())) obj[i] = tm_.states().get(i).toString() + "<A>";
            else if (tm_.containsRejectingState(tm_.states().get(i).toString())) obj[i] = tm_.states().get(i).toString() + "<R>";
            else obj[i] = tm_.states().get(i).toString();
        }
        // A new model is made on each refresh; it captures obj, which is never reassigned after it
        // is created.
        this.statesList.setModel(new AbstractListModel() {
            public int getSize() {return obj.length;}
            public Object getElementAt(int i) { return obj[i];}
        });
        
        // Also puts the start state's text into the read-only field under the list.
        this.startingStateTextField.setText(tm_.startState().toString());
    }
    
    /**
     * Rebuilds the table from the machine's transitions, sorted by Transition's natural ordering,
     * with one row per transition.
     */
    private void refreshTransitions() {
        // fetch the transitions and sort them
        LinkedList<Transition> transitions = tm_.transitions();
        Collections.sort(transitions);

        // This is the model_ set on the table in initComponents, cast back so rows can be removed
        // and added.
        DefaultTableModel model = (DefaultTableModel) this.transitionsTable.getModel();

        // Clears the table by taking row 0 until none are left, so nothing from an earlier refresh
        // remains.
        while (model.getRowCount() != 0) {
            model.removeRow(0);
        }

        // Stores the objects themselves rather than their text, in the column order State, Input,
        // Next State, Output, Direction, so that removal can cast the cells back.
        for (Transition transition : transitions) {
            model.addRow(new Object[]{transition.currentState(),
                        transition.currentChar(),
                        transition.nextState(),
                        transition.nextChar(),
                        transition.direction()
                    });

        }

    }
    
    /**
     * Marked as an application action. It opens the modal add-state dialog; addStateToList is the
     * panel's entry point for the state it produces.
     */
    @org.jdesktop.application.Action
    private void addNewStateToList() {
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        AddStateDialog addDialog = new AddStateDialog(this, null, mainFrame, true);
        addDialog.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(addDialog);
    }
    
    /**
     * Adds a state to the machine, then applies the starting, accepting and rejecting flags in
     * that order.
     */
    @Override
    public void addStateToList(State state, boolean starting,boolean accepting, boolean rejecting) {
        
        // This is true only when both flags are set. (true, false) goes on as an accepting state
        // and (false, false) goes on as a plain state; (true, true) is refused with a message and
        // the machine is left unchanged.
        if (accepting == rejecting && accepting)
            JOptionPane.showMessageDialog(this, "Couldn't insert the state as its options are not valid !");
        else {
        
            try {
                tm_.addState(state);
                if (starting) tm_.startStateIs(state);
                if (accepting) tm_.addAcceptingState(state.label());
                if (rejecting) tm_.addRejectingState(state.label());
            } catch (InvalidStateException e2) {
                // InvalidStateException reports the error and undoes nothing: whichever of the
                // calls above already succeeded stay in effect.
                JOptionPane.showMessageDialog(this, "Cannot add state : " + state.label()+"\n"+e2.getMessage());
                System.err.println(e2.getMessage());
            }
            catch (Exception e3) {
                // Any other failure while applying the flags removes the state again, so the state
                // is not left half-configured.
                tm_.removeState(state);
                JOptionPane.showMessageDialog(this, "Some settings of the state failed to be applied. \nThe state has not been created");
                System.err.println(e3.getMessage());
            }

        }
        
        // These two lines run on every path, including the refused one, so the list is redrawn and
        // the change flag is set either way.
        refreshStates();
        needSaving_ = true;
    }
    
    /**
     * Removes the given state from the machine, redraws the states list and start state, and marks
     * the panel as changed.
     */
    @Override
    public void deleteState(State state) {
        tm_.removeState(state);
        refreshStates();
        needSaving_ = true;
    }

    /**
     * A machine that has never been saved has no path yet, so it goes to saveTo to ask for one.
     * Otherwise it writes XML to the remembered path and clears the change flag only if the write
     * succeeds.
     */
    @Override
    public void save() {
    
        
        if (this.filepath_ == null) this.saveTo();
        else {
            try {
                new core.io.XMLWriter().save(tm_, filepath_);
                this.needSaving_ = false;
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this,"Failed to save the Turing Machine : \n"+e.getMessage());
            }
        }
    }
    
    /**
     * Replaces the input alphabet with one built from the given string and marks the panel as
     * changed; no view is refreshed here.
     */
    @Override
    public void newAlphabetIs(String newAlphabet) {
        this.tm_.alphabetIs(new Alphabet(newAlphabet));
        
        needSaving_ = true;
    }
    
    /**
     * Same as newAlphabetIs, but for the tape alphabet.
     */
    public void newTapeAlphabetIs(String newTapeAlphabet){
        this.tm_.tapeAlphabetIs(new Alphabet(newTapeAlphabet));
        
        needSaving_ = true;
    }
    
    /**
     * Opens the alphabet dialog on the input alphabet with the last argument false;
     * editTapeAlphabet passes the tape alphabet with true.
     */
    public void editInputAlphabet(){
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        EditAlphabetDialog editDialog = new EditAlphabetDialog(mainFrame,true,this,tm_.alphabet(),false);
        editDialog.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(editDialog);
        
    }
    
    /**
     * Opens the alphabet dialog on the tape alphabet, with true as the last argument.
     */
    public void editTapeAlphabet(){
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        EditAlphabetDialog editDialog = new EditAlphabetDialog(mainFrame,true,this,tm_.tapeAlphabet(),true);
        editDialog.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(editDialog);
        
    }
    
    /**
     * Opens the modal information dialog, filled with the machine's current name and description.
     */
    public void editTmInfo()
    {
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        EditTuringMachineInformationDialog editDialog = new EditTuringMachineInformationDialog(mainFrame,true,this,tm_.name(),tm_.description());
        editDialog.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(editDialog);
    }

    /**
     * Stores the new name and description and marks the panel as changed; the console keeps the
     * text logged when the panel was built.
     */
    public void tmInfoAre(String name, String description) {
        tm_.nameIs(name);
        tm_.descriptionIs(description);
        
        needSaving_ = true;
    }
    
    
     
    /**
     * Asks for a file in a modal "Save as..." box, then reads the chosen file from that box's file
     * chooser after it closes. If no file was chosen, nothing happens.
     */
    @Override
    public void saveTo() {
        JFrame mainFrame = TuringApp.getApplication().getMainFrame();
        OpenFileBox openBox = new OpenFileBox(mainFrame,true,"Save as...");
        openBox.setLocationRelativeTo(mainFrame);
        TuringApp.getApplication().show(openBox);
        
        java.io.File selectedFile = openBox.jFileChooser().getSelectedFile();
        
        if (selectedFile != null) {
            // The path is remembered only after the write succeeds, so later calls to save write
            // to this file without asking. A failed write keeps both the old path and the change
            // flag.
            try {
                new core.io.XMLWriter().save(this.tm_, selectedFile.getAbsolutePath());
                needSaving_ = false;
                this.filepath_ = selectedFile.getAbsolutePath();
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Failed to save the Turing Machine : \n"+e.getMessage());
            }
        }
    }
    
    /**
     * Replaces the whole text with the old text plus a newline and the new line. So the console
     * always starts with an empty line, and each append copies everything logged so far.
     */
    @Override
    public void consoleAppend(String text){
        this.consoleTextPane.setText(this.consoleTextPane.getText()+"\n"+text);
        
    }
    // <editor-fold defaultstate="collapsed" desc="SWING COMPONENTS">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addStateButton;
    private JButton addTransitionButton;
    private JSeparator bottomSeparator;
    private JButton closeTabButton;
    private JLabel consoleLabel;
    private JScrollPane consoleScrollPane;
    private JTextPane consoleTextPane;
    private JLabel controlsLabel;
    private JButton deleteStateButton;
    private JButton fullRunButton;
    private JButton removeTransitionButton;
    private JButton rewindButton;
    private JLabel startingStateLabel;
    private JTextField startingStateTextField;
    private JLabel statesLabel;
    private JList statesList;
    private JScrollPane statesListScrollPane;
    private JButton stepButton;
    private JTextField tapeDisplayField;
    private JButton tapeEditButton;
    private JLabel tapeLabel;
    private JLabel transitionsLabel;
    private JTable transitionsTable;
    private JScrollPane transitionsTableScrollPane;
// End of variables declaration//GEN-END:variables
    // </editor-fold>
    
    
    private DefaultTableModel model_ = new DefaultTableModel();
    /**
     * The machine being edited and run; the runner and every view read from it.
     */
    private SimpleTuringMachine tm_;
    /**
     * Set by every change to the machine's definition, cleared only by a successful save or
     * saveTo, and checked when the tab is closed.
     */
    private boolean needSaving_ = false;
    /**
     * The tab pane this panel sits in; the close button removes the panel from it.
     */
    private JTabbedPane tabReference_ = null;
    private int intTabIndex_ = -1;
    /**
     * Null until the machine has a file; saveTo sets it after a successful write.
     */
    private String filepath_;
    /**
     * Built over tm_ in the constructor and used by both the step and the full-run buttons.
     */
    private SimpleTapeRunner runner_;
    /**
     * Steps a full run takes before it asks whether to go on.
     */
    private static final int RUN_STEPS = 1000;
    
}
