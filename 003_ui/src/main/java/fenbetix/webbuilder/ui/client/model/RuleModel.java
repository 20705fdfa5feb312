package fenbetix.webbuilder.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Validation rule for one attribute. Boolean flags read as false when unset, and text fields read
 * as null.
 */
public class RuleModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	public static final String RULE_ID = "ruleId";
	public static final String DESCRIPTION = "description";
	public static final String DISPLAY_NAME = "displayName";
	public static final String CONDITION = "condition";
	public static final String MANDATORY = "mandatory";
	public static final String DISABLED = "disabled";
	public static final String HIDDEN = "hidden";
	public static final String DEFAULT_VALUE = "defaultValue";
	public static final String VALUE_EXPRESSION = "valueExpression";
	public static final String REGEXPRESSION = "regExpression";
	public static final String ASSERTION_EXPRESSION = "assertionExpression";
	public static final String HELPTEXT = "helpText";
	/**
	 * The error message is stored under the key "message", not "errorMessage".
	 */
	public static final String ERROR_MESSAGE = "message";
	public static final String ATTRIBUTE = "attribute";
	
	/**
	 * Gets attribute rule defined for
	 * @return	rule's attribute
	 */
	public AttributeModel getAttribute() {
		// The attribute is stored as a nested property. Setting it does not add this rule to the
		// attribute's rule list; that link must be made separately.
		return get(ATTRIBUTE);
	}
	
	/**
	 * Sets the attribute this rule belongs to
	 * @param attribute	rule's attribute
	 */
	public void setAttribute(AttributeModel attribute) {
		set(ATTRIBUTE, attribute);
	}
	
	/**
	 * Gets rule id
	 * @return	rule id
	 */
	public String getRuleId() {
		return get(RULE_ID);
	}

	/**
	 * Sets rule id
	 * @param ruleId	rule id
	 */
	public void setRuleId(String ruleId) {
		set(RULE_ID, ruleId);
	}

	/**
	 * Gets the description what are validation rules aimed for
	 * @return	rule's description
	 */
	public String getDescription() {
		return get(DESCRIPTION);
	}

	/**
	 * Sets rule's description
	 * @param description	rule's description
	 */
	public void setDescription(String description) {
		set(DESCRIPTION, description);
	}

	/**
	 * Gets condition that needs to be fulfilled for rules to be validated
	 * @return	rule's condition
	 */
	public String getCondition() {
		return get(CONDITION);
	}

	/**
	 * Sets rule's condition for validation
	 * @param condition	rule's condition
	 */
	public void setCondition(String condition) {
		set(CONDITION, condition);
	}

	/**
	 * Gets whether the field is mandatory
	 * @return	whether the field needs to be filled before saving
	 */
	public Boolean getMandatory() {
		// Unset flags read as false, so a new rule reports mandatory, disabled and hidden all as
		// false.
		return get(MANDATORY) == null ? false : get(MANDATORY);
	}

	/**
	 * Sets whether the field must be filled before saving
	 * @param mandatory	whether field input is mandatory before save
	 */
	public void setMandatory(Boolean mandatory) {
		set(MANDATORY, mandatory);
	}

	/**
	 * Gets whether the field is disabled
	 * @return	whether field is disabled
	 */
	public Boolean getDisabled() {
		return get(DISABLED) == null ? false : get(DISABLED);
	}

	/**
	 * Sets whether the field is disabled
	 * @param disabled	wether the field is disabled
	 */
	public void setDisabled(Boolean disabled) {
		set(DISABLED, disabled);
	}

	/**
	 * Gets whether the field is hidden
	 * @return	whether the field is hidden
	 */
	public Boolean getHidden() {
		return get(HIDDEN) == null ? false : get(HIDDEN);
	}

	/**
	 * Sets whether the field is hidden
	 * @param hidden	whether field is hidden
	 */
	public void setHidden(Boolean hidden) {
		set(HIDDEN, hidden);
	}

	/**
	 * Returns field's default value
	 * @return default value
	 */
	public String getDefaultValue() {
		return get(DEFAULT_VALUE);
	}

	/**
	 * Sets the default value for the field
	 * @param text	default value
	 */
	public void setDefaultValue(String text) {
		set(DEFAULT_VALUE, text);
	}

	/**
	 * Gets small text that appears in the field as an indication of the content
	 * @return	help text
	 */
	public String getHelpText() {
		return get(HELPTEXT);
	}

	/**
	 * Sets help text
	 * @param text	help text
	 */
	public void setHelpText(String text) {
		set(HELPTEXT, text);
	}

	/**
	 * Gets value expression
	 * @return	value expression
	 */
	public String getValueExpression() {
		return get(VALUE_EXPRESSION);
	}

	/**
	 * Sets value expression
	 * @param text	value expression
	 */
	public void setValueExpression(String text) {
		set(VALUE_EXPRESSION, text);
	}

	/**
	 * Gets regular expression
	 * @return	regular expression
	 */
	public String getRegExpression() {
		return get(REGEXPRESSION);
	}

	/**
	 * Sets regular expression
	 * @param text regular expression
	 */
	public void setRegExpression(String text) {
		set(REGEXPRESSION, text);
	}

	/**
	 * Gets assertion expression
	 * @return	assertion expression 
	 */
	public String getAssertionExpression() {
		return get(ASSERTION_EXPRESSION);
	}

	/**
	 * Sets assertion expression
	 * @param text	assertion expression
	 */
	public void setAssertionExpression(String text) {
		set(ASSERTION_EXPRESSION, text);
	}

	/**
	 * Gets error message to be displayed when validation fails
	 * @return	error message
	 */
	public String getErrorMessage() {
		return get(ERROR_MESSAGE);
	}

	/**
	 * Sets error message to be displayed when validation fails
	 * @param text	error message  
	 */
	public void setErrorMessage(String text) {
		set(ERROR_MESSAGE, text);
	}
	
	/**
	 * Returns null when unset.
	 */
	public String getDisplayName() {
		return get(DISPLAY_NAME);
	}
	
	public void setDisplayName(String name) {
		set(DISPLAY_NAME, name);
	}

}
