package com.obvidor;

import static com.obvidor.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

public class LookupTest {

    @After
    public void noErrors() {
        checkLog();
    }

    /** Opens the search screen; returns how many MIDlet threads ran at the main menu. */
    private static int openSearch(boolean spanishFirst) {
        startAtMenu();
        // Counted before the search screen exists, so its text field's timer is not included.
        int timers = timers();
        command("Aukeratu");
        waitFor("[Euskara -> Gaztelania]");
        if (spanishFirst) {
            pressAction(Canvas.DOWN);
            waitFor("[Gaztelania -> Euskara]");
        }
        command("Aukeratu");
        waitFor(new String[] {"[Bilatu nahi duzun hitza]", "<Emaitzarik ez>"});
        return timers;
    }

    /**
     * Counts live threads named as MicroEmulator names MIDlet threads. A text field's timer runs
     * as one of them.
     */
    private static int timers() {
        int n = 0;
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
            n += ((Thread) i.next()).getName().startsWith("MIDletThread-") ? 1 : 0;
        }
        return n;
    }

    /** Waits until as many MIDlet threads run as given: a search screen's text field has a timer's. */
    private static void waitForTimers(int count) {
        // Polls at most 40 times 50 ms, about 2 s, because a timer's thread ends some time after
        // the timer is stopped.
        for (int i = 0; i < 40 && timers() != count; i++) {
            pause(50);
        }
        assertEquals(count, timers());
    }

    private static void assertOnSearch() {
        assertTrue(screen(), screen().indexOf("[Bilatu nahi duzun hitza]") >= 0);
    }

    @Test
    public void basqueWordWithTwoTranslations() {
        int timers = openSearch(false);
        // Key 2 once gives a and key 7 three times gives r, so the field reads ar.
        type("2777");
        waitFor(new String[] {"\nar\n", "[ardi]", "ardo", "arrain"});
        // ardi is selected first, and two downs reach arrain.
        pressAction(Canvas.DOWN);
        pressAction(Canvas.DOWN);
        waitFor("[arrain]");
        command("Itzuli");
        waitFor(new String[] {"[Itzulpena]", "[arrain]", "1. pez", "2. pescado"});
        // the search screen left behind stops its text field's timer
        waitForTimers(timers);
        command("Atzera");
        waitFor(new String[] {"[Bilatu nahi duzun hitza]", "\nar\n", "ardi\n", "[arrain]"});
        command("Atzera");
        waitFor("[Menu nagusia]");
        // a second visit starts with no suggestions: Translate does nothing
        command("Aukeratu");
        // The second Aukeratu picks the first direction, Basque to Spanish.
        command("Aukeratu");
        waitFor("<Emaitzarik ez>");
        type("9");
        command("Itzuli");
        assertOnSearch();
        command("Atzera");
        waitFor("[Menu nagusia]");
        waitForTimers(timers);
    }

    @Test
    public void spanishWord() {
        openSearch(true);
        // 7 then 33 gives p and e, then 9999 gives z, so the field reads pez.
        type("733");
        type("9999");
        waitFor(new String[] {"\npez\n", "[pez]"});
        command("Itzuli");
        waitFor(new String[] {"[Itzulpena]", "[pez]", "arrain"});
    }

    @Test
    public void multiTapEntryAndClear() {
        openSearch(false);
        // no suggestion has come yet: Translate does nothing
        type("2");
        command("Itzuli");
        assertOnSearch();
        command("Ezabatu");
        waitFor("\n\n");
        // the same key within 2 s cycles; 2 s without a key commits and refreshes the suggestions
        type("22");
        waitFor(new String[] {"\nb\n", "[behi]", "bihotz"});
        // a different key commits the letter
        type("4447");
        waitFor("\nbip\n");
        command("Ezabatu");
        waitFor(new String[] {"\nbi\n", "[bide]"});
        // Left deletes the last letter, as Ezabatu does.
        pressAction(Canvas.LEFT);
        waitFor(new String[] {"\nb\n", "[behi]"});
        command("Ezabatu");
        waitFor("<Emaitzarik ez>");
        command("Itzuli");
        assertOnSearch();
        // a prefix after the last word finds nothing
        type("9999");
        waitFor("[zaldi]");
        type("9999");
        waitFor(new String[] {"\nzz\n", "<Emaitzarik ez>"});
        command("Itzuli");
        assertOnSearch();
        // the field holds 128 characters: a key more adds nothing
        for (int i = 0; i < 63; i++) {
            type("23");
        }
        type("4");
        waitFor("ad\n");
        assertTrue(screen(), screen().indexOf("g\n") < 0);
    }
}
