package com.obvidor;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

import unnamed.Dictionary;
import unnamed.InfoScreen;
import unnamed.ListBox;
import unnamed.MenuItem;
import unnamed.MenuList;
import unnamed.MenuList2;
import unnamed.Screen;
import unnamed.ScreenBase;
import unnamed.SplashScreen;
import unnamed.TextEntry;
import unnamed.TextViewer;

/*
 * Application main class
 *
 */
public class Main extends MIDlet implements CommandListener {

    // Application titles
    private static final String[] appTitles = {
		    "Adibide Erakundea",
		    "Organismo de Ejemplo"};
    
    // Language names
    private static final String[] languageNames = {"Euskara / Vasco", "Gaztelania / Castellano"};

    // Translation directions names
    private static final String[][] directionNames = {
	    {"Euskara -> Gaztelania", "Gaztelania -> Euskara"},
	    {"Vasco -> Castellano", "Castellano -> Vasco"}};

    // Commands labels
    private static final String[][] commandLabels = {
	    {"Aukeratu", "Atzera", "Irten", "Itzuli", "Ezabatu"}, {"Seleccionar", "Volver", "Salir", "Traducir", "Borrar"}};
    
    // Info text messages
    private static final String[][] noResultMessages = {{"<Emaitzarik ez>"}, {"<Ningún resultado>"}};
    private static final String[] searchPrompts = {"Bilatu nahi duzun hitza", "Introducir palabra a buscar"};
    private static final String[] resultTitles = {"Itzulpena", "Traducción"};
    
    // Help texts
    private static final String[][] helpTexts = {
	{"Hiztegia aktibatzen duzunean nabigatzeko hizkuntza aukera dezakezu. Menu nagusian \"hiztegia\" aukeratuta zein hiztegitan egin nahi duzun kontsulta hautatu ahal izango duzu. Ostean, kontsultatu  nahi duzun hitza tekleatu. Tekleatu ahala hitzak proposatuko dizkizu aplikazioak. Bat aukeratu eta Ok kalkatu itzulpena lortzeko. Pantaila horretatik bertatik, beste kontsulta bat abia dezakezu\n\nAplikaziotik irteteko \"irten\" sakatu.",
	"Lexoraren produktua.\nwww.lexora.example\n\n\u00A9 Hiztegia: Adibide Elkartea\n\nPowered by Examplesoft"},
	{"Al activar el diccionario se puede elegir el idioma de navegaci\u00f3n. Pulsando \"diccionario\" en el men\u00fa principal, se elige el diccionario que se desea utilizar. Segidamente, al teclear la palabra a consultar, se va ofreciendo una lista de palabras. Eligiendo una de ellas y pulsando Ok, se obtiene la traducci\u00f3n correspondiente. Desde esa misma pantalla se puede realizar otra consulta.\n\nPara salir de la aplicaci\u00f3n pulsar \"salir\".",
	 "Producto de Lexora.\nwww.lexora.example\n\n\u00A9 diccionario: Adibide Elkartea\n\nPowered by Examplesoft"}
    };
    
    // 'Help' menu items
    private static final String[][] helpMenuItems = {{"Argibideak", "Honi buruz..."}, {"Instrucciones", "Acerca de..."}};

    // Loading indicator text
    private static final String[] loadingTexts = {"Itxoin...", "Cargando..."};

    // Main menu items
    private static final String[] mainMenuTitles = {"Menu nagusia", "Menú Principal"};
    private static final String[][] mainMenuItems = {{"Hiztegia", "Hizkuntza aukeratu", "Laguntza", "Irten"}, 
    {"Diccionario", "Cambiar idioma", "Ayuda", "Salir"}};
    
    private static final String[] noIcons = null;

    // Softkey labels
    private static final String[][] optionsLabels = {{"Aukerak", "Aukeratu", "Utzi"}, {"Opciones", "Seleccionar", "Cancelar"}};

    // Application current state
    private static short state;
    
    // User setting: language for labels and help texts
    private static int languageIndex = 0;

    // Menu screen instance
    private static ScreenBase currentScreen;

    // Translation detail screen
    private static InfoScreen detailScreen;

    // Message screen (for help texts)
    private static TextViewer messageScreen;
    
    // Last selected item index in "Main menu" screen
    private static int menuIndex = 0;

    // Last selected item index in "Dictionary selection" and "Help" menu screens
    private static int itemIndex = 0;

    // Last selected item index in "Result list"
    private static int resultIndex = 0;

    // Current application display
    private static Display display;

    // Common command listener
    private static CommandListener commandListener;

