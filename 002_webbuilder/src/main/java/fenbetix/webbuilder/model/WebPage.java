/*
 * Page element mapped to an ontology class that adds a home-page flag and its components to
 * Element. getHomePage reports an unset flag as FALSE. getComponents makes an empty list on first
 * call and returns it live for in-place adds; after setComponents(null), the next get makes a
 * fresh empty list.
 */
package fenbetix.webbuilder.model;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class WebPage extends Element {

	@RdfDataTypeProperty
	private Boolean homePage;

	@RdfObjectProperty
	private List<Component> components;

	public Boolean getHomePage() {
		return homePage == null ? Boolean.FALSE : homePage;
	}

	public void setHomePage(Boolean homePage) {
		this.homePage = homePage;
	}

	public List<Component> getComponents() {
		if (components == null) {
			components = new ArrayList<Component>();
		}
		return components;
	}

	public void setComponents(List<Component> components) {
		this.components = components;
	}
}
