package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Turns strings into record bytes and back as UTF-8; the bundled /res/data files are read the
 * same way.
 */
public final class RecordCodec {

    public final byte[] encode(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The platform default encoding may not read back the same as UTF-8.
            return text.getBytes();
        }
    }

    /** Returns null for null, so a missing resource stays recognisable. */
    public final String decode(byte[] data) {
        if (data == null) return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Same default fallback as encode, so the two stay symmetric.
            return new String(data);
        }
    }
}
