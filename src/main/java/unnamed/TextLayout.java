package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * TextLayout - handles text layout state and rendering.
 */
public final class TextLayout {

	//int[i][0] - absolute index of first character in line
	//int[i][1] - absolute end index of line (exclusive)
	private int[][] lineRanges;
	private int originX, originY, maxWidth;
	public int lastLine = 0;

	private TextMetrics font;
	private int lineHeight;  // line spacing: distance between successive line baselines
	private int baselineOffset; // correction for drawString which takes top-left, not baseline

	public TextLayout(int maxWidth, int originX, int originY, TextMetrics font) {
		lastLine = 0;
		this.maxWidth = maxWidth;
		this.originX = originX;
		// the vertical origin is always the top of the area; the passed value is not used
		this.originY = 0;
		this.font = font;
		this.lineHeight = 60; // base line spacing before drawing
		// With lineHeight 60 and a font height of 20, glyphs are drawn 40 pixels below the line
		// top.
		this.baselineOffset = lineHeight - font.getHeight(); // corrects for drawString's top-left anchoring

	}
	
	public final void setMaxWidth(int maxWidth){
		this.maxWidth=maxWidth;
	}
	
	public final int getLineHeight() {
	    return lineHeight;
	}


	/**
     * Returns caret pixel position {x, y} for the given text.
     * Pure computation — no Graphics, no canvas state.
     */
	public final int[] cursorPosition(String text) {
		int length = text.length();
		int[] coords = new int[2];
		if (length > 0) {
			// Only the last line is measured, so the result matches the caret only when the cursor
			// is at the text end. y counts whole lines; two lines with height 60 give 120.
			String line = text.substring(lineRanges[lastLine][0], lineRanges[lastLine][1]);
			int dx = font.stringWidth(line);
			int dy = (lastLine+1) * lineHeight;
			coords[0] = dx;
			coords[1] = dy;
			return coords;
		} else {
			return coords;
		}
	}
	//first and last index of line
	public final int[] getLineRange(int line){
		int[] range=new int[2];
		try{
			range[0]=lineRanges[line][0];
			range[1]=lineRanges[line][1];
		}catch(Exception e){
		}
		return range;
	}
	/**
	 * Finds the last character index of a line that has to break before end,
	 * stepping back according to the glyph types around the break.
	 */
	private int findBreak(String text, int start, int end) {
		int br = end - 1;
		int result = br;
		// Two consecutive type-3 characters: begin to break two chars earlier
		char chNow = text.charAt(br);
		TextMetrics set = font;

		// Lookahead reads such as charAt(br+1) or br+2 can run past the text end. The catch then
		// keeps result at end-1, so the line still breaks just before the overflowing character.
		try {
			if (set.getGlyph(chNow).getType() == 3 && set.getGlyph(text.charAt(br+1)).getType() == 3) {
				br -= 2;
			}

			char prev = text.charAt(br);

			//type relative breaking
			if (set.getGlyph(prev).getType() != 3 && set.getGlyph(prev).getType() != 5) {

				if (set.getGlyph(prev).getType() == 2) {
					char next = text.charAt(br + 1);
					if (set.getGlyph(next).getType() == 3) {
						br--;
					} else if (set.getGlyph(next).getType() == 1 && set.getGlyph(text.charAt(br + 2)).getType() == 3) {
						br--;
					}
				}

				if (set.getGlyph(text.charAt(br)).getType() == 4 ) {
					char next = text.charAt(br + 1);
					if (set.getGlyph(next).getType() == 3 || set.getGlyph(next).getType() == 2 || set.getGlyph(next).getType() == 4) {
						br--;
					} else if (set.getGlyph(next).getType() == 1 && set.getGlyph(text.charAt(br + 2)).getType() == 3) {
						br--;
					}
					if (set.getGlyph(text.charAt(br)).getType() == 4) {
						br--;
					}
				}

				if (set.getGlyph(text.charAt(br)).getType() == 1) {
					char next = text.charAt(br + 1);
					if (set.getGlyph(next).getType() == 2 || set.getGlyph(next).getType() == 3 || set.getGlyph(next).getType() == 4) {
						br--;
					} else if (set.getGlyph(next).getType() == 1 && set.getGlyph(text.charAt(br + 2)).getType() == 3) {
						br--;
					}
				}

				if (set.getGlyph(text.charAt(br)).getType() == 0) {
					br--;
					if (set.getGlyph(text.charAt(br)).getType() == 0) {
						br--;
					}
				}
			} else if(set.getGlyph(prev).getType()==5){
				//step back over a run of type-5 characters
				for(int i=br-1;i>=start;i--){
					if(set.getGlyph(text.charAt(i)).getType()!=5){
						br=i;
						break;
					}
				}
			}
			result = br;
		} catch (IndexOutOfBoundsException e) {
			// Boundary edge case: keep the original break position
		}
		return result;
	}
	//lengh of a line - ending minus beginning
	public final int getLineLength(int i){
		return lineRanges[i][1]-lineRanges[i][0];
	}
	
	//relative pos at line i to absolute index
	public final int toAbsoluteIndex(int i, int initPos){
		return lineRanges[i][0]+initPos;
	}
	
	public final int getLineEnd(int i){
		return lineRanges[i][1];
	}
	public final int toRelativeIndex(int i, int absPos){
		return absPos-lineRanges[i][0];
	}

