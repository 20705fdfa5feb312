package fenbetix.app.ui.client.services;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.ArrayList;
import java.util.List;

import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.widgets.ComponentWidget;

/**
 * A utility class for evaluating expressions into boolean.
 * URL Expressions have the following format:
 *      URL Expression -- Simple String or String with parameters
 *      URL Parameter:    {DataObjectName.DataObjectAttribute}.
 *                        DataObjectName and DataObjectAttribute come from the DataObject attached to the UI Element
 *                        that triggered the Action.
 *                        URL Parameter can be part of URL Expression string.
 * Condition Expression has the following format:
 *      Condition Expression -- Expressions can have multiple atomic premises connected with the logical connectors
 *      Atomic Expression: {DataObjectName.DataObjectAttribute} and operator and value
 *      Operator: Equal (is, =), NotEqual (isnot, !=)
 *      Logical connector: And (and, &&), OR (or, ||)
 *      Both, DataObjectName.DataObjectAttribute { }and Attribute Type can be used by the developer. 
 *      Both of them are always mandatory. 
 *      Value can be a number or a string constant. 
 *      DataObjectName and DataObjectAttribute are placeholders for concrete
 *      values that come from the DataObject attached to the UI Element
 *      that triggered the Action. 
 *      Value can be in single quotes or without single quotes, always as string.
 *      If a value is without single quotes, it is string as well.
 *      At the moment, only numbers and strings can be compared.
 *      Instead of "is" we can use "=" operator
 *      Instead of "isnot" we can use "!=" operator
 *      Instead of "&&" we can use "and" operator
 *      Instead of "||" we can use "or" operator
 *      
 */
public class ExpressionResolver {
	
