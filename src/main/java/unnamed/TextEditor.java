/*
 * Holds the editable text in a StringBuffer with a cursor index, inserts characters at the cursor,
 * and scrolls the view vertically by pointer movement. Scrolling runs only while activeIndex is 0
 * and is clamped between 0 and the content height beyond getPosition(), and a release sets
 * activeIndex to -1. onReturn cancels the timer and nulls the buffer and helpers, so the other
 * methods must not be called after it.
 */
package unnamed;

import java.util.Timer;

/**
 * 文本编辑器控件
 */
public final class TextEditor extends BaseItem {

    /** 文本内容 */
    private StringBuffer text = new StringBuffer();

    /** 行布局（提供行高） */
    private TextLayout contentView;

    /** 光标位置（字符索引） */
    private int cursor;

    private int anchor;

    private int mode3;

    /** 最后插入的字符 */
    private char lastChar;

    private KeyState keyState;

    private SymbolPicker symbolPicker;

    private Timer blinkTimer = new Timer();

    /** 上次拖动的 Y 坐标 */
    private int lastDragY;

    public boolean dirty;

    private ModeIcons modeIcons;

    /** 文本模型（提供行数） */
    private TextLayout model;

    /** 当前交互状态（0 = 拖动滚动，-1 = 无） */
    private int activeIndex;

    /** 滚动偏移（像素） */
    private int scrollOffset;

    public TextEditor(BaseCanvas canvas, ModeIcons modeIcons, Button[] buttons) {
        super(canvas, buttons);
        this.modeIcons = modeIcons;
    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        switch (activeIndex) {
            case 0: {
                // 内容总高度 = 行数 ×（行高 + 1）
                int totalH = model.lastLine * (contentView.getLineHeight() + 1);
                // Content height is lastLine times (line height + 1). For example, 20 lines of
                // 15-pixel height give 320, and with getPosition() at 200 the offset is capped at
                // 120.
                if (totalH > getPosition()) {
                    int remaining = totalH - getPosition();    // 最大可滚动量
                    // y is reused as the delta from the last recorded position; lastDragY minus
                    // that delta equals the new y.
                    y = lastDragY - y;                         // 本次拖动增量
                    lastDragY -= y;                            // 记录当前拖动位置
                    scrollOffset += y;                         // 累加滚动偏移
                    // Trace: with lastDragY at 100 and pointer y at 80, the delta is 20, lastDragY
                    // becomes 80 and the offset grows by 20. Reaching the cap returns early.
                    if (scrollOffset >= remaining) {
                        scrollOffset = remaining;
                        return;
                    }
                    if (scrollOffset <= 0) {
                        scrollOffset = 0;
                    }
                }
                break;
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        activeIndex = -1;
    }

    /** 返回时停止 Timer 并释放资源 */
    public final void onReturn() {
        super.onReturn();
        blinkTimer.cancel();
        blinkTimer = null;
        text = null;
        symbolPicker = null;
        keyState = null;
        model = null;
        modeIcons = null;
        contentView = null;
    }

    /**
     * 在光标位置插入字符。
     * <p>
     * 特殊字符替换：'\n' → '\b'，' ' → '\t'，
     * 其余字符原样插入。
     * </p>
     */
    public final void insertChar(char ch) {
        lastChar = ch;
        char insertChar;
        if (lastChar == '\n') {
            insertChar = '\b';
        } else if (lastChar == ' ') {
            insertChar = '\t';
        } else {
            insertChar = lastChar;
        }
        // The cursor is not advanced, so later inserts land before earlier ones: on an empty
        // buffer, 'x' is appended, then 'y' is inserted at 0, giving "yx".
        if (cursor == text.length()) {
            text.append(insertChar);           // 追加到末尾
        } else {
            text.insert(cursor, insertChar);   // 插入光标位置
        }
    }

    /**
     * 移动光标（forward 为 true 且未到末尾时后移一位），并重置编辑状态。
     */
    public final void moveCursor(boolean forward, boolean secondFlag, boolean thirdFlag) {
        // Moves forward by at most one and never backward, and at the end of the text the cursor
        // stays put.
        if (cursor < text.length() && forward) {
            cursor++;
        }
        // Whether or not the cursor moved, this clears dirty, anchor (to -1), mode3, the icon
        // selection and the scroll offset before calling update().
        dirty = false;
        anchor = -1;
        mode3 = 0;

        modeIcons.setSelected(false);
        scrollOffset = 0;

        update();
    }
}
