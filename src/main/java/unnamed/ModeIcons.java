/*
 * Holds seven 25x25 icons cut from one sprite sheet, along with a label, an index, a selection
 * flag and a visibility flag, and reports how much height the icons take up. The constructor
 * slices the sheet into a top row of four cells and a bottom row of three. getIconHeight returns
 * 25 only while the icons are visible and not compact, and 0 otherwise.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ModeIcons {
   private String label = "";
   private int labelIndex;
   private TextMetrics font;
   private GlyphRenderer renderer;
   private int index;
   private int iconHeight = 25;
   private boolean selected;
   private int iconSize = 25;
   private int offset = 0;
   private Image iconFirst;
   private Image iconSecond;
   private Image iconThird;
   private Image iconFourth;
   private Image iconFifth;
   private Image iconSixth;
   private Image iconSeventh;
   private boolean compact;
   private boolean visible = true;

   public ModeIcons(int index, GlyphRenderer renderer, boolean compact) {
      this.index = index;
      this.renderer = renderer;
      this.compact = compact;
      this.font = renderer.getActiveSet();

      try {
         // If the sheet fails to load, the constructor returns with every icon still null; the
         // finally block runs System.gc() either way.
         Image sheet = Image.createImage("/res/modedisplay.png");
         this.iconFirst = Image.createImage(sheet, 0, 0, 25, 25, 0);
         this.iconSecond = Image.createImage(sheet, 25, 0, 25, 25, 0);
         this.iconThird = Image.createImage(sheet, 50, 0, 25, 25, 0);
         this.iconFourth = Image.createImage(sheet, 75, 0, 25, 25, 0);
         // The bottom row is taken out of order: the cell at x=50 becomes the fifth icon, x=0 the
         // sixth and x=25 the seventh.
         this.iconFifth = Image.createImage(sheet, 50, 25, 25, 25, 0);
         this.iconSixth = Image.createImage(sheet, 0, 25, 25, 25, 0);
         this.iconSeventh = Image.createImage(sheet, 25, 25, 25, 25, 0);
      } catch (IOException e) {
         return;
      } finally {
         System.gc();
      }

   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final void setLabelIndex(int labelIndex) {
      // Wraps the index into the label; an empty label (the default) gives 0.
      this.labelIndex = this.label.length() == 0 ? 0 : labelIndex % this.label.length();
   }

   public final void setSelected(boolean selected) {
      this.selected = selected;
   }

   public final boolean isSelected() {
      return this.selected;
   }

   public final void hide(boolean hidden) {
      // The argument is not read: every call sets visible to false, and nothing in this class sets
      // it back.
      this.visible = false;
   }

   public final int getIconHeight() {
      int height = 0;
      if(this.visible) {
         if(!this.compact) {
            height = this.iconHeight;
         }
      } else {
         height = 0;
      }

      return height;
   }
}
