/*
 * Static component that holds a block of code as a string; the getter returns an empty string when
 * no code has been set.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class StaticCodeComponent extends StaticComponent {

	@RdfDataTypeProperty
	private String staticCode;

	public StaticCodeComponent() {
		super();
	}

	public String getStaticCode() {
		return staticCode == null ? "" : staticCode;
	}

	public void setStaticCode(String staticCode) {
		this.staticCode = staticCode;
	}
}
