package app.themes;

/**
 * Attribute resource ids.
 */
public abstract class ThemeAttrs {
	/**
	 * The value is the field name's hex suffix in decimal: 0x7f0303c7 = 2130904007. The field is
	 * not final, so it cannot be a switch case label.
	 */
	public static int attr_7f0303c7 = 2130904007;
}
