package unnamed;

public abstract class ScreenBase extends Screen {
	private static int defaultListTextColor;
	private static boolean hasDefaultListTextColor = false;
	public int selectedIndex;
	
	public ScreenBase(String title) {
		super(false);
		setTitle(title);
        // Overrides the text colour set by Screen's constructor with the value from
        // setDefaultListTextColor, once one has been given.
        if (hasDefaultListTextColor) {
            textColor = defaultListTextColor;
        }
	}
	
	public ScreenBase() {
		super(false);
        if (hasDefaultListTextColor) {
            textColor = defaultListTextColor;
        }
	}
	
	/**
	 * Highlights the item at the given index.
	 */
	public abstract void highlight(int index);

	public void setSelectedIndex(int i) {
		this.selectedIndex = i;
	}
	/**
	 * Applies only to screens constructed after this call.
	 */
	public static void setDefaultListTextColor(int color) {
        defaultListTextColor = color;
        hasDefaultListTextColor = true;
    }
}
