package fenbetix.webbuilder.ui.client.model;

public class StaticTextComponentModel extends StaticComponentModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The content lives under "staticText", a key distinct from the content keys of the other
	 * static components.
	 */
	public static final String STATIC_TEXT = "staticText";
	
	/**
	 * Gets static text
	 * @return	static text
	 */
	public String getContent() {
		return get(STATIC_TEXT);
	}
	
	/**
	 * Sets static text
	 * @param content	static text
	 */
	public void setContent(String content) {
		set(STATIC_TEXT, content);
	}
	
	@Override
	public StaticTextComponentModel newInstance() {
		return new StaticTextComponentModel();
	}

}
