/*
 * Three consecutive dimension resource ids, 0x7f060090 to 0x7f060092, within the range DimenIds
 * uses.
 */
package app.themes;

/**
 * Dimension resource ids.
 */
public abstract class ThemeDimens {
	public static int dimen_7f060090 = 2131099792;
	public static int dimen_7f060091 = 2131099793;
	public static int dimen_7f060092 = 2131099794;
}
