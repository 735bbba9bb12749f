/*
 * Paints a touch- and key-driven list of strings as rows of a button-cap image. It adds a marquee
 * for the selected row's text, a momentum scroll after fast drags and an optional mark column for
 * toggling items. setItems supplies the strings and resets selection and scroll. drawContent loads
 * the cap images, works out the scroll range, paints the visible rows and records each row's
 * screen bounds in cellBounds for the pointer handlers' hit tests. Selection changes and
 * activations go to listener; step advances the marquee and run performs a fling on its own
 * thread.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollableList extends Widget implements Runnable {
   private String[] entries;
   private String[] subItems;
   private String[] labels;
   private Image[] icons;
   /**
    * Which cap images are loaded: 0 none yet, 1 the one-line set, 2 the two-line set.
    */
   private int imageVariant;
   private int itemCount;
   private int selectedIndex;
   private int firstVisible;
   private int lastVisible;
   /**
    * State passed to paintBackground for the selected row: 0 while a finger is on it, 1 otherwise.
    */
   private int pointerHeld;
   private int checkWidth;
   /**
    * Vertical scroll in pixels; every writer in this class keeps it within 0..maxScrollOffset.
    */
   private int scrollOffset2;
   private int maxScrollOffset;
   /**
    * Set by setItems so that the next paint scrolls the selected row into view once.
    */
   private boolean scrollPending;
   private int cellWidth;
   private int cellHeight;
   private int textOffset;
   private int textMaxOffset;
   private int textDirection;
   /**
    * Per row: left, top, right and bottom in screen coordinates from the last paint; only rows
    * firstVisible..lastVisible are current.
    */
   private int[][] cellBounds;
   private int lastPointerY;
   private int style;
   private Image buttonLeft;
   private Image buttonRight;
   private Image buttonMiddle;
   /**
    * Set when the selection changes or after reset, so that the next paint recomputes the marquee
    * for the selected text.
    */
   private boolean dirty;
   private boolean pendingTap;
   private long lastTapTime;
   private String emptyText;
   /**
    * One flag per row, toggled through the mark column; checkedCount tracks how many are set.
    */
   private boolean[] checked;
   private int checkedCount;
   private int pressedIndex;
   private volatile boolean flinging;
   private long dragStartTime;
   private int dragY;
   private int dragVelocity;
   /**
    * A red line is drawn above this row; -1 draws none.
    */
   private int activeIndex;

   public ScrollableList(Image unusedImage, String[] unusedEntries, int width, int height, int unusedA, int unusedB, int textIndex, int unusedSpacing, int mode) {
      // The image, the string array and the unusedA, unusedB and unusedSpacing arguments are
      // ignored; the list starts empty and shows emptyText until setItems.
      super(null, null, width, height, 0, 0, textIndex, 1, mode);
      this.entries = null;
      this.labels = null;
      this.icons = null;
      this.itemCount = 0;
      this.lastTapTime = 0L;
      this.emptyText = "(No Data)";
      this.pointerHeld = 1;
      this.checkWidth = 36;
      this.activeIndex = -1;
      this.style = 1;
      this.selectedIndex = 0;
      this.entries = null;
      this.labels = null;
      this.icons = null;
      this.itemCount = 0;
      this.firstVisible = 0;
      this.lastVisible = 0;
      this.scrollOffset2 = 0;
      this.maxScrollOffset = 0;
      this.checkedCount = 0;
      this.dirty = true;
   }

   public final void setItems(String[] items) {
      this.entries = items;
      if(items != null) {
         this.itemCount = items.length;
         // A null array leaves the previous count and arrays in place but entries null, which both
         // drawContent and handleKey treat as empty.
         this.cellBounds = new int[this.itemCount][4];
         this.checked = new boolean[this.itemCount];
      }

      // Clearing flinging makes a running fling thread end at its next loop test.
      this.flinging = false;
      this.scrollPending = true;
      this.dirty = true;
      this.scrollOffset2 = 0;
      this.maxScrollOffset = 0;
      this.selectedIndex = 0;
   }

   private void loadButtonImages(int variant) {
      if(variant != this.imageVariant) {
         try {
            Image sheet;
            if(variant == 1) {
               sheet = Image.createImage("/res/1Line button.png");
               // The 25-pixel sheet is cut into a 12-pixel left cap, a 1-pixel middle slice
               // repeated to fill the width, and a 12-pixel right cap. Row height is the cap
               // height (58 here, 90 for the two-line sheet), and cellWidth is the cap width, used
               // as the text inset.
               this.buttonLeft = Image.createImage(sheet, 0, 0, 12, 58, 0);
               this.buttonMiddle = Image.createImage(sheet, 12, 0, 1, 58, 0);
               this.buttonRight = Image.createImage(sheet, 13, 0, 12, 58, 0);
               this.imageVariant = 1;
               this.cellHeight = this.buttonLeft.getHeight();
               this.cellWidth = this.buttonLeft.getWidth();
            } else {
               sheet = Image.createImage("/res/2Line-button.png");
               this.buttonLeft = Image.createImage(sheet, 0, 0, 12, 90, 0);
               this.buttonMiddle = Image.createImage(sheet, 12, 0, 1, 90, 0);
               this.buttonRight = Image.createImage(sheet, 13, 0, 12, 90, 0);
               this.imageVariant = 2;
               this.cellHeight = this.buttonLeft.getHeight();
               this.cellWidth = this.buttonLeft.getWidth();
            }
         } catch (IOException e) {
            ;
         }

      }
   }

   private void setCellBounds(int index, int left, int top, int right, int bottom, int offsetX, int offsetY) {
      this.cellBounds[index][0] = left + offsetX;
      this.cellBounds[index][2] = right + offsetX;
      this.cellBounds[index][1] = top + offsetY;
      this.cellBounds[index][3] = bottom + offsetY;
   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * Up and Down stop at the ends instead of wrapping, and each real move notifies the listener
    * with the same arguments as a touch selection. The key is never reported as consumed.
    */
   public final boolean handleKey(int keyCode) {
      if(this.entries == null) {
         return false;
      } else {
         switch(keyCode) {
         case -2:
            if(this.selectedIndex < this.entries.length - 1) {
               ++this.selectedIndex;
               this.dirty = true;
               if(this.listener != null) {
                  this.listener.onAction(this, false, true);
               }

               this.refreshScreen();
            }
            break;
         case -1:
            if(this.selectedIndex > 0) {
               --this.selectedIndex;
               this.dirty = true;
               if(this.listener != null) {
                  this.listener.onAction(this, false, true);
               }

               this.refreshScreen();
            }
            break;
         default:
            break;
         }

         return false;
      }
   }

   public final void onClose() {
   }

   public final void onKeyEvent(int keyCode) {
      // The select key reports activation, the same call a double tap makes on release.
      if(keyCode == -5 && this.listener != null) {
         this.listener.onAction(this, false, false);
      }

   }

   public final void onSelect() {
   }

   public final void setText(String text) {
   }

   // Starts the marquee of the selected item when its text is wider than the cell
   private void updateTextScroll(String text, int availableWidth, GlyphRenderer renderer) {
      this.dirty = false;
      this.textOffset = 0;
      this.textDirection = 0;
      // A negative result means the text fits, so step leaves textOffset alone. The shared
      // scroller is stopped only when the superclass's scrollMax needs no scrolling either.
      this.textMaxOffset = renderer.getActiveSet().stringWidth(text) - availableWidth;
      if(this.textMaxOffset < 0 || !this.scrollEnabled) {
         if(this.scroller.isRunning() && this.scrollMax <= 0) {
            this.scroller.stop();
         }
      } else if(!this.scroller.isRunning()) {
         this.scroller.start();
      }

   }

   protected final void drawContent(Graphics graphics, GlyphRenderer renderer, int x, int y, int offsetX, int offsetY, int state) {
      this.setHitBounds(x, y, this.getWidth(), this.getHeight(), offsetX, offsetY);
      if(this.entries != null && this.entries.length > 0) {
         // Bit 8 of style chooses the taller two-line caps and bit 1 the plain layout; otherwise
         // rows reserve checkWidth pixels on the right for the mark.
         if((this.style & 8) != 0) {
            this.loadButtonImages(2);
         } else {
            this.loadButtonImages(1);
         }

         if((this.style & 1) != 0) {
            int bottom = this.getHeight();
            int right = this.getWidth();
            int halfCell = this.cellHeight / 2;
            int textY = y + halfCell - renderer.getActiveSet().getHeight() / 2;
            int viewHeight = bottom - y;
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            // Content height minus view height, plus a 5-pixel margin: 10 rows of 58 in a
            // 300-pixel view give 285. A list that fits gets 0, which blocks drag scrolling.
            this.maxScrollOffset = this.itemCount * this.cellHeight - viewHeight;
            if(this.maxScrollOffset < 0) {
               this.maxScrollOffset = 0;
            } else {
               this.maxScrollOffset += 5;
            }

            // Must follow the maxScrollOffset update, because updateScrollFromHeight checks
            // against it.
            if(this.scrollPending) {
               this.updateScrollFromHeight(viewHeight, this.selectedIndex);
            }

            // The first row drawn is the one holding the offset, and the remainder shifts rows up:
            // offset 100 with 58-pixel rows starts at row 1, drawn 42 pixels above y.
            int first = this.scrollOffset2 / this.cellHeight;
            textY -= this.scrollOffset2 % this.cellHeight;
            int rowY = y - this.scrollOffset2 % this.cellHeight;
            graphics.setClip(x, y, right - x, viewHeight);
            this.firstVisible = first;

            for(int index = first; index < this.itemCount; ++index) {
               if(this.entries[index] == null) {
                  this.entries[index] = this.entries[index];
               }

               if(index == this.selectedIndex) {
                  this.paintBackground(graphics, x, rowY, right - x - x, this.cellHeight - 1, -8158333, -1, this.pointerHeld);
               }

               // Text is inset by a cap width on both sides, so the selected row's text scrolls
               // between the caps.
               int textX = x + this.cellWidth;
               int textWidth = right - textX - (x + this.cellWidth);
               if(this.dirty && index == this.selectedIndex) {
                  this.updateTextScroll(this.entries[index], textWidth, renderer);
               }

               graphics.setClip(textX, y, textWidth, viewHeight);
               if(index == this.selectedIndex) {
                  this.paintItem(index, graphics, renderer, textX - this.textOffset, textY);
               } else {
                  this.paintItem(index, graphics, renderer, textX, textY);
               }

               graphics.setClip(x, y, right - x, viewHeight);
               this.setCellBounds(index, x, rowY, right, rowY + this.cellHeight, offsetX, offsetY);
               this.lastVisible = index;
               // Painting stops after the first row whose text line lies below the bottom, so
               // lastVisible marks the last row with fresh bounds.
               if(textY > bottom) {
                  break;
               }

               rowY += this.cellHeight;
               textY += this.cellHeight;
               // Drawn after rowY has advanced, so the 3-pixel bar straddles the boundary between
               // rows activeIndex - 1 and activeIndex.
               if(index == this.activeIndex - 1) {
                  int color = graphics.getColor();
                  graphics.setColor(16711680);
                  graphics.fillRect(0, rowY - 2, this.getWidth(), 3);
                  graphics.setColor(color);
               }
            }

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
         } else {
            int bottom = this.getHeight();
            int right = this.getWidth();
            int halfCell = this.cellHeight / 2;
            int textY = y + halfCell - renderer.getActiveSet().getHeight() / 2;
            int viewHeight = bottom - y;
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            this.maxScrollOffset = this.itemCount * this.cellHeight - viewHeight;
            if(this.maxScrollOffset < 0) {
               this.maxScrollOffset = 0;
            } else {
               this.maxScrollOffset += 5;
            }

            if(this.scrollPending) {
               this.updateScrollFromHeight(viewHeight, this.selectedIndex);
            }

            int first = this.scrollOffset2 / this.cellHeight;
            textY -= this.scrollOffset2 % this.cellHeight;
            int rowY = y - this.scrollOffset2 % this.cellHeight;
            graphics.setClip(x, y, right - x, viewHeight);
            this.firstVisible = first;

            for(int index = first; index < this.itemCount; ++index) {
               if(index == this.selectedIndex) {
                  this.paintBackground(graphics, x, rowY, right - x - x - this.checkWidth, this.cellHeight - 1, 0, 6513507, this.pointerHeld);
               }

               int textX = x + this.cellWidth;
               // The mark column takes checkWidth pixels off both the text area and the highlight.
               int textWidth = right - textX - (x + this.cellWidth) - this.checkWidth;
               if(this.dirty && index == this.selectedIndex) {
                  this.updateTextScroll(this.entries[index], textWidth, renderer);
               }

               graphics.setClip(textX, y, textWidth, viewHeight);
               if(index == this.selectedIndex) {
                  this.paintItem(index, graphics, renderer, textX - this.textOffset, textY);
               } else {
                  this.paintItem(index, graphics, renderer, textX, textY);
               }

               graphics.setClip(x, y, right - x, viewHeight);
               this.setCellBounds(index, x, rowY, right, rowY + this.cellHeight, offsetX, offsetY);
               // check mark at the right edge of the row
               int markX = right - this.checkWidth / 2;
               int markY = rowY + this.cellHeight / 2;
               boolean isChecked = this.checked[index];
               int color = graphics.getColor();
               graphics.setColor(255, 255, 255);
               // A white disc marks every row, and checked rows get a smaller coloured disc on
               // top.
               GlyphRenderer.fillCircle(graphics, markX, markY, 24);
               if(isChecked) {
                  graphics.setColor(8110856);
                  GlyphRenderer.fillCircle(graphics, markX, markY, 20);
               }

               graphics.setColor(color);
               this.lastVisible = index;
               if(textY > bottom) {
                  break;
               }

               rowY += this.cellHeight;
               textY += this.cellHeight;
            }

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
         }
      } else {
         renderer.drawString(graphics, this.emptyText, x, y);
      }

   }

   private void paintItem(int index, Graphics graphics, GlyphRenderer renderer, int x, int y) {
      renderer.drawString(graphics, this.entries[index], x, y);
   }

   protected final void paintBackground(Graphics graphics, int x, int y, int width, int height, int fillColor, int edgeColor, int state) {
      super.paintBackground(graphics, x, y, width, height, fillColor, edgeColor, state);
      // Relies on loadButtonImages having run. The middle slice is drawn once per pixel column
      // between the caps, and anchor 24 (TOP|RIGHT) ends the right cap at x + width.
      int middleX = x + this.buttonLeft.getWidth();
      int middleEnd = x + width - this.buttonRight.getWidth();
      graphics.drawImage(this.buttonLeft, x, y, 0);

      while(middleX <= middleEnd) {
         graphics.drawImage(this.buttonMiddle, middleX, y, 0);
         ++middleX;
      }

      graphics.drawImage(this.buttonRight, x + width, y, 24);
   }

   /**
    * Runs its row logic only while hitIndex is 0 after the superclass call. It finds the row under
    * the point and either selects it or, if it is already selected, shows it pressed and checks
    * for a second tap. It also records the start point of a drag.
    */
   public final void onPointerDragged(int x, int y) {
      super.onPointerDragged(x, y);
      this.pressedIndex = -1;
      if(this.hitIndex == 0) {
         int hit = -1;
         if(this.cellBounds.length > 0) {
            for(int index = this.firstVisible; index <= this.lastVisible; ++index) {
               // Strict comparisons mean a point exactly on a row edge hits nothing.
               if(x > this.cellBounds[index][0] && x < this.cellBounds[index][2] && y > this.cellBounds[index][1] && y < this.cellBounds[index][3]) {
                  hit = index;
                  break;
               }
            }
         }

         if(hit >= 0) {
            // in check mode a touch on the mark column toggles the item
            if(this.style == 2 && x < this.cellBounds[hit][2] && x > this.cellBounds[hit][2] - this.checkWidth) {
               this.pressedIndex = hit;
            }

            if(this.pressedIndex == -1) {
               this.dragStartTime = System.currentTimeMillis();
               this.flinging = false;
               // Touching a new row only selects it and restarts the marquee; touching the
               // selected row shows it pressed and may count as the second tap.
               if(hit == this.selectedIndex) {
                  this.pointerHeld = 0;
                  this.refreshScreen();
                  // a second tap on the selected item within 600 ms activates it on release
                  if(this.lastTapTime > 0L) {
                     if(System.currentTimeMillis() - this.lastTapTime < 600L) {
                        this.pointerHeld = 0;
                        this.refreshScreen();
                        this.lastTapTime = 0L;
                        this.hitIndex = -1;
                        this.pendingTap = true;
                     } else {
                        this.lastTapTime = System.currentTimeMillis();
                     }
                  } else {
                     this.lastTapTime = System.currentTimeMillis();
                  }
               } else {
                  this.lastTapTime = System.currentTimeMillis();
                  this.selectedIndex = hit;
                  if(this.listener != null) {
                     this.listener.onAction(this, false, true);
                  }

                  this.dirty = true;
               }
            }
         }

         // Start point for both the stepwise scrolling in onPointerPressed and the fling distance
         // measured on release.
         this.lastPointerY = y;
         this.dragY = y;
         this.refreshScreen();
      }

   }

   /**
    * Scrolls by how far the point moved since the last event: going from y 200 to 170 gives delta
    * 30 and moves the content up 30 pixels, clamped to 0..maxScrollOffset. Skipped while a mark
    * press is pending or when the list fits.
    */
   public final void onPointerPressed(int x, int y) {
      super.onPointerPressed(x, y);
      if(this.pressedIndex < 0) {
         if(this.hitIndex == 0 && this.maxScrollOffset > 0) {
            int offset = this.scrollOffset2;
            int delta = this.lastPointerY - y;
            this.lastPointerY -= delta;
            offset += delta;
            if(offset < 0) {
               this.scrollOffset2 = 0;
            } else if(offset > this.maxScrollOffset) {
               this.scrollOffset2 = this.maxScrollOffset;
            } else {
               this.scrollOffset2 = offset;
            }

            this.refreshScreen();
         }
      }
   }

   public final void onPointerReleased(int x, int y) {
      super.onPointerReleased(x, y);
      this.pointerHeld = 1;
      if(this.pendingTap) {
         this.pendingTap = false;
         if(this.listener != null) {
            this.listener.onAction(this, false, false);
         }
      } else if(this.pressedIndex >= 0) {
         // The toggle takes effect on release, keeping checkedCount equal to the number of set
         // entries.
         this.checked[this.pressedIndex] = !this.checked[this.pressedIndex];
         if(this.checked[this.pressedIndex]) {
            ++this.checkedCount;
         } else {
            --this.checkedCount;
         }

         this.pressedIndex = -1;
      } else {
         // dragY becomes start y minus release y, which is positive when the finger moved up; run
         // turns that into forward scrolling.
         this.dragY -= y;
         if(Math.abs(this.dragY) > 5) {
            // a fast enough drag keeps scrolling on a separate thread
            long elapsed = System.currentTimeMillis() - this.dragStartTime;
            // Distance times 50 over elapsed milliseconds: 100 pixels in 200 ms gives 25, which
            // becomes run's starting step.
            this.dragVelocity = (int)(Math.abs(this.dragY * 50) / elapsed);
            if(this.dragVelocity > 0) {
               this.flinging = true;
               // pause clears dirty; run calls reset at the end to set it again.
               this.pause();
               new Thread(this).start();
            }
         }
      }

      this.hitIndex = -1;
      this.refreshScreen();
   }

   private void updateScrollFromHeight(int viewHeight, int index) {
      // Offset that puts the selected row's bottom at the view's bottom: row 9 of 58 pixels in a
      // 300-pixel view gives 280. A value at or below 0 becomes 0, and one above maxScrollOffset
      // leaves the offset unchanged.
      int offset = (index + 1) * this.cellHeight - viewHeight;
      this.scrollPending = false;
      if(offset <= 0) {
         this.scrollOffset2 = 0;
      } else {
         if(offset <= this.maxScrollOffset) {
            this.scrollOffset2 = offset;
            return;
         }

      }
   }

   public final void reset() {
      super.reset();
      this.dirty = true;
   }

   public final void pause() {
      super.pause();
      this.dirty = false;
   }

   public final void step(int elapsed) {
      super.step(elapsed);
      // The marquee moves 5 pixels per tick whatever elapsed is, and bounces at the ends: with
      // textMaxOffset 12 the offsets go 5, 10, 12, 7, 2, 0, 5.
      if(this.textMaxOffset > 0) {
         if(this.textDirection == 0) {
            this.textOffset += 5;
            if(this.textOffset > this.textMaxOffset) {
               this.textOffset = this.textMaxOffset;
               this.textDirection = 1;
            }
         } else {
            this.textOffset -= 5;
            if(this.textOffset < 0) {
               this.textOffset = 0;
               this.textDirection = 0;
            }
         }

         this.refreshScreen();
      }

   }

   public final void run() {
      // Speed drops by 1 each loop with about a 1 ms pause, so velocity 25 scrolls 25 + 24 + ... +
      // 2 = 324 pixels unless an edge or a cleared flinging flag stops it first.
      int speed = this.dragVelocity;

      while(speed > 1 && this.flinging) {
         int offset = this.scrollOffset2;
         if(this.dragY < 0) {
            offset -= speed;
         } else if(this.dragY > 0) {
            offset += speed;
         }

         if(offset < 0) {
            this.scrollOffset2 = 0;
            break;
         }

         if(offset > this.maxScrollOffset) {
            this.scrollOffset2 = this.maxScrollOffset;
            break;
         }

         this.scrollOffset2 = offset;
         this.refreshScreen();

         try {
            Thread.sleep(1L);
         } catch (InterruptedException e) {
            ;
         }

         --speed;
      }

      // reset sets dirty, so the marquee is recomputed for the row where the list comes to rest.
      this.flinging = false;
      this.reset();
   }
}
