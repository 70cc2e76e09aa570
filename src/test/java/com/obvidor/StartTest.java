/*
 * Checks the start-up sequence: a new phone shows the language chooser, then a splash with the
 * organisation name, then the main menu. A saved language goes straight to the splash, and a key
 * press cuts the splash short without a second menu replacing the first later.
 */
package com.obvidor;

import static com.obvidor.Phone.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

public class StartTest {

    @After
    public void noErrors() {
        checkLog();
    }

    @Test
    public void firstStartShowsTheLanguageChooserThenTheSplashAndTheMenu() {
        start(true);
        waitFor(new String[] {"[Hizkuntza/Idioma]", "Euskara / Vasco", "Gaztelania / Castellano"});
        command("Aukeratu");
        waitFor("Adibide Erakundea");
        waitFor(new String[] {"[Menu nagusia]", "Hiztegia", "Hizkuntza aukeratu", "Laguntza", "Irten"});
        // the 16-pixel background image is centred
        int width = ((Canvas) display().getCurrent()).getWidth();
        // On a 240-pixel-wide canvas this expects "112+16 ", the single image drawn at x 112 with
        // width 16.
        assertEquals((width - 16) / 2 + "+16 ", images());
    }

    @Test
    public void aSavedLanguageSkipsTheChooser() {
        startAtMenu();
        start(false);
        waitFor("Adibide Erakundea");
        waitFor("[Menu nagusia]");
    }

    @Test
    public void aKeyDismissesTheSplashAndTheMenuComesUpOnce() {
        start(true);
        waitFor("[Hizkuntza/Idioma]");
        command("Aukeratu");
        waitFor("Adibide Erakundea");
        long shown = System.currentTimeMillis();
        type("5");
        waitFor("[Menu nagusia]");
        // The key must bring up the menu within 2.5 s of the splash appearing.
        assertTrue(System.currentTimeMillis() - shown < 2500);
        pressAction(Canvas.DOWN);
        // past the splash's own time the menu is still the one in use
        pause(4000);
        waitFor("[Hizkuntza aukeratu]");
    }
}
