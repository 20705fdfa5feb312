/*
 * Lists the two HTML forms an action can take, each with a display name.
 */
package fenbetix.app.ui.client.constants;

public enum ActionHtmlType {
	BUTTON("Button"),
	HYPERLINK("Hyperlink");

	private String name;

	private ActionHtmlType(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
