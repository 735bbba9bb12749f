package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 文字标签按钮
 * <p>
 * 绘制一个圆角按钮并居中显示文本；根据拖动方向从 5 个标签中选取一个，
 * 位移不超过阈值时返回中间默认标签。
 *
 * 标签索引（0-based）：
 *   0 = 向上拖动
 *   1 = 向下拖动
 *   2 = 无方向（默认）
 *   3 = 向左拖动
 *   4 = 向右拖动
 */
public final class LabelButton {

    // ── 布局 / 样式字段 ──────────────────────────────────────────────────────
    /** 按钮左边 X 坐标（相对父容器） */
    private int x;
    /** 按钮宽度（像素） */
    private int width;
    /** 按钮上绘制的文本 */
    private String label;
    /** 拖动判定阈值（px）：位移超过此值才判定为方向性拖动 */
    private int threshold;

    // ── 标签数组 ─────────────────────────────────────────────────────────────
    /** 方向标签数组（长度为 5） */
    private String[] options;

    // ── 状态字段 ─────────────────────────────────────────────────────────────
    /** 是否被按下：true 且可用时绘制按下样式 */
    private boolean pressed;
    /** 是否可用：false 时始终绘制正常样式 */
    private boolean enabled;

    // ── 标签索引常量 ─────────────────────────────────────────────────────────
    /** 纵向位移 ≤ 0 时使用的索引 */
    private int upIndex;
    /** 纵向位移 > 0 时使用的索引 */
    private int downIndex;
    /** 未超过阈值时使用的默认索引 */
    private int defaultIndex;
    /** 横向位移 ≤ 0 时使用的索引 */
    private int leftIndex;
    /** 横向位移 > 0 时使用的索引 */
    private int rightIndex;

    // ── 构造器 ───────────────────────────────────────────────────────────────
    /**
     * @param x       按钮左边 X 坐标
     * @param width   按钮总宽度（像素）
     * @param label   按钮文本
     * @param image   未使用
     * @param options 方向标签数组（长度为 5）
     */
    public LabelButton(int x, int width, String label, Image image, String[] options) {
        this.x = x;
        this.threshold = 20;
        this.width = width;
        this.label = label;
        this.enabled = true;
        this.options = options;
        this.upIndex = 0;
        this.downIndex = 1;
        this.defaultIndex = 2;
        this.leftIndex = 3;
        this.rightIndex = 4;
    }

    // ── 绘制 ─────────────────────────────────────────────────────────────────
    /**
     * 绘制按钮：圆角矩形 + 居中标签文本。
     *
     * @param g  Graphics 上下文
     * @param x0 父容器的 X 偏移
     * @param y0 按钮顶部 Y 坐标
     * @param h  按钮高度
     */
    protected final void paint(Graphics g, int x0, int y0, int h) {
        int color = g.getColor();
        Font font = Font.getDefaultFont();
        // 计算文本居中坐标
        int textX = x + x0 + width / 2 - font.stringWidth(label) / 2;
        int textY = y0 + h / 2 - font.getHeight() / 2;
        if (pressed && enabled) {
            // 按下：前/背景色互换
            SegmentedBar.paintRoundBar(g, 460551, 9013641, x + x0, y0, width, h, 20, 20);
            g.setColor(9013641);
        } else {
            // 正常样式
            SegmentedBar.paintRoundBar(g, 9013641, 460551, x + x0, y0, width, h, 20, 20);
            g.setColor(460551);
        }
        // Anchor 0 is top-left in MIDP, matching the computed top-left text position.
        g.drawString(label, textX, textY, 0);
        g.setColor(color);
    }

    // ── 状态操作 ─────────────────────────────────────────────────────────────
    /** 设置按下状态 */
    protected final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /** 禁用按钮：此后不再绘制按下样式 */
    protected final void disable() {
        // There is no way to re-enable; pressed styling is suppressed for good.
        this.enabled = false;
    }

    /** 替换标签数组 */
    protected final void setLabels(String[] labels) {
        this.options = labels;
    }

    // ── 几何查询 ─────────────────────────────────────────────────────────────
    /** 按钮左边 X 坐标 */
    protected final int getX() {
        return x;
    }

    /** 按钮宽度（像素） */
    protected final int getWidth() {
        return width;
    }

    /** 中间默认标签（无拖动时） */
    protected final String getDefaultLabel() {
        // options must have at least 5 entries, or this and pickLabel throw.
        return options[defaultIndex];
    }

    /**
     * 根据拖动位移判定方向并返回对应标签。
     *
     * 判定逻辑：
     *   1. 横向和纵向位移均超过阈值时，取绝对值较大的方向；
     *   2. 否则取超过阈值的那个方向；
     *   3. 均不超过阈值 → 返回默认标签。
     *
     * @param startX 起点 X 坐标
     * @param startY 起点 Y 坐标
     * @param endX   终点 X 坐标
     * @param endY   终点 Y 坐标
     * @return 判定后的标签字符串
     */
    protected final String pickLabel(int startX, int startY, int endX, int endY) {
        int dx = endX - startX;
        int dy = endY - startY;
        // 阈值比较（取绝对值）
        int adx = dx;
        int ady = dy;
        if (dx < 0) adx = -dx;
        if (dy < 0) ady = -dy;
        // Movement must strictly exceed 20 px; exactly 20 counts as no movement.
        if (adx > threshold && ady > threshold) {
            // 横向和纵向均超阈值，取较大者
            if (adx > ady) {
                return horizontalLabel(dx);
            } else {
                return verticalLabel(dy);
            }
        } else if (adx > threshold) {
            return horizontalLabel(dx);
        } else if (ady > threshold) {
            return verticalLabel(dy);
        }
        return options[defaultIndex];
    }

    // ── 内部方法 ─────────────────────────────────────────────────────────────
    /** 根据横向位移选择标签：> 0 取 options[4]，否则取 options[3] */
    private String horizontalLabel(int position) {
        // Zero displacement falls to the else branch, though pickLabel only calls this above the
        // threshold.
        if (position > 0) {
            return options[rightIndex];
        } else {
            return options[leftIndex];
        }
    }

    /** 根据纵向位移选择标签：> 0 取 options[1]，否则取 options[0] */
    private String verticalLabel(int position) {
        // Screen y grows downward, so a positive dy is a downward drag and picks options[1].
        if (position > 0) {
            return options[downIndex];
        } else {
            return options[upIndex];
        }
    }

}
