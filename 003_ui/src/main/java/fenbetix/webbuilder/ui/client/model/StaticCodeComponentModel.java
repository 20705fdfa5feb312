package fenbetix.webbuilder.ui.client.model;

public class StaticCodeComponentModel extends StaticComponentModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The content lives under "staticCode", a key distinct from the content keys of the other
	 * static components.
	 */
	public static final String STATIC_CODE = "staticCode";
	
	/**
	 * Gets static code
	 * @return	code
	 */
	public String getContent() {
		return get(STATIC_CODE);
	}
	
	/**
	 * Sets static code
	 * @param content	static code
	 */
	public void setContent(String content) {
		set(STATIC_CODE, content);
	}

	@Override
	public StaticCodeComponentModel newInstance() {
		return new StaticCodeComponentModel();
	}
	
}
