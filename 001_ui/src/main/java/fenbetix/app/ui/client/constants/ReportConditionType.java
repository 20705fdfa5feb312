/*
 * Names the two logical connectives that join report conditions, with their text.
 */
package fenbetix.app.ui.client.constants;

public enum ReportConditionType {
	AND("AND"),
	OR("OR");

	private String name;

	private ReportConditionType(final String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
