/*
 * Dimension resource ids as static non-final ints, each named after its hexadecimal value and all
 * sharing the 0x7f06 prefix that ThemeDimens also uses, so the two classes draw on one id range.
 * The fields are not in value order, so their position in the class says nothing about their
 * value.
 */
package app.resources;

/**
 * Dimension resource ids.
 */
public abstract class DimenIds {
	/**
	 * Worked example: 0x7f060000 is 2131099648 and entry 0x230 is 560, giving 2131100208.
	 */
	public static int dimen_7f060230 = 2131100208;
	public static int dimen_7f060231 = 2131100209;
	public static int dimen_7f060237 = 2131100215;
	public static int dimen_7f06023f = 2131100223;
	public static int dimen_7f060240 = 2131100224;
	public static int dimen_7f060241 = 2131100225;
	public static int dimen_7f060242 = 2131100226;
	public static int dimen_7f060243 = 2131100227;
	public static int dimen_7f060244 = 2131100228;
	public static int dimen_7f060245 = 2131100229;
	public static int dimen_7f060246 = 2131100230;
	public static int dimen_7f060247 = 2131100231;
	public static int dimen_7f060248 = 2131100232;
	public static int dimen_7f06024c = 2131100236;
	public static int dimen_7f06024d = 2131100237;
	public static int dimen_7f060253 = 2131100243;
	public static int dimen_7f060254 = 2131100244;
	public static int dimen_7f060256 = 2131100246;
	public static int dimen_7f06027c = 2131100284;
	public static int dimen_7f06027d = 2131100285;
	public static int dimen_7f06027f = 2131100287;
	public static int dimen_7f060283 = 2131100291;
	public static int dimen_7f060284 = 2131100292;
	public static int dimen_7f060285 = 2131100293;
	public static int dimen_7f060291 = 2131100305;
	public static int dimen_7f060292 = 2131100306;
	/**
	 * From here two runs interleave: low entries starting at 0x005f alternate with high ones
	 * continuing from 0x0293 up to 0x0309, after which only low entries remain.
	 */
	public static int dimen_7f06005f = 2131099743;
	public static int dimen_7f060293 = 2131100307;
	public static int dimen_7f060060 = 2131099744;
	public static int dimen_7f060294 = 2131100308;
	public static int dimen_7f060065 = 2131099749;
	public static int dimen_7f060295 = 2131100309;
	public static int dimen_7f060066 = 2131099750;
	public static int dimen_7f0602ab = 2131100331;
	public static int dimen_7f060068 = 2131099752;
	public static int dimen_7f0602ad = 2131100333;
	public static int dimen_7f060069 = 2131099753;
	public static int dimen_7f0602ca = 2131100362;
	public static int dimen_7f06006d = 2131099757;
	public static int dimen_7f0602cb = 2131100363;
	public static int dimen_7f060077 = 2131099767;
	public static int dimen_7f0602cc = 2131100364;
	public static int dimen_7f060086 = 2131099782;
	public static int dimen_7f0602ec = 2131100396;
	public static int dimen_7f060087 = 2131099783;
	public static int dimen_7f0602f9 = 2131100409;
	public static int dimen_7f06008d = 2131099789;
	public static int dimen_7f060306 = 2131100422;
	public static int dimen_7f0600b4 = 2131099828;
	public static int dimen_7f060307 = 2131100423;
	public static int dimen_7f0600b5 = 2131099829;
	public static int dimen_7f060308 = 2131100424;
	public static int dimen_7f0600b8 = 2131099832;
	public static int dimen_7f060309 = 2131100425;
	public static int dimen_7f0600b9 = 2131099833;
	public static int dimen_7f0600ba = 2131099834;
	public static int dimen_7f0600bd = 2131099837;
	public static int dimen_7f0600c1 = 2131099841;
	public static int dimen_7f0600c3 = 2131099843;
	public static int dimen_7f0600f5 = 2131099893;
	public static int dimen_7f0600f7 = 2131099895;
	public static int dimen_7f0600f9 = 2131099897;
	public static int dimen_7f0600fa = 2131099898;
	public static int dimen_7f060155 = 2131099989;
	public static int dimen_7f0601c7 = 2131100103;
	/**
	 * This last field, 0x22f (2131100207), is exactly one below the first field's 0x230, so the
	 * low run ends where the first run begins.
	 */
	public static int dimen_7f06022f = 2131100207;
}
