package fenbetix.webbuilder.ui.client.common;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Extends <code>AsyncCallback</code> in order to provide
 * generic failure handler.
 */
public abstract class ExtendedAsyncCallback<T> implements AsyncCallback<T> {

	/**
	 * Show error in case of failure.
	 */
	public void onFailure(Throwable caught) {
		// Subclasses implement only onSuccess, and every failure shows the error dialog.
		ErrorUtils.showError(caught);
	}
}
