/*
 * Turns a machine into a DOM document and writes it, indented, to a file. One machine element
 * carries the name, description, alphabets, stored tape and start label as attributes. Beneath it
 * come one state element per state and one transition element per transition. XMLReader reads
 * these same element and attribute names, so renaming one here means renaming it there too.
 */
package core.io;

import core.SimpleTuringMachine;
import core.State;
import core.Transition;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a whole machine to an XML file in the format that XMLReader reads back (see README).
 */
public class XMLWriter {

    public void save(SimpleTuringMachine tm, String path) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element machine = doc.createElement("machine");
        machine.setAttribute("name", tm.name());
        machine.setAttribute("description", tm.description());
        machine.setAttribute("alphabet", tm.alphabet().toString());
        machine.setAttribute("tapeAlphabet", tm.tapeAlphabet().toString());
        machine.setAttribute("tape", tm.tapeDefaultContent());
        // The start state's label is read here, so a machine needs a start state before it can be
        // saved.
        machine.setAttribute("start", tm.startState().label());
        doc.appendChild(machine);
        // States and transitions are written in list order, which is the order in which XMLReader
        // adds them back.
        for (State state : tm.states()) {
            Element element = doc.createElement("state");
            element.setAttribute("label", state.label());
            // Each mark is stored as "true" or "false", the text that Boolean.parseBoolean reads
            // back.
            element.setAttribute("accepting", String.valueOf(tm.containsAcceptingState(state.label())));
            element.setAttribute("rejecting", String.valueOf(tm.containsRejectingState(state.label())));
            machine.appendChild(element);
        }
        for (Transition t : tm.transitions()) {
            Element element = doc.createElement("transition");
            element.setAttribute("from", t.currentState().label());
            element.setAttribute("read", String.valueOf(t.currentChar()));
            element.setAttribute("to", t.nextState().label());
            element.setAttribute("write", String.valueOf(t.nextChar()));
            // name() gives LEFT or RIGHT, the form Direction.valueOf expects when the file is
            // read.
            element.setAttribute("direction", t.direction().name());
            machine.appendChild(element);
        }
        Transformer out = TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(OutputKeys.INDENT, "yes");
        out.transform(new DOMSource(doc), new StreamResult(new File(path)));
    }
}
