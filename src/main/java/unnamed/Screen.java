package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public abstract class Screen {	
	private static final Font BOLD_FONT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private static final Font PLAIN_FONT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int mode = 0;
	
	private static int defaultTextColor;
	public int textColor;
	
	private static Font defaultFont = PLAIN_FONT;
	public Font font;
	
	private String title;
	private static Font defaultTitleFont = BOLD_FONT;
	public Font titleFont;
	public int titleHeight;
	
	private int titleX;
	
	private static int defaultTitleTextColor;
	private int titleTextColor;
	
	private static int defaultTitleBarColor;
	private int titleBarColor;
	
	private static int defaultBackgroundColor;
	public int backgroundColor;
	
	private static Image defaultIcon;
	private static Image icon;
	
	static {
		new Command("Siguiente", Command.ITEM, 8);
		new Command("Anterior", Command.ITEM, 8);
	}
	
	private static int defaultIconFlags;
	private static int iconFlags;

    private int iconX;
    private int iconY;	

    public boolean hasBottomBar;
	private int barX;
	private int barY;
	private int barWidth;
	private int knobOffset;
	private int knobWidth;
	
	public boolean hasProgress;
	private int progressX;
	private int progressY;
	private int progressLength;
	private int progressInner;
	private int progressFill;
	private int progressThumb;
	private int progressMax;
	
	private static CommandListener defaultCommandListener;
	public CommandListener commandListener;
	
	private static int defaultSoftkeyStyle = 0;
	private static int softkeyBackground = 0xFFFFFF;
	private static int softkeyText = 0xFFFFFF;
	private static String menuLabel = "Opciones";
	private static String cancelLabel = "Cancelar";
	private static String selectLabel = "Seleccionar";
	
	private static int fillColor = 0xFFFFFF;
	private static int highlightColor = 0x0000FF;
	private static int shadowColor = 0x000000;
	private static int outlineColor = 0xFFFFFF;
	private static int unsetColor = 0xFFFFFFFF;
	
	private static String loadingText = "Cargando...";
	private static int[] loadingColors = new int[] {0x000000, 0xFFFFFF};
	private static final Font LOADING_FONT = Font.getFont(Font.FACE_SYSTEM,
		Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	
	public Canvas canvas;
	
	public int width, height;
	public int contentWidth, contentHeight;
	
	public boolean disposed = false;
	
	/**
	 * On Nokia devices the FullCanvas class probe succeeds, and a reflectively loaded canvas is
	 * used. Any failure, including a missing class, falls back to GameCanvas.
	 */
	public Screen(boolean hasBottomBar) { try {
			Class.forName("com.nokia.mid.ui.FullCanvas");
			canvas = (Canvas) Class.forName("com.obvidor.util.CanvasNokia").newInstance();
			((GameCanvas) canvas).setScreen(this);
			width = ((GameCanvas)canvas).getScreenWidth();
            height = ((GameCanvas)canvas).getScreenHeight();
		} catch (Exception e) {
			canvas = new GameCanvas(this);
            width = canvas.getWidth();
            height = canvas.getHeight();
		}
		
		this.setCommandListener(defaultCommandListener);

		this.textColor = defaultTextColor;

        this.font = defaultFont;

        this.titleTextColor = defaultTitleTextColor;
        this.titleBarColor = defaultTitleBarColor;
        this.titleFont = defaultTitleFont;
        // title is still null during construction, so titleHeight starts at 0 until setTitle sets
        // it.
        this.titleHeight = title == null? 0: titleFont.getHeight() + 4;

        this.backgroundColor = defaultBackgroundColor;
        // icon and iconFlags are static, so each new screen replaces the icon of every existing
        // screen.
        icon = defaultIcon;
        iconFlags = defaultIconFlags;

		// Must run after the fields above are set, because the content size and icon position
		// depend on them.
		layout();
	}
	
	/**
	 * Dibujar contenido de la pantalla.
	 * 
	 * @param g objeto Graphics
	 */
	public abstract void paintContent(Graphics g);
	
	/**
	 * Manejar tecla presionada.
	 * 
	 * @param key código de la tecla
	 */
	public abstract void handleKey(int key);
	
	/**
	 * Liberar recursos.
	 */
	public void dispose() {
		canvas = null;
		disposed = true;
		System.gc();
	}
	
	/**
	 * Pintar el Canvas.
	 * 
	 * @param g objeto Graphics
	 */
	public final synchronized void render(Graphics g) {
		// Once canvas is null after dispose, painting would fail, so nothing is drawn. A subclass
		// whose dispose is synchronized too waits for a paint in progress, and a paint that waited
		// for it draws nothing.
		if (disposed) {
			return;
		}
		
		paintBackground(g);
		paintContent(g);

		paintTitle(g);

        if (hasBottomBar) {
			// Modes 2 and 3 draw an overlay, so the bars beneath are painted in brightened
			// colours.
			paintHorizontalBar(g, mode == 2 || mode == 3);
		}

        if (hasProgress) {
			paintProgressBar(g, mode == 2 || mode == 3);
			// Fills the 8x8 corner where the vertical progress bar and the bottom bar meet.
			if (hasBottomBar) {
				g.setColor(0xC3C2C1);
				g.fillRect(
					g.getClipX() + barX + barWidth,
					g.getClipY() + progressY + progressLength,
					8, 8);
			}
		}
		switch (mode) {
			case 1: paintLoading(g); break;
			case 2: ListBox.paint(g); break;
			case 3: ProgressBar.paint(g); break;
		}
		
	}
	
	/**
	 * Manejar teclas presionadas.
	 * 
	 * @param key código de la tecla presionada.
	 */
	public final void dispatchKey(int key) {
		// Mode 0 passes keys to the subclass and mode 2 drives ListBox. All other modes ignore
		// keys.
		if (mode == 0) {
			handleKey(key);
		} else if (mode == 2) {
			int action = canvas.getGameAction(key);
			if (action == Canvas.FIRE) {
				// FIRE is reported to the listener as the standard List select command.
				commandListener.commandAction(List.SELECT_COMMAND, canvas);
			} else if (action == Canvas.UP || action == Canvas.DOWN) {
				ListBox.handleKey(action);
				canvas.repaint();
			}
		}
	}
	
	/**
	 * Establecer título.
	 * 
	 * @param title título
	 */
	public final void setTitle(String title) {
		if (title == null || titleFont == null) {
			this.title = null;
			this.titleHeight = 0;
		} else {
			// Keeps the title within the width minus 2 pixels of margin per side, and centres it.
			this.title = TextWrapper.truncateText(title, titleFont, width - 4,
				"...");
			this.titleHeight = titleFont.getHeight() + 4;
			this.titleX = (width - titleFont.stringWidth(this.title)) / 2;
		}
		// Must run after titleHeight changes, because content height subtracts it.
		layout();
	}
	
	/**
	 * Establecer colores por defecto.
	 * 
	 * @param titleText color del texto del título 0xRRGGBB
	 * @param titleBar color de fondo del título 0xRRGGBB
	 */
	public static void setDefaultColors(int titleText, int titleBar) {
		defaultTitleTextColor = titleText;
		defaultTitleBarColor = titleBar;
	}
	
	/**
	 * Establecer colores de las teclas virtuales.
	 * 
	 * @param style estilo de las teclas virtuales
	 * @param background color de fondo 0xRRGGBB
	 * @param text color de texto 0xRRGGBB
	 */
	public static void setSoftkeyColors(int style, int background, int text) {
		defaultSoftkeyStyle = style;
		softkeyBackground = background;
		softkeyText = text;
	}
	
	/**
	 * Establecer textos para las teclas virtuales.
	 * 
	 * @param left texto del menú
	 * @param middle texto de selección
	 * @param right texto de cancelar
	 */
	public static void setLabels(String left, String middle, String right) {
		menuLabel = left;
		cancelLabel = right;
		selectLabel = middle;
	}
	
	/**
	 * Establecer colores por defecto para las ventanas de información.
	 * 
	 * @param fill relleno
	 * @param highlight resaltado
	 * @param shadow sombra
	 * @param outline borde
	 * @param unset color no definido
	 */
	public static void setColorScheme(int fill, int highlight, int shadow,
			int outline, int unset) {
		fillColor = fill;
		highlightColor = highlight;
		shadowColor = shadow;
		outlineColor = outline;
		unsetColor = unset;
	}
	
	/**
	 * Establecer el ícono por defecto.
	 * 
	 * @param path ícono o null si no desea mostrar ningún ícono
	 * @param flags alineación del ícono (constantes de Graphics)
	 * @param background color de fondo 0xRRGGBB
	 */
	public static void setDefaultIcon(String path, int flags, int background) {
		// A path that is null or fails to load leaves no default icon. The background colour is
		// still stored.
		defaultBackgroundColor = background;
		if (path != null) {
			try {
				defaultIcon = Image.createImage(path);
				defaultIconFlags = flags;
				return;
			} catch (Exception e) {
			}
		}
		defaultIcon = null;
	}
	
	/**
	 * Establecer el ícono de esta pantalla.
	 * 
	 * @param path ruta del ícono o null si no desea mostrar ningún ícono
	 * @param background color de fondo 0xRRGGBB
	 */
	public final void setIcon(String path, int background) {
		backgroundColor = background;
		if (path != null) {
			try {
				// The icon is static, so this changes it for every screen.
				icon = Image.createImage(path);
				layoutIcon();
				return;
			} catch (Exception e) {
			}
		}
		icon = null;
	}
	
	/**
	 * Establecer el color de texto por defecto.
	 * 
	 * @param color color del texto 0xRRGGBB
	 */
	public static void setDefaultTextColor(int color) {
		defaultTextColor = color;
	}
	
	/**
	 * Mostrar el mensaje "cargando".
	 */
	public final void showLoadingScreen() {
		if (canvas instanceof GameCanvas) {
			showLoadingMessage(loadingText, loadingColors);
		}
	}
	
	/**
	 * Mostrar la barra de progreso.
	 * 
	 * @param x posición horizontal esquina superior izquierda
	 * @param y posición vertical esquina superior izquierda 
	 * @param length longitud de la barra
	 * @param value valor inicial de la barra
	 * @param max valor máximo de la barra
	 */
	public final void showProgress(int x, int y, int length, int value, int max) {
		hasProgress = true;
		progressX = x;
		progressY = y;
		progressLength = length;
		progressInner = length - 2;
		progressMax = max;
		// max must not be zero. For example, with value 5, max 10 and length 42: inner 40, fill
		// 20.
		progressFill = value * progressInner / max; 
		// The thumb length equals length*inner/max, so a larger max gives a shorter thumb.
		progressThumb = progressLength * progressInner / progressMax;
		layout();
	}
	
	/**
	 * Ocultar la barra de progreso.
	 */
	public final void hideProgress() {
		hasProgress = false;
		layout();
	}
	
	/**
	 * Establecer valor de progreso para la barra.
	 * 
	 * @param value valor actual de la barra
	 */
	public final void setProgressValue(int value) {
		// Depends on showProgress having set progressMax and progressInner.
		progressFill = value * progressInner / progressMax;
	}
	
	private void layout() {
		contentWidth = width;
		if (hasProgress) {
			// The vertical progress bar takes 8 pixels on the right, and the bottom bar takes 8 at
			// the bottom.
			contentWidth -= 8;
		}
		
		contentHeight = height;
		if (title != null) {
			contentHeight -= titleHeight;
		}
		if (hasBottomBar) {
			contentHeight -= 8;
		}
		
		layoutIcon();
	}
	
	private void layoutIcon() {
		if (icon != null) {
			// The flags are tested in order LEFT, RIGHT, HCENTER; the first that matches wins.
			// With none set, the icon is centred within contentWidth.
			iconX = ((iconFlags & Graphics.LEFT) == Graphics.LEFT ? 2
					: ((iconFlags & Graphics.RIGHT) == Graphics.RIGHT ?
					this.contentWidth - icon.getWidth() - 2
					: ((iconFlags & Graphics.HCENTER) == Graphics.HCENTER ?
					(this.contentWidth - icon.getWidth()) / 2
								: (this.contentWidth - icon.getWidth()) / 2)));
            // Offset below the title so the icon stays within the content area.
            iconY = titleHeight + ((iconFlags & Graphics.TOP) == Graphics.TOP ? 2
					: ((iconFlags & Graphics.BOTTOM) == Graphics.BOTTOM ? 
					(contentHeight - icon.getHeight() - 2)
							: (contentHeight - icon.getHeight()) / 2));
		}
	}
	
	private void paintTitle(Graphics g) {
		if (title != null) {
			g.setFont(titleFont);
			g.setColor(mode == 2 || mode == 3 ?
					brighten(titleBarColor)
					: titleBarColor);
			g.fillRect(g.getClipX(), g.getClipY(), width, titleHeight);
			
			g.setColor(mode == 2 || mode == 3 ?
					brighten(titleTextColor)
					: titleTextColor);
			g.drawString(title, g.getClipX() + titleX, g.getClipY() + 2,
				Graphics.TOP | Graphics.LEFT);
		}
	}
	
	private void paintBackground(Graphics g) {
		g.setColor(mode == 2 || mode == 3 ? brighten(backgroundColor): backgroundColor);
		g.fillRect(g.getClipX(), g.getClipY() + titleHeight,
			contentWidth, contentHeight);
		
		if (icon != null) {
			g.drawImage(icon, g.getClipX() + iconX, g.getClipY() + iconY,
				Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void addCommand(Command cmd) {
		canvas.addCommand(cmd);
	}
	
	public final void setCommandListener(CommandListener 
		cmd) {
		this.commandListener = cmd;
		canvas.setCommandListener(cmd);
	}
	
	public final void showLoadingMessage(String text, int[] colors) {
		this.mode = 1;
		// Writes the static fields, so the text and colours persist for later loading screens.
		this.loadingText = text;
		this.loadingColors = colors;
		canvas.repaint();
		// Forces the paint to run now, so the message appears before any blocking work that
		// follows.
		canvas.serviceRepaints();
	}

	
	private static void paintLoading(Graphics g) {
		// colors[1] is the box fill and colors[0] is the text colour; the array needs at least two
		// entries.
		g.setColor(loadingColors[1]);
		g.fillRect(g.getClipX() + 2, g.getClipY() + 2,
			LOADING_FONT.stringWidth(loadingText) + 4,
			LOADING_FONT.getHeight() + 4);
		
		g.setFont(LOADING_FONT);
		g.setColor(loadingColors[0]);
		g.drawString(loadingText, g.getClipX() + 4, g.getClipY() + 4,
			Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Establecer el mensaje "cargando".
	 * 
	 * @param text mensaje
	 */
	public static void setLoadingText(String text) {
		loadingText = text;
	}
	
	private void paintHorizontalBar(Graphics g, boolean disabled) {
		drawSunkenBox(g, barX, barY, barWidth, 8, disabled);
		drawRaisedBox(g, barX + knobOffset + 1, barY + 1, knobWidth, 6, disabled);
	}

	private void paintProgressBar(Graphics g, boolean disabled) {
		drawSunkenBox(g, progressX, progressY, 8, progressLength, disabled);
		drawRaisedBox(g, progressX + 1, progressY + progressFill + 1,
			6, progressThumb, disabled);
	}
	
	/**
	 * Dibujar un recuadro hundido.
	 * 
	 * @param g graphics
	 * @param x posición x
	 * @param y posición y
	 * @param width width
	 * @param height height
	 * @param disabled disabled
	 */
	public static void drawSunkenBox(Graphics g, int x, int y, int width, int height,
			boolean disabled) {
		// Coordinates are relative to the clip origin, as with the other painters here.
		x += g.getClipX();
		y += g.getClipY();
		
		// topline
		g.setColor(disabled ? brighten(0x898886) : 0x898886);
		g.drawLine(x, y,
				x + width - 2, y);
		// left line
		g.drawLine(x, y + 1,
				x, y + height - 2);

		// bottom line
		g.setColor(disabled ? brighten(0xFDFDFD) : 0xFDFDFD);
		g.drawLine(x, y + height - 1,
				x + width - 1, y + height - 1);
		// right line
		g.drawLine(x + width - 1, y,
				x + width - 1, y + height - 1);
		
		// center
		g.setColor(disabled ? brighten(0xC3C2C1) : 0xC3C2C1);
		g.fillRect(x + 1, y + 1,
			width - 2, height - 2);
	}
	
	/**
	 * Draw a raised box
	 * @param g grahpics
	 * @param x posición x
	 * @param y posición y
	 * @param width width
	 * @param height height
	 * @param disabled disabled
	 */
	public static void drawRaisedBox(Graphics g,int x, int y, int width, int height,
			boolean disabled) {
		x += g.getClipX();
		y += g.getClipY();
		
		// topline
		g.setColor(disabled ? brighten(0xffffff) : 0xffffff);
		g.drawLine(x, y,
				x + width - 2, y);
		// left line
		g.drawLine(x, y + 1,
				x, y + height - 2);

		// bottom line
		g.setColor(disabled ? brighten(0) : 0);
		g.drawLine(x, y + height - 1,
				x + width - 1, y + height - 1);
		// right line
		g.drawLine(x + width - 1, y,
				x + width - 1, y + height - 1);
		
		// center
		g.setColor(disabled ? brighten(0xEBE9E8) : 0xEBE9E8);
		g.fillRect(x + 1, y + 1,
			width - 2, height - 2);	
	}
	
	public static void clearIcon() {
		icon = null;
		System.gc();
	}

	/**
	 * Adds 0x66 to each RGB channel, capping at 0xFF. For example, 0x898886 becomes 0xEFEEEC.
	 */
	private static int brighten(int color) {
		int r = color & 0xff0000;
		int g = color & 0xff00;
		int b = color & 0xff;
		r = Math.min(r + 0x660000, 0xff0000);
		g = Math.min(g + 0x6600, 0xff00);
		b = Math.min(b + 0x66, 0xff);
		return r | g | b;
	}

}
