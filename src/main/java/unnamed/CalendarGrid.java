/*
 * Draws a month as a fixed 5-row by 7-column grid of cells, with day 1 in the third column and
 * blank cells before and after, and lets the user pick a day by dragging. setMonthYear sets the
 * day count and reallocates the per-day hit-box array. drawContent fills that array as it paints
 * each day cell, and onPointerDragged scans it to find the day under the pointer. A drag only
 * stores a pending day, which onPointerReleased then commits to selectedDay, so cells must be
 * painted before a drag can match anything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 月历网格控件
 * <p>
 * 显示一个月的日期选择网格，支持：
 * - 指定年月自动计算天数
 * - 拖动/点击选择日期
 * - 高亮选中日期
 * </p>
 */
public final class CalendarGrid extends Widget {

    /** 日历行数 */
    private int rows = 5;
    /** 日历列数（7天/周） */
    private int cols = 7;
    /** 单元格宽度 */
    private int cellWidth = 46;
    /** 单元格高度 */
    private int cellHeight = 60;
    /** 单元格间距 */
    private int cellGap = 4;
    /** 当前选中的日期（从1开始）*/
    private int selectedDay = 1;
    /** 显示的年份 */
    private int year;
    /** 本月天数 */
    private int dayCount;
    /** 每个日期单元格的绘制区域坐标缓存 */
    private int[][] cellBounds;
    /** 待确认的选中日期（手指释放时确认） */
    private int pendingDay;

    /**
     * 构造月历网格（内部构造，年份固定为 4）
     */
    private CalendarGrid(int month, int yearArg, int width, int height, int altWidth, int altHeight, int textIndex, int mode) {
        super(null, width, height, altWidth, altHeight, textIndex, 1, mode);
        // The year argument is not used and 4 is passed instead, so February gets 29 days here,
        // because 4 is divisible by 4 and not by 100.
        setMonthYear(month, 4);
    }

    /**
     * 公开构造：以给定月份和年份（4）创建日历
     */
    public CalendarGrid(int month, int width, int height, int altWidth, int altHeight, int textIndex, int mode) {
        this(month, 4, width, height, altWidth, altHeight, textIndex, mode);
    }

    /**
     * 设置年月，重新计算天数并刷新
     * @param month 月份（0-11）
     * @param year  年份
     */
    public final void setMonthYear(int month, int year) {
        this.year = year;
        int days;
        // 根据月份计算天数
        switch (month) {
            case 0: // 1月
                days = 31;
                break;
            // Leap rule: 1900 gives 28 days, while 2000 and 2024 give 29.
            case 1: { // 2月
                // 闰年判断
                days = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
                break;
            }
            case 2: // 3月
                days = 31;
                break;
            case 3: // 4月
                days = 30;
                break;
            case 4: // 5月
                days = 31;
                break;
            case 5: // 6月
                days = 30;
                break;
            case 6: // 7月
                days = 31;
                break;
            case 7: // 8月
                days = 31;
                break;
            case 8: // 9月
                days = 30;
                break;
            case 9: // 10月
                days = 31;
                break;
            case 10: // 11月
                days = 30;
                break;
            case 11: // 12月
                days = 31;
                break;
            // A month outside 0..11 gives zero days, so the hit-box array is empty and the
            // selected day drops to 0.
            default: // 兜底（非法月份）
                days = 0;
                break;
        }
        this.dayCount = days;
        // 重置坐标缓存
        if (this.cellBounds != null) {
            this.cellBounds = null;
        }
        // 如果当前选中日期超过新月天数，重置为最后一天
        if (this.selectedDay > this.dayCount) {
            // Clamps the selection to the new month, e.g. day 31 becomes 30 when switching to a
            // 30-day month.
            this.selectedDay = this.dayCount;
        }
        // The new array holds all-zero boxes until the next paint. The strict tests in
        // onPointerDragged can never match a zero box (px <= 0 or px >= 0 always holds), so
        // dragging finds no day before a redraw.
        this.cellBounds = new int[this.dayCount][4];
        this.refreshScreen();
    }

    /** 切换单个月（便捷方法） */
    public final void setMonth(int month) {
        // Keeps the stored year, so February follows the same leap result as the previous call.
        this.setMonthYear(month, this.year);
    }

