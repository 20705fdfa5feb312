/*
 * Declares the localized UI strings as a GWT Constants interface; GWT.create builds an instance
 * whose methods return the text stored under each method's name.
 */
package fenbetix.app.ui.client;

import com.google.gwt.i18n.client.Constants;

public interface AppConstants extends Constants {

	String errorHeader();
	String infoHeader();
	String warningHeader();
	String confirmHeader();
	String serverError();
	String savingMessage();
	String generatingMessage();
	String loadingMessage();
	String yes();
	String no();
	String dateTimeFormat();
	String cannotExecuteAction();
	String add();
	String remove();
	String viewDetails();
	String ok();
	String cancel();
	String selectObject();
}
