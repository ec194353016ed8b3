/*
 * Builds a machine from XML as XMLWriter produces it. The root element's attributes give the name,
 * description, alphabets, tape and start state. Its state and transition descendants give the
 * rest, each found by tag name in document order. Every part goes through the machine's own
 * checking setters, so a file that breaks a rule fails with that rule's exception.
 */
package core.io;

import core.Alphabet;
import core.Direction;
import core.SimpleTuringMachine;
import core.State;
import core.Transition;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a machine back from a file that XMLWriter wrote. A file that isn't such a machine raises
 * an exception whose message tells why.
 */
public class XMLReader {

    public SimpleTuringMachine load(String path) throws Exception {
        Element machine = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        SimpleTuringMachine tm = new SimpleTuringMachine(machine.getAttribute("name"));
        tm.descriptionIs(machine.getAttribute("description"));
        // The alphabets are set first because the tape content and the transitions are checked
        // against them.
        tm.alphabetIs(new Alphabet(machine.getAttribute("alphabet")));
        tm.tapeAlphabetIs(new Alphabet(machine.getAttribute("tapeAlphabet")));
        tm.tapeContentIs(machine.getAttribute("tape"));
        NodeList states = machine.getElementsByTagName("state");
        for (int i = 0; i < states.getLength(); i++) {
            Element state = (Element) states.item(i);
            String label = state.getAttribute("label");
            tm.addState(new State(label));
            if (Boolean.parseBoolean(state.getAttribute("accepting"))) tm.addAcceptingState(label);
            if (Boolean.parseBoolean(state.getAttribute("rejecting"))) tm.addRejectingState(label);
        }
        // The start state is set only after every state has been added, since startStateIs looks
        // it up among them.
        tm.startStateIs(new State(machine.getAttribute("start")));
        NodeList transitions = machine.getElementsByTagName("transition");
        for (int i = 0; i < transitions.getLength(); i++) {
            Element t = (Element) transitions.item(i);
            // Only the first char of read and write is used, and an empty attribute throws
            // StringIndexOutOfBoundsException. A direction other than LEFT or RIGHT throws from
            // valueOf.
            tm.addTransition(new Transition(new State(t.getAttribute("from")), new State(t.getAttribute("to")),
                    t.getAttribute("read").charAt(0), t.getAttribute("write").charAt(0),
                    Direction.valueOf(t.getAttribute("direction"))));
        }
        return tm;
    }
}
