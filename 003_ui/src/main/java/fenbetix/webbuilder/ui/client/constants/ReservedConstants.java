/*
 * Reserved word list holding a single entry, whose name is the text "function".
 */
package fenbetix.webbuilder.ui.client.constants;

public enum ReservedConstants {
	FUNCTION("function");

	private String name;

	private ReservedConstants(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
