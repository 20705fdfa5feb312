package fenbetix.webbuilder.ui.client.constants;

/**
 * The Class ComponentModelType.
 * 
 */
public enum ComponentModelType {

	/** The data component. */
	DATACOMPONET("Data Component"),

	/** The action component. */
	ACTIONCOMPONET("Action Component"),

	/** The menu component. */
	MENUCOMPONET("Menu Component"),

	/** The multi component. */
	MULTICOMPONET("Multi Component"),

	/** The report component. */
	REPORTCOMPONET("Report Component"),

	/** The login component. */
	LOGINCOMPONET("Login Component"),

	/** The video component. */
	VIDEOCOMPONET("Static Component - Video/Audio"),

	/** The image component. */
	IMAGECOMPONET("Static Component - Image"),

	/** The text component. */
	TEXTCOMPONET("Static Component - Text"),

	/** The code component. */
	CODECOMPONET("Static Component - Code");

	/** The name. */
	private String name;

	/**
	 * Instantiates a new component model type.
	 * 
	 * @param name
	 *            the name
	 */
	private ComponentModelType(String name) {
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
		// Each constant exists once per application, so a new name set here is seen by every
		// caller of getName on that constant, not just by the caller that set it.
		this.name = name;
	}
}
