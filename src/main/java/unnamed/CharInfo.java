package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Locates one glyph inside a shared image: the source rectangle at sourceX/sourceY with width and
 * height, plus the horizontal advance.
 */
public final class CharInfo {
    
    private int sourceX;
    
    private Image image;
    
    private int sourceY;
    
    private int width;
    
    private int height;
    
    private int advance;
    
    /**
     * The character argument is not stored.
     */
    public CharInfo(final Image image, final char c, final int x, final int y, final int advance, final int width, final int height) {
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
    
}
