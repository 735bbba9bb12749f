package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 数字网格控件
 * <p>
 * 显示一个 5x7 的网格，前 15 格依次为数字 1~15。
 * 支持：
 * - 拖动/点击选择数字
 * - 高亮选中数字
 * </p>
 */
public final class NumberGrid extends Widget {

    // ========== 网格布局区域 ==========
    /** 网格行数（5行） */
    private int rows = 5;
    /** 网格列数（7列） */
    private int cols = 7;
    /** 单元格宽度 */
    private int cellWidth = 46;
    /** 单元格高度 */
    private int cellHeight = 60;
    /** 单元格间距 */
    private int cellGap = 4;

    // ========== 选择状态区域 ==========
    /** 当前选中的数字（从1开始，1-indexed） */
    private int selectedCell = 1;
    /** 可见格数（由 initCells 设置） */
    private int cellCount;
    /** 每个单元格的绘制区域坐标缓存 [left, top, right, bottom] × cellCount */
    private int[][] cellBounds;
    /** 待确认的选中单元格（手指拖动时暂存，释放时确认） */
    private int pendingCell;

    /**
     * 构造数字网格（内部构造）
     */
    private NumberGrid(int rowCount, int colCount, int width, int height, int altWidth, int altHeight, int textIndex, int mode, byte dummy) {
        super(null, width, height, altWidth, altHeight, textIndex, 1, mode);
        // The row and column counts passed here are ignored by initCells.
        this.initCells(rowCount, colCount);
    }

    /**
     * 公开构造：创建默认配置的数字网格
     */
    public NumberGrid(int rowCount, int colCount, int width, int height, int altWidth, int altHeight, int textIndex, int mode) {
        // The arguments rowCount, colCount, altWidth and altHeight are discarded; the grid always
        // uses the field defaults.
        this(0, 0, width, height, 0, 0, textIndex, mode, (byte)0);
    }

    /**
     * 初始化网格单元格
     * @param rows 未使用
     * @param cols 未使用
     */
    public final void initCells(int rows, int cols) {
        // 固定显示 15 个格子
        this.cellCount = 15;
        // 重置坐标缓存
        if (this.cellBounds != null) {
            this.cellBounds = null;
        }
        // 如果已选中单元格超过可见数，重置为最后一个
        if (this.selectedCell > this.cellCount) {
            // Keeps the selection within 1..15 if the count ever shrinks.
            this.selectedCell = this.cellCount;
        }
        // 重新分配坐标缓存数组
        this.cellBounds = new int[this.cellCount][4]; // [left, top, right, bottom] × cellCount
        this.refreshScreen();
    }

