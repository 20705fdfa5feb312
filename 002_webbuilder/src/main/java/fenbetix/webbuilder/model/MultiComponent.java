/*
 * Model component that holds a list of child components and a flag for laying them out vertically;
 * both getters return a usable value instead of null.
 */
package fenbetix.webbuilder.model;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class MultiComponent extends Component {

	@RdfDataTypeProperty
	private Boolean isComponentsVertical;
	@RdfObjectProperty
	private List<Component> childComponents;
	
	public Boolean getIsComponentsVertical() {
		// An unset flag reads as false.
		return isComponentsVertical == null ? Boolean.FALSE
				: isComponentsVertical;
	}

	public void setIsComponentsVertical(Boolean isComponentsVertical) {
		this.isComponentsVertical = isComponentsVertical;
	}

	public List<Component> getChildComponents() {
		// Created on first access, so children can be added through the getter.
		if (childComponents == null) {
			childComponents = new ArrayList<Component>();
		}
		return childComponents;
	}

	public void setChildComponents(List<Component> childComponents) {
		this.childComponents = childComponents;
	}	
}
