package fenbetix.webbuilder.ui.client.constants;

/**
 * The Class ComponentHtmlType.
 * 
 */
public enum ComponentHtmlType {

	/** The free text. */
	FREE_TEXT("Label - Free Data Text"),

	/** The simple form. */
	SIMPLE_FORM("Form - Simple (Data Properties)"),

	/** The complex form. */
	COMPLEX_FORM("Form - Complex (Data and Object Properties)"),

	/** The simple table single. */
	SIMPLE_TABLE_SINGLE("Table - Simple with Single Selection"),

	/** The pageable table single. */
	PAGEABLE_TABLE_SINGLE("Table - Paging with Single Selection");

	/** The name. */
	private String name;

	/**
	 * Instantiates a new component html type.
	 * 
	 * @param name
	 *            the name
	 */
	private ComponentHtmlType(String name) {
		this.name = name;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		// Enum constants are single shared instances, so this changes the name returned for every
		// use of the constant until it is set again.
		this.name = name;
	}
}
