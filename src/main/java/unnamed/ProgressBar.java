/*
 * Draws a modal progress box from static state alone: a bevelled frame, an optional title, an
 * inner panel, a sunken bar filled in proportion to percent, the percentage text and a message
 * line. Every value is a static field, and the static initializer gives the three fonts a bold,
 * medium system default. The frame and title are placed relative to the clip origin of the
 * Graphics passed in, while the bar and both labels use their stored coordinates as they are.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ProgressBar {

    private static Font defaultTitleFont;
    private static Font defaultLabelFont;
    private static int boxWidth;
    private static int boxHeight;
    private static int boxX;
    private static int boxY;
    private static int panelColor;
    private static String title;
    private static Font titleFont;
    private static int titleColor;
    private static int boxColor;
    private static int titleHeight;
    private static int titleX;
    private static int titleY;
    private static int percent;
    private static int barWidth;
    private static int barHeight;
    private static int barX;
    private static int barY;
    private static int percentX;
    private static int percentY;
    private static Font percentFont;
    private static int percentColor;
    private static int filledColor;
    private static int emptyColor;
    private static String message;
    private static int messageX;
    private static int messageY;
    private static Font messageFont;
    private static int messageColor;

    public static void paint(Graphics g) {
        // The box position is offset by the clip origin, so the box follows the clip rectangle.
        int left = boxX + g.getClipX();
        int top = boxY + g.getClipY();
        g.setColor(boxColor);
        g.fillRect(left + 1, top + 1, boxWidth - 2, boxHeight - 2);
        // White top and left edges with black bottom and right edges give the box a raised look.
        g.setColor(16777215);
        g.drawLine(left, top, left + boxWidth - 2, top);
        g.drawLine(left, top + 1, left, top + boxHeight - 2);
        g.setColor(0);
        g.drawLine(left + boxWidth - 1, top, left + boxWidth - 1, top + boxHeight - 1);
        g.drawLine(left, top + boxHeight - 1, left + boxWidth - 2, top + boxHeight - 1);
        if (title != null) {
            g.setFont(titleFont);
            g.setColor(titleColor);
            g.drawString(title, g.getClipX() + titleX, g.getClipY() + titleY, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(panelColor);
        // The panel is inset 4 px on every side and starts below the title strip.
        g.fillRect(left + 4, top + 4 + titleHeight, boxWidth - 8, boxHeight - titleHeight - 8);
        // Two rings of edge lines frame the bar, with black on the inner top and left and white on
        // the outer bottom and right, so the bar looks sunken.
        g.setColor(10724259);
        g.drawLine(barX, barY, barX + barWidth - 2, barY);
        g.drawLine(barX, barY, barX, barY + barHeight - 2);
        g.setColor(0);
        g.drawLine(barX + 1, barY + 1, barX + barWidth - 3, barY + 1);
        g.drawLine(barX + 1, barY + 1, barX + 1, barY + barHeight - 3);
        g.setColor(14079702);
        g.drawLine(barX + 1, barY + barHeight - 2, barX + barWidth - 2, barY + barHeight - 2);
        g.drawLine(barX + barWidth - 2, barY + 1, barX + barWidth - 2, barY + barHeight - 2);
        g.setColor(16777215);
        g.drawLine(barX, barY + barHeight - 1, barX + barWidth - 1, barY + barHeight - 1);
        g.drawLine(barX + barWidth - 1, barY, barX + barWidth - 1, barY + barHeight - 1);
        // The fill spans the inside of the 2 px frame in proportion to percent: barWidth 104 and
        // percent 25 give 25 px filled and 75 px empty.
        int filledWidth = (barWidth - 4) * percent / 100;
        g.setColor(filledColor);
        g.fillRect(barX + 2, barY + 2, filledWidth, barHeight - 4);
        g.setColor(emptyColor);
        g.fillRect(barX + 2 + filledWidth, barY + 2, barWidth - 4 - filledWidth, barHeight - 4);
        g.setFont(percentFont);
        g.setColor(percentColor);
        g.drawString(percent + "%", percentX, percentY, Graphics.LEFT | Graphics.TOP);
        g.setFont(messageFont);
        g.setColor(messageColor);
        g.drawString(message, messageX, messageY, Graphics.LEFT | Graphics.TOP);
    }

    static {
        defaultTitleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        defaultLabelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        titleFont = defaultTitleFont;
        percentFont = defaultLabelFont;
        messageFont = defaultLabelFont;
    }
}