	/**
	 * Computes the word-wrapped line ranges for the given text.
	 * Does nothing when the text is empty.
	 * Also updates Caret's anchor and offsetY to match the cursor position.
	 */
	public final void layout(Caret caret, String text) {
		if (text.length() == 0) {
			return;
		}
		int caretLength = caret.length, cursorPos = caret.cursorPos;
		if (text.length() > 0) {
			{
				int pos1 = 0, pos2 = 0, length, width;

				length = text.length();
				TextMetrics set = font;
				Vector pos=new Vector();
				int lines=0;
				// Widths are measured on the growing substring pos1..pos2. A width change makes
				// every line after it shift, so layout must run again after maxWidth or the text
				// changes.
				while (pos2 < length) {
					width = set.stringWidth(text.substring(pos1, pos2 + 1));

					if (width >= maxWidth) {
						int[] line;

						line=new int[2];
						//First index
						line[0]=pos1;
						// findBreak returns the last character that stays on the line, so one is
						// added to get an exclusive end.
						line[1]=findBreak(text, pos1, pos2) + 1;

						//Increments by last index added
						pos1=line[1];

						//Adds a first and last index, representing a line.
						pos.addElement(line);
						lines++;					
					} else {
						//Found a new line before termination
						if(text.charAt(pos2)=='\n'){
							int[] line;
							line=new int[2];
							//First index
							line[0]=pos1;
							//Last index, not added 1 as above
							line[1]=pos2;

							//Increments by last index added
							pos1=pos2+1;

							//Adds a first and last index, representing a line.
							pos.addElement(line);
							lines++;
						}
					}
					pos2++;
				}
				//Adds remaining string
				int[] line;
				// A final range is always added, even when empty. lastLine therefore equals lines,
				// and lineRanges holds lines+1 entries.
				line=new int[2];
				//First index
				line[0]=pos1;
				//Last index
				line[1]=text.length();

				pos.addElement(line);

				//Set vector as array, categorising each line
				int[][] ranges;
				ranges=new int[pos.size()][2];

				int index;
				int[] range;

				//Go through each line that was added to pos
				index=0;
				// The loop runs through index == lines, which is pos.size()-1, so every range is
				// copied.
				while(index<=lines){
					range=(int[]) pos.elementAt(index);

					ranges[index][0]=range[0];
					ranges[index][1]=range[1];

					index++;
				}

				lastLine=lines;

				//set lineRanges to the new array
				lineRanges=ranges;


			}
		} else {
			lastLine=0;
		}

		//Change caret position based off line height and cursor index
		{
			int last=lastLine, ranges[][]=lineRanges;


			// A cursor sitting exactly on a shared boundary matches two lines. The later line
			// wins, because the loop keeps overwriting anchor. offsetY is the line index times
			// caret.length, for example line 2 with length 12 gives 24.
			for (int a = 0; a <= last; a++) {		//start, end
				if (cursorPos >= ranges[a][0]) {
					if (cursorPos <= ranges[a][1]) {
						caret.anchor=a;
						caret.offsetY=a*caretLength;
					}
				}				
			}
		}

	}


	/**
	 * Renders text lines from the stored line ranges, plus the caret when given.
	 */
	public final void drawText(String text, Graphics g, GlyphRenderer renderer, Caret caret) {
		// lineRanges must come from a layout of this same text; substring throws if the text has
		// since become shorter.
		int initX=this.originX; int initY=this.originY; int last=lastLine, ranges[][]=lineRanges, cursorPos=0;
		if(caret!=null){
			cursorPos=caret.cursorPos;
		}
		TextMetrics set = font;


		if (text.length() > 0) {
			if(!text.equals(null)){
				for (int a = 0; a <= last; a++) {
					renderer.drawString(g, text.substring(ranges[a][0], ranges[a][1]), initX, initY + baselineOffset);

					if(caret!=null){
						if (cursorPos >= ranges[a][0]) {
							if (cursorPos <= ranges[a][1]) {
								try {
									// When the cursor equals the next line's start, the caret is
									// painted on that next line instead. On the last line a+1
									// throws and the catch paints it here.
									if (cursorPos != ranges[a+1][0]) { 
										if(caret!=null){
											caret.offsetX=set.stringWidth(text.substring(ranges[a][0], cursorPos));
											caret.paint(g);
										}
									}
								} catch (ArrayIndexOutOfBoundsException e) {
									if(caret!=null){
										caret.offsetX=set.stringWidth(text.substring(ranges[a][0], cursorPos));
										caret.paint(g);
									}
								}
							}
						}
					}
					initY += lineHeight;
				}
			}
		}
	}
	/**
	 * Draws a viewport window of lines starting from a given row.
	 * 
	 * @param text  The text to paint
	 * @param g  The graphics context to paint on
	 * @param renderer  The renderer to paint the string with
	 * @param caret  The caret, may be null; not painted here
	 * @param initLine  The line to begin painting from. 0 is the top line
	 * @param viewportRows  The number of rows to paint, from the given initLine
	 */
	public final void drawLines(String text, Graphics g, GlyphRenderer renderer, Caret caret, int initLine, int viewportRows) {

		int initX=this.originX;
		int last=lastLine, ranges[][]=lineRanges;

		if (!text.equals("") && !text.equals(null)) {
			// Rows are placed at an absolute initLine*lineHeight, not relative to the first row
			// painted. The caller must translate g for scrolling.
			while(initLine<=last){
				if(viewportRows>0){
					int y = initLine * lineHeight;
					renderer.drawString(g, text.substring(ranges[initLine][0], ranges[initLine][1]), initX, y + baselineOffset);
					
					viewportRows--;
					initLine++;
				}else{
					break;
				}
			}
		}
	}



}
