/*
 * Builds a form of five combo boxes from the states, the alphabets and the Direction values. On
 * OK, it reads the current selections and passes one Transition to the panel. The choices are a
 * snapshot taken when the dialog is built, so later changes to the machine don't show in them.
 */
package gui;

import core.Alphabet;
import core.Direction;
import core.State;
import core.Transition;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;

/**
 * Asks for a transition, each part chosen from the machine's states, symbols and directions; OK
 * hands it to addNewTransition. The symbol read may come from either alphabet.
 */
public class AddTransitionDialog extends FormDialog {

    public AddTransitionDialog(JFrame parent, boolean modal, SingleTapePanel panel, List<State> states, Alphabet alphabet, Alphabet tapeAlphabet) {
        super(parent, modal, "Add transition");
        // One array feeds both state boxes, but each JComboBox has its own model, so the two
        // selections are independent.
        State[] choices = states.toArray(new State[0]);
        JComboBox<State> from = field("fromComboBox", "State", new JComboBox<>(choices));
        JComboBox<Character> read = field("readComboBox", "Input", symbols(alphabet.toString() + tapeAlphabet));
        JComboBox<State> to = field("toComboBox", "Next state", new JComboBox<>(choices));
        JComboBox<Character> write = field("writeComboBox", "Output", symbols(tapeAlphabet.toString()));
        JComboBox<Direction> direction = field("directionComboBox", "Direction", new JComboBox<>(Direction.values()));
        // getSelectedItem returns Object, hence the casts; the Character selections unbox to the
        // char parameters of Transition.
        okDoes(() -> panel.addNewTransition(new Transition((State) from.getSelectedItem(), (State) to.getSelectedItem(),
                (Character) read.getSelectedItem(), (Character) write.getSelectedItem(), (Direction) direction.getSelectedItem())));
    }

    private static JComboBox<Character> symbols(String symbols) {
        // Repeated symbols are dropped, since the two alphabets often share some: "ab" plus "ab_"
        // gives the choices a, b and _.
        return new JComboBox<>(symbols.chars().distinct().mapToObj(c -> (char) c).toArray(Character[]::new));
    }
}
