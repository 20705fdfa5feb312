/*
 * Holds a code and value pair of strings, each read back as an empty string when unset.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class Lookup {

	@RdfDataTypeProperty
	private String lookupCode;

	@RdfDataTypeProperty
	private String lookupValue;

	/**
	 * Leaves both fields null, which the getters report as empty strings until the setters fill
	 * them.
	 */
	public Lookup() {
	}

	/**
	 * Sets both fields at once; nulls passed here still read back as empty strings.
	 */
	public Lookup(String lookupCode, String lookupValue) {
		super();
		this.lookupCode = lookupCode;
		this.lookupValue = lookupValue;
	}

	public String getLookupCode() {
		return lookupCode == null ? "" : lookupCode;
	}

	public void setLookupCode(String lookupCode) {
		this.lookupCode = lookupCode;
	}

	public String getLookupValue() {
		return lookupValue == null ? "" : lookupValue;
	}

	public void setLookupValue(String lookupValue) {
		this.lookupValue = lookupValue;
	}
}
