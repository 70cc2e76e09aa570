/*
 * Lays out and draws a vertically scrolling list of items, each an optional icon beside a label
 * wrapped to a few lines, with an optional multi-tap text field above it. setItems measures every
 * item into heights and content positions, then shows a scroll indicator sized to the total height
 * or centres the items when they all fit. Scrolling keeps a window of drawn items, given by the
 * first and last visible index and each one's top offset from the view top, and scrollToItem moves
 * that window after the selection. Keys go to the text field first and move or choose an item only
 * when it declines them; subclasses supply the font, spacing and drawing of one item.
 */
package unnamed;

import com.obvidor.Main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public abstract class MenuList2 extends ScreenBase {

    /**
     * Instance copies of the class-wide highlight colours, taken at construction and free to
     * change per list afterwards.
     */
    public int selectedTextColor;
    public int highlightBorderColor;
    public int highlightFillColor;
    /**
     * Colours copied into each new instance at construction, set beforehand by setHighlightColors.
     */
    private static int defaultSelectedTextColor;
    private static int defaultHighlightBorderColor;
    private static int defaultHighlightFillColor;
    /**
     * Null when the list was built without a Main; every use checks for that.
     */
    private MultiTapTextField textField;
    private int itemCount;
    private Image[] icons;
    private char[][][] itemLines;
    /**
     * viewTop is the y of the list area below the title and any text field and viewHeight its
     * height; every item offset is measured from viewTop.
     */
    private int viewHeight;
    private int viewTop;
    /**
     * Index of the topmost drawn item; firstOffset is its top relative to viewTop and is negative
     * when the item is cut off at the top.
     */
    private int firstVisible;
    private int firstOffset;
    /**
     * Index of the bottom drawn item and its top relative to viewTop; that item may run past the
     * bottom of the view.
     */
    private int lastVisible;
    private int lastOffset;
    private int[] itemHeights;
    /**
     * Top of each item in content coordinates: the running sum of earlier heights plus any
     * centring shift. Feeds the scroll indicator value.
     */
    private int[] itemPositions;
    /**
     * Width of the widest icon, reserved as an icon column for every item so the labels line up.
     */
    private int iconWidth;

    public abstract Font getSelectedFont();

    public abstract int getMaxLines();

    public abstract int getLineSpacing();

    public abstract int getItemPadding();

    public abstract int getItemMargin();

    public MenuList2(String title, String[] iconPaths, String[] labels) {
        this(title, iconPaths, labels, null, 0);
    }

    /**
     * With a Main, a 30 px text field sits right under the title, and the list area starts 30 px
     * lower and is 30 px shorter; without one the list fills the whole content area.
     */
    public MenuList2(String title, String[] iconPaths, String[] labels, Main main, int inputMode) {
        super(title);
        if (main != null) {
            // Leave room for the text field above the list.
            this.textField = new MultiTapTextField(inputMode, main, 0, super.titleHeight, super.width, 30, super.width * 2 / 3);
            this.viewTop = super.titleHeight + 30;
            this.viewHeight = super.contentHeight - 30;
        } else {
            this.viewTop = super.titleHeight;
            this.viewHeight = super.contentHeight;
        }

        // Runs before the colour fields are set, so the layout in setItems cannot see the instance
        // colours.
        this.setItems(iconPaths, labels);
        this.selectedTextColor = defaultSelectedTextColor;
        this.highlightBorderColor = defaultHighlightBorderColor;
        this.highlightFillColor = defaultHighlightFillColor;
    }

    public final void paintContent(Graphics g) {
        // firstOffset may be negative, so the first item can start above viewTop and be partly
        // hidden; each next item starts where the previous one's height ends.
        int y = this.viewTop + this.firstOffset;

        for (int i = this.firstVisible; i <= this.lastVisible; ++i) {
            this.drawItem(g, this.icons[i], this.itemLines[i], this.iconWidth, y, i == super.selectedIndex);
            y += this.itemHeights[i];
        }

        if (this.textField != null) {
            this.textField.paint(g);
        }

    }

    /**
     * Rebuilds the whole layout and resets the window to the top. iconPaths may be null or hold
     * nulls; an icon that fails to load stays null and counts as zero size.
     */
    public final synchronized void setItems(String[] iconPaths, String[] labels) {
        int lineSpacing = this.getLineSpacing();
        int padding = this.getItemPadding();
        this.itemCount = labels.length;
        this.icons = new Image[this.itemCount];
        this.itemLines = new char[this.itemCount][][];
        this.itemHeights = new int[this.itemCount];
        this.itemPositions = new int[this.itemCount];
        int[] iconWidths = new int[this.itemCount];
        int[] iconHeights = new int[this.itemCount];
        this.iconWidth = 0;

        // The first pass finds the icon column width, which must be known before any label can be
        // wrapped.
        for (int i = 0; i < this.itemCount; ++i) {
            if (iconPaths != null && iconPaths[i] != null) {
                try {
                    this.icons[i] = Image.createImage(iconPaths[i]);
                    iconWidths[i] = this.icons[i].getWidth();
                    iconHeights[i] = this.icons[i].getHeight();
                } catch (IOException e) {
                }
            }

            if (iconWidths[i] > this.iconWidth) {
                this.iconWidth = iconWidths[i];
            }
        }

        int total = 0;

        for (int i = 0; i < this.itemCount; ++i) {
            // Labels wrap to the width left after the margin and the icon column, capped at
            // getMaxLines lines.
            this.itemLines[i] = TextWrapper.wrap(labels[i].toCharArray(), this.getSelectedFont(), this.width - this.getItemMargin() - this.iconWidth, this.getMaxLines());
            // An item is as tall as its icon or its text, whichever is taller, plus padding: a 20
            // px icon with two lines at 14 px spacing gives 28, and padding 4 makes 32.
            int itemHeight = iconHeights[i] > this.itemLines[i].length * lineSpacing ? iconHeights[i] : this.itemLines[i].length * lineSpacing;
            itemHeight += padding;
            this.itemHeights[i] = itemHeight;
            this.itemPositions[i] = total;
            total += itemHeight;
        }

        // Content taller than the view needs scrolling: any existing indicator is dropped and a
        // new one is shown 8 px from the right edge, spanning the view and ranging from 0 to the
        // total height.
        if (total > this.viewHeight) {
            if (super.hasProgress) {
                this.hideProgress();
            }

            this.showProgress(this.width - 8, this.viewTop, this.viewHeight, 0, total);
        } else {
            this.hideProgress();
            // All items fit: center them vertically.
            int shift = (this.viewHeight - total) / 2;

            for (int i = 0; i < this.itemCount; ++i) {
                this.itemPositions[i] += shift;
            }
        }

        this.firstVisible = 0;
        // The window starts at item 0 with its own position as offset, which is the centring shift
        // when the items fit and 0 otherwise.
        this.firstOffset = this.itemPositions[this.firstVisible];
        this.computeWindowEnd();
        this.canvas.repaint();
    }

    public final void handleKey(int keyCode) {
        this.typeOrNavigate(keyCode);
    }

    /**
     * Moves the selection without the repaint that moveUp and moveDown issue.
     */
    public final void highlight(int index) {
        super.selectedIndex = index;
        this.scrollToItem(index);
    }

    public final String getInputText() {
        return this.textField != null ? this.textField.getText() : null;
    }

    public final void setInputText(String text) {
        System.out.println("--->textobox = " + this.textField);
        System.out.println("--->txt = " + text);
        if (this.textField != null && text != null) {
            this.textField.setText(text);
        }

    }

    public final void clearInput() {
        if (this.textField != null) {
            this.textField.backspace();
        }

    }

    /**
     * Releases the text field, then drops the references to icons and wrapped lines before the
     * base class cleanup.
     */
    public synchronized void dispose() {
        int i;
        if (this.textField != null) {
            this.textField.dispose();
        }

        if (this.icons != null) {
            for (i = 0; i < this.itemCount; ++i) {
                this.icons[i] = null;
            }
        }

        this.icons = null;

        for (i = 0; i < this.itemCount; ++i) {
            for (int j = 0; j < this.itemLines[i].length; ++j) {
                this.itemLines[i][j] = null;
            }

            this.itemLines[i] = null;
        }

        this.itemLines = null;
        this.itemHeights = null;
        this.itemPositions = null;
        super.dispose();
    }

    /**
     * Only lists constructed after this call pick up the new values.
     */
    public static void setHighlightColors(int selectedText, int border, int fill) {
        defaultSelectedTextColor = selectedText;
        defaultHighlightBorderColor = border;
        defaultHighlightFillColor = fill;
    }

    public abstract void drawItem(Graphics g, Image icon, char[][] lines, int iconWidth, int y, boolean selected);

    /**
     * The text field has the first say on every key, and only keys it does not consume act on the
     * list. UP and DOWN move the selection, FIRE reports List.SELECT_COMMAND to the command
     * listener, and LEFT deletes in the text field.
     */
    private void typeOrNavigate(int keyCode) {
        boolean consumed = false;
        if (this.textField != null) {
            consumed = this.textField.pressKey(keyCode);
        }

        if (!consumed) {
            switch (this.canvas.getGameAction(keyCode)) {
                case Canvas.UP:
                    this.moveUp();
                    return;
                case Canvas.DOWN:
                    this.moveDown();
                    return;
                case Canvas.FIRE:
                    this.commandListener.commandAction(List.SELECT_COMMAND, this.canvas);
                    return;
                case Canvas.LEFT:
                    if (this.textField != null) {
                        this.textField.backspace();
                    }
                default:
            }
        }
    }

    /**
     * Wraps from the first item to the last.
     */
    private void moveUp() {
        --super.selectedIndex;
        if (super.selectedIndex < 0) {
            super.selectedIndex = this.itemCount - 1;
        }

        this.scrollToItem(super.selectedIndex);
        this.canvas.repaint();
    }

    private void moveDown() {
        // The modulo wraps from the last item back to 0.
        super.selectedIndex = (super.selectedIndex + 1) % this.itemCount;
        this.scrollToItem(super.selectedIndex);
        this.canvas.repaint();
    }

    /**
     * An item above the window, or the first item when it is cut off at the top, is aligned to the
     * view top. An item below the window, or the last item when it runs past the bottom, is
     * aligned to the view bottom. An item already fully shown leaves the window alone. The
     * indicator value is the content y shown at viewTop: first item at position 96 with offset -10
     * gives 106.
     */
    private void scrollToItem(int index) {
        if (index < this.firstVisible) {
            this.resetWindowAt(index);
        } else if (index == this.firstVisible && this.firstOffset < 0) {
            this.resetWindowAt(index);
        } else if (index > this.lastVisible) {
            this.setWindowEndingAt(index);
        } else if (index == this.lastVisible && this.lastOffset + this.itemHeights[this.lastVisible] > this.viewHeight) {
            this.setWindowEndingAt(index);
        }

        if (super.hasProgress) {
            this.setProgressValue(this.itemPositions[this.firstVisible] - this.firstOffset);
        }

    }

    private void resetWindowAt(int index) {
        this.firstVisible = index;
        this.firstOffset = 0;
        this.computeWindowEnd();
    }

    /**
     * Puts the item's bottom on the view's bottom edge, then works out which items fit above it.
     */
    private void setWindowEndingAt(int index) {
        this.lastVisible = index;
        this.lastOffset = this.viewHeight - this.itemHeights[index];
        this.computeWindowStart();
    }

    // Walks back from the last visible item until the top of the view is reached.
    private void computeWindowStart() {
        // Stops at the first item whose top is at or above the view top, or at item 0 even if that
        // leaves a gap above it. With viewHeight 100 and all heights 30, last item 5 at offset 70
        // walks through 40 and 10 to item 2 at -20, so item 2 comes first with 20 px hidden.
        int index = this.lastVisible;
        int offset = this.lastOffset;
        int top;

        while (true) {
            top = offset;
            if (offset <= 0 || index <= 0) {
                break;
            }

            --index;
            offset = top - this.itemHeights[index];
        }

        this.firstVisible = index;
        this.firstOffset = top;
    }

    // Walks forward from the first visible item to the first one that does not fit fully.
    private void computeWindowEnd() {
        // The loop adds the current item's height only while that item ends strictly inside the
        // view, so it stops at the first item that reaches or crosses the bottom, or at the last
        // item. With viewHeight 100, heights 30 and start offset 0, the offsets go 30, 60, 90, and
        // item 3 at 90 becomes last visible with 10 px shown.
        int index = this.firstVisible;
        int offset = this.firstOffset;

        for (; offset < this.viewHeight - this.itemHeights[index] && index < this.itemCount - 1; ++index) {
            offset += this.itemHeights[index];
            if (index >= this.itemCount - 1) {
                break;
            }
        }

        this.lastVisible = index;
        this.lastOffset = offset;
    }
}
