/*
 * Blank check: true for null, empty or whitespace-only strings, so "  " counts as empty.
 */
package fenbetix.webbuilder.ui.client.common;

public class Util {

	public static boolean isEmpty(String str) {
		return str == null || "".equals(str.trim());
	}
}
