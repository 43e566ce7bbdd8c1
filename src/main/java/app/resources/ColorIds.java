package app.resources;

/**
 * Color resource ids.
 */
public abstract class ColorIds {
	/**
	 * Color resource ids as static non-final ints; color_7f050041 is 2131034177, that is
	 * 0x7f050041.
	 */
	public static int color_7f050041 = 2131034177;
	public static int color_7f05005d = 2131034205;
	public static int color_7f0502c8 = 2131034824;
	public static int color_7f0502e1 = 2131034849;
	public static int color_7f0502fc = 2131034876;
	public static int color_7f0502fd = 2131034877;
	public static int color_7f050300 = 2131034880;
}
