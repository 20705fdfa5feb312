package fenbetix.webbuilder.ui.client.constants;

/**
 * The Enum FieldHtmlType.
 * 
 *
 */
public enum FieldHtmlType {
	
	/** The simple text. */
	TEXT("Input Text"),
	
	/** The area text. */
	TEXT_AREA("Text Area"),
	
	/** The password. */
	PASSWORD("Password"),
	
	/** The radio. */
	RADIO("Radio Button"),
	
	/** The checkbox. */
	CHECKBOX("Checkbox"),
	
	/** The select. */
	SELECT("Drop-down"),
	
	/** The date. */
	DATE("Date"),	
	
	/** The Label. */
	LABEL("Label");
	
	/** The name. */
	private String name;
	
	/**
	 * Instantiates a new field html type.
	 * 
	 * @param name the name
	 */
	private FieldHtmlType(String name) {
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
	 * @param name the new name
	 */
	public void setName(String name) {
		// The constant is shared, so the new name replaces the old one for every user of this
		// constant.
		this.name = name;
	}
}
