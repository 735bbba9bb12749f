package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyboardTest {

    @Test
    public void repeatedPressesCycleTheKeysLettersAndWrap() {
        KeyState keys = new KeyState(1);
        String cycle = keys.labelFor(2);
        for (int repeat = 0; repeat <= cycle.length(); repeat++) {
            assertEquals(cycle.charAt(repeat % cycle.length()), keys.press(2, repeat));
        }
        keys.setState(3, false, true);
        assertEquals('a', keys.press(2, 0));
        assertEquals('b', keys.press(2, 1));
        keys.setState(4, false, true);
        assertEquals('2', keys.press(2, 5));
    }

    @Test
    public void hashStepsModesAndLeavesTheSecondLayerAfterACommit() {
        KeyState keys = new KeyState(1);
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

    @Test
    public void padsToggleWithinALanguageAndTheSpecialPadReturns() {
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
