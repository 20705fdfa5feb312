/*
 * Validation and display settings of a field, mapped to an ontology class, with each field a
 * datatype property. Every getter hides null: text getters return an empty string and the three
 * flags return FALSE. Setters store null unchanged, so the default is applied only on read.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class ValidationRule {

	@RdfDataTypeProperty
	private String ruleId;

	@RdfDataTypeProperty
	private String description;

	@RdfDataTypeProperty
	private String condition;

	@RdfDataTypeProperty
	private String defaultValue;

	@RdfDataTypeProperty
	private String valueExpression;

	@RdfDataTypeProperty
	private String regExpression;

	@RdfDataTypeProperty
	private String assertionExpression;

	@RdfDataTypeProperty
	private String helpText;

	@RdfDataTypeProperty
	private String errorMessage;

	/**
	 * Boxed so that an unset flag can stay null in the field, though isMandatory reports unset and
	 * false alike as FALSE.
	 */
	@RdfDataTypeProperty
	private Boolean mandatory;

	@RdfDataTypeProperty
	private Boolean disabled;

	@RdfDataTypeProperty
	private Boolean hidden;

	/**
	 * An unset id and an empty id both come back as an empty string, so this getter cannot tell
	 * them apart.
	 */
	public String getRuleId() {
		return ruleId == null ? "" : ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCondition() {
		return condition == null ? "" : condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getDefaultValue() {
		return defaultValue == null ? "" : defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getValueExpression() {
		return valueExpression == null ? "" : valueExpression;
	}

	public void setValueExpression(String valueExpression) {
		this.valueExpression = valueExpression;
	}

	public String getRegExpression() {
		return regExpression == null ? "" : regExpression;
	}

	public void setRegExpression(String regExpression) {
		this.regExpression = regExpression;
	}

	public String getAssertionExpression() {
		return assertionExpression == null ? "" : assertionExpression;
	}

	public void setAssertionExpression(String assertionExpression) {
		this.assertionExpression = assertionExpression;
	}

	public String getHelpText() {
		return helpText == null ? "" : helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getErrorMessage() {
		return errorMessage == null ? "" : errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns a Boolean, not a boolean, but the null guard means unboxing it in a condition never
	 * throws.
	 */
	public Boolean isMandatory() {
		return mandatory == null ? Boolean.FALSE : mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public Boolean isDisabled() {
		return disabled == null ? Boolean.FALSE : disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public Boolean isHidden() {
		return hidden == null ? Boolean.FALSE : hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}
}