    /**
     * 绘制数字网格内容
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
        // Starting at -1 leaves the first two cells blank, so 1 appears in the third column and 15
        // in the third row's third column.
        int value = -1;           // 数字计数器（≤0 时为空白格）

        // 逐行绘制
        for (int row = 0; row < this.rows; row++) {
            for (int col = 0; col < this.cols; col++) {
                // Values 16 and above are drawn as blank cells.
                if (value > this.cellCount) {
                    // 超出可见格数，绘制空白格
                    this.paintCell(g, renderer, cx, cy, -1, offsetX, offsetY);
                } else {
                    this.paintCell(g, renderer, cx, cy, value, offsetX, offsetY);
                }
                value++;
                cx += this.cellWidth + this.cellGap;
            }
            cx = startX;                                       // 换行，重置X
            cy += this.cellHeight + this.cellGap;               // Y后移
        }

        // 设置命中区域（左、上、右、下）
        int totalH = this.rows * this.cellHeight + this.cellGap * (this.rows - 1);
        this.setHitBounds(startX, y, startX + totalW, y + totalH, offsetX, offsetY);
    }

    /**
     * 绘制单个数字单元格
     * @param g        Graphics 对象
     * @param renderer 文本工具
     * @param cx       单元格绘制X
     * @param cy       单元格绘制Y
     * @param value    格子值（≤0=空白，其他=数字）
     * @param offsetX  命中区域X偏移
     * @param offsetY  命中区域Y偏移
     */
    private void paintCell(Graphics g, GlyphRenderer renderer, int cx, int cy, int value, int offsetX, int offsetY) {
        int savedColor = g.getColor();
        // 绘制白色背景格
        g.setColor(16777215);
        g.fillRect(cx, cy, this.cellWidth, this.cellHeight);
        // 绘制描边
        g.setColor(12129047);
        g.drawRect(cx, cy, this.cellWidth, this.cellHeight);

        // 绘制数字文字（仅有效格子 > 0 时绘制）
        if (value > 0) {
            int cellRight = cx + this.cellWidth;
            int cellBottom = cy + this.cellHeight;
            int clipLeft = offsetX;
            int clipTop = offsetY;

            // 缓存当前单元格的热点区域（用于触摸判断）
            if (value > 0 && value <= this.cellCount) {
                int index = value - 1; // 转换为0-based索引
                this.cellBounds[index][0] = cx + clipLeft;       // left
                this.cellBounds[index][2] = cellRight + clipLeft; // right
                this.cellBounds[index][1] = cy + clipTop;        // top
                this.cellBounds[index][3] = cellBottom + clipTop; // bottom
            }

            // 选中单元格：橙色高亮背景
            if (value == this.selectedCell) {
                int borderColor = g.getColor();
                g.setColor(16606464);
                // The highlight grows by one gap on each side and is drawn before the number.
                g.fillRect(cx - this.cellGap, cy - this.cellGap, this.cellWidth + (this.cellGap << 1), this.cellHeight + (this.cellGap << 1));
                g.setColor(borderColor);
            }

            // 居中绘制数字
            TextMetrics metrics = renderer.getActiveSet();
            // Text goes through the active metrics' format before measuring, so width is measured
            // on the string actually drawn.
            String formatted = metrics.convert(Integer.toString(value));
            int textW = metrics.stringWidth(formatted);
            int textH = metrics.getHeight();
            int textX = cx + (this.cellWidth - textW) / 2;
            int textY = cy + (this.cellHeight - textH) / 2;
            renderer.drawString(g, formatted, textX, textY);
        }
        g.setColor(savedColor);
    }

    /** 获取当前选中的数字 */
    public final int getSelectedCell() {
        return this.selectedCell;
    }

    /**
     * 拖拽事件处理：更新待确认的选中单元格
     * <p>通过比较触摸坐标与 cellBounds 缓存判断落在哪个格子上</p>
     */
    public final void onPointerDragged(int px, int py) {
        super.onPointerDragged(px, py);
        if (this.hitIndex == 0) {
            int hit;
            if (this.cellBounds == null || this.cellBounds.length <= 0) {
                hit = 0;
            } else {
                hit = 0;
                for (int i = 0; i < this.cellCount; ++i) {
                    // Border and gap pixels are excluded because the comparisons are strict.
                    if (px <= this.cellBounds[i][0] || px >= this.cellBounds[i][2] || py <= this.cellBounds[i][1] || py >= this.cellBounds[i][3]) continue;
                    hit = i + 1;
                    break;
                }
            }
            // 0 means no cell is under the drag; release then keeps the current selection.
            this.pendingCell = hit;
        }
    }

    /** 按下事件 */
    public final void onPointerPressed(int px, int py) {
        super.onPointerPressed(px, py);
    }

    /** 手指释放时确认最终选中单元格，并重绘 */
    public final void onPointerReleased(int px, int py) {
        super.onPointerReleased(px, py);
        if (this.pendingCell > 0) {
            this.selectedCell = this.pendingCell;
            this.refreshScreen();
        }
        // Cleared on every release so a stale value cannot apply on the next gesture.
        this.pendingCell = -1;
    }

    /** 接口兼容方法（数字网格不响应键盘） */
    public final boolean handleKey(int keyCode) {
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
