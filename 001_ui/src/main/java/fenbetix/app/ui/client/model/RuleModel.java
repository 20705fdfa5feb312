/*
 * A keyed property bag describing one rule. It holds an id, description, display name, condition,
 * default value, value, regular and assertion expressions, help text, error message and a linked
 * AttributeModel. The three flags, mandatory, disabled and hidden, go through getters that turn a
 * missing entry into FALSE, so an empty RuleModel reads as optional, enabled and visible.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

public class RuleModel extends BaseModel {

	private static final long serialVersionUID = 1L;

    public static final String RULE_ID 		 	 	= "ruleId";
	public static final String DESCRIPTION       	= "description";
	public static final String DISPLAY_NAME 	 	= "displayName";
	public static final String CONDITION     		= "condition";
	public static final String MANDATORY     		= "mandatory";
	public static final String DISABLED		 		= "disabled";
	public static final String HIDDEN		 		= "hidden";
	public static final String DEFAULT_VALUE 		= "defaultValue";
	public static final String VALUE_EXPRESSION 	= "valueExpression";
	public static final String REGEXPRESSION 		= "regExpression";
	public static final String ASSERTION_EXPRESSION = "assertionExpression";

	public static final String HELPTEXT = "helpText";
	/**
	 * The error message is stored under the key "message", not a key that matches the constant's
	 * name.
	 */
	public static final String ERROR_MESSAGE = "message";


	public static final String ATTRIBUTE = "attribute";	
	

	public AttributeModel getAttribute() {
	      // Returns whatever was stored under "attribute", or null if setAttribute was never
	      // called.
	      return get(ATTRIBUTE);
	}

	public void setAttribute(AttributeModel attributeRule)
	{
		set(ATTRIBUTE, attributeRule); 
	}
	

	/**
	 * Sets nothing, so every string property starts null and every flag reads FALSE.
	 */
	public RuleModel() { 
	}
	 	
	public String getRuleId() {
        return get(RULE_ID);
    }
	
	public void setRuleId(String ruleId) {
		set(RULE_ID, ruleId);
    }
	
	public String getDescription() {
        return get(DESCRIPTION);
    }
	
	public void setDescription(String description) {
		set(DESCRIPTION, description);
    }
	
	public String getCondition() {
        return get(CONDITION);
    }
	
	public void setCondition(String condition) {
		set(CONDITION, condition);
    }
	
	public Boolean getMandatory() {
	      // A key that was never set and set(MANDATORY, null) both give FALSE, and only a stored
	      // TRUE gives TRUE.
	      return  (Boolean)  (((get(MANDATORY))==null)?Boolean.FALSE:get(MANDATORY));
	}
	
	public void setMandatory(Boolean mandatory) {
		set(MANDATORY, mandatory);
    }

	public Boolean getDisabled() {
	      // Same fallback as getMandatory: a missing or null entry reads as FALSE.
	      return  (Boolean)  (((get(DISABLED))==null)?Boolean.FALSE:get(DISABLED));
	}
	
	public void setDisabled(Boolean disabled) {
		set(DISABLED, disabled);
    }

	public Boolean getHidden() {
	      // Same fallback: an unset hidden flag reads as FALSE.
	      return  (Boolean)  (((get(HIDDEN))==null)?Boolean.FALSE:get(HIDDEN));
	}
	
	public void setHidden(Boolean hidden) {
		set(HIDDEN, hidden);
    }
	
	public String getDefaultValue() {
        return get(DEFAULT_VALUE);
    }
	
	public void setDefaultValue(String value) {
		set(DEFAULT_VALUE, value);
    }
    
	public String getHelpText() {
        return get(HELPTEXT);
    }
	
	public void setHelpText(String helpText) {
		set(HELPTEXT, helpText);
    }
	
  	public String getValueExpression() {
        return get(VALUE_EXPRESSION);
    }
  	
  	public void setValueExpression(String expression) {
  		set(VALUE_EXPRESSION, expression);
    }
	
  	public String getRegExpression() {
        return get(REGEXPRESSION);
    }
	
  	public void setRegExpression(String expression) {
  		set(REGEXPRESSION, expression);
    }
  	
  	
  	public String getAssertionExpression() {
        return get(ASSERTION_EXPRESSION);
    }
	
  	public void setAssertionExpression(String expression) {
  		set(ASSERTION_EXPRESSION, expression);
    }

  	
  	public String getErrorMessage() {
        return get(ERROR_MESSAGE);
    }
	
  	/**
  	 * Written under the "message" key, which getErrorMessage also reads.
  	 */
  	public void setErrorMessage(String messageText) {
  		set(ERROR_MESSAGE, messageText);
    }

  	public String getDisplayName() {		
		return get(DISPLAY_NAME);
	}

	public void setDisplayName(String displayName) {
		set(DISPLAY_NAME, displayName);
	}
	
}
