/*
 * Layout resource ids as static non-final ints, listed in ascending order with gaps between
 * entries. Every name ends in its value's hexadecimal form: layout_7f0b0029 is 0x7f0b0000
 * (2131427328) plus entry 0x29 (41), or 2131427369.
 */
package app.resources;

/**
 * Layout resource ids.
 */
public abstract class LayoutIds {
	public static int layout_7f0b0029 = 2131427369;
	public static int layout_7f0b002b = 2131427371;
	public static int layout_7f0b002c = 2131427372;
	public static int layout_7f0b0035 = 2131427381;
	public static int layout_7f0b0036 = 2131427382;
	public static int layout_7f0b0037 = 2131427383;
	public static int layout_7f0b0050 = 2131427408;
	public static int layout_7f0b0051 = 2131427409;
	public static int layout_7f0b0052 = 2131427410;
	public static int layout_7f0b0054 = 2131427412;
	public static int layout_7f0b0055 = 2131427413;
	public static int layout_7f0b0056 = 2131427414;
	public static int layout_7f0b005f = 2131427423;
	public static int layout_7f0b0060 = 2131427424;
	public static int layout_7f0b0061 = 2131427425;
	public static int layout_7f0b0063 = 2131427427;
	public static int layout_7f0b0065 = 2131427429;
	public static int layout_7f0b0068 = 2131427432;
	public static int layout_7f0b0069 = 2131427433;
	public static int layout_7f0b006a = 2131427434;
	public static int layout_7f0b006b = 2131427435;
	public static int layout_7f0b006e = 2131427438;
	public static int layout_7f0b006f = 2131427439;
}
