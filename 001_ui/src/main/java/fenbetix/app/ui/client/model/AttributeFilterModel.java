/*
 * Holds three boolean filter flags in the GXT property map. Each getter returns false when its
 * flag was never set, so an unset filter reads the same as one switched off.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.google.gwt.user.client.rpc.IsSerializable;

public class AttributeFilterModel extends BaseModel implements IsSerializable{

	private static final long serialVersionUID = 1L;
	/**
	 * These keys differ from the ones DataComponentModel uses for its matching flags, so values do
	 * not carry across by key alone.
	 */
	public static final String SHOW_OBJECT_PROPERTIES = "showObjectProperties";
	public static final String SHOW_SUBCLASSES = "showSubClasses";
	public static final String SHOW_SUPERCLASSES = "showSuperClasses";
	
	public AttributeFilterModel(){
		
	}

	public Boolean getShowObjectProperties() {
	    // A value stored under this key that is not a Boolean makes the cast throw
	    // ClassCastException.
	    return ((get(SHOW_OBJECT_PROPERTIES) == null) ? false : (Boolean) get(SHOW_OBJECT_PROPERTIES));
	}
	
	public void setShowObjectProperties(Boolean showObjectProperties) {
	    set(SHOW_OBJECT_PROPERTIES, showObjectProperties);
	}

	public Boolean getShowSubClasses() {
	    return ((get(SHOW_SUBCLASSES) == null) ? false : (Boolean) get(SHOW_SUBCLASSES));
	}
	
	public void setShowSubClasses(Boolean showSubClasses) {
	    set(SHOW_SUBCLASSES, showSubClasses);
	}
	
	public Boolean getShowSuperClasses() {
	    return ((get(SHOW_SUPERCLASSES) == null) ? false : (Boolean) get(SHOW_SUPERCLASSES));
	}

	public void setShowSuperClasses(Boolean showSuperClasses) {
	    set(SHOW_SUPERCLASSES, showSuperClasses);
	}
}
