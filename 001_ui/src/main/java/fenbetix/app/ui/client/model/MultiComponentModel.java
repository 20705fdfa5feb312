/*
 * A component that holds a list of child components in a plain field, created lazily, and a
 * vertical-layout string in the property store.
 */
package fenbetix.app.ui.client.model;

import java.util.ArrayList;
import java.util.List;

public class MultiComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;
	
	public static final String VERTICAL_COMPONENTS = "verticalComponents";
	
	private List<ComponentModel> childComponents;

	public String getVerticalComponents()
	{
		return get(VERTICAL_COMPONENTS);
	}
	
	public void setVerticalComponents(String state)
	{
		set(VERTICAL_COMPONENTS, state);
	}

	
	public List<ComponentModel> getChildComponents() {
		// Lazy creation means this never returns null, even after setChildComponents(null), and
		// the caller gets the live list, not a copy.
		if (childComponents == null) {
			childComponents = new ArrayList<ComponentModel>();
		}
		return childComponents;
	}
	
	public void setChildComponents(List<ComponentModel> components) {
		childComponents = components;
	}
	
}
