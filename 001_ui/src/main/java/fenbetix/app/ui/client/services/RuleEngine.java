package fenbetix.app.ui.client.services;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.TextField;

import java.util.List;

import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.RuleModel;

/**
 * A utility class for applying rules over UI elements, UI forms, etc.
 * 
 * 
 */
public class RuleEngine {
	/**
	 * Only TextFields are handled. Each one is cleared first, so a field with no matching
	 * attribute ends up valid. The first attribute whose display name equals the field name
	 * supplies the rules.
	 */
	public void validateFields(List<Field<?>> fields, List<AttributeModel> dataObjectAttributes, BaseModel context) {
		for (Field<?> field: fields) {
			if (field  instanceof TextField) {
				field.clearInvalid();
				for (AttributeModel attr: dataObjectAttributes) {					
					
					String fullName = field.getName();
					String dataObjectName = attr.getDisplayNameWithTypeAndProperty();
						
					if (fullName.equals(dataObjectName)) {
						applyRules((TextField<?>)field, attr.getRules(), context);
						break;
					}
				}
			}
		}
	}
	
	public void applySystemRules() {
		
	}
	/**
	 * Rules are applied in list order, and each rule whose condition holds overwrites the settings
	 * and validity left by earlier ones. Defaults are restored for failing rules only until the
	 * first rule matches. Example: [fails, holds, fails] gives defaults, then rule 2, and the
	 * third rule changes nothing.
	 */
	public void applyRules(TextField<?> field, List<RuleModel> rules, BaseModel context) {
		if (field == null || rules == null) {
			return;
		}
		
		boolean applied = false;
		for (RuleModel rule: rules) {
			// An empty condition counts as true, so such a rule always applies.
			if (evaluateCondition(rule.getCondition(), context)) {
				// Is condition ok?
				applyRule(field, rule);
				applied = true;
				
				// Does attribute fulfill requirements?
				if (!evaluateCondition(rule.getAssertionExpression(), context)) {
					// Apply error message?
					field.forceInvalid(rule.getErrorMessage());
				} else {
					field.clearInvalid();
				}
				
				if (!Util.isEmptyString(rule.getValueExpression())) {
					String value = evaluateExpression(rule.getValueExpression(), context);			
					// The computed value is written into the context under the field name. It is
					// null when the expression cannot be resolved.
					context.set(field.getName(), value);
				}
			}
			else if (!applied) {
				setDefaultRules(field);
			}
		}
	}
	
	/**
	 * Baseline when no rule has applied. The invalid and regex messages set by applyRule are left
	 * in place.
	 */
	public void setDefaultRules(TextField<?> field) {
		field.setEnabled(true);
		field.setVisible(true);
		field.setAllowBlank(true);
		field.setRegex(null);
		field.setTitle(null);
	}
	
	public void applyRule(TextField<?> field, RuleModel rule) {
		field.setEnabled(!rule.getDisabled()); 
		field.setVisible(!rule.getHidden());
		field.setAllowBlank(!rule.getMandatory());
		field.setRegex(Util.isEmptyString(rule.getRegExpression()) ? null : rule.getRegExpression());
		field.setTitle(rule.getHelpText());	
		field.getMessages().setInvalidText(rule.getErrorMessage());
		// The rule's error message is used both for invalid input and for regex failures.
		field.getMessages().setRegexText(rule.getErrorMessage());			
	}
	/**
	 * The default value comes from the last rule whose condition holds. The result is null if no
	 * condition holds.
	 */
	public String getDefaultValue(AttributeModel attr, BaseModel attrValues) {
		String defaultValue  = null;
		for (RuleModel rule: attr.getRules()) {
			if (evaluateCondition(rule.getCondition(), attrValues)) {				
				defaultValue = rule.getDefaultValue();				
			}
		}
		return defaultValue;
	}
	
