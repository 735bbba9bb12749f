/*
 * Reads a bundled data file named from the base name, decodes it with RecordCodec, and returns it
 * as text or as lines. setBaseName must be called before loadText or getLines.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Loads and decodes bundled resource text files stored under /res/data/.
 */
public final class ResourceTextLoader {

    private String baseName;
    private RecordCodec decoder;
    private char placeholder;

    public ResourceTextLoader() {
        placeholder = '\r';
        decoder = new RecordCodec();
    }

    public final void setBaseName(String base) {
        baseName = base;
    }

    /**
     * Copies the resource one byte at a time. It returns null when the resource is missing, which
     * shows up as a NullPointerException on the null stream, or when reading fails.
     */
    private byte[] readResource(String filename) {
        byte[] bytes = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream stream = null;
        byte[] chunk = new byte[1];
        try {
            stream = getClass().getResourceAsStream("/res/data/" + filename);
            while (stream.read(chunk) != -1) {
                output.write(chunk);
            }
            bytes = output.toByteArray();
        } catch (IOException ex) {
        } catch (NullPointerException ex) {
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (IOException ex) {
            }
        }
        return bytes;
    }

    public final String[] getLines() {
        Vector vec = new Vector();
        try {
            String text = loadText();
            int start = 0;
            String newline = "\n";
            int index;
            // Only text followed by a newline is kept: "a\nb\nc" gives a and b. If loadText
            // returns null, indexOf throws, the catch absorbs it, and the result is an empty
            // array.
            while ((index = text.indexOf(newline, start)) >= 0) {
                vec.addElement(text.substring(start, index));
                start = index + newline.length();
            }
        } catch (Exception ex) {
        }
        String[] lines = new String[vec.size()];
        vec.copyInto(lines);
        return lines;
    }

    public final String loadText() {
        byte[] raw = readResource(baseName + ".365CE");
        String decoded = decoder.decode(raw);
        if (decoded == null) return null;
        String terminator = ")&";
        if (decoded.endsWith(terminator)) {
            decoded = decoded.substring(0, decoded.length()-terminator.length());
        }
        // Carriage returns become spaces after the terminator is removed, so in getLines a line
        // that ended in "\r\n" keeps a trailing space.
        decoded = decoded.replace(placeholder, ' ');
        return decoded;
    }
}
