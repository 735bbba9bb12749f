/*
 * Abstract base for focusable widgets that carry an optional header, made of a right-aligned icon
 * and a title taken from items[textIndex], above content that subclasses draw in drawContent. Two
 * size pairs are kept, and mode picks between them. paintContent stores the mode, redraws the
 * header, records the icon and title rectangles in screen coordinates, then hands the content
 * offset to the subclass. hitTest reads those rectangles, plus the one from setHitBounds, to set
 * hitIndex. A ScrollTimer calls step to slide a title wider than its slot back and forth; reset
 * and pause decide whether the next paint restarts it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Widget implements Steppable {
   protected int width;
   protected int height;
   private int textIndex;
   protected int anchor;
   private int flags;
   /**
    * The height as constructed, kept even if a subclass later changes height.
    */
   private int initialHeight = 0;
   private boolean focused = false;
   protected Tickable screen;
   private String[] items;
   private Image icon;
   protected ActionListener listener;
   private Button softKey;
   private int[] rowBounds = null;
   private int mode;
   private int altWidth;
   protected int altHeight = -1;
   private int hitLeft;
   private int hitTop;
   private int hitRight;
   private int hitBottom;
   private int iconX;
   private int iconY;
   private int textX;
   private int textY;
   /**
    * These four hold the icon's rectangle in screen coordinates, which hitTest reports as hitIndex
    * 3.
    */
   private int clipLeft;
   private int clipTop;
   private int clipRight;
   private int clipBottom;
   protected int hitIndex = -1;
   /**
    * Title rectangle as left, top, right, bottom. Each paint first sets it to -1, so a title that
    * wasn't drawn can't be hit.
    */
   private int[] buttonBounds = new int[4];
   protected ScrollTimer scroller;
   private int scrollDelay = 100;
   protected boolean scrollEnabled = true;
   /**
    * How many pixels the title is shifted left, kept between 0 and scrollMax by step.
    */
   private int scrollOffset;
   protected int scrollMax;
   /**
    * True when the next paint must re-measure the title and may restart the timer.
    */
   private boolean needsReset = true;
   private int scrollDirection;

   public Widget(Image icon, String[] items, int width, int height, int altWidth, int altHeight, int textIndex, int flags, int mode) {
      // The widths shrink by the icon width plus a 4-pixel gap only when there is no title.
      this(items, width, height, altWidth, altHeight, textIndex, flags, mode);
      this.icon = icon;
      if(items == null && icon != null) {
         this.width -= icon.getWidth() + 4;
         this.altWidth -= icon.getWidth() + 4;
      }

   }

   public Widget(String[] items, int width, int height, int altWidth, int altHeight, int textIndex, int flags, int mode) {
      this.items = items;
      this.width = width;
      this.height = height;
      this.altWidth = altWidth;
      this.altHeight = altHeight;
      this.textIndex = textIndex;
      this.flags = flags;
      this.initialHeight = height;
      this.mode = mode;
      this.scroller = new ScrollTimer(this, this.scrollDelay);
   }

   /**
    * The base keeps only the anchor and the screen; display and renderer are not read here.
    */
   protected void init(int anchor, Display display, Tickable screen, GlyphRenderer renderer) {
      this.anchor = anchor;
      this.screen = screen;
   }

   public final void setSoftKey(Button softKey) {
      this.softKey = softKey;
   }

   /**
    * The screen is cast to BaseCanvas unconditionally, but it is only used when a soft key is set.
    */
   public final void blur() {
      this.focused = false;
      BaseCanvas canvas = (BaseCanvas)this.screen;
      if(this.softKey != null) {
         canvas.clearState();
      }
   }

   public final void focus() {
      this.focused = true;
      // Only a widget with a soft key changes the canvas's soft key; the cast requires screen to
      // be a BaseCanvas.
      if(this.softKey != null) {
         ((BaseCanvas)this.screen).setActiveSoftKey(this.softKey);
      }
   }

   public final int getWidth() {
      return this.mode == 0?this.width:this.altWidth;
   }

   public final int getHeight() {
      return this.mode == 0?this.height:this.altHeight;
   }

   public final int getInitialHeight() {
      return this.initialHeight;
   }

   private void setClipBounds(int left, int top, int right, int bottom, int dx, int dy) {
      this.clipLeft = left + dx;
      this.clipRight = right + dx;
      this.clipTop = top + dy;
      this.clipBottom = bottom + dy;
   }

   public final void setHitBounds(int left, int top, int right, int bottom, int dx, int dy) {
      this.hitLeft = left + dx;
      this.hitRight = right + dx;
      this.hitTop = top + dy;
      this.hitBottom = bottom + dy;
   }

   public final void setListener(ActionListener listener) {
      this.listener = listener;
   }

   public final void refreshScreen() {
      if(this.screen != null) {
         this.screen.update();
      }

   }

   protected void paintBackground(Graphics g, int x, int y, int w, int h, int firstColor, int secondColor, int mode) {
      // Mode 0 keeps the colour order; any other mode swaps the two colours. The corner radius is
      // 20 either way.
      if(mode == 0) {
         SegmentedBar.paintRoundBar(g, firstColor, secondColor, x, y, w, h, 20, 20);
      } else {
         SegmentedBar.paintRoundBar(g, secondColor, firstColor, x, y, w, h, 20, 20);
      }

   }

   protected void drawFrame(Graphics g) {
      g.setColor(186, 19, 25);
      // Two outlines offset by one pixel in x and y give a two-pixel red frame.
      g.drawRoundRect(-1, 0, this.getWidth(), this.getHeight(), 5, 5);
      g.drawRoundRect(0, 1, this.getWidth(), this.getHeight(), 5, 5);
      g.setColor(0, 0, 0);
   }

   protected final void paintContent(Graphics g, GlyphRenderer renderer, int x, int y, int mode) {
      this.mode = mode;
      int contentTop = 12;
      int boxWidth = this.getWidth();
      int iconWidth = 0;
      // The icon, title and position markers are cleared before each paint, so stale areas from an
      // earlier layout never stay hittable.
      this.buttonBounds[3] = -1;
      this.buttonBounds[2] = -1;
      this.buttonBounds[1] = -1;
      this.buttonBounds[0] = -1;
      this.setClipBounds(-1, -1, -1, -1, 0, 0);
      this.iconX = -1;
      this.textX = -1;
      this.iconY = -1;
      this.textY = -1;
      int[] offsets;
      // With neither icon nor title, content starts at (0,0). With an icon or a non-empty title,
      // it starts at y=68. With only an empty title, it starts at y=12.
      if(this.icon == null && this.items == null) {
         offsets = new int[]{0, 0};
      } else {
         boolean hasHeader = false;
         if(this.icon != null) {
            iconWidth = this.icon.getWidth();
            // Anchor 10 is Graphics.RIGHT | VCENTER: the right edge sits at boxWidth - 6, and the
            // icon is centred on y=28, the middle of the 0..56 header band.
            g.drawImage(this.icon, boxWidth - 6, 28, 10);
            this.setClipBounds(boxWidth - iconWidth - 6, 12, boxWidth - 6, 56, x, y);
            hasHeader = true;
         }

         String text;
         if(this.items != null && (text = this.items[this.textIndex]) != null && text.length() > 0) {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            TextMetrics metrics = renderer.getActiveSet();
            // The title is centred in the 56-pixel band and its slot is the width left after
            // 12-pixel margins and the icon. For example, font height 20 gives textTop 18, and
            // boxWidth 240 with a 30-pixel icon gives textWidth 186.
            int textTop = (56 - metrics.getHeight()) / 2;
            int textWidth = boxWidth - iconWidth - 12 - 12;
            if(this.needsReset) {
               this.needsReset = false;
               this.scrollOffset = 0;
               this.scrollDirection = 0;
               // a title wider than the header scrolls back and forth
               this.scrollMax = metrics.stringWidth(text) - textWidth;
               // A 250-pixel title in that 186-pixel slot gives scrollMax 64. The timer also
               // starts at exactly 0, but step moves the text only above 0.
               if(this.scrollMax >= 0 && this.scrollEnabled && !this.scroller.isRunning()) {
                  this.scroller.start();
               }
            }

            // The clip confines the shifted title to its slot and is restored afterwards, so later
            // drawing isn't clipped.
            g.setClip(12, textTop, textWidth, 56);
            renderer.drawString(g, text, 12 - this.scrollOffset, textTop);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
            // The title rectangle is stored in screen coordinates by adding the widget's x and y.
            this.buttonBounds[0] = 12 + x;
            this.buttonBounds[2] = boxWidth - 6 - iconWidth - 6 + x;
            this.buttonBounds[1] = y + 12;
            this.buttonBounds[3] = y + 56;
            hasHeader = true;
         }

         if(hasHeader) {
            int color = g.getColor();
            g.setColor(255, 0, 0);
            // A 3-pixel red rule under the header; the content then starts below it at 68.
            g.fillRect(0, 56, boxWidth, 3);
            g.setColor(color);
            contentTop = 68;
         }

         offsets = new int[]{0, contentTop};
      }

      // A focused widget with flag bit 1 clear gets the red frame. Otherwise a flags value of
      // exactly 8 gets a black outline.
      if(this.focused && (this.flags & 1) == 0) {
         this.drawFrame(g);
      } else if(this.flags == 8) {
         g.setColor(0, 0, 0);
         g.drawRoundRect(-1, 0, this.getWidth(), this.getHeight(), 5, 5);
      }

      this.drawContent(g, renderer, offsets[0], offsets[1], x, y, mode);
   }

   public void onActivate() {
   }

   protected abstract void drawContent(Graphics g, GlyphRenderer renderer, int offsetX, int offsetY, int x, int y, int mode);

   public abstract void onKeyEvent(int keyCode);

   public abstract void onSelect();

   public abstract void setText(String text);

   public abstract void onClose();

   /**
    * Tests in priority order: the icon area (3, only when an icon exists), then the title (2),
    * then the setHitBounds area (0). All edges are exclusive, and a miss leaves hitIndex at -1.
    */
   public final boolean hitTest(int px, int py) {
      this.hitIndex = -1;
      boolean hit = false;
      if(this.icon != null) {
         if(px > this.clipLeft && px < this.clipRight && py > this.clipTop && py < this.clipBottom) {
            hit = true;
         }

         if(hit) {
            this.hitIndex = 3;
            hit = true;
            return hit;
         }
      }

      if(px > this.buttonBounds[0] && px < this.buttonBounds[2] && py > this.buttonBounds[1] && py < this.buttonBounds[3]) {
         hit = true;
      }

      if(hit) {
         this.hitIndex = 2;
         hit = true;
      } else {
         hit = false;
         if(px > this.hitLeft && px < this.hitRight && py > this.hitTop && py < this.hitBottom) {
            hit = true;
         }

         if(hit) {
            this.hitIndex = 0;
            hit = true;
         } else {
            hit = false;
         }
      }

      return hit;
   }

   public abstract boolean handleKey(int keyCode);

   public void onPointerDragged(int px, int py) {
   }

   public void onPointerPressed(int px, int py) {
   }

   public void onPointerReleased(int px, int py) {
   }

   public void reset() {
      // Re-enables scrolling and forces the next paint to re-measure the title, which can restart
      // the timer.
      this.scrollEnabled = true;
      this.needsReset = true;
      this.refreshScreen();
   }

   public void pause() {
      // Stops the timer and clears needsReset, so the next paint neither re-measures nor restarts
      // scrolling.
      this.scrollEnabled = false;
      this.needsReset = false;
      if(this.scroller.isRunning()) {
         this.scroller.stop();
      }

      this.refreshScreen();
   }

   public void step(int tick) {
      // Ping-pongs in 5-pixel steps, clamped at both ends. With scrollMax 12 the offsets run 5,
      // 10, 12 (reverse), 7, 2, 0 (forward).
      if(this.scrollMax > 0) {
         if(this.scrollDirection == 0) {
            this.scrollOffset += 5;
            if(this.scrollOffset > this.scrollMax) {
               this.scrollOffset = this.scrollMax;
               this.scrollDirection = 1;
            }
         } else {
            this.scrollOffset -= 5;
            if(this.scrollOffset < 0) {
               this.scrollOffset = 0;
               this.scrollDirection = 0;
            }
         }

         this.refreshScreen();
      }
   }
}
