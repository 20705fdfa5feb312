package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.widget.MessageBox;

import fenbetix.webbuilder.ui.client.WebBuilder;

public class ErrorUtils {

	/**
	 * Show error in the message box dialog.
	 */
	public static void showError(Throwable throwable) {
		// The listener is null, so nothing runs when the alert closes.
		MessageBox.alert(
				WebBuilder.getConstants().errorHeader(),throwable.getMessage(), null);
		// The stack trace goes to standard output as well as to the dialog.
		throwable.printStackTrace(System.out);
	}
	
	/**
	 * Show error in the message box dialog.
	 */
	public static void showError(String error) {
		MessageBox.alert(
				WebBuilder.getConstants().errorHeader(), error, null);
	}
}
