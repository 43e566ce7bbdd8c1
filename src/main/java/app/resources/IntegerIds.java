/*
 * Two integer resource ids, each name ending in its hexadecimal value.
 */
package app.resources;

/**
 * Integer resource ids.
 */
public abstract class IntegerIds {
	public static int integer_7f090027 = 2131296295;
	public static int integer_7f090033 = 2131296307;
}