    // Search screen
    private static MenuList2 searchScreen;

    // Translated term
    private static String searchText;

    // Language handler
    private static Dictionary dictionary;

    // Suggestions vector
    private static Vector results;

    // Item list
    private static String[] resultItems;

    // Commands
    private static Command selectCommand;
    private static Command backCommand;
    private static Command exitCommand;
    private static Command clearCommand;
    private static Command translateCommand;
    
    //===============================================================================================================//
    //									I M P L E M E N T A T I O N  
    //===============================================================================================================//

	public Main() {
	    
	    // The fields set here are static, so this setup runs only once per process, even if the
	    // MIDlet is constructed again.
	    if (display == null) {

		display = Display.getDisplay(this);
		SplashScreen.setKeepText(true);
		display = Display.getDisplay(this);
		commandListener = this;

		Screen.setDefaultTextColor(0x535353);
		
		Screen.setDefaultIcon("/img/fondo_", 3, 0xffffff);
		
		Screen.setDefaultColors(0xffffff, 0x005b8c);
		Screen.setSoftkeyColors(0xffffff, 0x999999, 0xffffff);

		Screen.setLoadingText(loadingTexts[languageIndex]);
	    	Screen.setLabels(optionsLabels[languageIndex][0], optionsLabels[languageIndex][1], optionsLabels[languageIndex][2]);
		Screen.setColorScheme(0xffffff, 0x005b8c, 0x005b8c, 0xffffff, 0xffffff);
		MenuList2.setHighlightColors(0xffffff, 0x4fb0e5, 0x4fb0e5);
		ScreenBase.setDefaultTextColor(0x005b8c);
		
		InfoScreen.setBackgroundColor(0xffffff);
		InfoScreen.setSectionColors(0xffffff, 0xffffff, 0x005b8c, 0x535353);
		
		// Misc service settings
		SplashScreen.setKeepText(true);
		ListBox.setColors(0xffffff, 0xffffff);
		ListBox.setPanelColors(0xffffff, 0xffffff);
	    }
	}
        
	public final void startApp() throws MIDletStateChangeException {

		// Create or open dictionary; without it the MIDlet cannot start
		try {
		    dictionary = new Dictionary();
		} catch (IOException e) {
		    throw new MIDletStateChangeException(e.toString());
		}
		
		// Get current display
		if (display == null)
		    display = Display.getDisplay(this);
		    
		// Only state 0 does any work. When the app resumes after a pause, state is no longer 0 and
		// the screen already shown stays in place.
		switch (state) {
		    
		    // First startup
		    case 0:
			
			languageIndex = readLanguageIndex();
			
			// A return of -1 means no language was saved or the store could not be read. The
			// chooser is then shown with commands in the first language, and the splash screen is
			// skipped until a language is chosen.
			if (languageIndex == -1) {
			    // Language is not set yet
    			    createCommands(0); 
			    showLanguageChooser();
			    return;
			    
			} else {
			    Screen.setLoadingText(loadingTexts[languageIndex]);
			    Screen.setLabels(optionsLabels[languageIndex][0], optionsLabels[languageIndex][1], optionsLabels[languageIndex][2]);
			    createCommands(languageIndex);    
			    
			    // Display spash screen
			    showSplashScreen(commandListener, (short) 0, 
				    "/img/logo_ej.png", appTitles[languageIndex], 0xffffff);
			}
			
			break;

		    default:
			break;
		}
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean b) {
	}

