/*
 * Saves the BaseModel found in the DATA parameter through the RDF database service. With an ID
 * parameter it updates that record; without one it stores a new record. A missing TYPE value is
 * filled from OBJECT_CLASS first. The outcome goes back into the target page parameters, and
 * success fires a ChangePageEvent.
 */
package fenbetix.app.ui.client.actions.impl;

import com.extjs.gxt.ui.client.data.BaseModel;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.actions.ActionService;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.events.ChangePageEvent;

public class SaveActionService extends ActionService {

	/**
	 * Used for the update branch. On success it clears ID as well as ERROR and DATA, unlike
	 * SaveDataCallback, which leaves ID untouched.
	 */
	private class UpdateDataCallback extends ExtendedAsyncCallback<Void> {

		@Override
		public void onSuccess(Void result) {

			// Clear parameters set by previous action
			getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.ID, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.DATA, null);

			// Invoke event that causes page reload
			ChangePageEvent event = new ChangePageEvent(getExecutionContext());
			event.fire();
		}

        @Override
		public void onFailure(Throwable caught) {
        	// Base failure handling runs first, then the message is stored under ERROR; no page
        	// change follows.
        	super.onFailure(caught);
         	
            // Pass caught exception to target page
            getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, "Cannot execute update action - " + caught);
		}
        
        @Override
        public String getErrorMessage() {
        	return "Cannot execute update action. For more details please see application server logs!";
        }
	}

	private class SaveDataCallback extends ExtendedAsyncCallback<Void> {

        @Override
		public void onSuccess(Void result) {

			// Clear parameters set by previous action
			getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, null);
			getExecutionContext().getTargetPageParameters().put(ParameterType.DATA, null);

			// Invoke event that causes page reload
			ChangePageEvent event = new ChangePageEvent(getExecutionContext());
			event.fire();
		}
		
        @Override
		public void onFailure(Throwable caught) {
        	super.onFailure(caught);
         	
            // Pass caught exception to target page
            getExecutionContext().getTargetPageParameters().put(ParameterType.ERROR, "Cannot execute save action - " + caught);
		}
        
        @Override
        public String getErrorMessage() {
        	return "Cannot execute save action. For more details please see application server logs!";
        }
	}

	@Override
	public void execute() {

		Object id = getExecutionContext().getTargetPageParameters().get(
				ParameterType.ID);

		Object data = getExecutionContext().getTargetPageParameters().get(
				ParameterType.DATA);

		// Anything that is not a BaseModel, including null, falls to the error branch. A model
		// whose TYPE attribute is null gets OBJECT_CLASS from the parameters, which may itself be
		// null.
		if (data != null && data instanceof BaseModel) {

			// Fill type attribute from object class if missing
			if (((BaseModel) data).get(ReservedConstants.TYPE.name()) == null)
				((BaseModel) data).set(
						ReservedConstants.TYPE.name(),
						getExecutionContext().getTargetPageParameters().get(
								ParameterType.OBJECT_CLASS));

			// Example: ID "42" with a model calls updateData("42", model, ...). With ID null, the
			// same model goes to saveData as a new record.
			if (id != null) {
				
				App.getRdfDatabaseService().updateData(id.toString(),
						(BaseModel) data, new UpdateDataCallback());
				
			} else {
				App.getRdfDatabaseService().saveData((BaseModel)data, new SaveDataCallback());
			}
		} else {
			// Pass failure message to target page
			getExecutionContext().getTargetPageParameters()	.put(ParameterType.ERROR, "No data to save - provided data is null");
		}
	}
}
