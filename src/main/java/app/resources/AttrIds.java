/*
 * Keeps app attribute resource ids as named int fields, each name ending in its value written in
 * hexadecimal. The fields are static but not final, so javac does not inline them, an assignment
 * to one is seen by every later reader, and none can serve as a switch case label.
 */
package app.resources;

/**
 * Attribute resource ids.
 */
public abstract class AttrIds {
	/**
	 * Worked example of the id layout: 2130903871 is 0x7f03033f, where 0x7f is the app package
	 * byte, 0x03 is the type byte shared by every field in this class, and 0x033f (831) is the
	 * entry within that type.
	 */
	public static int attr_7f03033f = 2130903871;
	public static int attr_7f030341 = 2130903873;
	public static int attr_7f030343 = 2130903875;
	public static int attr_7f030344 = 2130903876;
	public static int attr_7f030345 = 2130903877;
	public static int attr_7f03034a = 2130903882;
	public static int attr_7f03034b = 2130903883;
	public static int attr_7f03034d = 2130903885;
	public static int attr_7f03034e = 2130903886;
	public static int attr_7f030350 = 2130903888;
	public static int attr_7f03036c = 2130903916;
	public static int attr_7f0303be = 2130903998;
	public static int attr_7f030420 = 2130904096;
	public static int attr_7f030421 = 2130904097;
	public static int attr_7f030422 = 2130904098;
	public static int attr_7f03043b = 2130904123;
	public static int attr_7f03043c = 2130904124;
	public static int attr_7f030491 = 2130904209;
	public static int attr_7f0304af = 2130904239;
	public static int attr_7f0304ba = 2130904250;
	public static int attr_7f0304e9 = 2130904297;
	/**
	 * The list is not sorted by value: after reaching 0x04e9 it restarts at entry 0x0040 and
	 * climbs to 0x033e, one below the first field.
	 */
	public static int attr_7f030040 = 2130903104;
	public static int attr_7f03005a = 2130903130;
	public static int attr_7f03007d = 2130903165;
	public static int attr_7f030080 = 2130903168;
	public static int attr_7f0300b6 = 2130903222;
	public static int attr_7f0300d4 = 2130903252;
	public static int attr_7f030109 = 2130903305;
	public static int attr_7f03010a = 2130903306;
	public static int attr_7f03010c = 2130903308;
	public static int attr_7f03011c = 2130903324;
	public static int attr_7f030125 = 2130903333;
	public static int attr_7f03012c = 2130903340;
	public static int attr_7f030133 = 2130903347;
	public static int attr_7f0301ae = 2130903470;
	public static int attr_7f0301b0 = 2130903472;
	public static int attr_7f0301b1 = 2130903473;
	public static int attr_7f0301b2 = 2130903474;
	public static int attr_7f030259 = 2130903641;
	public static int attr_7f03025a = 2130903642;
	public static int attr_7f0302f3 = 2130903795;
	public static int attr_7f0302f4 = 2130903796;
	public static int attr_7f030301 = 2130903809;
	public static int attr_7f030309 = 2130903817;
	public static int attr_7f030317 = 2130903831;
	public static int attr_7f03033b = 2130903867;
	public static int attr_7f03033e = 2130903870;
}
