package fenbetix.webbuilder.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Model for filtering data attributes
 */
public class AttributeFilterModel extends BaseModel implements IsSerializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These keys differ from the ones DataComponentModel uses for the same flags
	 * ("...Attributes"), so the two models do not share stored values by key.
	 */
	public static final String SHOW_OBJECT_PROPERTIES = "showObjectProperties";
	public static final String SHOW_SUBCLASSES = "showSubClasses";
	public static final String SHOW_SUPERCLASSES = "showSuperClasses";
	
	/**
	 * Whether to show object type properties
	 * @return	true if to show object type properties
	 */
	public Boolean getShowObjectProperties() {
		// An unset flag reads as false, never null, so callers can unbox the result directly.
		return get(SHOW_OBJECT_PROPERTIES)==null?false:get(SHOW_OBJECT_PROPERTIES);
	}
	
	/**
	 * Sets whether to show object type properties
	 * @param showObjectProperties show object properties
	 */
	public void setShowObjectProperties(Boolean showObjectProperties) {
		set(SHOW_OBJECT_PROPERTIES, showObjectProperties);
	}
	
	/**
	 * Whether to retrieve attributes from subclasses
	 * @return	true if attributes from subclasses are to be retrieved
	 */
	public Boolean getShowSubClasses() {
		return get(SHOW_SUBCLASSES)==null?false:get(SHOW_SUBCLASSES);
	}
	
	/**
	 * Sets whether to retrieve attributes from subclasses
	 * @param showSubClasses show subclasses
	 */
	public void setShowSubClasses(Boolean showSubClasses) {
		set(SHOW_SUBCLASSES, showSubClasses);
	}
	
	/**
	 * Whether to retrieve attributes from superclasses
	 * @return	true if attributes from superclasses are to be retrieved
	 */
	public Boolean getShowSuperClasses() {
		return get(SHOW_SUPERCLASSES)==null?false:get(SHOW_SUPERCLASSES);
	}
	
	/**
	 * Sets whether to retrieve attributes from superclasses
	 * @param showSuperClasses show superclasses
	 */
	public void setShowSuperClasses(Boolean showSuperClasses) {
		set(SHOW_SUPERCLASSES, showSuperClasses);
	}
	
}
