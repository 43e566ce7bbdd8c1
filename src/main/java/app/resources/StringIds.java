/*
 * String resource ids as static non-final ints, each name ending in its value in hexadecimal; for
 * example, string_7f1101a9 is 0x7f110000 (2131820544) plus 0x1a9 (425), or 2131820969.
 */
package app.resources;

/**
 * String resource ids.
 */
public abstract class StringIds {
	public static int string_7f1101a9 = 2131820969;
	public static int string_7f1101d1 = 2131821009;
	/**
	 * The two fields above are the highest entries; from here the list rises in order from 0x00d2
	 * to 0x0191.
	 */
	public static int string_7f1100d2 = 2131820754;
	public static int string_7f1100e1 = 2131820769;
	public static int string_7f1100e2 = 2131820770;
	public static int string_7f1100e3 = 2131820771;
	public static int string_7f1100f6 = 2131820790;
	public static int string_7f11011a = 2131820826;
	public static int string_7f11011d = 2131820829;
	public static int string_7f110130 = 2131820848;
	public static int string_7f110135 = 2131820853;
	public static int string_7f11015e = 2131820894;
	public static int string_7f110167 = 2131820903;
	public static int string_7f110168 = 2131820904;
	public static int string_7f110169 = 2131820905;
	public static int string_7f11016a = 2131820906;
	public static int string_7f11016b = 2131820907;
	public static int string_7f11016c = 2131820908;
	public static int string_7f110177 = 2131820919;
	public static int string_7f110178 = 2131820920;
	public static int string_7f11017d = 2131820925;
	public static int string_7f11017e = 2131820926;
	public static int string_7f110186 = 2131820934;
	public static int string_7f11018d = 2131820941;
	public static int string_7f11018e = 2131820942;
	public static int string_7f11018f = 2131820943;
	public static int string_7f110190 = 2131820944;
	public static int string_7f110191 = 2131820945;
}
