/*
 * View id resource values as static non-final ints, each named after its hexadecimal form and all
 * sharing the 0x7f08 prefix. The fields fall into two ascending runs, so their order in the class
 * does not follow their value.
 */
package app.resources;

/**
 * View id resource ids.
 */
public abstract class ViewIds {
	/**
	 * The first run goes from 0x01a3 to 0x02be; for example, 0x7f080000 is 2131230720, and adding
	 * entry 0x1a3 (419) gives 2131231139.
	 */
	public static int id_7f0801a3 = 2131231139;
	public static int id_7f0801a6 = 2131231142;
	public static int id_7f0801ad = 2131231149;
	public static int id_7f0801af = 2131231151;
	public static int id_7f0801b3 = 2131231155;
	public static int id_7f0801b6 = 2131231158;
	public static int id_7f0801b7 = 2131231159;
	public static int id_7f0801b8 = 2131231160;
	public static int id_7f0801b9 = 2131231161;
	public static int id_7f0801ba = 2131231162;
	public static int id_7f0801bb = 2131231163;
	public static int id_7f080238 = 2131231288;
	public static int id_7f080247 = 2131231303;
	public static int id_7f080248 = 2131231304;
	public static int id_7f08027f = 2131231359;
	public static int id_7f080280 = 2131231360;
	public static int id_7f080282 = 2131231362;
	public static int id_7f080283 = 2131231363;
	public static int id_7f080284 = 2131231364;
	public static int id_7f080285 = 2131231365;
	public static int id_7f080286 = 2131231366;
	public static int id_7f080287 = 2131231367;
	public static int id_7f0802be = 2131231422;
	/**
	 * The second run restarts at 0x0097 and rises to 0x01a2, one entry below the first field, so
	 * the two runs cover the listed ids without overlap.
	 */
	public static int id_7f080097 = 2131230871;
	public static int id_7f0800af = 2131230895;
	public static int id_7f0800b1 = 2131230897;
	public static int id_7f0800ba = 2131230906;
	public static int id_7f0800df = 2131230943;
	public static int id_7f0800e0 = 2131230944;
	public static int id_7f080133 = 2131231027;
	public static int id_7f080155 = 2131231061;
	public static int id_7f080180 = 2131231104;
	public static int id_7f080181 = 2131231105;
	public static int id_7f080182 = 2131231106;
	public static int id_7f080185 = 2131231109;
	public static int id_7f080187 = 2131231111;
	public static int id_7f080188 = 2131231112;
	public static int id_7f08018a = 2131231114;
	public static int id_7f080191 = 2131231121;
	public static int id_7f080197 = 2131231127;
	public static int id_7f080199 = 2131231129;
	public static int id_7f08019a = 2131231130;
	public static int id_7f08019b = 2131231131;
	public static int id_7f08019c = 2131231132;
	public static int id_7f08019e = 2131231134;
	public static int id_7f08019f = 2131231135;
	public static int id_7f0801a0 = 2131231136;
	public static int id_7f0801a1 = 2131231137;
	public static int id_7f0801a2 = 2131231138;
}
