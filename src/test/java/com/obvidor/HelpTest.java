/*
 * Walks the help submenu: opens the instructions, checks that DOWN and UP scroll them by comparing
 * the first painted line, then opens the about screen and backs out one screen at a time to the
 * main menu.
 */
package com.obvidor;

import static com.obvidor.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

public class HelpTest {

    @After
    public void noErrors() {
        checkLog();
    }

    /**
     * Takes the painted text up to its first line break; screen() ends each drawn piece with one,
     * so this works whenever the screen draws any text.
     */
    private static String firstLine() {
        String shown = screen();
        return shown.substring(0, shown.indexOf('\n'));
    }

    @Test
    public void instructionsScrollAndAboutShows() {
        startAtMenu();
        pressAction(Canvas.DOWN);
        // Two DOWN presses from the first item reach the third one, the help item.
        pressAction(Canvas.DOWN);
        waitFor("[Laguntza]");
        command("Aukeratu");
        waitFor(new String[] {"[Argibideak]", "Honi buruz...", "[Laguntza]"});
        command("Aukeratu");
        waitFor(new String[] {"[Argibideak]", "Hiztegia aktibatzen"});
        String top = firstLine();
        pressAction(Canvas.DOWN);
        assertFalse(top.equals(firstLine()));
        pressAction(Canvas.UP);
        assertEquals(top, firstLine());
        command("Atzera");
        waitFor(new String[] {"[Argibideak]", "Honi buruz...", "[Laguntza]"});
        pressAction(Canvas.DOWN);
        waitFor("[Honi buruz...]");
        command("Aukeratu");
        waitFor(new String[] {"[Honi buruz...]", "Lexoraren produktua."});
        command("Atzera");
        waitFor(new String[] {"Argibideak", "[Honi buruz...]", "[Laguntza]"});
        command("Atzera");
        waitFor(new String[] {"[Menu nagusia]", "[Laguntza]"});
    }
}
