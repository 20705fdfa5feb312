/*
 * Shows an error alert titled with the localized error header; the Throwable variant alerts its
 * message and also prints the stack trace to standard output.
 */
package fenbetix.app.ui.client.common;

import com.extjs.gxt.ui.client.widget.MessageBox;

import fenbetix.app.ui.client.App;

public class ErrorUtils {

	public static void showError(Throwable throwable) {
		MessageBox.alert(App.getConstants().errorHeader(), throwable.getMessage(), null);
		throwable.printStackTrace(System.out);
	}
	
	public static void showError(String error) {
		MessageBox.alert(App.getConstants().errorHeader(), error, null);
	}

}
