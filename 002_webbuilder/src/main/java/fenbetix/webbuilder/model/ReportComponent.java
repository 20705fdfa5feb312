/*
 * Model class for a report component; it adds no fields of its own.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class ReportComponent extends Component {

}
