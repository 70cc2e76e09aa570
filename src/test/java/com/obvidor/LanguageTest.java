/*
 * Checks that the language picked on the chooser sets the menu labels, is kept across a restart
 * through the record stores under the test home, and can be changed from the menu.
 */
package com.obvidor;

import static com.obvidor.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

public class LanguageTest {

    @After
    public void noErrors() {
        checkLog();
    }

    @Test
    public void chosenLanguageIsUsedSavedAndCanBeChanged() {
        start(true);
        waitFor("[Euskara / Vasco]");
        pressAction(Canvas.DOWN);
        waitFor("[Gaztelania / Castellano]");
        command("Aukeratu");
        waitFor("Organismo de Ejemplo");
        waitFor(new String[] {"[Menú Principal]", "Diccionario", "Cambiar idioma", "Ayuda", "Salir"});

        // start(false) keeps the record stores, so the saved Spanish choice skips the chooser and
        // the labels stay Spanish.
        start(false);
        waitFor("Organismo de Ejemplo");
        waitFor("[Menú Principal]");
        pressAction(Canvas.DOWN);
        waitFor("[Cambiar idioma]");
        command("Seleccionar");
        waitFor(new String[] {"[Hizkuntza/Idioma]", "[Gaztelania / Castellano]"});
        pressAction(Canvas.UP);
        waitFor("[Euskara / Vasco]");
        command("Seleccionar");
        waitFor("Adibide Erakundea");
        waitFor("[Menu nagusia]");
        command("Aukeratu");
        waitFor("[Euskara -> Gaztelania]");

        // A last restart shows that the switch back to Basque was saved too.
        start(false);
        waitFor("[Menu nagusia]");
    }
}
