package fenbetix.webbuilder.ui.client.model;

import java.util.ArrayList;
import java.util.List;

public class MultiComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;
	
	public static final String VERTICAL_COMPONENTS = "verticalComponents";
	
	/**
	 * Children are held in this field, not in the property map. The getter creates an empty list
	 * on first read and returns the live list.
	 */
	private List<ComponentModel> childComponents;
	
	/**
	 * Gets whether this multicomponents is arranged vertically
	 * @return yes/no
	 */
	public String getVerticalComponents() {
		// Stored as a string. Returns null when unset.
		return get(VERTICAL_COMPONENTS);
	}

	/**
	 * Sets whether multicomponent is vertically arranged
	 * @param areComponentsVertical yes/no
	 */
	public void setVerticalComponents(String areComponentsVertical) {
		set(VERTICAL_COMPONENTS, areComponentsVertical);
	}

	/**
	 * Gets the nested components (children) of the multicomponent.
	 * @return children components
	 */
	public List<ComponentModel> getChildComponents() {
		if (childComponents==null) {
			childComponents = new ArrayList<>();
		}
		return childComponents;
	}

	/**
	 * Sets the nested components (children) of the multicomponent.
	 * @param childComponents child components
	 */
	public void setChildComponents(List<ComponentModel> childComponents) {
		this.childComponents = childComponents;
	}

	@Override
	public MultiComponentModel newInstance() {
		return new MultiComponentModel();
	}
	
}