	/**
	 * Evaluates the provided "Value Expression" i.e. returns the new value according to the provided expression and the actual context
	 * @param expr the expression
	 * @param context context containing values e.g. for "{DataObject.Attr1}"
	 * @return value of processed expression
	 */
	public String evaluateExpression(String expr, BaseModel context) {
		if (Util.isEmptyString(expr)) {
			return null;
		} else { 									
			String strCon = expr;					

			// Get all parameters of the expression
			String[] strVals = expr.split("\\{");
			// A null context returns null for any expression that split does not reduce to
			// nothing, even one without parameters.
			if (strVals.length > 0 && context == null) {
				// The expression is not valid, cancel the evaluation
				return null;
			}
			boolean canEvaluate = true;	
			
			for (String str : strVals) {
				// First element is empty - ignore it
				String attrName = str.split("\\}")[0];
				
				if (str.contains("}")) {
					String strValue = null;
					for (String key: context.getProperties().keySet()) {
						// Keys are matched by prefix after "." becomes "#", and the last matching
						// key wins.
						if (key.startsWith(attrName.replace(".", "#"))) {
							strValue = (String) context.getProperties().get(key);
						}
					}
					
				    if (strValue == null) {
				    	// Some of attributes were not resolved, do not evaluate the Expression
				    	canEvaluate = false;
				    }
				    strCon = strCon.replace("{".concat(attrName).concat("}"), "'" + escapeValue(strValue) + "'");
				}
			}
			if (canEvaluate) {
				// The eval result is returned as a String. It is null when the expression is
				// empty, the context is null or an attribute is missing.
				return evaluateValueExpr(strCon);
			} else {
				return null;
			}			
		}		
	}
	
	/**
	 * Evaluates the provided "Condition Expression" i.e. Transition condition, Rule Assertion Expression or Rule Condition.
	 * The expression is evaluated as JavaScript.
	 * During the evaluation, the actual context values in form {DataObjectName.DataObjectAttribute} are resolved as well
	 * and inserted as quoted strings.
	 * @param expr the condition expression
	 * @param context context containing values e.g. for "{DataObject.Attr1}"
	 * @return true if the expression evaluates into true and false otherwise
	 */
	public boolean evaluateCondition(String expr, BaseModel context) {
		// Rules without a condition always apply.
		if (Util.isEmptyString(expr)) {
			// no condition is available so we can assume it is true
			return true;
		} else { 									
			String strCon = expr;					

			// Get all parameters of the expression
			String[] strVals = expr.split("\\{");
			if (strVals.length > 0 && context == null) {
				// The expression is not valid, cancel the evaluation
				return false;
			}
			boolean canEvaluate = true;	
			
			for (String str : strVals) {
				// First element is empty - ignore it
				String attrName = str.split("\\}")[0];
				
				if (str.contains("}")) {
					String strValue = null;
					for (String key: context.getProperties().keySet()) {
						if (key.startsWith(attrName.replace(".", "#"))) {
							strValue = (String) context.getProperties().get(key);
						}
					}
					
				    if (strValue == null) {
				    	// Some of attributes were not resolved, do not evaluate the Expression
				    	canEvaluate = false;
				    }
				    // Values are inserted as quoted strings, so comparisons are lexical: '9' >
				    // '10' is true.
				    strCon = strCon.replace("{".concat(attrName).concat("}"), "'" + escapeValue(strValue) + "'");
				}
			}
			if (canEvaluate) {
				return evaluateBooleanExpr(strCon);
			} else {
				return false;
			}
		}	
	}
	
	/**
	 * Escapes backslashes and single quotes so that a value can be placed into a single-quoted JavaScript string.
	 */
	private static String escapeValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Evaluates a boolean expression in JavaScript.
	 * Can evaluate something like '1' == '1' to true or false
	 * There is no validation if the condition string is correct, therefore one has to take care by creating 
	 * conditions of the validation.
	 * 
	 * @param expr the expression to be evaluated
	 * @return the result of the evaluation
	 */
	public static native boolean evaluateBooleanExpr(String expr) /*-{
		return eval(expr);
    }-*/;
	
	public static native String evaluateValueExpr(String expr) /*-{
		return eval(expr);
    }-*/;
}
