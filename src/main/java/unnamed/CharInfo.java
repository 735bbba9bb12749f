package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Locates one glyph inside a shared image: the source rectangle at sourceX/sourceY with width and
 * height, plus the horizontal advance, and the character it draws.
 */
public final class CharInfo {
    
    private int sourceX;
    
    private Image image;
    
    private int sourceY;
    
    private int width;
    
    private int height;
    
    private int advance;

    private char c;
    
    public CharInfo(final Image image, final char c, final int x, final int y, final int advance, final int width, final int height) {
        this.c = c;
        sourceX = x;
        this.image = image;
        sourceY = y;
        
        this.advance = advance;
        this.width = width;
        this.height = height;
    }
    
    public final Image getImage() { return image; }
    
    public final int getHeight() { return height; }

    public final int getSourceY() { return sourceY; }

    public final int getAdvance() { return advance; }
    
    public final int getWidth() { return width; }
    
    public final int getSourceX() { return sourceX; }
    
    public final int getAnchor() { return Graphics.TOP | Graphics.LEFT; }

    /** TextLayout's line-break class; there is no data for it, so it matches no break rule. */
    public final int getType() { return -1; }

    /**
     * The keypad layer of the character: 0 base letters and digits, 1 dependent signs, -1 other.
     */
    public final int codeClass() {
        if (c >= '\u1000' && c <= '\u102A' || c >= '\u1040' && c <= '\u1049'
                || c >= '\u104C' && c <= '\u104F' || c == '\u106A' || c == '\u106B') return 0;
        if (c >= '\u102B' && c <= '\u103F' || c >= '\u1060' && c <= '\u1097') return 1;
        return -1;
    }

    /** 1 for a consonant, which a pre-base sign typed after it moves in front of. */
    public final int combining() {
        return c >= '\u1000' && c <= '\u1021' || c == '\u106A' || c == '\u106B' ? 1 : 0;
    }
}
