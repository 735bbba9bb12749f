package unnamed;

/**
 * Which keyboard pad is up, and in which language: 0 Myanmar (pads 2 and 3, or the combo pad 0),
 * 1 English (pads 6 to 9, or the combo pads 4 and 5), 2 numbers and symbols (pads 10 and 11).
 * Pad 1 holds the special characters and returns to the pad it was opened from.
 */
public final class MenuCursor {
    // The pad a toggle key leads to from each pad: 2 and 3, 4 and 5, 10 and 11 swap, 6 and 7 go
    // to 8, 8 to 9, and 9 back to 6.
    private static final int[] TOGGLED = {0, 1, 3, 2, 5, 4, 8, 8, 9, 6, 11, 10};
    private final int style;
    private int language;
    private int value;
    private int beforeSpecial;

    /** Style 1 uses the plain pads, style 0 the combo pads. */
    public MenuCursor(int style) {
        this.style = style;
    }

    /**
     * init: back to the first Myanmar pad; nextLang: the first pad of the next language; toggle:
     * the pad the toggle key leads to. Any call leaves the special pad for the pad before it.
     */
    public final int advance(boolean init, boolean nextLang, boolean toggle) {
        if (init || nextLang) {
            // The language cycles 0, 1, 2 and back to 0.
            language = init ? 0 : (language + 1) % 3;
            // Style adds 2 only outside numbers: style 1 gives pads 2 and 6, style 0 gives 0 and
            // 4, and numbers always give 10.
            value = language == 2 ? 10 : (language == 1 ? 4 : 0) + style * 2;
        } else if (value == 1) {
            value = beforeSpecial;
        } else if (toggle) {
            value = TOGGLED[value];
        }
        return value;
    }

    public final int getLanguage() { return language; }

    public final int getValue() { return value; }

    public final void setValue(int value) {
        // Only entering pad 1 from another pad saves it, so setting 1 twice never makes the
        // special pad return to itself.
        if (value == 1 && this.value != 1) beforeSpecial = this.value;
        this.value = value;
    }

    /**
     * What the pad does after a typed character: 2 turns from the consonants to the signs at
     * once, 3 turns from the signs back to the consonants once the pad is idle, 0 stays.
     */
    public final int getState() {
        return value == 2 ? 2 : value == 3 ? 3 : 0;
    }
}
