/*
 * Checks that a machine written by XMLWriter and read back by XMLReader keeps every part, and that
 * reading a file that holds no machine throws an exception carrying a message.
 */
package core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import core.SampleMachine;
import core.SimpleTuringMachine;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class XMLTest {

    @Test
    public void writtenMachineReadsBackWhole() throws Exception {
        SimpleTuringMachine tm = SampleMachine.build("ab");
        // The description holds a line break, an ampersand and angle brackets, so the round trip
        // must keep characters that XML would otherwise read as markup or as whitespace.
        tm.descriptionIs("two\nlines & <marks>");
        File file = File.createTempFile("machine", ".xml");
        new XMLWriter().save(tm, file.getPath());
        SimpleTuringMachine back = new XMLReader().load(file.getPath());
        assertEquals(tm.name(), back.name());
        assertEquals(tm.description(), back.description());
        assertEquals("ab", back.alphabet().toString());
        assertEquals("ab_", back.tapeAlphabet().toString());
        assertEquals("ab", back.tapeDefaultContent());
        assertEquals(tm.states(), back.states());
        assertEquals("q0", back.startState().label());
        assertTrue(back.containsAcceptingState("q1") && back.containsRejectingState("q2"));
        assertEquals(tm.transitions(), back.transitions());
    }

    @Test
    public void unreadableFileRaisesAMessage() throws Exception {
        File file = File.createTempFile("machine", ".xml");
        // The file holds plain text rather than XML, so loading must fail. Any exception type
        // passes, as long as its message is not null or empty.
        Files.writeString(file.toPath(), "not a machine");
        Exception e = assertThrows(Exception.class, () -> new XMLReader().load(file.getPath()));
        assertTrue(e.getMessage() != null && !e.getMessage().isEmpty());
    }
}
