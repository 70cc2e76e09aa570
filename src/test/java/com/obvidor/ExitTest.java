/*
 * Checks the two ways the dictionary MIDlet ends: the last main-menu item, and the exit command on
 * the first-start language chooser; afterwards running() finds another MIDlet current.
 */
package com.obvidor;

import static com.obvidor.Phone.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

public class ExitTest {

    @After
    public void noErrors() {
        checkLog();
    }

    @Test
    public void exitFromTheMainMenu() {
        startAtMenu();
        // From the first menu item, UP wraps the bold selection round to the last item.
        pressAction(Canvas.UP);
        waitFor("[Irten]");
        command("Aukeratu");
        assertFalse(running());
    }

    @Test
    public void exitFromTheFirstLanguageChooser() {
        start(true);
        waitFor("[Hizkuntza/Idioma]");
        assertTrue(running());
        command("Irten");
        assertFalse(running());
    }
}
