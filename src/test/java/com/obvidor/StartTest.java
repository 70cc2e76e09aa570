package com.obvidor;

import static com.obvidor.Phone.*;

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
    }

    @Test
    public void aSavedLanguageSkipsTheChooser() {
        startAtMenu();
        start(false);
        waitFor("Adibide Erakundea");
        waitFor("[Menu nagusia]");
    }
}
