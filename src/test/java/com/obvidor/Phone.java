package com.obvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * Test harness: starts the MIDlet the way MicroEmulator's headless host starts it, in this process,
 * and drives it through MicroEmulator's display access as the phone does: key presses, and the
 * soft-key commands of the current screen. What a screen shows is read by painting it into a
 * Graphics that keeps the text; text drawn in a bold font is shown in brackets.
 */
final class Phone {

    /** MicroEmulator keeps record stores under user.home: one of this build's own. */
    private static final File HOME = new File("target/microemu-home").getAbsoluteFile();

    /** Errors MicroEmulator logged, and what the MIDlet's threads, timers and paints threw. */
    static final Vector errors = new Vector();

    static {
        // Set before Headless runs, so record stores are written under HOME.
        System.setProperty("user.home", HOME.getPath());
        // MicroEmulator prints what a paint throws
        System.setErr(new PrintStream(System.err, true) {
            public void println(Object x) {
                if (x instanceof Throwable) {
                    // Only Throwables are recorded. Plain error text is printed but never fails a
                    // test.
                    errors.addElement(x.toString());
                }
                super.println(x);
            }
        });
        Logger.addAppender(new LoggerAppender() {
            public void append(LoggingEvent event) {
                // An ERROR event counts, and so does any event carrying a throwable.
                if (event.getLevel() == LoggingEvent.ERROR || event.getThrowable() != null) {
                    errors.addElement(event.getMessage() + " " + event.getThrowable());
                }
            }
        });
    }

    private Phone() {
    }

    /** Starts the MIDlet; a new phone has no record stores. */
    static void start(boolean newPhone) {
        if (newPhone) {
            // Deleting HOME wipes the record stores, and with them the saved language.
            delete(HOME);
        }
        // Cleared on each start, so a second start in one test drops errors logged before it.
        errors.removeAllElements();
        // With --rms file, record stores are kept as files under user.home and outlive a restart.
        Headless.main(new String[] {"--quiet", "--rms", "file", "com.obvidor.Main"});
    }

    /** Starts a new phone, chooses Basque and waits for the main menu. */
    static void startAtMenu() {
        start(true);
        waitFor("[Hizkuntza/Idioma]");
        command("Aukeratu");
        waitFor("[Menu nagusia]");
    }

    /** Fails on any error MicroEmulator logged since the start. */
    static void checkLog() {
        // An empty Vector prints as "[]". On failure, the message lists the errors.
        assertEquals("[]", errors.toString());
    }

    /** Whether the dictionary is the MIDlet that runs; after it ends, MicroEmulator runs its launcher. */
    static boolean running() {
        return MIDletBridge.getCurrentMIDlet().getClass().getName().equals("com.obvidor.Main");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    /** Presses and releases a key, as the keypad does, and waits until the MIDlet has handled it. */
    static void press(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        waitForEvents();
    }

    /** Waits until the MIDlet's events queued so far, such as a new current screen, are handled. */
    private static void waitForEvents() {
        final boolean[] handled = {false};
        // Locked before callSerially, so the notify cannot come before wait has begun.
        synchronized (handled) {
            display().getDisplay().callSerially(new Runnable() {
                public void run() {
                    synchronized (handled) {
                        handled[0] = true;
                        handled.notify();
                    }
                }
            });
            try {
                // After 10 s, or after a spurious wake-up, the flag alone decides the assertion.
                handled.wait(10000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // an event that throws ends MicroEmulator's event thread
            assertTrue("events not handled; errors: " + errors, handled[0]);
        }
    }

    /** Presses number keys one after another. */
    static void type(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            // '0'..'9' map to the consecutive codes KEY_NUM0..KEY_NUM9. Any other character gives
            // a code outside that range.
            press(Canvas.KEY_NUM0 + digits.charAt(i) - '0');
        }
    }

    /** Presses the key of a game action, e.g. Canvas.DOWN. */
    static void pressAction(int action) {
        // Works only while the current screen is a Canvas. Otherwise the cast throws.
        press(((Canvas) display().getCurrent()).getKeyCode(action));
    }

    /** Chooses the soft-key command with this label on the current screen. */
    static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (Enumeration e = commands.elements(); e.hasMoreElements();) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            // The first command whose label matches exactly, case included, is chosen.
            if (c.getLabel().equals(label)) {
                // Sent through the display, as the soft key sends it, with the current screen as
                // source.
                display().commandAction(c, display().getCurrent());
                waitForEvents();
                return;
            }
        }
        // The screen is included in the message, so the failure shows which screen lacked the
        // command.
        fail("no command " + label + " on " + screen());
    }

    /** The text the current screen shows, in drawing order, one piece a line. */
    static String screen() {
        TextGraphics g = new TextGraphics();
        // Each call paints afresh, so the text is what the screen shows now.
        display().paint(g);
        return g.text.toString();
    }

    /** The images the current screen draws, each as "x+width " with x its anchor. */
    static String images() {
        TextGraphics g = new TextGraphics();
        display().paint(g);
        return g.images.toString();
    }

    /** Waits until the current screen shows each of the pieces. */
    static void waitFor(String[] pieces) {
        // Gives up after 10 s, polling every 50 ms.
        long end = System.currentTimeMillis() + 10000;
        String shown;
        while (true) {
            shown = screen();
            int found = 0;
            // Pieces may appear in any order. found stops at the first missing piece, and the
            // failure names it.
            while (found < pieces.length && shown.indexOf(pieces[found]) >= 0) {
                found++;
            }
            if (found == pieces.length) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("screen lacks " + pieces[found] + ":\n" + shown + "\nerrors: " + errors);
            }
            pause(50);
        }
    }

    static void waitFor(String piece) {
        waitFor(new String[] {piece});
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles is null for a plain file or a missing path, so the recursion stops there.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        // Children are deleted first because File.delete fails on a non-empty directory. A failed
        // delete is ignored.
        f.delete();
    }

    /** Keeps the text drawn into it; other drawing does nothing. */
    private static final class TextGraphics extends Graphics {
        final StringBuffer text = new StringBuffer();
        final StringBuffer images = new StringBuffer();
        /**
         * Text drawn before any setFont uses the default font's weight.
         */
        private Font font = Font.getDefaultFont();

        public void drawString(String s, int x, int y, int anchor) {
            boolean bold = font.isBold();
            // The tests match titles and selected items by these brackets.
            text.append(bold ? "[" : "").append(s).append(bold ? "]" : "").append('\n');
        }

        public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
            // Goes through drawString, so chars get the same bold brackets.
            drawString(new String(data, offset, length), x, y, anchor);
        }

        public void setFont(Font font) {
            this.font = font;
        }

        public Font getFont() {
            return font;
        }

        /**
         * A clip at the origin makes painters that offset by the clip draw from 0.
         */
        public int getClipX() {
            return 0;
        }

        public int getClipY() {
            return 0;
        }

        public void setColor(int rgb) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        }

        public void drawRect(int x, int y, int width, int height) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            // For example, x 56 and a 16-wide image give "56+16 ".
            images.append(x).append('+').append(img.getWidth()).append(' ');
        }
    }
}
