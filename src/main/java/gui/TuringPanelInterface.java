/*
 * The callback contract implemented by the tab panels; a dialog that takes this type instead of
 * SingleTapePanel can rely only on these methods.
 */
package gui;

import core.State;

/**
 * What the dialogs and the main window call back on an editor tab.
 */
public interface TuringPanelInterface {

    void addStateToList(State state, boolean starting, boolean accepting, boolean rejecting);

    void deleteState(State state);

    void save();

    void saveTo();

    void newAlphabetIs(String newAlphabet);

    void consoleAppend(String text);
}
