/*
 * Updates an existing record. It needs both a BaseModel in DATA and a non-null ID, and passes the
 * ID's string form to the RDF database service's updateData. Unlike SaveActionService, it never
 * inserts and does not fill in TYPE.
 */
package fenbetix.app.ui.client.actions.impl;

import com.extjs.gxt.ui.client.data.BaseModel;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.actions.ActionService;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.events.ChangePageEvent;

public class UpdateActionService extends ActionService {

	/**
	 * On success ERROR, ID and DATA are cleared before the ChangePageEvent fires. On failure only
	 * ERROR is set and no page change follows.
	 */
	private class UpdateDataCallback extends ExtendedAsyncCallback<Void> {

		@Override
		public void onSuccess(Void result) {

			// Clear parameters set by previous action
			getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.ID, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.DATA, null);

			// Invoke event that causes navigation
			ChangePageEvent event = new ChangePageEvent(getExecutionContext());
			event.fire();
		}

        @Override
		public void onFailure(Throwable caught) {
        	super.onFailure(caught);
         	
            // Pass caught exception to target page
            getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, "Cannot execute update action - " + caught);
		}
        
        @Override
        public String getErrorMessage() {
        	return "Cannot execute update action. For more details please see application server logs!";
        }
	}
	
	@Override
	public void execute() {

		Object data = getExecutionContext().getTargetPageParameters().get(ParameterType.DATA);
		Object id = getExecutionContext().getTargetPageParameters().get(ParameterType.ID);

		// Example: a model in DATA with ID 7 updates record "7". A missing ID, or DATA that is not
		// a BaseModel, only writes the ERROR message.
		if (data != null && data instanceof BaseModel && id != null) {
			App.getRdfDatabaseService().updateData(id.toString(), (BaseModel)data, new UpdateDataCallback());
		} else {
			// Pass failure message to target page
			getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, "No data to update - provided data or ID is null");
		}
	}
}
