package com.obvidor;

import static com.obvidor.Phone.*;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

public class LookupTest {

    @After
    public void noErrors() {
        checkLog();
    }

    private static void openSearch(boolean spanishFirst) {
        startAtMenu();
        command("Aukeratu");
        waitFor("[Euskara -> Gaztelania]");
        if (spanishFirst) {
            pressAction(Canvas.DOWN);
            waitFor("[Gaztelania -> Euskara]");
        }
        command("Aukeratu");
        waitFor(new String[] {"[Bilatu nahi duzun hitza]", "<Emaitzarik ez>"});
    }

    private static void assertOnSearch() {
        assertTrue(screen(), screen().indexOf("[Bilatu nahi duzun hitza]") >= 0);
    }

    @Test
    public void basqueWordWithTwoTranslations() {
        openSearch(false);
        type("2777");
        waitFor(new String[] {"\nar\n", "[ardi]", "ardo", "arrain"});
        pressAction(Canvas.DOWN);
        pressAction(Canvas.DOWN);
        waitFor("[arrain]");
        command("Itzuli");
        waitFor(new String[] {"[Itzulpena]", "[arrain]", "1. pez", "2. pescado"});
        command("Atzera");
        waitFor(new String[] {"[Bilatu nahi duzun hitza]", "\nar\n", "ardi\n", "[arrain]"});
        command("Atzera");
        waitFor("[Menu nagusia]");
        // a second visit starts with no suggestions: Translate does nothing
        command("Aukeratu");
        command("Aukeratu");
        waitFor("<Emaitzarik ez>");
        type("9");
        command("Itzuli");
        assertOnSearch();
    }

    @Test
    public void spanishWord() {
        openSearch(true);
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
    }
}
