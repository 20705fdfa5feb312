package fenbetix.app.ui.client.services;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class for resolving actions chaining expressions in form: Action1.Action2.Action3.
 * Only expressions that concatenate actions are supported.
 * 
 *
 */
public class ActionExpressionResolver {
	/**
	 * The actions extracted from the chaining expressions, IDs.
	 */
	private List<String> actions;
	
	public ActionExpressionResolver() {		
	}
	/**
	 * Resolves the provided "Action Chaining" expression, returns the list of the action IDs.
	 * @param expression the chaining expression, in form: ActionID1.ActionID2...
	 * @return the list of the ActionIDs
	 */
	public List<String> resolveActions(String expression) {
		// A new list is built on every call, so a list returned by an earlier call is not changed
		// by later calls, and getActions returns the latest result.
		actions = new ArrayList<String>();
        // Trailing empty IDs are dropped ("A.B." gives [A, B]), a leading dot gives an empty first
        // ID, and "" gives one empty ID.
        String[] strActions = expression.split("\\.");
        
        for (String action : strActions) {
        	actions.add(action);
        }        
		return actions;
	}

	/**
	 * Gets the list of the action IDs, extracted from the "Action Chaining" expression.
	 * @return the actions list
	 */
	public List<String> getActions() {
		return actions;
	}

	/**
	 * Sets the action chaining IDs list, extracted from the "Action Chaining" expression.
	 * @param actions the list of actions, extracted from the "Action Chaining" expression.
	 */
	public void setActions(List<String> actions) {
		this.actions = actions;
	}
}
