package fenbetix.webbuilder.ui.client.model;

/**
 * Base for all page components. The conditions, label, page and privilege are plain string
 * properties. The layout is stored as a nested ComponentLayoutModel property.
 */
public class ComponentModel extends ElementModel {

	private static final long serialVersionUID = 1L;
	
	public static final String DISPLAY_CONDITION = "displayCondition";
	public static final String READONLY_CONDITION = "readOnlyCondition";
	public static final String PREFILL_CONDITION = "prefillCondition";
	public static final String LABEL = "label"; 
	public static final String LAYOUT = "layout";
	/**
	 * The key is "pageId" even though the accessors speak of a page name. Stored data is read and
	 * written under this key.
	 */
	public static final String PAGE = "pageId";
	public static final String PRIVILEGE = "privilege";
	
	/**
	 * Gets component's layout (position, size...)
	 * @return	component layout
	 */
	public ComponentLayoutModel getLayout() {
		// Returns null until a layout is set. No default layout is created.
		return get(LAYOUT);
	}
	
	/**
	 * Sets component's layout (position, size...)
	 * 
	 * @param layout new component layout
	 */
	public void setLayout(ComponentLayoutModel layout) {
		set(LAYOUT, layout);
	}

	/**
	 * Gets display condition
	 * @return	display condition
	 */
	public String getDisplayCondition() {
		return get(DISPLAY_CONDITION);
	}

	/**
	 * Sets display condition
	 * @param displayCondition new display condition
	 */
	public void setDisplayCondition(String displayCondition) {
		set(DISPLAY_CONDITION, displayCondition);
	}

	/**
	 * Gets readonly (visible, but disabled) condition (dynamic)
	 * @return	readonly condition
	 */
	public String getReadonlyCondition() {
		return get(READONLY_CONDITION);
	}

	/**
	 * Sets readonly condition
	 * @param readonlyCondition new condition
	 */
	public void setReadonlyCondition(String readonlyCondition) {
		set(READONLY_CONDITION, readonlyCondition);
	}

	/**
	 * Gets prefill condition
	 * @return prefill condition
	 */
	public String getPrefillCondition() {
		return get(PREFILL_CONDITION);
	}

	/**
	 * Sets prefill condition
	 * @param prefillCondition new condition
	 */
	public void setPrefillCondition(String prefillCondition) {
		set(PREFILL_CONDITION, prefillCondition);
	}
	
	/**
	 * Gets component label
	 * @return	component label
	 */
	public String getLabel() {
		return get(LABEL);
	}

	/**
	 * Sets component label
	 * @param label	component label
	 */
	public void setLabel(String label) {
		set(LABEL, label);
	}
	
	/**
	 * The page this component belongs to
	 * @return	page name
	 */
	public String getPage() {
		return get(PAGE);
	}
	
	/**
	 * Sets the page this component belongs to
	 * @param page	page name
	 */
	public void setPage(String page) {
		set(PAGE, page);
	}
	
	/**
	 * Subclasses override this with their own return type. A subclass without an override gets a
	 * plain ComponentModel. The new instance is always empty.
	 */
	public ComponentModel newInstance() {
		return new ComponentModel();
	}

	/**
	 * Gets component's privilege
	 * @return	privilege
	 */
	public String getPrivilege() {
		return get(PRIVILEGE);
	}
	
	/**
	 * Sets privilege
	 * @param privilege	new privilege
	 */
	public void setPrivilege(String privilege) {
		set(PRIVILEGE, privilege);
	}
}
