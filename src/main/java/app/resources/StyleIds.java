/*
 * Style resource ids as static non-final ints, in ascending order from 0x7f120172 to 0x7f120471. A
 * name's suffix is its value in hexadecimal, so style_7f120172 is 0x7f120000 (2131886080) plus
 * 0x172 (370), or 2131886450.
 */
package app.resources;

/**
 * Style resource ids.
 */
public abstract class StyleIds {
	public static int style_7f120172 = 2131886450;
	public static int style_7f1201a0 = 2131886496;
	public static int style_7f120205 = 2131886597;
	public static int style_7f120301 = 2131886849;
	public static int style_7f120343 = 2131886915;
	public static int style_7f120344 = 2131886916;
	public static int style_7f12034b = 2131886923;
	public static int style_7f12034c = 2131886924;
	public static int style_7f1203da = 2131887066;
	public static int style_7f120404 = 2131887108;
	public static int style_7f120405 = 2131887109;
	public static int style_7f12040d = 2131887117;
	public static int style_7f12041b = 2131887131;
	public static int style_7f120425 = 2131887141;
	public static int style_7f120426 = 2131887142;
	public static int style_7f12042d = 2131887149;
	public static int style_7f12042e = 2131887150;
	public static int style_7f120469 = 2131887209;
	public static int style_7f120471 = 2131887217;
}
