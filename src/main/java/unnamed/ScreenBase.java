package unnamed;

public abstract class ScreenBase extends Screen {
	private static int defaultIndex;
	private static boolean hasDefaultIndex = false;
	public int index;
	
	public ScreenBase(String title) {
		super(false);
		setTitle(title);
        // Overrides the selection set by Screen's constructor with the value from setDefaultIndex,
        // once one has been given.
        if (hasDefaultIndex) {
            selection = defaultIndex;
        }
	}
	
	public ScreenBase() {
		super(false);
        if (hasDefaultIndex) {
            selection = defaultIndex;
        }
	}
	
	/**
	 * Highlights the item at the given index.
	 */
	public abstract void brighten(int index);

	public void setIndex(int i) {
		this.index = i;
	}
	/**
	 * Applies only to screens constructed after this call.
	 */
	public static void setDefaultIndex(int size) {
        defaultIndex = size;
        hasDefaultIndex = true;
    }
}
