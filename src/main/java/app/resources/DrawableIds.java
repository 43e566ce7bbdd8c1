/*
 * Drawable resource ids as static non-final ints, in ascending order from 0x7f070133 (2131165491)
 * to 0x7f070205 (2131165701), each name ending in its value in hexadecimal.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
	public static int drawable_7f070133 = 2131165491;
	public static int drawable_7f0701c9 = 2131165641;
	public static int drawable_7f0701cb = 2131165643;
	public static int drawable_7f0701dd = 2131165661;
	public static int drawable_7f0701de = 2131165662;
	public static int drawable_7f0701df = 2131165663;
	public static int drawable_7f0701e8 = 2131165672;
	public static int drawable_7f0701e9 = 2131165673;
	public static int drawable_7f0701eb = 2131165675;
	public static int drawable_7f0701f1 = 2131165681;
	public static int drawable_7f070205 = 2131165701;
}
