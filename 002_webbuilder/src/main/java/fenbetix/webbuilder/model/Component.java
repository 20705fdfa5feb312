/*
 * Base bean for page components, adding label, display, read-only and prefill condition strings, a
 * privilege string and a layout to the id and styles inherited from Element. Each field carries
 * one of the Rdf annotations, which stay readable at run time. The string getters return an empty
 * string in place of null, so callers can use their results without null checks.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class Component extends Element
{
	@RdfDataTypeProperty
	private String componentLabel;
	
	@RdfDataTypeProperty
	private String displayCondition;
	
	@RdfDataTypeProperty
	private String readOnlyCondition;
	
	@RdfDataTypeProperty
	private String prefillCondition;

	@RdfObjectProperty
	private ComponentLayout layout;

	@RdfDataTypeProperty
	private String privilege;
	
	public String getComponentLabel() {
		return componentLabel == null? "": componentLabel;
	}

	public void setComponentLabel(String componentLabel) {
		this.componentLabel = componentLabel;
	}

	public String getDisplayCondition() {
		return displayCondition == null? "": displayCondition;
	}

	public void setDisplayCondition(String displayCondition) {
		this.displayCondition = displayCondition;
	}

	public String getReadOnlyCondition() {
		return readOnlyCondition == null? "": readOnlyCondition;
	}

	public void setReadOnlyCondition(String readOnlyCondition) {
		this.readOnlyCondition = readOnlyCondition;
	}

	/**
	 * May return null, because unlike the string getters this applies no default.
	 */
	public ComponentLayout getLayout() {
		return layout;
	}

	public void setLayout(ComponentLayout layout) {
		this.layout = layout;
	}

	public String getPrefillCondition() {
		return prefillCondition == null? "": prefillCondition;
	}

	public void setPrefillCondition(String prefillCondition) {
		this.prefillCondition = prefillCondition;
	}


	public String getPrivilege() {
		return privilege == null? "": privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

}
