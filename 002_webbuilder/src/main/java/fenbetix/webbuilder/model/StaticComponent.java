/*
 * Common parent of the static component types; it adds no fields of its own.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class StaticComponent extends Component {

	public StaticComponent() {
		super();
	}	
}
