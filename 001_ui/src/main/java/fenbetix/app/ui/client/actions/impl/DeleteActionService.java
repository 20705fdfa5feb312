/*
 * Deletes records through the RDF database service, either one by ID or several by IDSET, and
 * reports the outcome in the target page parameters of the execution context. On success the
 * callback clears the action's parameters and fires a ChangePageEvent. On failure or missing input
 * it only writes an ERROR message.
 */
package fenbetix.app.ui.client.actions.impl;

import java.util.List;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.actions.ActionService;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.events.ChangePageEvent;

public class DeleteActionService extends ActionService {

	/**
	 * Shared by single and list deletion, so on success it clears both ID and IDSET, whichever one
	 * was used.
	 */
	private class DeleteDataCallback extends ExtendedAsyncCallback<Void> {

		@Override
		public void onSuccess(Void result) {

			// Clear parameters set by previous action
			getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.ID, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.IDSET, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.DATA, null);

			// Invoke event that causes page reload
			ChangePageEvent event = new ChangePageEvent(getExecutionContext());
			event.fire();
		}
		
        @Override
		public void onFailure(Throwable caught) {
        	// Base failure handling runs first. No ChangePageEvent is fired here, so the ERROR
        	// text only sits in the parameters.
        	super.onFailure(caught);
        	
            // Pass caught exception to target page
            getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, "Cannot execute delete action - " + caught);
		}
        
        @Override
        public String getErrorMessage() {
        	return "Cannot execute delete action. For more details please see application server logs!";
        }		
	}

	@Override
	public void execute() {

		Object id = getExecutionContext().getTargetPageParameters().get(
				ParameterType.ID);

		// ID wins over IDSET: if both are set, only the single record is deleted.
		if (id != null) {

			App.getRdfDatabaseService().deleteData(id.toString(),
					new DeleteDataCallback());

		} else {

			Object ids = getExecutionContext().getTargetPageParameters().get(
					ParameterType.IDSET);

			if (ids != null) {

				// IDSET is expected to hold a List of id strings.
				App.getRdfDatabaseService().deleteDataList((List<String>)ids, new DeleteDataCallback());

			} else {
				// Pass failure message to target page
				getExecutionContext().getTargetPageParameters().put(
						ParameterType.ERROR,
						"No data to delete - provided ID or IDSET is null");
			}
		}
	}
}
