/*
 * Implements a text editor screen that collects Burmese and Latin text from two sources: numeric
 * keys, which cycle through a key's characters by multi-tap, and labels chosen on a 6 by 5
 * on-screen pad. Both paths write into textBuffer at caret, where the newest character stays open
 * until handleSyllable rewrites it and its neighbours to context-dependent forms and refreshState
 * moves the caret past it. paintContent lays the buffer out through TextLayout, either scrolling
 * so the caret stays visible or, in touch mode, drawing only the lines inside the dragged scroll
 * window. paintEditor draws the pad; a language change loads the next layout into mainPad and
 * slides it over the live pad on a background thread in run(), then copies it into textEditor.
 * Pointer handlers place the caret or scroll the text, and a fast release starts a ScrollThread
 * that is handed this screen, for which the static accessors at the end expose scroll state.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BurmeseKeyboardScreen extends BaseCanvas
   implements Runnable
{
    /**
     * Text being edited. insertChar and overwriteChar store a newline as '\b' and a space as '\t',
     * while handleCommand appends the raw characters. onReturn sets this to null, so no editing
     * call may follow it.
     */
    private StringBuffer textBuffer = new StringBuffer();
    private Caret cursor;
    /**
     * Index in textBuffer where the current character sits. While a character is open it is at
     * caret itself, not before it, and refreshState with advance set moves caret one place past
     * it.
     */
    private int caret = 0;
    private Timer timer = new Timer();
    /**
     * Key code of the digit whose multi-tap character is open, or -1 when none is. The same key
     * again overwrites that character, and a different key first closes it.
     */
    private int lastKey = -1;
    /**
     * Time of the last key press or release. onKeyRepeat compares it against 500 ms to detect a
     * long press.
     */
    public long lastKeyTime;
    /**
     * How many times lastKey has been pressed in the current sequence. keyState.press uses it to
     * pick among the key's characters, and the suggestion bar uses it as the highlighted index.
     * refreshState and a change of key reset it to 0.
     */
    private int repeatCount;
    private KeyState keyState;
    /**
     * True while a multi-tap character is open at caret. onKeyRepeat and the '5' key both depend
     * on it, because they rewrite the character at caret.
     */
    public boolean composing;
    /**
     * Passed by handleCommand to handleSyllable as its updateKeyState flag. It is set after a
     * space, Del, Special or any label selection, and cleared after other typed labels.
     */
    public boolean clearOnNext;
    private TextLayout layout;
    private ModeIcons suggestionBar;
    /**
     * Last character typed or chosen, before the newline and space mapping. handleSyllable and the
     * pad rules test it and may replace it with a substituted form before it is written back.
     */
    private char lastChar;
    private SymbolPicker choicePanel;
    /**
     * Left margin of the text, in pixels. It is also subtracted from the screen width to give the
     * layout's wrap width.
     */
    private int padding = 18;
    /**
     * Vertical scroll of the text area, in pixels. Drags and the caret-following logic in
     * paintContent change it, and orientation changes reset it to 0.
     */
    private int scrollY = 0;
    /**
     * The Burmese context rules, the width-based choice between U+103B and U+107E, and the
     * automatic pad switches apply only when this is 1.
     */
    public int langMode = 1;
    /**
     * The rewrite rules in handleSyllable run only when this is 1.
     */
    private int spellMode = 1;
    public int commitDelay = 600;
    private boolean touchMode;
    /**
     * Current pixel offset of the pad slide. run() grows it and then resets it to 0, and
     * paintEditor subtracts it from both pads' x positions.
     */
    private int scrollStep;
    /**
     * Size of the live pad, read from textEditor once at construction and used for positioning and
     * the slide distance.
     */
    private int keyWidth;
    private int keyHeight;
    private int keyGap;
    /**
     * Number of equal steps of keyGap in the first phase of the slide in run().
     */
    private int rowCount = 8;
    private int sleepMillis = 1;
    /**
     * True while run() is sliding a new pad in. paintEditor then draws both pads and skips
     * setBounds.
     */
    private boolean animating;
    private int symbolMode = 1;
    /**
     * Pad that receives the next layout during a language change. It is a separate instance from
     * the textEditor pad, so both can be drawn side by side during the slide.
     */
    private MenuPanel mainPad;
    private MenuPanel arrowPad;
    /**
     * Tracks the pad mode. advance() yields the next mode, getValue() the current one, and
     * getLanguage() the language group that switchCharSet branches on.
     */
    public MenuCursor modeMachine;
    /**
     * Mode chosen by the last resetInput. run() reads it to load the final layout into textEditor.
     */
    private int pendingMode;
    /**
     * Width and height, in pixels, of the arrow pad and its single button row.
     */
    private int keyHeightPx = 58;
    /**
     * Character just after the insertion point, or ' ' at the end. handleCommand sets it from
     * caret, and handleSyllable resets it to the character after the open one.
     */
    private char nextChar;
    public boolean spaceTyped;
    private int dragAnchorY;
    public boolean softKeyDown;
    public boolean hasInput;
    public boolean pressedFlag;
    public boolean deleteHeld = false;
    /**
     * Text area as left, top, right and bottom in screen coordinates. Each paint refreshes it, and
     * onPointerPressed uses it for hit testing.
     */
    private int[] keyBounds = new int[4];
    /**
     * 0 while a press may scroll or fling, and -1 otherwise. The pointer handlers act only on 0.
     */
    private int dragState = -1;
    private boolean flinging;
    private long dragStartTime;
    /**
     * Holds the press y until release, then the press y minus the release y, so a positive value
     * means the finger moved up.
     */
    private int dragDistance;
    private int flingSpeed;
    /**
     * Extra pixels by which paintEditor raises the pad from the bottom edge. resetScroll sets it
     * to 50.
     */
    private int resetOffset;

    /**
     * Builds the screen. The layout is created before the caret because the caret takes the
     * layout's line height. textEditor must be installed before resetInput loads a pad into it and
     * before its width and height are read.
     */
    public BurmeseKeyboardScreen(String[] titles, Display display, Callback callback, GlyphRenderer surface, int titleIndex, int unusedLangMode, int unusedCommitDelay, boolean touch)
    {
        super(display, callback, surface, titles, titleIndex);
        touchMode = touch;
        langMode = 1;
        commitDelay = 600;
        int width = getWidth();
        // Key state starts in mode 1, which is the mode the '5' key and the mode-1 checks in
        // onCommandKey and onKeyRepeat test for.
        keyState = new KeyState(1);
        font = this.theme.getActiveSet();
        suggestionBar = new ModeIcons(width, surface, touch);
        suggestionBar.hide(false);
        // Wrap width is the screen width less padding, and text starts padding pixels from the
        // left.
        layout = new TextLayout(width - padding, padding, 0, font);
        cursor = new Caret(0, padding, 0, layout.getLineHeight());
        choicePanel = new SymbolPicker(display, this, surface);
        // Schedules a RefreshTask every 300 ms after an initial 300 ms delay. onReturn cancels
        // this timer.
        timer.schedule(new RefreshTask(this), 300L, 300L);
        setTitles(titles);
        mainPad = createMainPad();
        // createMainPad is called a second time, so the live pad and mainPad are distinct objects.
        setTextEditor(createMainPad());
        modeMachine = new MenuCursor(1);
        // With nextLang false, the initial layout goes straight into textEditor and no slide
        // thread starts.
        resetInput(true, false, false);
        if(arrowPad == null)
            createArrowPad();
        keyWidth = textEditor.getWidth();
        keyHeight = textEditor.getHeight();
        // The slide distance per step. If the pad reports the 360 px width set in createMainPad,
        // this gives 360 / 8 = 45.
        keyGap = keyWidth / rowCount;
    }

    /**
     * Stops any fling, returns to the top and rewraps the text for the new width.
     */
    protected final void onLandscape()
    {
        super.onLandscape();
        flinging = false;
        scrollY = 0;
        // layout is still null if this runs from the superclass constructor, because this class's
        // field initialisers and constructor body have not run yet.
        if(layout != null)
            layout.setMaxWidth(getWidth() - padding);
    }

    protected final void onPortrait()
    {
        super.onPortrait();
        flinging = false;
        scrollY = 0;
        if(layout != null)
            layout.setMaxWidth(getWidth() - padding);
    }

    /**
     * Builds a one-column pad holding a single button whose five strings are the commands "Upp",
     * "Down", "Left" and "Right" that handleCommand interprets, plus an empty one.
     */
    private void createArrowPad()
    {
        try
        {
            Image image = Image.createImage("/res/KB/i-display.png");
            arrowPad = new MenuPanel(1, 0, 0, image);
        }
        catch(Exception exception) { }
        // If the image failed to load, arrowPad is still null here.
        arrowPad.setColumnRange(0, 0, keyHeightPx);
        arrowPad.setWidth(keyHeightPx);
        arrowPad.setHeight(keyHeightPx);
        arrowPad.hideBackground();
        arrowPad.addItem(0, new LabelButton(0, keyHeightPx, "", null, (new String[] {
            "Upp", "Down", "", "Left", "Right"
        })));
        arrowPad.disableFirstItem(0, 0);
    }

    /**
     * Cancels the refresh timer and drops the text. Afterwards timer and textBuffer are null, so
     * this screen must not receive further editing calls.
     */
    public final void onReturn()
    {
        super.onReturn();
        timer.cancel();
        timer = null;
        textBuffer = null;
    }

    /**
     * left is not used: the left edge is offsetX alone. The others are top, right and bottom
     * shifted by the offsets.
     */
    public final void setKeyBounds(int left, int top, int right, int bottom, int offsetX, int offsetY)
    {
        keyBounds[0] = offsetX + 0;
        keyBounds[2] = right + offsetX;
        keyBounds[1] = top + offsetY;
        keyBounds[3] = bottom + offsetY;
    }

    public final String getText()
    {
      return textBuffer.toString();
    }

    /**
     * Adds text at the end and puts the caret after it. It does not close an open multi-tap
     * character.
     */
    public final void appendText(String s)
    {
        textBuffer.append(s);
        caret = textBuffer.length();
    }

    /**
     * Hardware key entry. handleKey consumes the four cursor codes in every mode. In touch mode
     * nothing else runs. Otherwise backspace, '#', '*' and '5' have their own cases, and any other
     * key falls through to multi-tap entry.
     */
    public final void onCommandKey(int key)
    {
        boolean handled = handleKey(key);
        if(touchMode)
            return;
        if(handled)
        {
            return;
        } else {
            cursor.visible = true;
            lastKeyTime = System.currentTimeMillis();
            switch(key)
            {
                // Backspace removes the open character or the one before the caret, then sets
                // keyState.justCommitted and repaints.
                case -8: //backspace
                backspace();
                keyState.justCommitted = true;
                repaint();
                return;

                case -5:
                return;

                // '#' calls keyState.update with commit false and resetShift true, then refreshes
                // the titles.
                case 35://#
                refreshAfterEdit(false, true);
                return;
                // '*' sets keyState.justCommitted and opens the symbol picker in the key state's
                // current mode.
                case 42: //*
                keyState.justCommitted = true;
                choicePanel.setMode(0, keyState.mode);
                choicePanel.show();
                return;

                // '5' gets special handling only in key-state mode 1 with langMode 1 and stage
                // other than 3. Otherwise it breaks out and is typed like any other digit.
                case 53: //5
                if(keyState.mode != 1 || langMode != 1 || keyState.stage == 3)
                    break;
                if(composing)
                {
                    // Stage 1 moves the open character one place left. For "XY" with caret 1 on Y,
                    // it deletes Y and inserts it at 0, giving "YX". If lastChar is U+1022 the
                    // open character is deleted and stage becomes 3.
                    if(keyState.stage == 1)
                    {
                        if(caret != 0)
                        {
                            deleteCharAt(caret);
                            insertCharAt(caret - 1, lastChar);
                            keyState.stage = 0;
                        }
                    } else
                    if(lastChar == '\u1022')
                    {
                        deleteCharAt(caret);
                        keyState.stage = 3;
                    } else
                    {
                        // The character is removed and put back at the same index, so the text is
                        // unchanged and only the stage resets before refreshState closes it.
                        deleteCharAt(caret);
                        insertCharAt(caret, lastChar);
                        keyState.stage = 0;
                    }
                    refreshState(true, false, true);
                    return;
                } else
                {
                    // With no character open, the last character's class decides the key state.
                    // With no text, nothing happens.
                    if(textBuffer.length() == 0)
                        return;
                    // With text present, the last character's class from the font picks key state
                    // 0 (class 0) or 1 (any other class), with both flags set.
                    char c = textBuffer.charAt(textBuffer.length() - 1);
                    CharInfo charinfo = font.getGlyph(c);
                    clearOnNext = false;
                    if(charinfo.codeClass() == 0)
                        keyState.setState(0, true, true);
                    else
                        keyState.setState(1, true, true);
                    repaint();
                    return;
                }
                default:
                break;
            }
            try {
                // Multi-tap entry stops adding characters once the buffer holds 500. The pad path
                // through handleCommand has no such limit.
                if(textBuffer.length() >= 500)
                    return;
                // Example: '2' (code 50) with no open character inserts press(2, 0) at caret. A
                // second '2' overwrites it with press(2, 1). Then '3' first closes the '2'
                // character through handleSyllable, which resets lastKey and repeatCount, and
                // inserts press(3, 0).
                if(lastKey == -1)
                {
                    // Key codes '0'..'9' arrive as 48..57, so key - 48 is the digit 0..9.
                    insertChar(keyState.press(key - 48, repeatCount));
                    lastKey = key;
                } else
                if(key == lastKey)
                {
                    overwriteChar(keyState.press(key - 48, repeatCount));
                } else
                {
                    // In key-state mode 1 the closing call does not update the key state; in every
                    // other mode it does.
                    boolean updateKeyState = true;
                    if(keyState.mode == 1)
                        updateKeyState = false;
                    handleSyllable(updateKeyState);
                    repeatCount = 0;
                    insertChar(keyState.press(key - 48, repeatCount));
                    lastKey = key;
                }
                // Outside mode 4 the character stays open and the suggestion bar shows the key's
                // choices with the current one selected. In mode 4 each press is closed at once,
                // so repeating a key adds characters instead of cycling.
                if(keyState.mode != 4)
                {
                    suggestionBar.setLabel(keyState.labelFor(key - 48));
                    suggestionBar.setLabelIndex(repeatCount);
                    suggestionBar.setSelected(true);
                    repeatCount++;
                    clearOnNext = false;
                    composing = true;
                } else
                {
                    refreshState(true, false, true);
                }
                repaint();
                return;
            }
            catch (ArithmeticException arithmeticexception)
            {
                return;
            }
        }

    }

    /**
     * Only the release time is recorded, so a long press measured in onKeyRepeat runs from the
     * latest press or release.
     */
    public final void onKeyUp(int key)
    {
        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * Hash, star, backspace and other non-digit repeats are ignored. A digit held longer than
     * 500 ms replaces the open character with that digit: a Myanmar-script digit in mode 0, an
     * ASCII digit in the other modes. Nothing happens in mode 1.
     */
    public final void onKeyRepeat(int key)
    {
        switch(key)
        {
        case -8:
        case 35: //'#'
        case 42: //'*'
        return;

        default:
            // A long press while composing replaces the character with the key's digit
            if(key >= 48 && key <= 57 && System.currentTimeMillis() - lastKeyTime > 500L && composing && keyState.mode != 1)
            {
                if(keyState.mode == 0)
                    overwriteChar("\u1040\u1041\u1042\u1043\u1044\u1045\u1046\u1047\u1048\u1049".charAt(key - 48));
                else
                    overwriteChar("0123456789".charAt(key - 48));
                // Closes the replaced character and moves the caret past it, so the next key
                // starts a new character.
                refreshState(true, false, true);
                repaint();
            }
            return;
        }
    }

    /**
     * Inserts c at index. Callers replace the character at index with deleteCharAt(index) followed
     * by this.
     */
    private void insertCharAt(int index, char c)
    {
        textBuffer.insert(index, c);
    }

    /**
     * Throws StringIndexOutOfBoundsException unless 0 <= index < length. handleSyllable calls it
     * assuming an open character sits at caret.
     */
    private void deleteCharAt(int index)
    {
        textBuffer.deleteCharAt(index);
    }

    /**
     * When a character is open (suggestion bar selected), it is removed at caret without moving
     * the caret, and refreshState(false, ...) closes composing without advancing. Otherwise the
     * character before the caret is deleted and the caret steps back. At caret 0 with nothing
     * open, nothing changes.
     */
    private void backspace()
    {
        if(suggestionBar.isSelected())
        {
            char c = textBuffer.charAt(caret);
            CharInfo charinfo = font.getGlyph(c);
            textBuffer.deleteCharAt(caret);
            if(charinfo.codeClass() >= 0)
            {
                // A negative code class leaves the key state unchanged, and any class of 0 or more
                // becomes the new key-state mode.
                keyState.setState(charinfo.codeClass(), true, false);
            }
            refreshState(false, false, false);
            return;
        }
        if(caret > 0)
        {
            caret--;
            char c1 = textBuffer.charAt(caret);
            CharInfo charinfo1 = font.getGlyph(c1);
            textBuffer.deleteCharAt(caret);
            if(charinfo1.codeClass() >= 0)
            {
                keyState.setState(charinfo1.codeClass(), true, true);
            }
            setTitles(titles);
        }
    }

    /**
     * Stores the mapped form but leaves lastChar unmapped, so handleSyllable can still compare it
     * with ' ' and '\n'. The caret does not move, which leaves the new character open at caret.
     */
    public final void insertChar(char c)
    {
        lastChar = c;
        char stored;
        if(lastChar == '\n')
            stored = '\b';
        else
        if(lastChar == ' ')
            stored = '\t';
        else
            stored = lastChar;
        if(caret == textBuffer.length())
        {
            textBuffer.append(stored);
            return;
        } else
        {
            textBuffer.insert(caret, stored);
            return;
        }
    }

    /**
     * Same newline and space mapping as insertChar, but replaces the character at caret in place,
     * so caret must be below the buffer length.
     */
    private void overwriteChar(char c)
    {
        lastChar = c;
        char stored;
        if(lastChar == '\n')
            stored = '\b';
        else
        if(lastChar == ' ')
            stored = '\t';
        else
            stored = lastChar;
        textBuffer.setCharAt(caret, stored);
    }

    /**
     * Pad label entry. Labels of three or more characters are commands, apart from one exception.
     * Shorter labels are typed one character at a time through the context rules. An empty label
     * reaches the typing loop, adds nothing and leaves typed at 0.
     */
    public final void handleCommand(String s)
    {
        spaceTyped = false;
        int labelLength = s.length();
        // Touch mode ignores labels entirely, although spaceTyped has already been cleared.
        if(touchMode)
            return;
        // nextChar is taken before any change. It is the character that typed text will be
        // inserted in front of, or ' ' at the end.
        if(textBuffer != null)
        {
            if(caret < textBuffer.length())
                nextChar = textBuffer.charAt(caret);
            else
                nextChar = ' ';
        }
        cursor.visible = true;
        try
        {
            // Labels of three or more characters are commands, except this one, which is typed as text
            if(labelLength >= 3 && !s.equals("\u1000\u103a\u1015\u1039"))
            {
                if(s.equals("Del"))
                {
                    backspace();
                    clearOnNext = true;
                } else
                if(s.equals("Left"))
                {
                    // Left and Right clamp at 0 and at the buffer length instead of wrapping
                    // between lines.
                    if(caret > 0)
                        caret--;
                } else
                if(s.equals("Right"))
                {
                    if(caret < textBuffer.length())
                        caret++;
                } else
                if(s.equals("Upp"))
                {
                    // Moves to the same offset on the previous line. cursor.anchor is the caret
                    // line from the last layout run in paintContent, and lineOffsetToIndex clamps
                    // to the end of a shorter line.
                    if(cursor.anchor > 0)
                    {
                        int column = layout.toRelativeIndex(cursor.anchor, caret);
                        caret = lineOffsetToIndex(cursor.anchor - 1, column);
                    }
                } else
                if(s.equals("Down"))
                {
                    // Down is also refused while a character is open.
                    if(cursor.anchor < layout.lastLine && !suggestionBar.isSelected())
                    {
                        int column = layout.toRelativeIndex(cursor.anchor, caret);
                        caret = lineOffsetToIndex(cursor.anchor + 1, column);
                    }
                } else
                if(s.equals("Ch_lang"))
                {
                    // A language change slides in the new pad on a separate thread, with input
                    // disabled until the slide ends.
                    resetInput(false, true, false);
                } else
                if(s.equals("Special"))
                {
                    // switchCharSet(1) loads the special-character pad only in language 0. In
                    // language 1, value 1 matches no case, so only a repaint happens.
                    switchCharSet(1);
                    clearOnNext = true;
                } else
                if(s.equals("Ok1"))
                {
                    // "Ok1" on the special pad advances the mode with all flags false and keeps
                    // clearOnNext false.
                    resetInput(false, false, false);
                    clearOnNext = false;
                } else
                {
                    // Each remaining command toggles the mode through modeMachine.advance with
                    // toggle set and reloads the live pad.
                    resetInput(false, false, true);
                }
            } else
            {
                int typed = 0;
                if(s != null)
                {
                    // Up to three characters before the caret, nearest first, with ' ' where the
                    // buffer is shorter. Example: caret 2 gives prev1 = buffer[1], prev2 =
                    // buffer[0], prev3 = ' '.
                    char prev1 = ' ';
                    char prev2 = ' ';
                    char prev3 = ' ';
                    if(caret > 2)
                    {
                        prev1 = textBuffer.charAt(caret - 1);
                        prev2 = textBuffer.charAt(caret - 2);
                        prev3 = textBuffer.charAt(caret - 3);
                    } else
                    if(caret > 1)
                    {
                        prev1 = textBuffer.charAt(caret - 1);
                        prev2 = textBuffer.charAt(caret - 2);
                    } else
                    if(caret == 1)
                        prev1 = textBuffer.charAt(caret - 1);
                    int charCount = s.length();
                    for(int index = 0; index < charCount; index++)
                    {
                        // stored, the mapped form, is used only in the comparisons below. What
                        // gets inserted is lastChar, which starts as the raw character.
                        char ch = s.charAt(index);
                        char stored;
                        if(ch == '\n')
                            stored = '\b';
                        else
                        if(ch == ' ')
                            stored = '\t';
                        else
                            stored = ch;
                        lastChar = ch;
                        // Characters the font puts in class 1 go through the duplicate check and
                        // substitutions below. All other characters are inserted as they are.
                        if(font.getGlyph(lastChar).codeClass() == 1)
                        {
                            // A one-character class-1 label whose character equals a neighbour, or
                            // which forms a pair already present beside the caret, is dropped (typed
                            // stays 0). Labels of two or more characters always pass this test.
                            if(charCount > 1 || (prev1 != stored && nextChar != stored || nextChar == '\u1031')
                                    && (prev1 != '\u1033' && nextChar != '\u1033' || stored != '\u102f')
                                    && (prev1 != '\u102b' && nextChar != '\u102b' || stored != '\u102c')
                                    && (prev1 != '\u1034' && nextChar != '\u1034' || stored != '\u1030')
                                    && (prev1 != '\u1030' && nextChar != '\u1034' || stored != '\u1030') || prev1 != '\u103b'
                                    && prev1 != '\u107e' && (nextChar == '\u103b' || nextChar == '\u107e') && stored == '\u107e')
                            {
                                typed = 1;
                                // U+1037 after U+103D is written as U+103E, and after any of the
                                // listed characters (or the listed pattern two back) as U+103F.
                                // Otherwise it is kept.
                                if(stored == '\u1037')
                                {
                                    if(prev1 == '\u103d')
                                    {
                                        lastChar = '\u103e';
                                    } else
                                    if(containsChar(prev1, "\u101b\u1014\u100b\u100d\u1020\u1023\u1033\u1034\u102f\u1030\u103a\u103c\u107d\u106c\u1069\u103b\u107e\u107d")
                                            || containsChar(prev2, "\u101b\u1014") || containsChar(prev2, "\u101b\u1014\u100b\u100d\u1020\u1023\u1033\u1034\u102f\u1030\u103a\u103c\u107d\u106c\u1069\u103b\u107e\u107d")
                                            && font.getGlyph(prev1).codeClass() == 1)
                                    {
                                        lastChar = '\u103f';
                                    }
                                } else
                                if(stored != '\u102f' && stored != '\u1030')
                                {
                                    // U+102C directly after one of the listed consonants is
                                    // written as U+102B, unless the character two back is U+103B
                                    // or U+107E.
                                    if(stored == '\u102c' && containsChar(prev1, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062")
                                            && !containsChar(prev2, "\u103b\u107e"))
                                    {
                                        lastChar = '\u102b';
                                    } else
                                    if(stored == '\u107e' && langMode == 1)
                                    {
                                        // With text before the caret, the width of the preceding
                                        // character decides: below 18 px gives U+103B, while 18 px
                                        // or more keeps U+107E. At caret 0, U+107E is kept.
                                        if(caret > 0)
                                        {
                                            if(font.stringWidth(String.valueOf(textBuffer.charAt(caret - 1))) < 18)
                                                lastChar = '\u103b';
                                        } else
                                        {
                                            lastChar = '\u107e';
                                        }
                                    } else
                                    if(prev1 == '\u1014' && containsChar(lastChar, "\u1030\u102f\u103b\u107e\u103a\u103c\u1069\u103d\u106c\u107d"))
                                    {
                                        // The U+1014 just before the caret is replaced in place by
                                        // U+106B, and the typed character itself is inserted
                                        // unchanged below.
                                        deleteCharAt(caret - 1);
                                        insertCharAt(caret - 1, '\u106b');
                                    } else
                                    if(prev1 == '\u102b' && stored == '\u106f')
                                    {
                                        // The mark takes the place of the preceding character.
                                        if(caret != 0)
                                            deleteCharAt(--caret);
                                    } else
                                    if(nextChar == '\u102c' && containsChar(stored, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062"))
                                    {
                                        // Nothing has been inserted yet, so caret still indexes
                                        // the following U+102C. It is turned into U+102B and is
                                        // pushed right by the insertion below.
                                        deleteCharAt(caret);
                                        insertCharAt(caret, '\u102b');
                                    } else
                                    if(nextChar == '\u102b' && (!containsChar(lastChar, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062")
                                            || containsChar(lastChar, "\u103b\u107e\u103a\u1037\u103f\u103e")))
                                    {
                                        // The following U+102B becomes U+102C when the typed
                                        // character is outside the consonant list, or is one of
                                        // the listed marks.
                                        deleteCharAt(caret);
                                        insertCharAt(caret, '\u102c');
                                    }
                                } else
                                if(containsChar(prev1, "\u103a\u103c\u1078\u107a\u1079\u107c\u1063\u1061\u1066\u1075\u1065\u1076\u1072\u1074\u1077\u106d\u107b\u1062\u1068\u1060\u1070\u107f")
                                        || containsChar(prev1, "\u102d\u1036") && containsChar(prev3, "\u103b\u107e") && font.getGlyph(prev2).codeClass() == 0
                                        || containsChar(prev2, "\u107e\u103b") && font.getGlyph(prev1).codeClass() == 0
                                        || containsChar(prev2, "\u103a\u103c") && font.getGlyph(prev1).codeClass() == 1)
                                {
                                    // U+102F becomes U+1033 and U+1030 becomes U+1034 after the
                                    // listed characters or letter patterns.
                                    if(stored == '\u102f')
                                        lastChar = '\u1033';
                                    else
                                        lastChar = '\u1034';
                                }
                                // Inserts the possibly substituted character at caret, which
                                // leaves it open for handleSyllable to adjust further and then
                                // close.
                                if(caret == textBuffer.length())
                                    textBuffer.append(lastChar);
                                else
                                    textBuffer.insert(caret, lastChar);
                                // Called from onTextSelected, clearOnNext is true here, so
                                // handleSyllable also updates the key state.
                                handleSyllable(clearOnNext);
                            }
                        } else
                        {
                            typed = 1;
                            if(caret == textBuffer.length())
                                textBuffer.append(lastChar);
                            else
                                textBuffer.insert(caret, lastChar);
                            // With langMode 1, pad 4 is swapped for pad 5 and pad 6 for pad 7
                            // after one character, provided modeMachine reports language 1. In
                            // language 0, switchCharSet loads the special pad instead.
                            int padMode = modeMachine.getValue();
                            if((padMode == 4 || padMode == 6) && langMode == 1)
                            {
                                switchCharSet(padMode);
                                repaint();
                            }
                            handleSyllable(clearOnNext);
                        }
                    }
                }
                if(typed != 0)
                {
                    // Only the labels " " and "\t" set spaceTyped and clearOnNext. Every other
                    // label that typed something clears clearOnNext.
                    if(!s.equals(" ") && !s.equals("\t"))
                    {
                        clearOnNext = false;
                    } else
                    {
                        spaceTyped = true;
                        clearOnNext = true;
                    }
                    repaint();
                }
            }
            // Passes the character before the caret to the font after every label, commands
            // included.
            if(caret > 0)
            {
                font.remember(textBuffer.charAt(caret - 1));
            }
            repaint();
        }
        catch(ArithmeticException arithmeticexception) { }
        repaint();
    }

  private static boolean containsChar(char c, String s)
  {
    // Linear membership test, so an empty s gives false.
    int i = s.length();
    for (int j = 0; j < i; j++)
    {
      char c2 = s.charAt(j);
      if (c == c2) return true;
    }
    return false;
  }

    /**
     * Closes the character open at caret after applying the context rules. c and c1 are the
     * characters one and two places before it, and c2 is the one after it, or ' '. Most branches
     * delete and reinsert at caret, so an open character must exist. Returns 0 for U+1035, 1 for a
     * class-1 space or newline, and otherwise 2, or 0 when the matching branch sets nothing.
     */
    private int handleSyllable(boolean updateKeyState)
    {
        int i = 0;
        char c = ' ';
        char c1 = ' ';
        char c2 = ' ';
        // c2 is read at caret + 1 because caret itself holds the open character.
        if(textBuffer != null && caret + 1 < textBuffer.length())
            c2 = textBuffer.charAt(caret + 1);
        nextChar = c2;
        if(caret > 1)
        {
            c = textBuffer.charAt(caret - 1);
            c1 = textBuffer.charAt(caret - 2);
        } else
        if(caret > 0)
            c = textBuffer.charAt(caret - 1);
        // U+1035 is removed instead of kept. Stage 2 makes the next character be followed by
        // U+1039, and the text closes without advancing.
        if(lastChar == '\u1035')
        {
            deleteCharAt(caret);
            keyState.stage = 2;
            spaceTyped = true;
            refreshState(false, true, false);
            return 0;
        }
        // Stage 2 keeps the open character, steps past it and inserts U+1039, which the tail then
        // advances past. Example: "X" with caret 0 becomes "X" followed by U+1039, with caret 2.
        // insertChar also changes lastChar to U+1039.
        if(keyState.stage == 2)
        {
            overwriteChar(lastChar);
            caret++;
            insertChar('\u1039');
            keyState.stage = 0;
            i = 2;
        } else
        if(containsChar(lastChar, "\u103b\u107e\u1031") && caret > 0 && lastChar != c1)
        {
            // Applies to U+103B, U+107E and U+1031 that differ from c1. If the character before is
            // combining, the open character moves in front of it. Example: base K, combining M,
            // open U+1031 at index 2 becomes K, U+1031, M.
            char c3 = ' ';
            if(caret > 0)
                c3 = textBuffer.charAt(caret - 1);
            CharInfo charinfo = font.getGlyph(c3);
            if(caret != 0 && charinfo.combining() == 1)
            {
                deleteCharAt(caret);
                insertCharAt(caret - 1, lastChar);
            }
            if(spellMode == 1)
            {
                // A following U+102B, U+102F or U+1030 becomes U+102C, U+1033 or U+1034
                // respectively when the open character is U+103B or U+107E.
                if(containsChar(c2, "\u102b\u102f\u1030") && (lastChar == '\u103b' || lastChar == '\u107e'))
                {
                    char l;
                    if(c2 == '\u102b')
                        l = '\u102c';
                    else
                    if(c2 == '\u102f')
                        l = '\u1033';
                    else
                        l = '\u1034';
                    deleteCharAt(caret + 1);
                    insertCharAt(caret + 1, l);
                } else
                if(c == '\u1014' && (lastChar == '\u103b' || lastChar == '\u107e'))
                {
                    // Replaces whatever is now at caret. That is the former c if the move above
                    // happened, and the open character otherwise.
                    deleteCharAt(caret);
                    insertCharAt(caret, '\u106b');
                }
            }
            keyState.stage = 0;
            i = 2;
        } else
        if(spellMode == 1)
        {
            // The width of the character after the open one picks the form: below 18 px gives
            // U+103B, otherwise U+107E. At the end of the text the width of ' ' is measured.
            if(langMode == 1 && (lastChar == '\u103b' || lastChar == '\u107e'))
            {
                if(font.stringWidth(String.valueOf(nextChar)) < 18)
                {
                    deleteCharAt(caret);
                    lastChar = '\u103b';
                    insertCharAt(caret, '\u103b');
                } else
                {
                    deleteCharAt(caret);
                    lastChar = '\u107e';
                    insertCharAt(caret, '\u107e');
                }
                i = 2;
            } else
            if(containsChar(c, "\u1037\u103f\u103e") && containsChar(lastChar, "\u103c\u102f\u1030\u1033\u1034\u103a\u1069\u106c\u107d\u103d\u1067"))
            {
                // c is deleted, which shifts the open character to caret - 1. For U+103D, U+103E
                // takes c's place in front of it. For the other listed characters, U+103F is
                // inserted after it and becomes lastChar.
                if(lastChar == '\u103d')
                {
                    deleteCharAt(caret - 1);
                    lastChar = '\u103e';
                    insertCharAt(caret - 1, lastChar);
                } else
                {
                    deleteCharAt(caret - 1);
                    lastChar = '\u103f';
                    insertCharAt(caret, lastChar);
                }
                keyState.stage = 0;
                i = 2;
            } else
            if(c1 == '\u1014' && font.getGlyph(c).codeClass() != 0 && (containsChar(lastChar, "\u1066\u1065\u1072\u1074\u1075\u1076\u1077\u1078\u1079\u107a\u107b\u107c\u1085\u1060\u1061\u1070\u1062\u1063\u1068\u106d") || containsChar(lastChar, "\u1030\u102f\u103b\u107e\u103a\u103c\u1069\u103d\u106c\u107d")))
            {
                // U+1014 two places back is replaced in place by U+106B when c is not class 0 and
                // the open character is in either list.
                deleteCharAt(caret - 2);
                insertCharAt(caret - 2, '\u106b');
                i = 2;
            } else
            if(containsChar(c, "\u1030\u102f") && containsChar(lastChar, "\u103c\u107d"))
            {
                // c is removed and U+1034 (for U+1030) or U+1033 (for U+102F) is placed after the
                // open character, which now sits at caret - 1.
                if(c == '\u1030')
                {
                    deleteCharAt(caret - 1);
                    lastChar = '\u1034';
                    insertCharAt(caret, lastChar);
                } else
                {
                    deleteCharAt(caret - 1);
                    lastChar = '\u1033';
                    insertCharAt(caret, lastChar);
                }
            } else
            if(lastChar != '\u102c' || !containsChar(c, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062") && (!containsChar(c1, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062") || !containsChar(c, "\u103f\u1037\u103e\u103c")) || containsChar(c1, "\u103b\u107e"))
            {
                // A following U+102F or U+1030 becomes U+1033 or U+1034 when the open character is
                // U+103C or U+107D.
                if(containsChar(lastChar, "\u103c\u107d") && containsChar(nextChar, "\u102f\u1030"))
                {
                    if(nextChar == '\u102f')
                    {
                        deleteCharAt(caret + 1);
                        insertCharAt(caret + 1, '\u1033');
                    } else
                    {
                        deleteCharAt(caret + 1);
                        insertCharAt(caret + 1, '\u1034');
                    }
                    keyState.stage = 0;
                    i = 2;
                } else
                if(lastChar == '\u102f' && c1 == '\u103d' && containsChar(c, "\u102d\u1036"))
                {
                    // For c1 U+103D, c U+102D or U+1036, and open U+102F, both U+103D and U+102F
                    // are removed and U+1069 is placed after c.
                    deleteCharAt(caret);
                    caret--;
                    deleteCharAt(caret - 1);
                    insertCharAt(caret, '\u1069');
                    keyState.stage = 0;
                    i = 2;
                } else
                if(c == '\u1014' && (containsChar(lastChar, "\u1066\u1065\u1072\u1074\u1075\u1076\u1077\u1078\u1079\u107a\u107b\u107c\u1085\u1060\u1061\u1070\u1062\u1063\u1068\u106d") || containsChar(lastChar, "\u1030\u102f\u103b\u107e\u103a\u103c\u1069\u103d\u106c\u107d")))
                {
                    // c being U+1014 before any of the listed marks is replaced in place by
                    // U+106B.
                    deleteCharAt(caret - 1);
                    insertCharAt(caret - 1, '\u106b');
                    i = 2;
                } else
                if(lastChar == '\u102b' && (font.getGlyph(c).codeClass() == 0 && !containsChar(c, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062") || c == '\u103a' || containsChar(c1, "\u103b\u107e") || !containsChar(c1, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062") && containsChar(c, "\u103f\u1037\u103e\u103c")))
                {
                    // U+102B is written as U+102C after a class-0 character outside the consonant
                    // list, after U+103A, after U+103B or U+107E two back, or after a listed mark
                    // not preceded by a listed consonant.
                    lastChar = '\u102c';
                    deleteCharAt(caret);
                    insertCharAt(caret, lastChar);
                    i = 2;
                } else
                if(containsChar(c, "\u103b\u107e") && font.getGlyph(lastChar).codeClass() == 0)
                {
                    // A preceding U+103B or U+107E is re-chosen from the width of the class-0
                    // character typed: below 18 px gives U+103B, otherwise U+107E.
                    if(font.stringWidth(String.valueOf(lastChar)) < 18)
                    {
                        deleteCharAt(caret - 1);
                        insertCharAt(caret - 1, '\u103b');
                    } else
                    {
                        deleteCharAt(caret - 1);
                        insertCharAt(caret - 1, '\u107e');
                    }
                    i = 2;
                } else
                if(c == '\u102b' && lastChar == '\u106f')
                {
                    if(caret != 0)
                    {
                        // The U+102B before U+106F is deleted, so U+106F slides back into its
                        // place at the decremented caret.
                        deleteCharAt(--caret);
                        keyState.stage = 0;
                        i = 2;
                    }
                } else
                if(c == '\u103d' && lastChar == '\u102f')
                {
                    if(caret != 0)
                    {
                        // This and the following pair rules merge c with the open character into
                        // one code. The open character is deleted, the caret steps back onto c, c
                        // is deleted and the merged code is inserted there. Example: c U+103D with
                        // U+102F gives U+1069.
                        deleteCharAt(caret);
                        caret--;
                        deleteCharAt(caret);
                        insertCharAt(caret, '\u1069');
                        keyState.stage = 0;
                        i = 2;
                    }
                } else
                if(c == '\u103d' && lastChar == '\u1030')
                {
                    if(caret > 0)
                    {
                        deleteCharAt(caret);
                        caret--;
                        deleteCharAt(caret);
                        insertCharAt(caret, '\u106c');
                        keyState.stage = 0;
                        i = 2;
                    }
                } else
                if(c == '\u103d' && lastChar == '\u103c' || c == '\u103c' && lastChar == '\u103d')
                {
                    if(caret > 0)
                    {
                        deleteCharAt(caret);
                        caret--;
                        deleteCharAt(caret);
                        insertCharAt(caret, '\u107d');
                        keyState.stage = 0;
                        i = 2;
                    }
                } else
                if(c == '\u1064' && lastChar == '\u102e' || c == '\u102e' && lastChar == '\u1064')
                {
                    if(caret > 0)
                    {
                        deleteCharAt(caret);
                        caret--;
                        deleteCharAt(caret);
                        insertCharAt(caret, '\u106e');
                        keyState.stage = 0;
                        i = 2;
                    }
                } else
                if(c == '\u102d' && lastChar == '\u1036' || c == '\u1036' && lastChar == '\u102d')
                {
                    if(caret > 0)
                    {
                        deleteCharAt(caret);
                        caret--;
                        deleteCharAt(caret);
                        insertCharAt(caret, '\u106a');
                        keyState.stage = 0;
                        i = 2;
                    }
                } else
                if(nextChar == '\u102c' && containsChar(lastChar, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062"))
                {
                    deleteCharAt(caret + 1);
                    insertCharAt(caret + 1, '\u102b');
                    keyState.stage = 0;
                    i = 2;
                } else
                if(nextChar != '\u102b' || containsChar(lastChar, "\u1001\u101d\u1040\u1012\u1015\u1002\u1004\u1062") && !containsChar(lastChar, "\u103b\u107e\u103a\u1037\u103f\u103e"))
                {
                    // Default closing, which writes the open character back unchanged. Example:
                    // "A" with caret 0 stays "A", and the tail then moves caret to 1.
                    deleteCharAt(caret);
                    // U+1073 expands to U+102C followed by U+1038, with caret moved onto the
                    // second so the tail advances past both.
                    if(lastChar == '\u1073')
                    {
                        insertCharAt(caret, '\u102c');
                        caret++;
                        insertCharAt(caret, '\u1038');
                    } else
                    {
                        insertCharAt(caret, lastChar);
                    }
                    keyState.stage = 0;
                    i = 2;
                } else
                {
                    // Reached when the next character is U+102B and the open character is outside
                    // the consonant list or is a listed mark. The next character becomes U+102C.
                    deleteCharAt(caret + 1);
                    insertCharAt(caret + 1, '\u102c');
                    keyState.stage = 0;
                    i = 2;
                }
            } else
            {
                // The U+102C case excluded above is written as U+102B.
                lastChar = '\u102b';
                deleteCharAt(caret);
                insertCharAt(caret, lastChar);
                keyState.stage = 0;
                i = 2;
            }
        } else
        {
            // Same default closing as in the rule chain, used when spellMode is not 1.
            deleteCharAt(caret);
            if(lastChar == '\u1073')
            {
                insertCharAt(caret, '\u102c');
                caret++;
                insertCharAt(caret, '\u1038');
            } else
            {
                insertCharAt(caret, lastChar);
            }
            keyState.stage = 0;
            i = 2;
        }
        // A space right after '.' or '?' in langMode 1 switches to a capital pad: switchCharSet
        // maps 5 to pad 4 and 7 to pad 6.
        if(lastChar == ' ' && (c == '.' || c == '?') && langMode == 1)
        {
            if(symbolMode == 0)
                switchCharSet(5);
            else
                switchCharSet(7);
            refreshState(true, false, false);
            repaint();
        } else
        if(lastChar != '\n' && lastChar != ' ' || font.getGlyph(lastChar).codeClass() != 1)
        {
            // A space or newline reaches this branch only when its class is not 1, and then closes
            // without updating the key state.
            if(lastChar != '\n' && lastChar != ' ')
                refreshState(true, updateKeyState, false);
            else
                refreshState(true, false, false);
        } else
        {
            // A class-1 space or newline closes with the key-state update and returns 1.
            refreshState(true, updateKeyState, false);
            i = 1;
        }
        repaint();
        return i;
    }

    /**
     * Cursor keys: -1 moves up, -2 down, -3 left and -4 right. Each returns true whether or not it
     * moved, and each is refused while a character is open. Every other code returns false.
     */
    protected final boolean handleKey(int key)
    {
        boolean handled = false;
        switch(key)
        {
        // Moving right shows the character passed over in the suggestion bar.
        case -4:
            if(caret < textBuffer.length() && !suggestionBar.isSelected())
            {
                suggestionBar.setLabel(String.valueOf(textBuffer.charAt(caret)));
                caret++;
                repaint();
            }
            handled = true;
            break;

        // Moving left shows the character now before the caret, or an empty label at the start.
        case -3:
            if(caret > 0 && !suggestionBar.isSelected())
            {
                caret--;
                if(caret > 0)
                    suggestionBar.setLabel(String.valueOf(textBuffer.charAt(caret - 1)));
                else
                    suggestionBar.setLabel("");
                repaint();
            }
            handled = true;
            break;

        // Keeps the offset within the line, clamped by lineOffsetToIndex when the next line is
        // shorter.
        case -2:
            if(cursor.anchor < layout.lastLine && !suggestionBar.isSelected())
            {
                int column = layout.toRelativeIndex(cursor.anchor, caret);
                suggestionBar.setLabel(String.valueOf(textBuffer.charAt(caret)));
                caret = lineOffsetToIndex(cursor.anchor + 1, column);
                repaint();
            }
            handled = true;
            break;

        // Moving up also refreshes the label with the character before the new caret position.
        case -1:
            if(cursor.anchor > 0 && !suggestionBar.isSelected())
            {
                int column = layout.toRelativeIndex(cursor.anchor, caret);
                caret = lineOffsetToIndex(cursor.anchor - 1, column);
                if(caret > 0)
                    suggestionBar.setLabel(String.valueOf(textBuffer.charAt(caret - 1)));
                else
                    suggestionBar.setLabel("");
                repaint();
            }
            handled = true;
            break;

        default:
            break;
        }
        return handled;
    }

    /**
     * Turns a line and an offset into a buffer index, clamped to the line end. Example: offset 7
     * on a line of length 5 gives that line's end index.
     */
    private int lineOffsetToIndex(int line, int column)
    {
        if(column >= layout.getLineLength(line))
            return layout.getLineEnd(line);
        else
            return layout.toAbsoluteIndex(line, column);
    }

    /**
     * keyState.update receives both flags, and the titles are redrawn to reflect any change.
     */
    private void refreshAfterEdit(boolean commit, boolean resetShift)
    {
        keyState.update(commit, resetShift);
        setTitles(titles);
    }

    /**
     * Raises the pad 50 px above the bottom in paintEditor. The argument is not read.
     */
    public final void resetScroll(int i)
    {
        resetOffset = 50;
    }

    /**
     * Closes any open character. When advance is set, the caret moves past it (never beyond the end).
     * When updateKeyState is set in mode 0 or 1 with langMode 1, the key state is also updated.
     */
    public final void refreshState(boolean advance, boolean updateKeyState, boolean resetShift)
    {
        if(caret < textBuffer.length() && advance)
            caret++;
        setTitles(titles);
        composing = false;
        // Clearing these means the next digit starts a new character rather than overwriting the
        // old one.
        lastKey = -1;
        repeatCount = 0;
        if(keyState.mode < 2 && updateKeyState && langMode == 1)
        {
            refreshAfterEdit(true, resetShift);
        }
        // Deselecting re-enables the cursor keys in handleKey and Down in handleCommand.
        suggestionBar.setSelected(false);
        repaint();
    }

    /**
     * Draws the text area above the suggestion bar. Touch mode draws only the lines in the scroll
     * window. Otherwise the text is drawn with the caret, and the view scrolls to keep the caret
     * line visible.
     */
    protected final void paintContent(Graphics g, int offsetX, int offsetY, int ry)
    {
        if(touchMode)
        {
            int width = getWidth();
            int textHeight = getHeight() - suggestionBar.getIconHeight();
            layout.setMaxWidth(width - padding);
            int lineHeight = layout.getLineHeight();
            if(textBuffer != null)
            {
                if(!textBuffer.toString().equals(""))
                {
                    // Layout runs first so the line data used for the visible range is current.
                    layout.layout(cursor, textBuffer.toString());
                    int clipX = g.getClipX();
                    int clipY = g.getClipY();
                    int clipWidth = g.getClipWidth();
                    int clipHeight = g.getClipHeight();
                    // Saves the clip, limits drawing to the text area and shifts up by scrollY.
                    // Both are restored afterwards so the pad and bar paint normally.
                    g.setClip(0, 0, width, textHeight);
                    g.translate(0, 0 - scrollY);
                    // First visible line and line count, rounded up. For example, lineHeight 20,
                    // scrollY 50 and height 300 give first line 2, span = 310, and 16 lines.
                    int firstLine = scrollY / lineHeight;
                    int span = getHeight() + scrollY % lineHeight;
                    int rest = span % lineHeight;
                    int lineCount = span / lineHeight;
                    if(rest > 0)
                        lineCount++;
                    // keyBounds is refreshed on every paint, so pointer hit tests use the current
                    // size.
                    setKeyBounds(0, 0, width, textHeight, offsetX, offsetY);
                    layout.drawLines(textBuffer.toString(), g, theme, null, firstLine, lineCount);
                    g.translate(0, 0 + scrollY);
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                }
            }
            return;
        }
        int caretIndex = caret;
        int width = getWidth();
        int textHeight = getHeight() - suggestionBar.getIconHeight();
        int viewY = scrollY;
        layout.setMaxWidth(width - padding);
        // Hands the caret index to the cursor so the layout can place it.
        cursor.cursorPos = caretIndex;
        if(!suggestionBar.isSelected() && textBuffer.length() > 0)
        {
            // The bar shows the character before the caret, or the first character when caret is
            // 0.
            suggestionBar.setLabel(String.valueOf(textBuffer.charAt(caretIndex <= 0 ? 0 : caretIndex - 1)));
        } else
        if(textBuffer.length() == 0 && keyState.stage != 3)
        {
            suggestionBar.setLabel("");
        }
        if(textBuffer.toString().length() > 0)
        {
            layout.layout(cursor, textBuffer.toString());
            // Keep the caret line inside the visible area
            if(cursor.offsetY + cursor.length > scrollY + textHeight && cursor.offsetY > scrollY)
            {
                // Example: text height 200, scrollY 0, caret line at y 190 with length 20. Since
                // 210 > 200 and 190 > 0, viewY = 190 + 20 - 200 = 10.
                viewY = cursor.offsetY + cursor.length - textHeight;
            } else
            if(cursor.offsetY < scrollY)
            {
                // A caret line above the view scrolls the view up so that line is at the top.
                viewY = cursor.offsetY;
            }
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            g.setClip(0, 0, width, textHeight);
            g.translate(0, 0 - viewY);
            layout.drawText(textBuffer.toString(), g, theme, cursor);
            g.translate(0, viewY + 0);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else
        {
            // With no text, only the caret is drawn, at the top-left of the scrolled area.
            g.translate(0, 0 - viewY);
            cursor.offsetX = 0;
            cursor.offsetY = 0;
            cursor.paint(g);
            g.translate(0, viewY + 0);
        }
        // Keeping the adjusted offset lets the next paint and any drag start from the view the
        // user sees.
        scrollY = viewY;
        setKeyBounds(0, 0, width, textHeight, offsetX, offsetY);
    }

    /**
     * Draws the pad at the right edge, at the top when orientation is 1 and otherwise at the
     * bottom, raised by resetOffset. setBounds runs only when no slide is in progress, so touches
     * map to the settled pad.
     */
    protected final void paintEditor(Graphics g)
    {
        int padX = getFullWidth() - keyWidth;
        int padY = getFullHeight() - keyHeight - resetOffset;
        if(animating)
        {
            // During the slide both pads are drawn, with mainPad keyWidth + keyGap further right,
            // and both shift left by scrollStep. With keyWidth 360 and keyGap 45, mainPad arrives
            // at padX when scrollStep reaches 405.
            if(orientation == 1)
            {
                int color = g.getColor();
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipWidth = g.getClipWidth();
                int clipHeight = g.getClipHeight();
                g.setClip(padX, 0, keyWidth, keyHeight);
                g.setColor(0, 0, 0);
                g.fillRect(padX, 0, keyWidth, keyHeight);
                g.setColor(color);
                textEditor.paint(g, padX - scrollStep, 0);
                mainPad.paint(g, padX + keyWidth + keyGap - scrollStep, 0);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                return;
            }
            textEditor.paint(g, 0 - scrollStep, padY);
            mainPad.paint(g, 0 + keyWidth + keyGap - scrollStep, padY);
            return;
        }
        if(orientation == 1)
        {
            textEditor.paint(g, padX, 0);
            // The bounds passed are left, top, right and bottom in screen coordinates.
            textEditor.setBounds(padX, 0, padX + keyWidth, keyHeight, 0, 0);
            return;
        }
        textEditor.paint(g, padX, padY);
        textEditor.setBounds(padX, padY, padX + keyWidth, padY + keyHeight, 0, 0);
    }

    /**
     * A press inside the laid-out text places the caret (non-touch) or starts a drag inside
     * keyBounds (touch). A press past the text moves the caret to the end, or starts a drag if the
     * caret is already there.
     */
    protected void onPointerPressed(int x, int y)
    {
        dragAnchorY = y;
        dragState = -1;
        if(caret > 0)
        {
            font.remember(textBuffer.charAt(caret - 1));
        }
        // The two values returned for the whole text are used as endX and endY, the reference
        // point for deciding whether the press lies inside the text.
        int ai[] = layout.cursorPosition(textBuffer.toString());
        int endX = ai[0];
        int endY = ai[1];
        int top = keyBounds[1];
        boolean startDrag;
        // Inside means at or above endY relative to the text top, and either left of endX or at
        // least one line above endY.
        if(endY >= y - top && (endX >= x || endY - layout.getLineHeight() >= y - top))
        {
            if(touchMode)
            {
                startDrag = x > keyBounds[0] && x < keyBounds[2] && y > keyBounds[1] && y < keyBounds[3];
            } else
            {
                caret = findIndexForWidth((y - top) / layout.getLineHeight(), textBuffer.toString(), x - padding);
                startDrag = false;
            }
        } else
        if(caret >= textBuffer.length())
        {
            startDrag = true;
        } else
        {
            caret = textBuffer.length();
            startDrag = false;
        }
        if(startDrag)
        {
            // Records the start time and y for the fling speed computed on release.
            dragState = 0;
            dragStartTime = System.currentTimeMillis();
            dragDistance = y;
            flinging = false;
        }
        repaint();
   }

    /**
     * Returns the buffer index on the given line closest to x, without passing it. Falls back
     * to 0 on any exception, such as a line index outside the layout.
     */
    private int findIndexForWidth(int line, String text, int x)
    {
        try
        {
            int length = text.length();
            int range[] = layout.getLineRange(line);
            int index = range[0];
            int lineEnd = range[1];
            String lineText = text.substring(index, lineEnd);
            // The whole line fits before x, so the line end is returned.
            if(font.stringWidth(lineText) < x)
                return lineEnd;
            // A first character already wider than x places the caret at the line start.
            if(font.stringWidth(text.substring(index, index + 1)) > x)
                return index;
            // Advances one character while the prefix still fits. Example: 10 px characters and x
            // = 25 stop when the three-character prefix reaches 30, returning the start plus 2.
            for(int i = 0; i < length; i++)
            {
                if(font.stringWidth(lineText.substring(0, i + 1)) > x)
                    return index;
                index++;
            }

            return index;
        }
        catch(Exception exception1) { return 0; }
    }

    protected void onPointerDragged(int x, int y)
    {
        if(dragState == 0)
        {
            int lineHeight = layout.getLineHeight();
            int contentHeight = (layout.lastLine + 1) * lineHeight;
            int maxScroll = contentHeight - getHeight();
            if(maxScroll <= 0)
                return;
            // Moving the finger up gives a positive delta and scrolls down. Example: anchor 200
            // and y 180 add 20 to scrollY, and the anchor becomes 180.
            int delta = dragAnchorY - y;
            dragAnchorY -= delta;
            scrollY += delta;
            if(maxScroll > 0 && scrollY > maxScroll)
                scrollY = maxScroll;
            if(scrollY < 0)
                scrollY = 0;
            repaint();
        }
    }

    /**
     * Finishes a press that set dragState 0. It toggles editing if editing is on, begins editing
     * in non-touch mode, and otherwise may start a fling.
     */
    protected void onPointerReleased(int x, int y)
    {
        if(dragState == 0)
        {
            if(editing)
            {
                endEditing();
            } else
            if(!touchMode)
            {
                beginEditing();
            } else
            {
                // Net upward movement in pixels since the press. Moves of 5 px or less start no
                // fling.
                dragDistance -= y;
                if(Math.abs(dragDistance) > 5)
                {
                    long elapsed = System.currentTimeMillis() - dragStartTime;
                    // Example: a 100 px drag over 250 ms gives 100 * 50 / 250 = 20.
                    flingSpeed = (int)(Math.abs(dragDistance * 50) / elapsed);
                    if(flingSpeed > 0)
                    {
                        flinging = true;
                        // ScrollThread receives this screen, and the static accessors below expose
                        // the fields it may need.
                        new ScrollThread(this).start();
                    }
                }
            }
        }
        // Any release ends the drag, so later drag events are ignored until the next press.
        dragState = -1;
        repaint();
    }

    /**
     * Resets the press flags after the pad reports a committed label. "Del" sets deleteHeld, which
     * onTextSelected clears again.
     */
    public final void onTextCommitted(String s)
    {
        super.onTextCommitted(s);
        hasInput = true;
        pressedFlag = false;
        softKeyDown = false;
        if(s.equals("Del"))
            deleteHeld = true;
    }

    public final void onTextSelected(String s)
    {
        super.onTextSelected(s);
        // clearOnNext is set before handleCommand, so every label typed from the pad closes with
        // the key-state update.
        clearOnNext = true;
        lastKeyTime = System.currentTimeMillis();
        handleCommand(s);
        pressedFlag = false;
        softKeyDown = true;
        deleteHeld = false;
    }

    /**
     * Builds six rows of five empty buttons at x 5, 75, 145, 215 and 285, each 70 px wide. loadPad
     * fills in their labels later.
     */
    private static MenuPanel createMainPad()
    {
        MenuPanel menubox = new MenuPanel(6, 5, 5, null);
        // Row i starts at y 5 + i * 58 with height 58. Example: row 5 starts at 295.
        for(int i = 0; i < 6; i++)
            menubox.setColumnRange(i, 5 + i * 58, 58);

        menubox.setWidth(360);
        menubox.setHeight(360);
        LabelButton as[][] = new LabelButton[6][];
        as[0] = new LabelButton[5];
        as[0][0] = new LabelButton(5, 70, "", null, null);
        as[0][1] = new LabelButton(75, 70, "", null, null);
        as[0][2] = new LabelButton(145, 70, "", null, null);
        as[0][3] = new LabelButton(215, 70, "", null, null);
        as[0][4] = new LabelButton(285, 70, "", null, null);
        as[1] = new LabelButton[5];
        as[1][0] = new LabelButton(5, 70, "", null, null);
        as[1][1] = new LabelButton(75, 70, "", null, null);
        as[1][2] = new LabelButton(145, 70, "", null, null);
        as[1][3] = new LabelButton(215, 70, "", null, null);
        as[1][4] = new LabelButton(285, 70, "", null, null);
        as[2] = new LabelButton[5];
        as[2][0] = new LabelButton(5, 70, "", null, null);
        as[2][1] = new LabelButton(75, 70, "", null, null);
        as[2][2] = new LabelButton(145, 70, "", null, null);
        as[2][3] = new LabelButton(215, 70, "", null, null);
        as[2][4] = new LabelButton(285, 70, "", null, null);
        as[3]= new LabelButton[5];
        as[3][0] = new LabelButton(5, 70, "", null, null);
        as[3][1] = new LabelButton(75, 70, "", null, null);
        as[3][2] = new LabelButton(145, 70, "", null, null);
        as[3][3] = new LabelButton(215, 70, "", null, null);
        as[3][4] = new LabelButton(285, 70, "", null, null);
        as[4]= new LabelButton[5];
        as[4][0] = new LabelButton(5, 70, "", null, null);
        as[4][1] = new LabelButton(75, 70, "", null, null);
        as[4][2] = new LabelButton(145, 70, "", null, null);
        as[4][3] = new LabelButton(215, 70, "", null, null);
        as[4][4] = new LabelButton(285, 70, "", null, null);
        as[5] = new LabelButton[5];
        as[5][0] = new LabelButton(5, 70, "", null, null);
        as[5][1] = new LabelButton(75, 70, "", null, null);
        as[5][2] = new LabelButton(145, 70, "", null, null);
        as[5][3] = new LabelButton(215, 70, "", null, null);
        as[5][4] = new LabelButton(285, 70, "", null, null);
        for(int i2 = 0; i2 < 6; i2++)
        {
            int j2 = as[i2].length;
            for(int k2 = 0; k2 < j2; k2++)
                menubox.addItem(i2, as[i2][k2]);
        }
        return menubox;
    }

    /**
     * In language 0, any call loads the special pad as mode 1. In language 1, 4 and 5 swap with
     * each other and 6 and 7 swap with each other. Other values and languages only repaint.
     */
    private void switchCharSet(int padMode)
    {
        int language;
        if((language = modeMachine.getLanguage()) == 0)
        {
            modeMachine.setValue(1);
            loadSpecialPad(textEditor);
        } else
        if(language == 1)
            switch(padMode)
            {
            case 4:
                modeMachine.setValue(5);
                loadComboSmallPad(textEditor);
                break;

            case 5:
                modeMachine.setValue(4);
                loadComboCapPad(textEditor);
                break;

            case 6:
                modeMachine.setValue(7);
                loadSmallPad(textEditor);
                break;

            case 7:
                modeMachine.setValue(6);
                loadCapPad(textEditor);
                break;

            default:
                break;
            }
        repaint();
    }

    /**
     * When nextLang (a language change) is set, the new layout is loaded into mainPad and slid in by
     * run(), with input disabled until it finishes. Otherwise, the editor pad changes at once.
     */
    protected final void resetInput(boolean init, boolean nextLang, boolean toggle)
    {
        // modeMachine decides the next mode from the three flags, and the result is kept for
        // run().
        pendingMode = modeMachine.advance(init, nextLang, toggle);
        if(nextLang)
        {
            loadPad(mainPad, pendingMode);
            animating = true;
            // Input stays disabled until run() has loaded the final pad into textEditor.
            disableInput();
            Thread thread = new Thread(this);
            thread.start();
        } else
        {
            loadPad(textEditor, pendingMode);
        }
        pressedFlag = false;
        hasInput = false;
        softKeyDown = false;
        repaint();
    }

    /**
     * Fills the pad for padMode. Each item is five strings. Index 2 is the label typed or run by
     * handleCommand. Index 3 is always "Ch_lang". An overlay image that fails to load is skipped.
     */
    private void loadPad(MenuPanel menubox, int padMode)
    {
        Image image;
        switch(padMode)
        {
        // Mode 0 fills indexes 0, 1 and 4 of each item as well as the label. Row 5 holds space,
        // "Special" and "Del".
        case 0:
            try
            {
                image = Image.createImage("/res/KB/1-9-MM-Combo.png");
                menubox.setOverlayImage(image);
            }
            catch(Exception exception) { }
            menubox.setItems(0, 0, new String[] {
                "\u1000\u1039", "\u1060", "\u1000", "Ch_lang", ""
            });
            menubox.setItems(0, 1, new String[] {
                "\u1001\u1039", "\u1061", "\u1001", "Ch_lang", "\u1064"
            });
            menubox.setItems(0, 2, new String[] {
                "\u1002\u1039", "\u1062", "\u1002", "Ch_lang", "\u1036"
            });
            menubox.setItems(0, 3, new String[] {
                "\u1003\u1039", "\u1063", "\u1003", "Ch_lang", ""
            });
            menubox.setItems(0, 4, new String[] {
                "\u1004\u1039", "", "\u1004", "Ch_lang", "\u1032"
            });
            menubox.setItems(1, 0, new String[] {
                "\u1005\u1039", "\u1065", "\u1005", "Ch_lang", ""
            });
            menubox.setItems(1, 1, new String[] {
                "\u1006\u1039", "\u1066", "\u1006", "Ch_lang", "\u102e"
            });
            menubox.setItems(1, 2, new String[] {
                "\u1007\u1039", "\u1068", "\u1007", "Ch_lang", "\u102d"
            });
            menubox.setItems(1, 3, new String[] {
                "\u100a\u1039", "", "\u100a", "Ch_lang", "\u1039"
            });
            menubox.setItems(1, 4, new String[] {
                "\u100f\u1039", "\u1070", "\u100f", "Ch_lang", "\u106f"
            });
            menubox.setItems(2, 0, new String[] {
                "\u1010\u1039", "\u1072", "\u1010", "Ch_lang", "\u1031"
            });
            menubox.setItems(2, 1, new String[] {
                "\u1011\u1039", "\u1074", "\u1011", "Ch_lang", "\u107e"
            });
            menubox.setItems(2, 2, new String[] {
                "\u1012\u1039", "\u1075", "\u1012", "Ch_lang", ""
            });
            menubox.setItems(2, 3, new String[] {
                "\u1013\u1039", "\u1076", "\u1013", "Ch_lang", "\u102c"
            });
            menubox.setItems(2, 4, new String[] {
                "\u1014\u1039", "\u1077", "\u1014", "Ch_lang", "\u1038"
            });
            menubox.setItems(3, 0, new String[] {
                "\u1015\u1039", "\u1078", "\u1015", "Ch_lang", "\u103d"
            });
            menubox.setItems(3, 1, new String[] {
                "\u1016\u1039", "\u1079", "\u1016", "Ch_lang", "\u103c"
            });
            menubox.setItems(3, 2, new String[] {
                "\u1017\u1039", "\u107a", "\u1017", "Ch_lang", "\u102f"
            });
            menubox.setItems(3, 3, new String[] {
                "\u1018\u1039", "\u107b", "\u1018", "Ch_lang", "\u1030"
            });
            menubox.setItems(3, 4, new String[] {
                "\u1019\u1039", "\u107c", "\u1019", "Ch_lang", "\u103a"
            });
            menubox.setItems(4, 0, new String[] {
                "\u101a\u1039", "", "\u101a", "Ch_lang", "?"
            });
            menubox.setItems(4, 1, new String[] {
                "\u101b\u1039", "", "\u101b", "Ch_lang", ""
            });
            menubox.setItems(4, 2, new String[] {
                "\u101c\u1039", "\u1085", "\u101c", "Ch_lang", "\u1037"
            });
            menubox.setItems(4, 3, new String[] {
                "\u101d\u1039", "", "\u101d", "Ch_lang", "\u104a"
            });
            menubox.setItems(4, 4, new String[] {
                "\u101e\u1039", "", "\u101e", "Ch_lang", "\u104b"
            });
            menubox.setItems(5, 0, new String[] {
                "", "\n", " ", "Ch_lang", ""
            });
            menubox.setItems(5, 1, new String[] {
                "", "", "Special", "Ch_lang", ""
            });
            menubox.setItems(5, 2, new String[] {
                "\u101f\u1039", "", "\u101f", "Ch_lang", "("
            });
            menubox.setItems(5, 3, new String[] {
                "\u1021\u1039", "", "\u1021", "Ch_lang", ")"
            });
            menubox.setItems(5, 4, new String[] {
                "", "", "Del", "Ch_lang", ""
            });
            return;

        case 1:
            loadSpecialPad(menubox);
            return;

        // Modes 2 and 3 split the characters over two pads. "MM1" and "MM2" are commands that
        // switch between them through the toggle branch of handleCommand.
        case 2:
            try
            {
                image = Image.createImage("/res/KB/1-1-MM-mode-1.png");
                menubox.setOverlayImage(image);
            }
            catch(Exception exception1) { }
            menubox.setItems(0, 0, new String[] {
                "", "\u1060", "\u1000", "Ch_lang", ""
            });
            menubox.setItems(0, 1, new String[] {
                "", "\u1061", "\u1001", "Ch_lang", ""
            });
            menubox.setItems(0, 2, new String[] {
                "", "\u1062", "\u1002", "Ch_lang", ""
            });
            menubox.setItems(0, 3, new String[] {
                "", "\u1063", "\u1003", "Ch_lang", ""
            });
            menubox.setItems(0, 4, new String[] {
                "", "", "\u1004", "Ch_lang", ""
            });
            menubox.setItems(1, 0, new String[] {
                "", "\u1065", "\u1005", "Ch_lang", ""
            });
            menubox.setItems(1, 1, new String[] {
                "", "\u1066", "\u1006", "Ch_lang", ""
            });
            menubox.setItems(1, 2, new String[] {
                "", "\u1068", "\u1007", "Ch_lang", ""
            });
            menubox.setItems(1, 3, new String[] {
                "", "", "\u100a", "Ch_lang", ""
            });
            menubox.setItems(1, 4, new String[] {
                "", "\u1070", "\u100f", "Ch_lang", ""
            });
            menubox.setItems(2, 0, new String[] {
                "", "\u1072", "\u1010", "Ch_lang", ""
            });
            menubox.setItems(2, 1, new String[] {
                "", "\u1074", "\u1011", "Ch_lang", ""
            });
            menubox.setItems(2, 2, new String[] {
                "", "\u1075", "\u1012", "Ch_lang", ""
            });
            menubox.setItems(2, 3, new String[] {
                "", "\u1076", "\u1013", "Ch_lang", ""
            });
            menubox.setItems(2, 4, new String[] {
                "", "\u1077", "\u1014", "Ch_lang", ""
            });
            menubox.setItems(3, 0, new String[] {
                "", "\u1078", "\u1015", "Ch_lang", ""
            });
            menubox.setItems(3, 1, new String[] {
                "", "\u1079", "\u1016", "Ch_lang", ""
            });
            menubox.setItems(3, 2, new String[] {
                "", "\u107a", "\u1017", "Ch_lang", ""
            });
            menubox.setItems(3, 3, new String[] {
                "", "\u107b", "\u1018", "Ch_lang", ""
            });
            menubox.setItems(3, 4, new String[] {
                "", "\u107c", "\u1019", "Ch_lang", ""
            });
            menubox.setItems(4, 0, new String[] {
                "", "", "\u101a", "Ch_lang", ""
            });
            menubox.setItems(4, 1, new String[] {
                "", "", "\u101b", "Ch_lang", ""
            });
            menubox.setItems(4, 2, new String[] {
                "", "\u1085", "\u101c", "Ch_lang", ""
            });
            menubox.setItems(4, 3, new String[] {
                "", "", "\u101d", "Ch_lang", ""
            });
            menubox.setItems(4, 4, new String[] {
                "", "", "\u101e", "Ch_lang", ""
            });
            menubox.setItems(5, 0, new String[] {
                "Special", "\n", " ", "Ch_lang", ""
            });
            menubox.setItems(5, 1, new String[] {
                "", "", "MM2", "Ch_lang", ""
            });
            menubox.setItems(5, 2, new String[] {
                "", "", "\u101f", "Ch_lang", ""
            });
            menubox.setItems(5, 3, new String[] {
                "", "", "\u1021", "Ch_lang", ""
            });
            menubox.setItems(5, 4, new String[] {
                "", "", "Del", "Ch_lang", ""
            });
            return;

        case 3:
            try
            {
                image = Image.createImage("/res/KB/1-2-MM-mode-2.png");
                menubox.setOverlayImage(image);
            }
            catch(Exception exception2) { }
            menubox.setItems(0, 0, new String[] {
                "", "", "", "Ch_lang", ""
            });
            menubox.setItems(0, 1, new String[] {
                "", "", "\u1064", "Ch_lang", ""
            });
            menubox.setItems(0, 2, new String[] {
                "", "", "\u1036", "Ch_lang", ""
            });
            menubox.setItems(0, 3, new String[] {
                "", "", "\u1035", "Ch_lang", ""
            });
            menubox.setItems(0, 4, new String[] {
                "", "", "\u1032", "Ch_lang", ""
            });
            menubox.setItems(1, 0, new String[] {
                "", "", "", "Ch_lang", ""
            });
            menubox.setItems(1, 1, new String[] {
                "", "", "\u102e", "Ch_lang", ""
            });
            menubox.setItems(1, 2, new String[] {
                "", "", "\u102d", "Ch_lang", ""
            });
            menubox.setItems(1, 3, new String[] {
                "", "", "\u1039", "Ch_lang", ""
            });
            menubox.setItems(1, 4, new String[] {
                "", "", "\u106f", "Ch_lang", ""
            });
            menubox.setItems(2, 0, new String[] {
                "", "", "\u1031", "Ch_lang", ""
            });
            menubox.setItems(2, 1, new String[] {
                "", "", "\u107e", "Ch_lang", ""
            });
            menubox.setItems(2, 2, new String[] {
                "", "", "MM1", "Ch_lang", ""
            });
            menubox.setItems(2, 3, new String[] {
                "", "", "\u102c", "Ch_lang", ""
            });
            menubox.setItems(2, 4, new String[] {
                "", "", "\u1038", "Ch_lang", ""
            });
            menubox.setItems(3, 0, new String[] {
                "", "", "\u103d", "Ch_lang", ""
            });
            menubox.setItems(3, 1, new String[] {
                "", "", "\u103c", "Ch_lang", ""
            });
            menubox.setItems(3, 2, new String[] {
                "", "", "\u102f", "Ch_lang", ""
            });
            menubox.setItems(3, 3, new String[] {
                "", "", "\u1030", "Ch_lang", ""
            });
            menubox.setItems(3, 4, new String[] {
                "", "", "\u103a", "Ch_lang", ""
            });
            menubox.setItems(4, 0, new String[] {
                "", "", "?", "Ch_lang", ""
            });
            menubox.setItems(4, 1, new String[] {
                "", "", "", "Ch_lang", ""
            });
            menubox.setItems(4, 2, new String[] {
                "", "", "\u1037", "Ch_lang", ""
            });
            menubox.setItems(4, 3, new String[] {
                "", "", "\u104a", "Ch_lang", ""
            });
            menubox.setItems(4, 4, new String[] {
                "", "", "\u104b", "Ch_lang", ""
            });
            menubox.setItems(5, 0, new String[] {
                "Special", "\n", " ", "Ch_lang", ""
            });
            menubox.setItems(5, 1, new String[] {
                "", "", "MM1", "Ch_lang", ""
            });
            menubox.setItems(5, 2, new String[] {
                "", "", "(", "Ch_lang", ""
            });
            menubox.setItems(5, 3, new String[] {
                "", "", ")", "Ch_lang", ""
            });
            menubox.setItems(5, 4, new String[] {
                "", "", "Del", "Ch_lang", ""
            });
            return;

        case 4:
            loadComboCapPad(menubox);
            return;

        case 5:
            loadComboSmallPad(menubox);
            return;

        case 6:
            loadCapPad(menubox);
            return;

        case 7:
            loadSmallPad(menubox);
            return;

        // Lowercase Latin pad with "ABC" as its switch command at row 5, column 1.
        case 8:
            try
            {
                image = Image.createImage("/res/KB/2-3-EN-abc.png");
                menubox.setOverlayImage(image);
            }
            catch(Exception exception3) { }
            loadAbcSmallPad(menubox);
            menubox.setItems(5, 1, new String[] {
                "", "", "ABC", "Ch_lang", ""
            });
            loadCommonBottomRow(menubox);
            return;

        case 9:
            try
            {
                image = Image.createImage("/res/KB/2-4-EN-ABC.png");
                menubox.setOverlayImage(image);
            }
            catch(Exception exception4) { }
            loadAbcCapPad(menubox);
            menubox.setItems(5, 1, new String[] {
                "", "", "Abc", "Ch_lang", ""
            });
            loadCommonBottomRow(menubox);
            return;

        // Digits and symbols. The four-character label at row 4, column 0 is typed as text, and
        // "Oth" is a mode toggle.
        case 10:
            try
            {
                image = Image.createImage("/res/KB/3-1-num-sym.png");
                menubox.setOverlayImage(image);
            }
            catch(Exception exception5) { }
            menubox.setItems(0, 0, new String[] {
                "", "", "1", "Ch_lang", ""
            });
            menubox.setItems(0, 1, new String[] {
                "", "", "2", "Ch_lang", ""
            });
            menubox.setItems(0, 2, new String[] {
                "", "", "3", "Ch_lang", ""
            });
            menubox.setItems(0, 3, new String[] {
                "", "", "4", "Ch_lang", ""
            });
            menubox.setItems(0, 4, new String[] {
                "", "", "5", "Ch_lang", ""
            });
            menubox.setItems(1, 0, new String[] {
                "", "", "6", "Ch_lang", ""
            });
            menubox.setItems(1, 1, new String[] {
                "", "", "7", "Ch_lang", ""
            });
            menubox.setItems(1, 2, new String[] {
                "", "", "8", "Ch_lang", ""
            });
            menubox.setItems(1, 3, new String[] {
                "", "", "9", "Ch_lang", ""
            });
            menubox.setItems(1, 4, new String[] {
                "", "", "0", "Ch_lang", ""
            });
            menubox.setItems(2, 0, new String[] {
                "", "", "\u1041", "Ch_lang", ""
            });
            menubox.setItems(2, 1, new String[] {
                "", "", "\u1042", "Ch_lang", ""
            });
            menubox.setItems(2, 2, new String[] {
                "", "", "\u1043", "Ch_lang", ""
            });
            menubox.setItems(2, 3, new String[] {
                "", "", "\u1044", "Ch_lang", ""
            });
            menubox.setItems(2, 4, new String[] {
                "", "", "\u1045", "Ch_lang", ""
            });
            menubox.setItems(3, 0, new String[] {
                "", "", "\u1046", "Ch_lang", ""
            });
            menubox.setItems(3, 1, new String[] {
                "", "", "\u1047", "Ch_lang", ""
            });
            menubox.setItems(3, 2, new String[] {
                "", "", "\u1048", "Ch_lang", ""
            });
            menubox.setItems(3, 3, new String[] {
                "", "", "\u1049", "Ch_lang", ""
            });
            menubox.setItems(3, 4, new String[] {
                "", "", "\u1040", "Ch_lang", ""
            });
            menubox.setItems(4, 0, new String[] {
                "", "", "\u1000\u103a\u1015\u1039", "Ch_lang", ""
            });
            menubox.setItems(4, 1, new String[] {
                "", "", "$", "Ch_lang", ""
            });
            menubox.setItems(4, 2, new String[] {
                "", "", "\u0101", "Ch_lang", ""
            });
            menubox.setItems(4, 3, new String[] {
                "", "", "\u0102", "Ch_lang", ""
            });
            menubox.setItems(4, 4, new String[] {
                "", "", "%", "Ch_lang", ""
            });
            menubox.setItems(5, 0, new String[] {
                "", "", "Oth", "Ch_lang", ""
            });
            menubox.setItems(5, 1, new String[] {
                "", "", "\u0108", "Ch_lang", ""
            });
            menubox.setItems(5, 2, new String[] {
                "", "", "\u0107", "Ch_lang", ""
            });
            menubox.setItems(5, 3, new String[] {
                "", "", ".", "Ch_lang", ""
            });
            menubox.setItems(5, 4, new String[] {
                "", "", "Del", "Ch_lang", ""
            });
            return;

        // Second symbol pad, with "Oth" at row 5, column 0 as its toggle.
        case 11:
            try
            {
                image = Image.createImage("/res/KB/3-2-num-sym.png");
                menubox.setOverlayImage(image);
            }
            catch(Exception exception6) { }
            menubox.setItems(0, 0, new String[] {
                "", "", "[", "Ch_lang", ""
            });
            menubox.setItems(0, 1, new String[] {
                "", "", "]", "Ch_lang", ""
            });
            menubox.setItems(0, 2, new String[] {
                "", "", "^", "Ch_lang", ""
            });
            menubox.setItems(0, 3, new String[] {
                "", "", "<", "Ch_lang", ""
            });
            menubox.setItems(0, 4, new String[] {
                "", "", ">", "Ch_lang", ""
            });
            menubox.setItems(1, 0, new String[] {
                "", "", "{", "Ch_lang", ""
            });
            menubox.setItems(1, 1, new String[] {
                "", "", "}", "Ch_lang", ""
            });
            menubox.setItems(1, 2, new String[] {
                "", "", "_", "Ch_lang", ""
            });
            menubox.setItems(1, 3, new String[] {
                "", "", "\\", "Ch_lang", ""
            });
            menubox.setItems(1, 4, new String[] {
                "", "", "~", "Ch_lang", ""
            });
            menubox.setItems(2, 0, new String[] {
                "", "", "(", "Ch_lang", ""
            });
            menubox.setItems(2, 1, new String[] {
                "", "", ")", "Ch_lang", ""
            });
            menubox.setItems(2, 2, new String[] {
                "", "", "+", "Ch_lang", ""
            });
            menubox.setItems(2, 3, new String[] {
                "", "", "*", "Ch_lang", ""
            });
            menubox.setItems(2, 4, new String[] {
                "", "", "=", "Ch_lang", ""
            });
            menubox.setItems(3, 0, new String[] {
                "", "", "&", "Ch_lang", ""
            });
            menubox.setItems(3, 1, new String[] {
                "", "", "#", "Ch_lang", ""
            });
            menubox.setItems(3, 2, new String[] {
                "", "", "-", "Ch_lang", ""
            });
            menubox.setItems(3, 3, new String[] {
                "", "", "/", "Ch_lang", ""
            });
            menubox.setItems(3, 4, new String[] {
                "", "", "%", "Ch_lang", ""
            });
            menubox.setItems(4, 0, new String[] {
                "", "", "\"", "Ch_lang", ""
            });
            menubox.setItems(4, 1, new String[] {
                "", "", "?", "Ch_lang", ""
            });
            menubox.setItems(4, 2, new String[] {
                "", "", "!", "Ch_lang", ""
            });
            menubox.setItems(4, 3, new String[] {
                "", "", ";", "Ch_lang", ""
            });
            menubox.setItems(4, 4, new String[] {
                "", "", ":", "Ch_lang", ""
            });
            menubox.setItems(5, 0, new String[] {
                "", "", "Oth", "Ch_lang", ""
            });
            menubox.setItems(5, 1, new String[] {
                "", "", "'", "Ch_lang", ""
            });
            menubox.setItems(5, 2, new String[] {
                "", "", "@", "Ch_lang", ""
            });
            menubox.setItems(5, 3, new String[] {
                "", "", ",", "Ch_lang", ""
            });
            menubox.setItems(5, 4, new String[] {
                "", "", "Del", "Ch_lang", ""
            });
            break;

        default:
            break;
        }
    }

    // Slides the new pad in: first in even steps, then decelerating over the remaining width
    public void run()
    {
        if(!animating)
            return;
        // Remainder for the decelerating phase. Example: keyWidth 360 and keyGap 45 give 360 - 7 *
        // 45 = 45. The two phases always total keyWidth + keyGap.
        int i = keyWidth - (rowCount - 1) * keyGap;
        int j = 1;
        for(int k = 0; k < rowCount; k++)
        {
            scrollStep += keyGap;
            repaint();
            try
            {
                // Each frame sleeps sleepMillis (1 ms), so the slide speed depends mostly on how
                // fast repaints happen.
                Thread.sleep(sleepMillis);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }

        // Finds the largest j whose triangular sum j(j + 1) / 2 fits in the remainder. For 45, j
        // is 9 with sum 45.
        for(; (j + 1) * j / 2 <= i; j++);
        j--;
        // l is less than j + 1, so adding one pixel to each of the l smallest steps covers the
        // remainder exactly. For 46, j is 9, l is 1, and the steps are 9, 8, ..., 2, 2.
        int l = i - (j + 1) * j / 2;
        for(int i1 = j; i1 > 0; i1--)
        {
            if(i1 <= l)
                scrollStep += i1 + 1;
            else
                scrollStep += i1;
            repaint();
            try
            {
                Thread.sleep(sleepMillis);
            }
            catch(InterruptedException interruptedexception1)
            {
                interruptedexception1.printStackTrace();
            }
        }

        // Reset so the settled pad is drawn at its normal position on the next paint.
        scrollStep = 0;
        animating = false;
        // The final layout is copied to the editor pad only after the slide, while scrollStep is
        // back at 0, and before input is enabled again.
        loadPad(textEditor, pendingMode);
        enableInput();
        repaint();
    }

    /**
     * Special-character pad. "Ok1" at row 5, column 0 returns through resetInput, and empty labels
     * type nothing.
     */
    private static void loadSpecialPad(MenuPanel menubox)
    {
        try
        {
            Image image = Image.createImage("/res/KB/1-3-MM-special-char.png");
            menubox.setOverlayImage(image);
        }
        catch(Exception exception) { }
        menubox.setItems(0, 0, new String[] {
            "", "", "\u1008", "Ch_lang", ""
        });
        menubox.setItems(0, 1, new String[] {
            "", "", "\u100b", "Ch_lang", ""
        });
        menubox.setItems(0, 2, new String[] {
            "", "", "\u100c", "Ch_lang", ""
        });
        menubox.setItems(0, 3, new String[] {
            "", "", "\u100d", "Ch_lang", ""
        });
        menubox.setItems(0, 4, new String[] {
            "", "", "\u100e", "Ch_lang", ""
        });
        menubox.setItems(1, 0, new String[] {
            "", "", "\u1020", "Ch_lang", ""
        });
        menubox.setItems(1, 1, new String[] {
            "", "", "\u1025", "Ch_lang", ""
        });
        menubox.setItems(1, 2, new String[] {
            "", "", "\u1092", "Ch_lang", ""
        });
        menubox.setItems(1, 3, new String[] {
            "", "", "\u1027", "Ch_lang", ""
        });
        menubox.setItems(1, 4, new String[] {
            "", "", "\u1067", "Ch_lang", ""
        });
        menubox.setItems(2, 0, new String[] {
            "", "", "\u1023", "Ch_lang", ""
        });
        menubox.setItems(2, 1, new String[] {
            "", "", "\u104c", "Ch_lang", ""
        });
        menubox.setItems(2, 2, new String[] {
            "", "", "\u104d", "Ch_lang", ""
        });
        menubox.setItems(2, 3, new String[] {
            "", "", "\u104e", "Ch_lang", ""
        });
        menubox.setItems(2, 4, new String[] {
            "", "", "\u1071", "Ch_lang", ""
        });
        menubox.setItems(3, 0, new String[] {
            "", "", "\u104f", "Ch_lang", ""
        });
        menubox.setItems(3, 1, new String[] {
            "", "", "\u1024", "Ch_lang", ""
        });
        menubox.setItems(3, 2, new String[] {
            "", "", "", "Ch_lang", ""
        });
        menubox.setItems(3, 3, new String[] {
            "", "", "", "Ch_lang", ""
        });
        menubox.setItems(3, 4, new String[] {
            "", "", "", "Ch_lang", ""
        });
        menubox.setItems(4, 0, new String[] {
            "", "", "\u1069", "Ch_lang", ""
        });
        menubox.setItems(4, 1, new String[] {
            "", "", "\u106c", "Ch_lang", ""
        });
        menubox.setItems(4, 2, new String[] {
            "", "", "\u107d", "Ch_lang", ""
        });
        menubox.setItems(4, 3, new String[] {
            "", "", "\u106e", "Ch_lang", ""
        });
        menubox.setItems(4, 4, new String[] {
            "", "", "\u106a", "Ch_lang", ""
        });
        menubox.setItems(5, 0, new String[] {
            "", "", "Ok1", "Ch_lang", ""
        });
        menubox.setItems(5, 1, new String[] {
            "", "", "", "Ch_lang", ""
        });
        menubox.setItems(5, 2, new String[] {
            "", "", "", "Ch_lang", ""
        });
        menubox.setItems(5, 3, new String[] {
            "", "", "", "Ch_lang", ""
        });
        menubox.setItems(5, 4, new String[] {
            "", "", "Del", "Ch_lang", ""
        });
    }

    private void loadCapPad(MenuPanel menubox)
    {
        try
        {
            Image image = Image.createImage("/res/KB/2-1-EN-Abc-CAP.png");
            menubox.setOverlayImage(image);
        }
        catch(Exception exception) { }
        loadAbcCapPad(menubox);
        // "abc" is a command label, so it toggles the mode through handleCommand.
        menubox.setItems(5, 1, new String[] {
            "", "", "abc", "Ch_lang", ""
        });
        loadCommonBottomRow(menubox);
    }

    private void loadSmallPad(MenuPanel menubox)
    {
        try
        {
            Image image = Image.createImage("/res/KB/2-2-EN-Abc-small.png");
            menubox.setOverlayImage(image);
        }
        catch(Exception exception) { }
        loadAbcSmallPad(menubox);
        menubox.setItems(5, 1, new String[] {
            "", "", "abc", "Ch_lang", ""
        });
        loadCommonBottomRow(menubox);
    }

    /**
     * Capital combo pad, where index 2 is the capital letter typed, index 1 the lowercase letter
     * and index 4 a digit or symbol. Position (5, 1) has only "`" at index 4.
     */
    private void loadComboCapPad(MenuPanel menubox)
    {
        try
        {
            Image image = Image.createImage("/res/KB/2-91-EN-Abc-CAP-combo.png");
            menubox.setOverlayImage(image);
        }
        catch(Exception exception) { }
        menubox.setItems(0, 0, new String[] {
            "", "a", "A", "Ch_lang", "1"
        });
        menubox.setItems(0, 1, new String[] {
            "", "b", "B", "Ch_lang", "2"
        });
        menubox.setItems(0, 2, new String[] {
            "", "c", "C", "Ch_lang", "3"
        });
        menubox.setItems(0, 3, new String[] {
            "", "d", "D", "Ch_lang", "4"
        });
        menubox.setItems(0, 4, new String[] {
            "", "e", "E", "Ch_lang", "5"
        });
        menubox.setItems(1, 0, new String[] {
            "", "f", "F", "Ch_lang", "6"
        });
        menubox.setItems(1, 1, new String[] {
            "", "g", "G", "Ch_lang", "7"
        });
        menubox.setItems(1, 2, new String[] {
            "", "h", "H", "Ch_lang", "8"
        });
        menubox.setItems(1, 3, new String[] {
            "", "i", "I", "Ch_lang", "9"
        });
        menubox.setItems(1, 4, new String[] {
            "", "j", "J", "Ch_lang", "0"
        });
        menubox.setItems(2, 0, new String[] {
            "", "k", "K", "Ch_lang", "("
        });
        menubox.setItems(2, 1, new String[] {
            "", "l", "L", "Ch_lang", ")"
        });
        menubox.setItems(2, 2, new String[] {
            "", "m", "M", "Ch_lang", "+"
        });
        menubox.setItems(2, 3, new String[] {
            "", "n", "N", "Ch_lang", "*"
        });
        menubox.setItems(2, 4, new String[] {
            "", "o", "O", "Ch_lang", "="
        });
        menubox.setItems(3, 0, new String[] {
            "", "p", "P", "Ch_lang", "&"
        });
        menubox.setItems(3, 1, new String[] {
            "", "q", "Q", "Ch_lang", "#"
        });
        menubox.setItems(3, 2, new String[] {
            "", "r", "R", "Ch_lang", "-"
        });
        menubox.setItems(3, 3, new String[] {
            "", "s", "S", "Ch_lang", "/"
        });
        menubox.setItems(3, 4, new String[] {
            "", "t", "T", "Ch_lang", "%"
        });
        menubox.setItems(4, 0, new String[] {
            "", "u", "U", "Ch_lang", "\""
        });
        menubox.setItems(4, 1, new String[] {
            "", "v", "V", "Ch_lang", "?"
        });
        menubox.setItems(4, 2, new String[] {
            "", "w", "W", "Ch_lang", "!"
        });
        menubox.setItems(4, 3, new String[] {
            "", "x", "X", "Ch_lang", ";"
        });
        menubox.setItems(4, 4, new String[] {
            "", "y", "Y", "Ch_lang", ":"
        });
        menubox.setItems(5, 1, new String[] {
            "", "", "", "Ch_lang", "`"
        });
        menubox.setItems(5, 2, new String[] {
            "", "z", "Z", "Ch_lang", "@"
        });
        loadCommonBottomRow(menubox);
    }

    /**
     * Like the capital combo pad, with index 0 the capital letter and index 2 the lowercase letter
     * typed.
     */
    private void loadComboSmallPad(MenuPanel menubox)
    {
        try
        {
            Image image = Image.createImage("/res/KB/2-92-EN-Abc-small-combo.png");
            menubox.setOverlayImage(image);
        }
        catch(Exception exception) { }
        menubox.setItems(0, 0, new String[] {
            "A", "", "a", "Ch_lang", "1"
        });
        menubox.setItems(0, 1, new String[] {
            "B", "", "b", "Ch_lang", "2"
        });
        menubox.setItems(0, 2, new String[] {
            "C", "", "c", "Ch_lang", "3"
        });
        menubox.setItems(0, 3, new String[] {
            "D", "", "d", "Ch_lang", "4"
        });
        menubox.setItems(0, 4, new String[] {
            "E", "", "e", "Ch_lang", "5"
        });
        menubox.setItems(1, 0, new String[] {
            "F", "", "f", "Ch_lang", "6"
        });
        menubox.setItems(1, 1, new String[] {
            "G", "", "g", "Ch_lang", "7"
        });
        menubox.setItems(1, 2, new String[] {
            "H", "", "h", "Ch_lang", "8"
        });
        menubox.setItems(1, 3, new String[] {
            "I", "", "i", "Ch_lang", "9"
        });
        menubox.setItems(1, 4, new String[] {
            "J", "", "j", "Ch_lang", "0"
        });
        menubox.setItems(2, 0, new String[] {
            "K", "", "k", "Ch_lang", "("
        });
        menubox.setItems(2, 1, new String[] {
            "L", "", "l", "Ch_lang", ")"
        });
        menubox.setItems(2, 2, new String[] {
            "M", "", "m", "Ch_lang", "+"
        });
        menubox.setItems(2, 3, new String[] {
            "N", "", "n", "Ch_lang", "*"
        });
        menubox.setItems(2, 4, new String[] {
            "O", "", "o", "Ch_lang", "="
        });
        menubox.setItems(3, 0, new String[] {
            "P", "", "p", "Ch_lang", "&"
        });
        menubox.setItems(3, 1, new String[] {
            "Q", "", "q", "Ch_lang", "#"
        });
        menubox.setItems(3, 2, new String[] {
            "R", "", "r", "Ch_lang", "-"
        });
        menubox.setItems(3, 3, new String[] {
            "S", "", "s", "Ch_lang", "/"
        });
        menubox.setItems(3, 4, new String[] {
            "T", "", "t", "Ch_lang", "%"
        });
        menubox.setItems(4, 0, new String[] {
            "U", "", "u", "Ch_lang", "\""
        });
        menubox.setItems(4, 1, new String[] {
            "V", "", "v", "Ch_lang", "?"
        });
        menubox.setItems(4, 2, new String[] {
            "W", "", "w", "Ch_lang", "!"
        });
        menubox.setItems(4, 3, new String[] {
            "X", "", "x", "Ch_lang", ";"
        });
        menubox.setItems(4, 4, new String[] {
            "Y", "", "y", "Ch_lang", ":"
        });
        menubox.setItems(5, 1, new String[] {
            "", "", "", "Ch_lang", "`"
        });
        menubox.setItems(5, 2, new String[] {
            "Z", "", "z", "Ch_lang", "@"
        });
        loadCommonBottomRow(menubox);
    }

    /**
     * Fills the 25 letter keys and Z at row 5, column 2. Callers fill position (5, 1) and the
     * bottom row.
     */
    private static void loadAbcCapPad(MenuPanel menubox)
    {
        menubox.setItems(0, 0, new String[] {
            "", "", "A", "Ch_lang", ""
        });
        menubox.setItems(0, 1, new String[] {
            "", "", "B", "Ch_lang", ""
        });
        menubox.setItems(0, 2, new String[] {
            "", "", "C", "Ch_lang", ""
        });
        menubox.setItems(0, 3, new String[] {
            "", "", "D", "Ch_lang", ""
        });
        menubox.setItems(0, 4, new String[] {
            "", "", "E", "Ch_lang", ""
        });
        menubox.setItems(1, 0, new String[] {
            "", "", "F", "Ch_lang", ""
        });
        menubox.setItems(1, 1, new String[] {
            "", "", "G", "Ch_lang", ""
        });
        menubox.setItems(1, 2, new String[] {
            "", "", "H", "Ch_lang", ""
        });
        menubox.setItems(1, 3, new String[] {
            "", "", "I", "Ch_lang", ""
        });
        menubox.setItems(1, 4, new String[] {
            "", "", "J", "Ch_lang", ""
        });
        menubox.setItems(2, 0, new String[] {
            "", "", "K", "Ch_lang", ""
        });
        menubox.setItems(2, 1, new String[] {
            "", "", "L", "Ch_lang", ""
        });
        menubox.setItems(2, 2, new String[] {
            "", "", "M", "Ch_lang", ""
        });
        menubox.setItems(2, 3, new String[] {
            "", "", "N", "Ch_lang", ""
        });
        menubox.setItems(2, 4, new String[] {
            "", "", "O", "Ch_lang", ""
        });
        menubox.setItems(3, 0, new String[] {
            "", "", "P", "Ch_lang", ""
        });
        menubox.setItems(3, 1, new String[] {
            "", "", "Q", "Ch_lang", ""
        });
        menubox.setItems(3, 2, new String[] {
            "", "", "R", "Ch_lang", ""
        });
        menubox.setItems(3, 3, new String[] {
            "", "", "S", "Ch_lang", ""
        });
        menubox.setItems(3, 4, new String[] {
            "", "", "T", "Ch_lang", ""
        });
        menubox.setItems(4, 0, new String[] {
            "", "", "U", "Ch_lang", ""
        });
        menubox.setItems(4, 1, new String[] {
            "", "", "V", "Ch_lang", ""
        });
        menubox.setItems(4, 2, new String[] {
            "", "", "W", "Ch_lang", ""
        });
        menubox.setItems(4, 3, new String[] {
            "", "", "X", "Ch_lang", ""
        });
        menubox.setItems(4, 4, new String[] {
            "", "", "Y", "Ch_lang", ""
        });
        menubox.setItems(5, 2, new String[] {
            "", "", "Z", "Ch_lang", ""
        });
    }

    private static void loadAbcSmallPad(MenuPanel menubox)
    {
        menubox.setItems(0, 0, new String[] {
            "", "", "a", "Ch_lang", ""
        });
        menubox.setItems(0, 1, new String[] {
            "", "", "b", "Ch_lang", ""
        });
        menubox.setItems(0, 2, new String[] {
            "", "", "c", "Ch_lang", ""
        });
        menubox.setItems(0, 3, new String[] {
            "", "", "d", "Ch_lang", ""
        });
        menubox.setItems(0, 4, new String[] {
            "", "", "e", "Ch_lang", ""
        });
        menubox.setItems(1, 0, new String[] {
            "", "", "f", "Ch_lang", ""
        });
        menubox.setItems(1, 1, new String[] {
            "", "", "g", "Ch_lang", ""
        });
        menubox.setItems(1, 2, new String[] {
            "", "", "h", "Ch_lang", ""
        });
        menubox.setItems(1, 3, new String[] {
            "", "", "i", "Ch_lang", ""
        });
        menubox.setItems(1, 4, new String[] {
            "", "", "j", "Ch_lang", ""
        });
        menubox.setItems(2, 0, new String[] {
            "", "", "k", "Ch_lang", ""
        });
        menubox.setItems(2, 1, new String[] {
            "", "", "l", "Ch_lang", ""
        });
        menubox.setItems(2, 2, new String[] {
            "", "", "m", "Ch_lang", ""
        });
        menubox.setItems(2, 3, new String[] {
            "", "", "n", "Ch_lang", ""
        });
        menubox.setItems(2, 4, new String[] {
            "", "", "o", "Ch_lang", ""
        });
        menubox.setItems(3, 0, new String[] {
            "", "", "p", "Ch_lang", ""
        });
        menubox.setItems(3, 1, new String[] {
            "", "", "q", "Ch_lang", ""
        });
        menubox.setItems(3, 2, new String[] {
            "", "", "r", "Ch_lang", ""
        });
        menubox.setItems(3, 3, new String[] {
            "", "", "s", "Ch_lang", ""
        });
        menubox.setItems(3, 4, new String[] {
            "", "", "t", "Ch_lang", ""
        });
        menubox.setItems(4, 0, new String[] {
            "", "", "u", "Ch_lang", ""
        });
        menubox.setItems(4, 1, new String[] {
            "", "", "v", "Ch_lang", ""
        });
        menubox.setItems(4, 2, new String[] {
            "", "", "w", "Ch_lang", ""
        });
        menubox.setItems(4, 3, new String[] {
            "", "", "x", "Ch_lang", ""
        });
        menubox.setItems(4, 4, new String[] {
            "", "", "y", "Ch_lang", ""
        });
        menubox.setItems(5, 2, new String[] {
            "", "", "z", "Ch_lang", ""
        });
    }

    /**
     * Row 5 shared by the Latin pads: space (newline at index 1), "." (apostrophe at index 4) and
     * "Del".
     */
    private static void loadCommonBottomRow(MenuPanel menubox)
    {
        menubox.setItems(5, 0, new String[] {
            "", "\n", " ", "Ch_lang", ""
        });
        menubox.setItems(5, 3, new String[] {
            "", "", ".", "Ch_lang", "'"
        });
        menubox.setItems(5, 4, new String[] {
            "", "", "Del", "Ch_lang", ""
        });
    }

    /**
     * Static accessors give other classes package-level access to this screen's private layout and
     * scroll state.
     */
    static TextLayout getLayoutOf(BurmeseKeyboardScreen screen)
    {
        return screen.layout;
    }

    static int getFlingSpeedOf(BurmeseKeyboardScreen screen)
    {
        return screen.flingSpeed;
    }

    static boolean isFlingingOf(BurmeseKeyboardScreen screen)
    {
        return screen.flinging;
    }

    static int getScrollYOf(BurmeseKeyboardScreen screen)
    {
        return screen.scrollY;
    }

    static int getDragDistanceOf(BurmeseKeyboardScreen screen)
    {
        return screen.dragDistance;
    }

    /**
     * Sets scrollY and returns the value stored.
     */
    static int setScrollYOf(BurmeseKeyboardScreen screen, int i)
    {
        screen.scrollY = i;
        return i;
    }

    /**
     * Clears flinging and returns false.
     */
    static boolean clearFlingingOf(BurmeseKeyboardScreen screen, boolean flag)
    {
        screen.flinging = false;
        return false;
    }
}
