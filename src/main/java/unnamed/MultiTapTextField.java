package unnamed;

import com.obvidor.Main;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MultiTapTextField {
    /**
     * Row n holds the characters cycled by key n; rows 10 and 11 are the star and pound keys,
     * which only give a space. Each row's length bounds tapIndex.
     */
    private static final char[][] KEY_CHARS = {
            {' ', '0'},
            {'.', ',', '-', '1'},
            {'a', 'b', 'c', '2', 'á'},
            {'d', 'e', 'f', '3', 'é'},
            {'g', 'h', 'i', '4', 'í'},
            {'j', 'k', 'l', '5'},
            {'m', 'n', 'o', '6', 'ñ', 'ó'},
            {'p', 'q', 'r', 's', '7'},
            {'t', 'u', 'v', '8', 'ú'},
            {'w', 'x', 'y', 'z', '9'},
            {' '},
            {' '}};

    private char[] buffer;
    private int length;

    private int visibleWidth;
    private int scrollStart;

    private boolean caretVisible = false;
    private Timer timer; //Timer básico
    private TimerTask commitTask; // tiempo de espera de tecla, apoyado por Timer

    private int type;
    private Main main;

    /**
     * Holds -1 when no character is pending, so the next key press always appends instead of
     * replacing.
     */
    private int lastKey; // Para registrar la tecla presionada
    /**
     * Index of the character the next repeated tap will write, already wrapped modulo the row
     * length.
     */
    private int tapIndex; // Número de toques

    private int left; // Posición-x de recuadro
    private int top; // Posición-y de recuadro
    private int width; // Ancho de recuadro
    private int height; // Alto de recuadro
    private int textX; // Posición-x de zona de texto
    private int textY; // Posición-y de zona de texto
    private int boxWidth; // Ancho de zona de texto
    private int textHeight; // Alto de zona de texto
    private int caretX;
    private static final Font FONT;

    private int backgroundColor = 0xFFFFFF;

    private int borderColor = 0x000000;
    private int textColor = 0x000000;
    private int caretColor = 0x000000;


    static {
        FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public MultiTapTextField(int type, Main main, int left, int top, int width, int height, int boxWidth) {
        this.type = type;
        this.main = main;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.boxWidth = boxWidth;

        // The text zone leaves 3 pixels of padding above and below the font height.
        this.textHeight = FONT.getHeight() + 6;

        this.textX = left + (width - boxWidth) / 2;
        this.textY = top + (height - textHeight) / 2;

        this.caretX = textX + 3;
        // Usable text width: 3 pixels of padding each side plus one pixel for the caret line.
        this.visibleWidth = boxWidth - 6 - 1;
        this.scrollStart = 0;
        // Fixed capacity of 128 characters; once it is full, pressKey takes no new character.
        this.buffer = new char[128];
        this.length = 0;

        clearPending(false);

        this.timer = new Timer();
        this.commitTask = new TimerTask() {
            public void run() {
                clearPending(true);
                main.updateSuggestions();

            }
        };
        // Toggles the caret every 500 ms; each toggle asks Main for a repaint. The first toggle waits
        // 500 ms too, so that Main holds this field's screen before it is repainted.
        this.timer.scheduleAtFixedRate(new TimerTask() {
            private boolean visible = true;

            public void run() {
                setCaretVisible(visible);
                visible = !visible;

            }
        }, 500, 500);
    }

    /**
     * Pulsar tecla.
     *
     * @param key tecla apretada KEY_NUM0 ... KEY_POUND
     * @return indica que se pulso una tacla
     */
    public synchronized boolean pressKey(int key) {
        long currentTime = (new Date()).getTime();
        int digit;

        // Keys other than 0-9, star and pound are not consumed, so the caller can handle them.
        if ((digit = keyToDigit(key)) == -2) {
            return false;
        }

        // A repeated key overwrites the last character with the next one in its row. With key 2
        // pressed three times, the text ends in 'c', and tapIndex wraps to 3, which is '2'.
        if (lastKey != -1 && digit == lastKey) {
            buffer[length - 1] = KEY_CHARS[digit][tapIndex];
            tapIndex = ++tapIndex % KEY_CHARS[digit].length;
        } else {
            if (length == buffer.length) {
                return true;
            }
            // A different key commits the pending character first, so suggestions refresh before
            // the new one is added.
            if (lastKey != -1) {
                main.updateSuggestions();
            }
            buffer[length] = KEY_CHARS[digit][0];
            ++length;
            // The modulo keeps single-character rows, such as star and pound, at index 0.
            tapIndex = 1 % KEY_CHARS[digit].length;
        }
        updateScroll();
        lastKey = digit;
        // Each press restarts the 2-second window; once it lapses, the next press of the same key
        // starts a new character.
        restartCommitTimer();
        main.repaintSearch();
        return true;
    }


    public void paint(Graphics g) {

        g.setColor(backgroundColor);
        g.fillRect(left + g.getClipX(), top + g.getClipY(), width, height);

        g.setColor(borderColor);
        g.drawRect(textX + g.getClipX(), textY + g.getClipY(), boxWidth, textHeight);

        g.setColor(textColor);
        g.setFont(FONT);

        // Only characters from scrollStart onward are drawn; the earlier ones are scrolled off to
        // the left.
        g.drawChars(buffer, scrollStart, length - scrollStart, textX + g.getClipX() + 3, textY + 3 + g.getClipY(), Graphics.LEFT | Graphics.TOP);

        if (caretVisible) {
            g.setColor(caretColor);
            g.drawLine(caretX + g.getClipX(), textY + 3 + g.getClipY() - 1, caretX + g.getClipX(), textY + g.getClipY() + textHeight - 3 + 1);
        }
    }

    /**
     * Obtener texto.
     *
     * @return texto ingresado
     */
    public String getText() {
        return new String(buffer, 0, length);
    }

    /**
     * Limpiar y establecer texto.
     *
     * @param text texto a establecer
     */
    public void setText(String text) {
        if (text != null) {
            char[] chars = text.toCharArray();

            // The length is taken from text without being checked against the 128-character
            // buffer.
            length = chars.length;

            for (int i = 0; i < length; i++) {
                buffer[i] = chars[i];
            }

            scrollStart = 0;
            updateScroll();
            // The new text has no pending character, so the next key press appends.
            clearPending(false);
            main.repaintSearch();
        }
    }

    /**
     * Borrar ultima letra.
     */
    public void backspace() {
        // Removing a character also ends any multi-tap cycle, so the next press always appends.
        if (length > 0) {

            --length;

            updateScroll();

            main.repaintSearch();

            main.updateSuggestions();
        }
        commitTask.cancel();
        clearPending(false);
    }

    /**
     * Convertir código de tecla en dígito de teclado numérico.
     *
     * @param key tecla apretada
     * @return dígito de teclado numérico
     */
    private static int keyToDigit(int key) {
        switch (key) {
            case Canvas.KEY_NUM0:
                return 0;
            case Canvas.KEY_NUM1:
                return 1;
            case Canvas.KEY_NUM2:
                return 2;
            case Canvas.KEY_NUM3:
                return 3;
            case Canvas.KEY_NUM4:
                return 4;
            case Canvas.KEY_NUM5:
                return 5;
            case Canvas.KEY_NUM6:
                return 6;
            case Canvas.KEY_NUM7:
                return 7;
            case Canvas.KEY_NUM8:
                return 8;
            case Canvas.KEY_NUM9:
                return 9;
            case Canvas.KEY_STAR:
                return 10;
            case Canvas.KEY_POUND:
                return 11;
            default:
                return -2;
        }

    }
    /**
     * Actualizar posición de cursor.
     */
    private void updateScroll() {
        // First scroll back left while the text fits, then forward until the tail fits. The caret
        // stays at the end of the text and never exceeds visibleWidth.
        int caretOffset;
        while (true) {
            caretOffset = FONT.charsWidth(buffer, scrollStart,
                    length - scrollStart);
            if (scrollStart > 0 && caretOffset < visibleWidth) {
                --scrollStart;
            } else {
                break;
            }
        }
        while (caretOffset > visibleWidth) {
            ++scrollStart;
            caretOffset = FONT.charsWidth(buffer, scrollStart,
                    length - scrollStart);
        }
        caretX = textX + 3 + caretOffset;
    }

    /**
     * Mostrar u ocultar cursor.
     */
    public void setCaretVisible(boolean visible) {
        this.caretVisible = visible;
        main.repaintSearch();
    }


    /**
     * Iniciar o reiniciar temporizador.
     */
    private void restartCommitTimer() {
        // A cancelled TimerTask cannot be rescheduled, so a new task is created each time.
        commitTask.cancel();
        commitTask = new TimerTask() {
            public void run() {
                clearPending(true);
                main.updateSuggestions();

            }
        };
        // Fires once, 2000 ms after the last key press, to end the multi-tap cycle.
        timer.schedule(commitTask, 2000);
    }
    /**
     * Liberar recursos: detiene el temporizador del cursor y de las teclas.
     */
    public void dispose() {
        timer.cancel();
    }

    /**
     * Limpiar número de toques.
     *
     * @param repaint indica que se debe repintar
     */
    private synchronized void clearPending(boolean repaint) {
        lastKey = -1;
        tapIndex = 0;
        if (repaint) {
            main.repaintSearch();
        }
    }

}