	/**
	 * Evaluates the Condition Expression.
	 * Condition Expressions have the following format:
	 *      Condition Expression -- Expressions can have multiple atomic premises connected with the logical connectors
	 *      Atomic Expression: DataObject and operator and value
	 *      Operator: Equal (is, =), NotEqual (isnot, !=)
	 *      Logical connector: And (and, &&), OR (or, ||)
	 *      DataObject can be used by the developer. It is always mandatory. 
	 *      DataObject is a placeholder for a concrete value that comes from the DataObject attached to the UI Element
	 *      that triggered the Action. 
	 *      At the moment, only numbers and strings can be compared.
	 * @param condition the Expression
	 * @param inputModel the input model (mandatory) that is used during Expression evaluation
	 * @param executionContext the execution context (mandatory) that is used during the Expression evaluation
	 * @return true if the Condition evaluates to true, otherwise false
	 */
	public static boolean evaluateBooleanCondition(String condition, BaseModel inputModel, ExecutionContext executionContext) {
		// The words true and false are matched ignoring case, so "FALSE" or "True" never reach
		// eval.
		if (Util.isEmptyString(condition) || Boolean.FALSE.toString().toUpperCase().equals(condition.toUpperCase())) {
			// For expressions "" and "false" just return false
			return false;
		} else if (Boolean.TRUE.toString().toUpperCase().equals(condition.toUpperCase())) {
			// For expression "true" just return true
			return true;		
		} else {
			// First, put all values of str attributes into single quotes, we don't know the types 
			// in advance, therefore, we are considering everything as string.
			String strCon = "";
			// Words are split on single spaces, so two spaces in a row produce an empty word,
			// which becomes '' after quoting.
			String[] strs = condition.split(" ");
			List<String> procStrs = new ArrayList<String>();			
			for (String cur : strs) {
				String curStr = cur.trim();
				
				// Only one leading "(" or one trailing ")" is kept outside the quotes: "(a"
				// becomes "('a'" and "b)" becomes "'b')".
				if (curStr.startsWith("(")) {	
					// starts with (
					curStr = "('".concat(curStr.substring(1)).concat("'");
				} else {
					if (curStr.endsWith(")")) {
						// ends with ")"
						curStr = "'".concat(curStr);
						int len = curStr.length();
						curStr = curStr.substring(0, len - 1).concat("')");
					} else {
						// regular string
						curStr = "'".concat(curStr).concat("'");
					}
				}				
				procStrs.add(curStr);
				strCon = strCon.replace(cur, curStr);
			}		
			
			// Join the quoted words, each followed by one space
			for (String cur : procStrs) {
				// Every quoted word is followed by one space. Example: a is b becomes "'a' 'is'
				// 'b' " and then "'a' == 'b' ".
				strCon = strCon.concat(cur + " ");
			}
			
			// Replace possible is, isnot, and, or with javascript syntax
			strCon = strCon.replaceAll(" '=' ", " == ");
			strCon = strCon.replaceAll(" '!=' ", " != ");
			strCon = strCon.replaceAll(" 'is' ", " == ");		
			strCon = strCon.replaceAll(" 'isnot' ", " != ");
			strCon = strCon.replaceAll(" 'or' ", " || ");
			strCon = strCon.replaceAll(" 'and' ", " && ");
			strCon = strCon.replaceAll(" '\\|\\|' ", " || ");
			strCon = strCon.replaceAll(" '&&' ", " && ");
			
			// ActionName?
			if (strCon.contains(ParameterType.ACTION_NAME.name())) {
				ComponentWidget source = executionContext.getSourceComponent();
				if (source != null) {
					// The name already sits inside quotes, so the escaped component ID becomes a
					// string literal. Example: 'ACTION_NAME' == 'btn1'.
					strCon = strCon.replace(ParameterType.ACTION_NAME.name(), String.valueOf(escapeValue(source.getId())));
				} else {
					// Without a source component the name becomes "-", so 'ACTION_NAME' == 'x'
					// evaluates to false.
					strCon = strCon.replaceAll(ParameterType.ACTION_NAME.name(), "-");
				}
				strCon = "(".concat(strCon).concat(")");
				return evaluateBooleanExpr(strCon);
							
			} else {    
				// Get all parameters of the expression
				String[] strVals = condition.split("\\{");
				// Split returns at least one element unless the condition is made only of braces,
				// so a null inputModel fails the condition even when it has no parameters.
				if (strVals.length > 0 && inputModel == null) {
					// The expression is not valid, cancel the evaluation
					return false;
				}
				// Works on the original condition, not on the quoted text. " is " cannot match
				// inside " isnot " because "is" must be followed by a space, so the order of these
				// replacements does not matter.
				String result = condition.replaceAll(" (is|=) ", " == ").replaceAll(" isnot ", " != ").replaceAll(" and ", " && ").replaceAll(" or ", " || ");
				boolean canEvaluate = true;	
				
				for (String str : strVals) {
					// First element is empty - ignore it
					String expr = str.split("\\}")[0];
					
					if (str.contains("}")) {
						String strValue = null;
						// Model keys use "#" where the expression uses ".", and they are matched
						// by prefix: {Customer.Name} also matches "Customer#NameX". When several
						// keys match, the last one iterated wins.
						for (String key: inputModel.getProperties().keySet()) {
							if (key.startsWith(expr.replace(".", "#"))) {
								// A property value that is not a String throws ClassCastException.
								strValue = (String) inputModel.getProperties().get(key);
							}
						}
						
					    if (strValue == null) {
					    	// Some of attributes were not resolved, do not evaluate the Expression
					    	canEvaluate = false;
					    }
					    // Every value is escaped and single-quoted. Example: {A.n} = 5 becomes '5'
					    // == 5, which JavaScript loose equality treats as true.
					    result = result.replace("{".concat(expr).concat("}"), "'" + escapeValue(strValue) + "'");
					}
				}
				if (canEvaluate) {
					return evaluateBooleanExpr(result);
				} else {
					return false;
				}
			}
		}	
				
	}
	
	/**
	 * Escapes backslashes and single quotes so that a value can be placed into a single-quoted JavaScript string.
	 */
	private static String escapeValue(String value) {
		// Null is passed through, so string concatenation by the caller writes the text "null".
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * JSNI method. The body runs in the browser and passes the built string to eval. A syntax
	 * error is thrown as a JavaScriptException.
	 */
	public static native boolean evaluateBooleanExpr(String expr) /*-{
		return eval(expr);
    }-*/; 
}
