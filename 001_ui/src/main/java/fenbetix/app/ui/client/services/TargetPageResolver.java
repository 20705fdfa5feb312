package fenbetix.app.ui.client.services;

import java.util.HashMap;
import java.util.Map;

import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;

public class TargetPageResolver {
	
	public static final String GO = "GO";
	
	/**
	 * Returns the page ID from the GO entry. It also fills the context's target page parameters
	 * from the other entries.
	 */
	public String resolveTargetPage(ExecutionContext ctx) {
		if (ctx == null || Util.isEmptyString(ctx.getTargetPageExpression())) {
			return null;
		} else {
			Map<String, String> strTargetParametersDefs = new HashMap<String, String>();
	        
			String[] targetPageExpressions = ctx.getTargetPageExpression().split("\n");
			
			// A single line without ":" is a bare page ID. Otherwise every line is parsed as
			// "Name: Value". Example: "GO: P1\nId: x" returns "P1".
			if (targetPageExpressions != null && targetPageExpressions.length >= 1
					&& !(targetPageExpressions.length == 1 && targetPageExpressions[0].split(":").length <= 1)) {
				// Complicated target Expression like
				/**
				  GO: <TargetPageModelID>\n
				  TargetPageParameterName: Attribute1 (Attribute1 is the name
				  or URL extension defined on the target page which
				  the developer wants to pre-populate)\n
				 */
				for (String oneExpression : targetPageExpressions) {
					if (ParameterType.THIS.name().equals(oneExpression)) {
						strTargetParametersDefs.put(ParameterType.THIS.name(), "true");
					} else {
						// Splitting on every ":" keeps only the text up to a second colon: "GO:
						// a:b" yields "a". Lines without a colon are ignored, except THIS.
						String[] keyVal = oneExpression.split(":");
						if (keyVal != null && keyVal.length >= 2) {
							strTargetParametersDefs.put(keyVal[0].trim(), keyVal[1].trim()); // trim All the strings
						}
					}
				}
				
				// Now, we have template, replace the values with the tab-url values
				for (ParameterType str: ParameterType.values()) {
					// Target parameters from the specified button have a precedence over standard target parameters
					Object pVal = ctx.getTargetPageParameters().get(str);
					// An existing parameter is kept only if it is non-null and the expression does
					// not name it. Otherwise it is overwritten, possibly with null.
					if (pVal == null || strTargetParametersDefs.get(str.name()) != null) {
						ctx.getTargetPageParameters().put(str, strTargetParametersDefs.get(str.name()));
					}
				}				
			} else {
				// So far only target page ID is specified			
				strTargetParametersDefs.put(TargetPageResolver.GO, ctx.getTargetPageExpression());
			}
			
			return strTargetParametersDefs.get(TargetPageResolver.GO);
		}		
	}
}
