/*
 * Base RPC callback whose failure handling prints the stack trace and alerts the message supplied
 * by the subclass, which still implements onSuccess.
 */
package fenbetix.app.ui.client.common;

import com.google.gwt.user.client.rpc.AsyncCallback;

public abstract class ExtendedAsyncCallback<T> implements AsyncCallback<T> {

	public abstract String getErrorMessage();
	
	@Override
	public void onFailure(Throwable caught) {
		caught.printStackTrace();
		ErrorUtils.showError(getErrorMessage());
	}

}
