/*
 * Tests the keypad input classes apart from the app's screens. It covers KeyState's multi-tap
 * cycling and mode steps, and BurmeseKeyboardScreen's editing of Myanmar text with pad marks, keys
 * and held keys. It also covers TextEditor's effect on ModeIcons and MenuCursor's pad switching
 * across two languages. editor builds a bare anonymous BurmeseKeyboardScreen on the emulator's
 * display and appends text so the caret sits at its end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class KeyboardTest {

    @Test
    public void repeatedPressesCycleTheKeysLettersAndWrap() {
        KeyState keys = new KeyState(1);
        String cycle = keys.labelFor(2);
        // The loop runs one press past the cycle's length, so the last check, at index length %
        // length = 0, proves the cycle wraps to its first letter.
        for (int repeat = 0; repeat <= cycle.length(); repeat++) {
            assertEquals(cycle.charAt(repeat % cycle.length()), keys.press(2, repeat));
        }
        // In state 3, key 2 starts at 'a' and moves to 'b'. In state 4, even the sixth press gives
        // the digit '2'.
        keys.setState(3, false, true);
        assertEquals('a', keys.press(2, 0));
        assertEquals('b', keys.press(2, 1));
        keys.setState(4, false, true);
        assertEquals('2', keys.press(2, 5));
    }

    @Test
    public void hashStepsModesAndLeavesTheSecondLayerAfterACommit() {
        KeyState keys = new KeyState(1);
        // Each update(false, true) steps the mode. After a press in mode 1 it returns to 0, and
        // from 0 four steps reach 4 and a fifth wraps to 0.
        keys.update(false, true);
        assertEquals(1, keys.mode);
        keys.press(3, 0);
        keys.update(false, true);
        assertEquals("a commit in mode 1 steps back to mode 0", 0, keys.mode);
        for (int i = 0; i < 4; i++) keys.update(false, true);
        assertEquals(4, keys.mode);
        keys.update(false, true);
        assertEquals(0, keys.mode);
    }

    /** A keypad editor, as NoteView2 is, holding the given text with the caret at its end. */
    private static BurmeseKeyboardScreen editor(String text) {
        BurmeseKeyboardScreen screen = new BurmeseKeyboardScreen(new String[] {"Note"}, Emulator.display(), null, new GlyphRenderer(), 0, 1, 600, false) {};
        screen.appendText(text);
        return screen;
    }

    @Test
    public void padMarksRewriteTheNeighbourTheyMeet() {
        BurmeseKeyboardScreen screen = editor("\u1000\u102b\u1001");
        // Left puts the caret between the second and third characters, so the mark meets the
        // character on its left.
        screen.handleCommand("Left");
        screen.handleCommand("\u106f");
        assertEquals("the mark replaces the 102b before it", "\u1000\u106f\u1001", screen.getText());
        screen = editor("\u1000\u102c");
        screen.handleCommand("Left");
        screen.handleCommand("\u1062");
        assertEquals("the 102c after it becomes 102b", "\u1000\u1062\u102b", screen.getText());
    }

    @Test
    public void keysTypeInPlaceAndIgnoreKeysWithNothingToDo() {
        BurmeseKeyboardScreen screen = editor("");
        screen.onCommandKey('#');
        // The expected text holds only the appended characters, changed by the '6' presses and
        // '2'. So '#' and '5' on the empty editor must add nothing, and the edits must land before
        // the final 1001.
        screen.onCommandKey('5');
        screen.appendText("\u1000\u102b\u1001");
        screen.onCommandKey(-3);
        for (int i = 0; i < 4; i++) screen.onCommandKey('6');
        screen.onCommandKey('2');
        assertEquals("the caret stays after the 106f that replaced 102b", "\u1000\u106f\u102d\u1001", screen.getText());
        screen = editor("");
        screen.onCommandKey('2');
        // Moving lastKeyTime back by 1000 makes the '2' press look a second old before -11
        // repeats.
        screen.lastKeyTime -= 1000;
        screen.keyRepeated(-11);
        assertEquals("holding back leaves the open letter", "\u1015", screen.getText());
    }

    @Test
    public void theTextEditorTypesStepsAndCloses() {
        ModeIcons icons = new ModeIcons(360, new GlyphRenderer(), false);
        icons.setSelected(true);
        // The open character is set first with setSelected(true). The space and the step must
        // clear it, and onReturn is called last with nothing asserted on it.
        TextEditor editor = new TextEditor(editor(""), icons, null);
        editor.insertChar(' ');
        editor.moveCursor(true, false, true);
        assertFalse("stepping closes the open character", icons.isSelected());
        editor.onReturn();
    }

    @Test
    public void padsToggleWithinALanguageAndTheSpecialPadReturns() {
        // Trace from language 0: pads 2 and 3 toggle, and after setValue(1) a plain advance gives
        // 3. The language switch gives English pad 6, and toggling runs 8, 9 and back to 6 in
        // state 0. The next switch gives pad 10, toggling gives 11, and switching again returns to
        // pad 2 in language 0.
        MenuCursor pads = new MenuCursor(1);
        assertEquals(2, pads.advance(true, false, false));
        assertEquals(2, pads.getState());
        assertEquals(3, pads.advance(false, false, true));
        assertEquals(3, pads.getState());
        pads.setValue(1);
        assertEquals(3, pads.advance(false, false, false));
        int[] english = {6, 8, 9, 6};
        assertEquals(english[0], pads.advance(false, true, false));
        assertEquals(1, pads.getLanguage());
        for (int i = 1; i < english.length; i++) assertEquals(english[i], pads.advance(false, false, true));
        assertEquals(0, pads.getState());
        assertEquals(10, pads.advance(false, true, false));
        assertEquals(11, pads.advance(false, false, true));
        assertEquals(2, pads.advance(false, true, false));
        assertEquals(0, pads.getLanguage());
    }
}
