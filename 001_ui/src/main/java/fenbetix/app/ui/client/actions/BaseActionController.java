/*
 * Sends action codes to registered services. registerActions fills the map, canHandle checks it,
 * and executeAction gives the service the context before running it.
 */
package fenbetix.app.ui.client.actions;

import java.util.HashMap;
import java.util.Map;

import fenbetix.app.ui.client.ExecutionContext;

public abstract class BaseActionController {

	private Map<ActionType, Action> supportedActions;

	public BaseActionController() {
	}

	/**
	 * False when nothing has been registered, the code is absent, or its executor is null.
	 */
	public boolean canHandle(ActionType actionType) {

		Action action = null;
		if (supportedActions != null
				&& (action = supportedActions.get(actionType)) != null
				&& action.getExecutor() != null)
			return true;
		else
			return false;
	}

	public void registerActions(Action... actions) {

		if (supportedActions == null)
			supportedActions = new HashMap<ActionType, Action>();

		if (actions != null) {
			// A later action with the same code replaces the earlier one.
			for (Action action : actions)
				supportedActions.put(action.getActionCode(), action);
		}
	}

	public void executeAction(ActionType actionType,
			ExecutionContext executionContext) {
		if (canHandle(actionType)) {
			ActionService actionService = supportedActions.get(actionType)
					.getExecutor();
			actionService.setExecutionContext(executionContext);
			actionService.execute();
		}
	}
}
