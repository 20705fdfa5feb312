/*
 * Static component that holds plain text; the getter returns an empty string instead of null when
 * no text has been set.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class StaticTextComponent extends StaticComponent {

	@RdfDataTypeProperty
	private String staticText;

	public StaticTextComponent() {
		super();
	}

	public String getStaticText() {
		return staticText == null ? "" : staticText;
	}

	public void setStaticText(String staticText) {
		this.staticText = staticText;
	}

}
