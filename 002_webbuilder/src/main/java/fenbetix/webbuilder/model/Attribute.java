package fenbetix.webbuilder.model;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

/**
 * Describes one input field of a data component: label, order, types, the RDF property it maps to,
 * and its validation rules and lookups.
 */
@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class Attribute {

	// presenting displaying text preceding input tag, e.g.
	// "Firstname:", "Lastname:" etc.
	@RdfDataTypeProperty
	private String attributeLabel;

	@RdfDataTypeProperty
	private Integer attributeOrder;

	// type, e.g. "List combobox", "Radio button", "Link to other page" (the
	// latter would be applicable to links to targets in menu as an exception).
	@RdfDataTypeProperty
	private String attributeType; // HTML input type

	// a multiple choice list stating multiple entities that attribute may
	// correspond to ; in case of Onto Data Component, this would correspond to
	// a DatatypeProperty or ObjectProperty
	@RdfDataTypeProperty
	private String attributeDomain;

	@RdfDataTypeProperty
	private String attributeName; // HTML name attribute for input tag

	@RdfDataTypeProperty
	private String attributeReference;

	// HTML type attribute for input tag, e.g. "text", "number", "radio",
	// "password" etc.
	@RdfDataTypeProperty
	private String htmlInputType;

	@RdfDataTypeProperty
	private String rdfProperty;

	@RdfDataTypeProperty
	private String inverseProperty;

	/**
	 * Kept null until first read; getValidationRules creates the list on demand.
	 */
	@RdfObjectProperty
	private List<ValidationRule> validationRules;

	@RdfObjectProperty
	private List<Lookup> lookups;
	
	@RdfDataTypeProperty
	private String functionCode;

	/**
	 * Returns the stored list, creating it on first access. Additions made by the caller are kept
	 * on this attribute.
	 */
	public List<ValidationRule> getValidationRules() {
		if (validationRules == null) {
			validationRules = new ArrayList<ValidationRule>();
		}
		return validationRules;
	}

	/**
	 * Setting null is tolerated; the next getter call yields a new empty list.
	 */
	public void setValidationRules(List<ValidationRule> validationRules) {
		this.validationRules = validationRules;
	}

	/**
	 * Same lazy creation as getValidationRules. The returned list is the one kept here.
	 */
	public List<Lookup> getLookups() {
		if (lookups == null) {
			lookups = new ArrayList<Lookup>();
		}
		return lookups;
	}

	public void setLookups(List<Lookup> lookups) {
		this.lookups = lookups;
	}

	/**
	 * String getters here return "" for an unset field, never null.
	 */
	public String getAttributeLabel() {
		return attributeLabel == null ? "" : attributeLabel;
	}

	public void setAttributeLabel(String attributeLabel) {
		this.attributeLabel = attributeLabel;
	}

	/**
	 * Returns 0 when unset, so an attribute with no order is indistinguishable from one explicitly
	 * ordered 0. Unboxing the result is always safe.
	 */
	public Integer getAttributeOrder() {
		return attributeOrder == null ? 0 : attributeOrder;
	}

	public void setAttributeOrder(Integer attributeOrder) {
		this.attributeOrder = attributeOrder;
	}

	public String getAttributeType() {
		return attributeType == null ? "" : attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public String getAttributeDomain() {
		return attributeDomain == null ? "" : attributeDomain;
	}

	public void setAttributeDomain(String attributeDomain) {
		this.attributeDomain = attributeDomain;
	}

	public String getAttributeName() {
		return attributeName == null ? "" : attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getHtmlInputType() {
		return htmlInputType == null ? "" : htmlInputType;
	}

	public void setHtmlInputType(String htmlInputType) {
		this.htmlInputType = htmlInputType;
	}

	public String getRdfProperty() {
		return rdfProperty == null ? "" : rdfProperty;
	}

	public void setRdfProperty(String rdfProperty) {
		this.rdfProperty = rdfProperty;
	}

	public String getInverseProperty() {
		return inverseProperty == null ? "" : inverseProperty;
	}

	public void setInverseProperty(String inverseProperty) {
		this.inverseProperty = inverseProperty;
	}

	/**
	 * @return the functionCode
	 */
	public String getFunctionCode() {
		return functionCode == null ? "" : functionCode;
	}

	/**
	 * @param functionCode
	 *            the functionCode to set
	 */
	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getAttributeReference() {
		return attributeReference == null ? "": attributeReference;
	}

	public void setAttributeReference(String attributeReference) {
		this.attributeReference = attributeReference;
	}

	
}
