/*
 * Shows a splash image, wrapped text or both centred on the screen, then hands control on after a
 * timeout or a key press. The constructor loads the image, wraps the text and picks the vertical
 * positions, then registers itself as command listener and starts a thread that waits up to
 * displayTicks steps of 100 ms. A key or command sets the shared dismissed flag and shows the
 * loading screen, which cuts that wait short. In every case the thread ends by calling the base
 * command listener with null arguments and disposing the screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen implements CommandListener, Runnable {

    /**
     * Written by the event thread and read by the timer thread, hence volatile.
     */
    private volatile boolean dismissed;
    private Image image;
    private char[][] lines = null;
    private int imageX;
    private int imageY;
    private int textX;
    private int textY;
    /**
     * When the image and text cannot both fit, keepText decides whether the text is dropped or
     * drawn centred over the image.
     */
    private static boolean keepText = false;
    /**
     * Counts 100 ms steps, so the default of 20 waits about two seconds.
     */
    private static int displayTicks = 20;
    private static boolean imageAbove = true;

    public SplashScreen(String imagePath, String text) {
        super(true);
        super.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int centerX = super.width / 2;
        int imageHeight = 0;
        int textHeight = 0;
        if (imagePath == null) {
            this.image = null;
        } else {
            try {
                this.image = Image.createImage(imagePath);
            } catch (IOException e) {
                this.image = null;
            }
        }

        if (this.image != null) {
            imageHeight = this.image.getHeight();
            this.imageX = centerX;
        }

        if (text != null) {
            // Text wraps to the full screen width, up to 100 lines.
            this.lines = TextWrapper.wrap(text.toCharArray(), super.font, super.width, 100);
            textHeight = super.font.getHeight() * this.lines.length;
            this.textX = centerX;
        }

        if (this.image != null && this.lines != null) {
            // The fit tests use contentHeight, but positions are centred on the full height. Here
            // both fit with a 10 px gap and the block is centred: height 300, image 100 and text
            // 60 give imageY 65 and textY 175.
            if (imageHeight + textHeight + 10 < super.contentHeight) {
                if (imageAbove) {
                    this.imageY = (super.height - (imageHeight + textHeight + 10)) / 2;
                    this.textY = this.imageY + imageHeight + 10;
                } else {
                    this.textY = (super.height - (imageHeight + textHeight + 10)) / 2;
                    this.imageY = this.textY + textHeight + 10;
                }
            } else if (imageHeight + textHeight < super.contentHeight) {
                // Without room for the 10 px gap, the free space is split in three: one part above
                // the first element, two between them and none below. Height 300, image 100 and
                // text 80 give gap 40, with the image at 40 and the text at 220.
                int gap = (super.height - (imageHeight + textHeight)) / 3;
                if (imageAbove) {
                    this.imageY = gap;
                    this.textY = this.imageY + imageHeight + gap * 2;
                } else {
                    this.textY = gap;
                    this.imageY = this.textY + textHeight + gap * 2;
                }
            } else {
                // Neither arrangement fits, so the image is centred and the text is either dropped
                // or centred on top of it.
                this.imageY = (super.height - imageHeight) / 2;
                if (!keepText) {
                    this.lines = null;
                } else {
                    this.textY = (super.height - textHeight) / 2;
                }
            }
        } else {
            if (this.image != null) {
                this.imageY = (super.height - imageHeight) / 2;
            }

            if (text != null) {
                this.textY = (super.height - textHeight) / 2;
            }
        }

        // The timer thread starts only after the layout is set and the listener is registered.
        super.canvas.setCommandListener(this);
        (new Thread(this)).start();
    }

    public final void paintContent(Graphics g) {
        if (this.image != null) {
            // Anchored at HCENTER | TOP, so imageX and textX are the center column, not the left
            // edge.
            g.drawImage(this.image, this.imageX, this.imageY, Graphics.HCENTER | Graphics.TOP);
        }

        if (this.lines != null) {
            int y = this.textY;
            int count = this.lines.length;
            int lineHeight = super.font.getHeight();
            g.setColor(super.textColor);
            g.setFont(super.font);

            for (int i = 0; i < count; ++i) {
                g.drawChars(this.lines[i], 0, this.lines[i].length, this.textX, y, Graphics.HCENTER | Graphics.TOP);
                y += lineHeight;
            }
        }

    }

    public final synchronized void dispose() {
        this.image = null;
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; ++i) {
                this.lines[i] = null;
            }

            this.lines = null;
        }

        super.dispose();
    }

    /**
     * An InterruptedException just ends the wait early. The finally block runs whether the time
     * ran out, the screen was dismissed or the sleep was interrupted, so the listener is notified
     * with nulls and the screen is disposed once from here.
     */
    public final void run() {
        // Wait in 100 ms steps until the time is up or the screen is dismissed.
        try {
            for (int i = 0; i < displayTicks && !this.dismissed; ++i) {
                Thread.sleep(100L);
            }
        } catch (InterruptedException e) {
        } finally {
            super.commandListener.commandAction(null, null);
            this.dispose();
        }

    }

    /**
     * A command and a key press act alike: the timer loop stops at its next 100 ms check, and the
     * loading screen shows at once.
     */
    public final void commandAction(Command command, Displayable displayable) {
        this.dismissed = true;
        super.showLoadingScreen();
    }

    public final void handleKey(int keyCode) {
        this.dismissed = true;
        super.showLoadingScreen();
    }

    public static void setKeepText(boolean keep) {
        keepText = keep;
    }

    public static void setDisplayTicks(int ticks) {
        displayTicks = ticks;
    }
}
