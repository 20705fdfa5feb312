/*
 * A fixed controller that registers one service for each ActionType when it is constructed, so
 * every code can be sent through executeAction.
 */
package fenbetix.app.ui.client.actions;

import fenbetix.app.ui.client.actions.impl.CancelActionService;
import fenbetix.app.ui.client.actions.impl.ClearActionService;
import fenbetix.app.ui.client.actions.impl.DeleteActionService;
import fenbetix.app.ui.client.actions.impl.LogoutActionService;
import fenbetix.app.ui.client.actions.impl.SaveActionService;
import fenbetix.app.ui.client.actions.impl.SearchActionService;
import fenbetix.app.ui.client.actions.impl.UpdateActionService;

public class AppActionController extends BaseActionController {

	public AppActionController() {
		// DELETE and DELETEALL each get their own DeleteActionService. That service chooses single
		// or bulk deletion from whether ID or IDSET is set in the target page parameters, not from
		// the action code.
		registerActions(
				new Action(ActionType.SEARCH, new SearchActionService()),
				new Action(ActionType.SAVE, new SaveActionService()),
				new Action(ActionType.UPDATE, new UpdateActionService()),
				new Action(ActionType.DELETE, new DeleteActionService()),
				new Action(ActionType.DELETEALL, new DeleteActionService()),
				new Action(ActionType.CANCEL, new CancelActionService()),
				new Action(ActionType.CLEAR, new ClearActionService()),
				new Action(ActionType.LOGOUT, new LogoutActionService()));
	}

}