	public final void commandAction(Command c, Displayable d) {

		// Process events for current state
		switch (state) {

		    // Splash screen loading
		    case 0:

			// Show main menu
			showMainMenu();
			break;

		    // Language selection menu
		    case 1:
			
			// Language chosen: save it and show the splash screen again
			if (c == selectCommand || c == List.SELECT_COMMAND) {

			    // Get selected menu entry
			    languageIndex = currentScreen.selectedIndex;
			    // The choice is saved first. The commands and the shared Screen labels are then
			    // rebuilt in the new language before any screen is created, so the splash screen
			    // and later menus pick up the new labels.
			    saveLanguageIndex(languageIndex);
			    createCommands(languageIndex); 
			    Screen.setLoadingText(loadingTexts[languageIndex]);
			    Screen.setLabels(optionsLabels[languageIndex][0], optionsLabels[languageIndex][1], optionsLabels[languageIndex][2]);

			    currentScreen.showLoadingScreen();

			    // Dispose languages list
			    disposeCurrent();

			    // This resets the main menu highlight because the menu is rebuilt in the new
			    // language.
			    menuIndex = 0;

			    // Show splash screen
			    showSplashScreen(commandListener, (short) 0, 
				    "/img/logo_ej.png", appTitles[languageIndex], 0xffffff);

			} else if (c == exitCommand) {
			    exitApp();
			}
			break;

		    // Main menu
		    case 2:

			// Action selected
			if (c == selectCommand || c == List.SELECT_COMMAND) {

			    // Get selected menu entry
			    menuIndex = currentScreen.selectedIndex;

			    // menuIndex has already been copied, so the menu screen can be disposed before the
			    // next screen is built.
			    disposeCurrent();

			    // Go to selected screen
			    switch (menuIndex) {

				// Dictionary selection
				case 0:
				    // itemIndex restores the last chosen dictionary. It is reset to 0 when leaving
				    // the search or help screens.
				    showList((short)8, mainMenuItems[languageIndex][menuIndex], directionNames[languageIndex], null, "/img/fondo_", itemIndex);
				    break;

				// Switch language
				case 1:
				    showLanguageChooser();
				    break;

				// Help screen
				case 2:
				    showList((short) 6, mainMenuItems[languageIndex][menuIndex], helpMenuItems[languageIndex], null, null, itemIndex);
				    break;
					
				// Exit
				case 3:
				    exitApp();
				    break;
			    }

			}

			break;

		     // Dictionary selection
		    case 8:
			
			// Back: return to main menu
			if (c == backCommand) {

			    // Dispose dictionary chooser
			    disposeCurrent();

			    // Return to main menu
			    showMainMenu();
			    
			    break;
			    
			}
			
			// User chooses a dictionary
			if (c == selectCommand || c == List.SELECT_COMMAND) {
			    
			    itemIndex = currentScreen.selectedIndex;
			    
			    // Set translation direction
			    Dictionary.setLanguage(itemIndex);
			    
			    disposeCurrent();
			    
			    // Show search screen	
			    results = null;
			    showSearch((short) 3, searchPrompts[languageIndex], true);

			}
			break;
		
		    // Search screen
		    case 3:

			// Back: return to main menu
			if (c == backCommand) {
			    
			    // The dictionary screen was already disposed when the search started, so only the
			    // search screen is released here, and the index and the text reset.
			    itemIndex=0;

			    searchText = null;

			    searchScreen.dispose();

			    // Show main menu
			    showMainMenu();
			    break;

			    // Clear search box content
			} else if (c == clearCommand) {

			    searchScreen.clearInput();

			} else {
			    
			    // If prompt text is not empty and there are matching entries
			    if ((c == selectCommand || c == translateCommand || c == List.SELECT_COMMAND)
				    && searchScreen.getInputText().length() > 0 && results != null && results.size() > 0) {

				// Get selected entry
				resultIndex = searchScreen.selectedIndex;

				showDetail((short) 5, resultTitles[languageIndex], resultItems[resultIndex],
					dictionary.formatResult((TextEntry) results.elementAt(resultIndex)));

				// Back from the detail screen builds a new search screen, so this one is released.
				searchScreen.dispose();
			    }
			}
			break;

			// Definition or translation screen
		    case 5:

			// The detail screen is released before the search screen is rebuilt from the stored
			// resultItems and resultIndex.
			if (c == backCommand) {
			    disposeDetail();
			    showSearch((short) 3, searchPrompts[languageIndex], false);
			}
			break;

			// Help menu
		    case 6:

			// Help entry chosen
			if (c == selectCommand || c == List.SELECT_COMMAND) {

			    itemIndex = currentScreen.selectedIndex;

			    disposeCurrent();

			    // itemIndex selects both the title and the text from parallel arrays, so
			    // helpMenuItems and helpTexts must stay the same length and in the same order.
			    showMessage((short) 7, helpMenuItems[languageIndex][itemIndex], helpTexts[languageIndex][itemIndex]);

			    // Back command: go to main menu
			} else if (c == backCommand) {

			    itemIndex = 0;
			    disposeCurrent();
			    showMainMenu();
			}
			break;

			// Go back to info list
		    case 7:

			// Back command: go back to about menu
			if (c == backCommand) {
			    disposeMessage();
			    // The default background icon is set again here before the help list is rebuilt.
			    Screen.setDefaultIcon("/img/fondo_", 3, 0xffffff);	
			    // menuIndex is still 2 here, so the title is the "Help" entry of the main menu.
			    showList((short) 6, mainMenuItems[languageIndex][menuIndex], helpMenuItems[languageIndex], null, null, itemIndex);
			}
			break;
		}
	}