    /**
     * 绘制日历网格内容
     * @param g        Graphics 对象
     * @param renderer 文本工具
     * @param x        绘制起始X
     * @param y        绘制起始Y
     * @param offsetX  命中区域X偏移
     * @param offsetY  命中区域Y偏移
     * @param reserved 未使用
     */
    protected final void drawContent(Graphics g, GlyphRenderer renderer, int x, int y, int offsetX, int offsetY, int reserved) {
        // 计算实际网格总宽度（含列间距）
        int totalW = this.cols * this.cellWidth + this.cellGap * (this.cols - 1);
        // 水平居中：计算起始X
        int startX = x + (this.getWidth() - totalW) / 2;
        int cx = startX;
        int cy = y;
        int dayIndex = -1;  // 日期计数器（≤0 时为空白格）

        // 逐行绘制
        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.cols; col++) {
                // The counter starts at -1, so the first two cells get -1 and 0 and stay blank,
                // and day 1 lands in column 2. Over 35 cells the counter reaches 33, and any value
                // above dayCount is drawn as a blank cell.
                if (dayIndex > this.dayCount) {
                    // 超出月天数，绘制空白格
                    this.paintCell(g, renderer, cx, cy, -1, offsetX, offsetY);
                } else {
                    // 绘制日期格（≤0 为空白，其他为日期）
                    this.paintCell(g, renderer, cx, cy, dayIndex, offsetX, offsetY);
                }
                dayIndex++;
                cx += this.cellWidth + this.cellGap;
            }
            cx = startX;                                    // 换行，重置X
            cy += this.cellHeight + this.cellGap;           // Y后移
        }

        // 设置命中区域（左、上、右、下）
        int totalH = this.rows * this.cellHeight + this.cellGap * (this.rows - 1);
        // The hit area covers the whole grid: 7×46+6×4 = 346 wide and 5×60+4×4 = 316 tall,
        // starting at the centred startX.
        this.setHitBounds(startX, y, startX + totalW, y + totalH, offsetX, offsetY);
    }

    /**
     * 绘制单个日期单元格
     * @param g        Graphics 对象
     * @param renderer 文本工具
     * @param cx       单元格X
     * @param cy       单元格Y
     * @param day      日期值（≤0=空白）
     * @param offsetX  命中区域X偏移
     * @param offsetY  命中区域Y偏移
     */
    private void paintCell(Graphics g, GlyphRenderer renderer, int cx, int cy, int day, int offsetX, int offsetY) {
        int savedColor = g.getColor();
        // 绘制白色背景格
        g.setColor(16777215);
        g.fillRect(cx, cy, this.cellWidth, this.cellHeight);
        // 绘制描边
        g.setColor(12129047);
        g.drawRect(cx, cy, this.cellWidth, this.cellHeight);

        // 绘制日期文字
        if (day > 0) {
            int cellRight = cx + this.cellWidth;
            int cellBottom = cy + this.cellHeight;
            int clipLeft = offsetX;
            int clipTop = offsetY;

            // 缓存当前单元格的热点区域（用于触摸判断）
            if (day > 0 && day <= this.dayCount) {
                // Stores the box at index day-1 in drawing coordinates shifted by offsetX and
                // offsetY, and onPointerDragged compares raw pointer coordinates against these
                // boxes.
                int index = day - 1; // 转换为0-based索引
                this.cellBounds[index][0] = cx + clipLeft;      // left
                this.cellBounds[index][2] = cellRight + clipLeft;  // right
                this.cellBounds[index][1] = cy + clipTop;        // top
                this.cellBounds[index][3] = cellBottom + clipTop;  // bottom
            }

            // 选中日期：橙色高亮背景
            if (day == this.selectedDay) {
                int borderColor = g.getColor();
                g.setColor(16606464);
                // The fill reaches cellGap past each side of the cell, so it also colours the gaps
                // around it. It covers the white background and border, and is drawn before the
                // number so the text sits on top.
                g.fillRect(cx - this.cellGap, cy - this.cellGap, this.cellWidth + (this.cellGap << 1), this.cellHeight + (this.cellGap << 1));
                g.setColor(borderColor);
            }

            // 居中绘制日期数字
            TextMetrics metrics = renderer.getActiveSet();
            // Centring uses the active metrics, e.g. a 10-pixel-wide string in a 46-pixel cell
            // starts 18 pixels in.
            String textStr = "" + day;
            int textW = metrics.stringWidth(textStr);
            int textH = metrics.getHeight();
            int textX = cx + (this.cellWidth - textW) / 2;
            int textY = cy + (this.cellHeight - textH) / 2;
            renderer.drawString(g, textStr, textX, textY);
        }
        g.setColor(savedColor);
    }

    /** 获取当前选中的日期 */
    public final int getSelectedDay() {
        return this.selectedDay;
    }

    /** 拖拽时记录待确认日期（手指释放时确认） */
    public final void onPointerDragged(int px, int py) {
        super.onPointerDragged(px, py);
        // Reacts only while the inherited hitIndex is 0.
        if (this.hitIndex == 0) {
            int hit;
            if (this.cellBounds == null || this.cellBounds.length <= 0) {
                hit = 0;
            } else {
                hit = 0;
                for (int i = 0; i < this.dayCount; ++i) {
                    // Strict comparisons exclude points lying exactly on a cell edge. The first
                    // matching day wins and is stored 1-based, with 0 meaning no cell.
                    if (px <= this.cellBounds[i][0] || px >= this.cellBounds[i][2] || py <= this.cellBounds[i][1] || py >= this.cellBounds[i][3]) continue;
                    hit = i + 1;
                    break;
                }
            }
            this.pendingDay = hit;
        }
    }

    /** 按下事件 */
    public final void onPointerPressed(int px, int py) {
        super.onPointerPressed(px, py);
    }

    /** 释放时确认最终选中日期 */
    public final void onPointerReleased(int px, int py) {
        super.onPointerReleased(px, py);
        // Only a positive pending day commits. A release after dragging off the grid (0), or with
        // no drag since the last release (-1), keeps the previous selection.
        if (this.pendingDay > 0) {
            this.selectedDay = this.pendingDay;
            this.refreshScreen();
        }
        // Resetting to -1 means the next gesture must drag before it can change the selection.
        this.pendingDay = -1;
    }

    /** 接口兼容方法（日历不响应键盘） */
    public final boolean handleKey(int keyCode) {
        // Always reports the key as not handled.
        return false;
    }

    /** 接口兼容方法 */
    public final void onKeyEvent(int keyCode) {
    }

    public final void onSelect() {
    }

    /** 接口兼容方法 */
    public final void setText(String string) {
    }

    public final void onClose() {
    }

}
