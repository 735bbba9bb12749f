/*
 * Shows a full-screen list of Button rows, each drawn as an icon plus its first label over a
 * gradient, with the corner button's icon in the 20-pixel strip under the list. keyPressed moves
 * or reports the selection and then repaints. paint scrolls so the selected row stays visible.
 * When that row's text is wider than its column, paint starts the marquee timer, whose step calls
 * shift panY to pan the text back and forth. onReturn stops the timer once the navigator has taken
 * this screen down.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.sm3.calendar.OptionSelectListener;

public final class ListCanvas extends Canvas implements Steppable, Tickable {
   /**
    * Pixel offset of the list content, kept between paints so the view only scrolls when the
    * selection leaves it.
    */
   private int scrollTop;
   private boolean itemHighlighted;
   private int selectedIndex;
   private int panX;
   private int panDirection;
   /**
    * Horizontal offset of the selected row's text while it pans; reset to 0 whenever the selection
    * changes.
    */
   private int panY;
   private int textDirection;
   private boolean textOverflow;
   private boolean panXActive;
   private ScrollTimer marquee;
   private Callback navigator;
   private GlyphRenderer renderer;
   private TextMetrics font;
   private Vector items;
   private Button cornerButton;
   private OptionSelectListener listener;

   /**
    * Lists the Buttons in items by icon and lower label. Back returns to navigator, which calls
    * onReturn; select, or digit n for row n, tells listener the row's index.
    */
   public ListCanvas(Callback navigator, GlyphRenderer renderer, Vector items, Button cornerButton, OptionSelectListener listener) {
      this.navigator = navigator;
      this.renderer = renderer;
      this.font = renderer.getActiveSet();
      this.items = items;
      this.cornerButton = cornerButton;
      this.listener = listener;
      this.marquee = new ScrollTimer(this, 100);
   }

   public final void onReturn() {
      this.marquee.stop();
      this.marquee = null;
   }

   public final void goBack(Callback callback) {
   }

   public final void update() {
      this.repaint();
   }

   /**
    * Each tick moves the pan by elapsed pixels in the current direction; paint flips the direction
    * at the ends.
    */
   public final void step(int elapsed) {
      if(this.panXActive) {
         if(this.panDirection == 0) {
            this.panX -= elapsed;
         } else {
            this.panX += elapsed;
         }

         this.repaint();
      }

      if(this.textOverflow) {
         if(this.textDirection == 0) {
            this.panY -= elapsed;
         } else {
            this.panY += elapsed;
         }

         this.repaint();
      }

   }

   protected final void keyPressed(int keyCode) {
      switch(keyCode) {
      case -11:
      case -7:
         this.navigator.goBack(this);
         return;
      case -5:
         this.listener.onOptionSelected(this.selectedIndex);
         return;
      // Down and Up wrap around: Down on the last row goes to row 0, and Up on row 0 goes to the
      // last row.
      case -2:
         if(this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         } else {
            this.selectedIndex = 0;
         }

         this.textOverflow = false;
         this.panY = 0;
         this.repaint();
         return;
      case -1:
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         } else {
            this.selectedIndex = this.items.size() - 1;
         }

         this.textOverflow = false;
         this.panY = 0;
         this.repaint();
         return;
      // Keys '1' to '9' (codes 49-57) pick rows 0 to 8 directly; a digit past the end of the list
      // is ignored.
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
         if(keyCode - 49 < this.items.size()) {
            this.listener.onOptionSelected(keyCode - 49);
         }
      default:
      }
   }

   protected final void paint(Graphics graphics) {
      int width = this.getWidth();
      int listHeight = this.getHeight() - 20;
      int lineHeight = this.font.getHeight();
      int selected = this.selectedIndex;
      int top = this.scrollTop;
      int panY = this.panY;
      int rowY = 0;
      this.setFullScreenMode(true);
      SegmentedBar.paintGradientBar(graphics, -1123845, -8749416, 0, 0, this.getWidth(), this.getHeight(), true);
      graphics.setColor(0);
      int border = 1;
      // The 1-pixel border and the 20-pixel bottom strip are left out, so a 320-pixel canvas
      // leaves 299 pixels for rows.
      int visibleHeight = listHeight - border;
      graphics.translate(0, border);
      // keep the selected row inside the visible area
      int selectedY;
      // Rows are lineHeight + 5 apart. With lineHeight 15 and visibleHeight 299, row 15 gives
      // selectedY 300; its bottom at 315 passes 299, so top becomes 16 and the row ends exactly at
      // the bottom edge.
      if((selectedY = selected * (lineHeight + 5)) + lineHeight > top + visibleHeight) {
         top = selectedY + lineHeight - visibleHeight;
      } else if(selectedY < top) {
         top = selectedY;
      }

      this.scrollTop = top;
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      graphics.setColor(255, 255, 255);
      graphics.drawLine(0, 0, width, 0);
      graphics.drawLine(0, visibleHeight, width, visibleHeight);
      graphics.setColor(0, 0, 0);

      try {
         // Anchor 24 is TOP|RIGHT, so the icon hangs from just above the list's bottom line into
         // the strip below. A null button or icon makes drawImage throw, and the icon is then
         // skipped.
         graphics.drawImage(this.cornerButton.getIcon(), width - 4, visibleHeight - 3, 24);
      } catch (NullPointerException e) {
         ;
      }

      graphics.setClip(0, 0, width, visibleHeight);
      graphics.translate(0, 0 - top);
      int size = this.items.size();
      StringBuffer buffer = new StringBuffer();

      for(int index = 0; index < size; ++index) {
         if(index == selected) {
            graphics.setColor(255, 255, 255);
            graphics.fillRoundRect(26, rowY, width - 32, lineHeight, 5, 5);
            graphics.setColor(0);
            this.itemHighlighted = true;
         } else {
            this.itemHighlighted = false;
         }

         buffer.delete(0, buffer.length());
         Button button = (Button)this.items.elementAt(index);

         try {
            // Anchor 20 is TOP|LEFT; a row without an icon still gets its text.
            graphics.drawImage(button.getIcon(), 2, rowY, 20);
         } catch (NullPointerException e) {
            ;
         }

         buffer.append(button.getLabel(0));
         int itemClipX = graphics.getClipX();
         int itemClipY = graphics.getClipY();
         int itemClipWidth = graphics.getClipWidth();
         int itemClipHeight = graphics.getClipHeight();
         // Text is clipped to the highlight's column, x 26 to width - 6, so panned text never runs
         // over the icon.
         graphics.setClip(26, itemClipY, width - 32, itemClipHeight);
         if(index == this.selectedIndex && this.itemHighlighted) {
            int textWidth;
            if((textWidth = this.font.stringWidth(buffer.toString())) > width - 32) {
               this.textOverflow = true;
               this.marquee.start();
               // Bounce rule: the text pans left until panY + textWidth drops below width - 39,
               // then right until panY exceeds 2. With width 240 and a 300-pixel label, it turns
               // back once panY is below -99.
               if(panY + textWidth < width - 39) {
                  this.textDirection = 1;
               } else if(panY > 2) {
                  this.textDirection = 0;
               }

               this.renderer.drawString(graphics, buffer.toString(), panY + 27, rowY);
            } else {
               this.renderer.drawString(graphics, buffer.toString(), 27, rowY);
            }
         } else {
            this.renderer.drawString(graphics, buffer.toString(), 27, rowY);
         }

         graphics.setClip(itemClipX, itemClipY, itemClipWidth, itemClipHeight);
         rowY += lineHeight + 5;
      }

      graphics.translate(0, top + 0);
      this.scrollTop = top;
      graphics.translate(0, 0);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
   }
}