	public final void repaintSearch() {
	    searchScreen.canvas.repaint();
	}
	
	/**
	 * An empty input shows only the placeholder, and no dictionary search is run. Key presses and
	 * the text field's timer call this on two threads, one at a time, as searches share one buffer.
	 */
	public final synchronized void updateSuggestions() {

	    // Expression to search suggestions for
	    if (searchScreen.getInputText().length() > 0) {

		// Highlight the first suggestion
		searchScreen.highlight(0);

		// Get dictionary entries related to the desired text
		searchText = searchScreen.getInputText().toLowerCase();
		// The search text is lowercased before lookup. searchText keeps this lowercased form, and
		// it is what gets restored into the input box later.
		results = dictionary.search(searchText);

		// Empty result set
		switch (results.size()) {

		    case 0:
			// This assigns the shared placeholder array, which has one element, rather than a
			// copy.
			resultItems = noResultMessages[languageIndex];
			break;

		    default:

			// Convert result set into string array
			int size = results.size();
			resultItems = new String[size];

			// Each suggestion row shows the text of the matching entry at the same position, so
			// row i corresponds to results.elementAt(i).
			for (int i = 0; i < size; i++)
			// Get result entry text
			    resultItems[i] = ((TextEntry) results.elementAt(i)).text;
		}

	    } else {

		// Clean suggestions
		results = null;
		resultItems = noResultMessages[languageIndex];
	    }

	    // Refresh suggestions
	    searchScreen.setItems(null, resultItems);
	}
       
	// Create screen commands according to current language
	private static void createCommands(int languageIndex) {
	    // Two commands use Command.OK. The lower priority value, 1 for select, is the one favored
	    // when both are present.
	    selectCommand = new Command(commandLabels[languageIndex][0], Command.OK, 1);
	    backCommand = new Command(commandLabels[languageIndex][1], Command.BACK, 4);
	    exitCommand = new Command(commandLabels[languageIndex][2], Command.EXIT, 5);
	    clearCommand = new Command(commandLabels[languageIndex][4], Command.SCREEN, 3);
	    translateCommand = new Command(commandLabels[languageIndex][3], Command.OK, 2);
	}

	// Show splash screen
	private static void showSplashScreen(CommandListener l, short state, String imageFile, String title, int backgroundColor) {

	    Screen s = new SplashScreen(imageFile, title);
	    // The display time is static and applies to SplashScreen as a class, not only to this
	    // instance.
	    SplashScreen.setDisplayTicks(35);	    
	    s.setCommandListener(l);
	    s.textColor = 0x005b8c;
	    s.setIcon(null, backgroundColor);
	    // state must be updated before the canvas is shown, because commandAction dispatches on
	    // state as soon as a command arrives.
	    Main.state = state;
	    display.setCurrent(s.canvas);
	}

	// Show main menu screen
	private static void showMainMenu() {

	    // noIcons is null, so the main menu is built from the option labels alone.
	    currentScreen = new MenuItem(mainMenuTitles[languageIndex], noIcons, mainMenuItems[languageIndex]);
	    currentScreen.highlight(menuIndex);
	    currentScreen.addCommand(selectCommand);
	    currentScreen.setCommandListener(commandListener);
	    state = 2;
	    display.setCurrent(currentScreen.canvas);
	}

	// Displays list of items
	private static void showList(short state, String title, String[] options, String[] iconPaths, String iconFile, int selection) {

	    currentScreen = new MenuItem(title, iconPaths, options);
	    currentScreen.setIcon(iconFile, 0xffffff);
	    currentScreen.highlight(selection);
	    currentScreen.addCommand(selectCommand);
	    currentScreen.addCommand(backCommand);
	    currentScreen.setCommandListener(commandListener);
	    Main.state = state;
	    display.setCurrent(currentScreen.canvas);
	}

	// Dispose current menu
	private static void disposeCurrent() {
	    // After this call currentScreen is null. Callers must read currentScreen.selectedIndex before
	    // disposing, as the state handlers do.
	    currentScreen.showLoadingScreen();
	    currentScreen.dispose();
	    currentScreen = null;
	    System.gc();
	}

	// Read user defined language index
	private static int readLanguageIndex() {

	    // Open record store
	    RecordStore rs = null;

	    byte[] buffer = new byte[1];

	    try {
		rs = RecordStore.openRecordStore("bx_ehiztegia_es", true);

		// Record IDs in a record store start at 1, so record 1 is the only record this class uses.
		// An empty store, or a record with no bytes, means no language has been saved yet, and -1
		// is returned.
		if (rs.getNumRecords() <= 0 || rs.getRecord(1, buffer, 0) <= 0)
		    return -1;

		// The language index is stored in a single byte, so only small indexes survive a save and
		// read.
		return buffer[0];

	    } catch (RecordStoreFullException e) {

		System.out.println(e);
		return -1;

	    } catch (RecordStoreException e) {

		System.out.println(e);
		return -1;

	    } finally {
		if (rs != null) {
		    try {
			rs.closeRecordStore();
		    } catch (Exception e) {
			System.out.println(e);
		    }
		}
	    }
	}

	// Store user setting: user setting language
	private static void saveLanguageIndex(int n) {

	    // Open record store
	    RecordStore rs = null;

	    byte[] buffer = new byte[1];
	    // The cast keeps only the low byte of n. That is enough for the two entries in
	    // languageNames.
	    buffer[0] = (byte) n;

	    try {
		rs = RecordStore.openRecordStore("bx_ehiztegia_es", true);

		// Record 1 is overwritten if it exists. On an empty store, addRecord creates the first
		// record, which gets ID 1, so readLanguageIndex finds it at the same ID.
		if (rs.getNumRecords() > 0)
		    rs.setRecord(1, buffer, 0, buffer.length);
		else
		    rs.addRecord(buffer, 0, buffer.length);

	    } catch (RecordStoreFullException e) {
		System.out.println(e);
	    } catch (RecordStoreException e) {
		System.out.println(e);
	    } finally {
		if (rs != null) {
		    try {
			rs.closeRecordStore();
		    } catch (Exception e) {
			System.out.println(e);
		    }
		}
	    }
	}

	// Displays search screen
	private void showSearch(short state, String title, boolean resultsListEmpty) {

	    // Create combo object
	    searchScreen = new MenuList(title, null, (resultsListEmpty) ? noResultMessages[languageIndex] : resultItems, this, state);

	    // The flag is true on a fresh entry from the dictionary chooser, which starts with the
	    // placeholder list and no text. It is false when returning from the detail screen, which
	    // restores the last suggestions, the selected row and the typed text.
	    if (!resultsListEmpty) {
		searchScreen.highlight(resultIndex);	    
		// Set input text
		searchScreen.setInputText(searchText);
	    }

	    // Add commands to available options menu
	    searchScreen.addCommand(translateCommand);
	    searchScreen.addCommand(backCommand);
	    searchScreen.addCommand(clearCommand);
	    searchScreen.setCommandListener(commandListener);

	    Main.state = state;
	    display.setCurrent(searchScreen.canvas);
	}

	// Show language menu screen
	private static void showLanguageChooser() {
	    // The title is bilingual because this screen can appear before any language is known.
	    currentScreen = new MenuItem("Hizkuntza/Idioma", null, languageNames);
	    // On first startup languageIndex is -1, and no row is highlighted.
	    if (languageIndex != -1)
		currentScreen.highlight(languageIndex);    
	    currentScreen.addCommand(selectCommand);
	    currentScreen.addCommand(exitCommand);
	    currentScreen.setCommandListener(commandListener);
	    state = 1;
	    display.setCurrent(currentScreen.canvas);
	}

	// Displays entry translation
	private static void showDetail(short state, String title, String section, String text) {

	    // The detail screen takes parallel arrays. Here each has one element: the headword and its
	    // formatted translation.
	    String[] sections = new String[1];
	    String[] texts = new String[1];
	    sections[0] = section;
	    texts[0] = text;
	    Main.state = state;
	    detailScreen = new InfoScreen(title, sections, texts, null);
	    detailScreen.addCommand(backCommand);
	    detailScreen.setCommandListener(commandListener);
	    display.setCurrent(detailScreen.canvas);
	}

	// Displays some message
	private static void showMessage(short state, String title, String text) {
	    messageScreen = new TextViewer(title, text);
	    messageScreen.addCommand(backCommand);
	    messageScreen.setCommandListener(commandListener);
	    Main.state = state;
	    display.setCurrent(messageScreen.canvas);
	}

	// Dispose message current menu
	private static void disposeMessage() {
	    messageScreen.showLoadingScreen();
	    messageScreen.dispose();
	    messageScreen = null;
	    System.gc();
	}

	// Dispose translation detail screen
	private static void disposeDetail() {
	    detailScreen.showLoadingScreen();
	    detailScreen.dispose();
	    detailScreen = null;
	    System.gc();
	}

	// Close application
	private void exitApp() {
	    notifyDestroyed();
	}

}
