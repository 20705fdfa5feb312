/*
 * Dialog around a multipart POST form with a single file field, which is sent to the server's
 * service/uploadFile path when OK is pressed and the field is valid. The caller's
 * SubmitCompleteHandler is attached to that form and receives the submit result. createButtons
 * replaces the default buttons, so OK validates and submits instead of only closing.
 */
package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.google.gwt.user.client.ui.FormPanel;

import fenbetix.webbuilder.ui.client.WebBuilder;

public class FileUploadDialog extends Dialog {

	private FileUploadField file;
	private FormPanel panel;
	
	private FormPanel.SubmitCompleteHandler completeHandler;
	
	/**  
	  * Creates a new dialog.
	  *   
	  * @param completeHandler <code>SubmitCompleteHandler</code> class
	  */
	public FileUploadDialog(FormPanel.SubmitCompleteHandler completeHandler) {
		
		// Must be set before createUploadForm runs below, because that method registers this
		// handler on the form.
		this.completeHandler = completeHandler;
		
		setHeading(WebBuilder.getConstants().fileUploadHeading());
		setWidth(570);
		setHeight(150);
		setHideOnButtonClick(true);
		setButtons(Dialog.OKCANCEL);
		setResizable(false);
		add(createUploadForm());
	}

	/**
	 * Creates dialog buttons.
	 */
	protected void createButtons() {
		getButtonBar().removeAll();
		setFocusWidget(null);
		// Buttons are rebuilt from the configured button string. OKCANCEL contains both ids, so
		// both branches run, and focus ends on Cancel because it is set last.
		if (getButtons().indexOf(OK) != -1) {
			Button okBtn = new Button(okText);
			okBtn.setItemId(OK);

			okBtn.addListener(Events.OnClick, new OkButtonListener());
			setFocusWidget(okBtn);
			addButton(okBtn);
		}
		if (getButtons().indexOf(CANCEL) != -1) {
			Button cancelBtn = new Button(cancelText);
			cancelBtn.setItemId(CANCEL);
			cancelBtn.addListener(Events.OnClick, new CancelButtonListener());
			setFocusWidget(cancelBtn);
			addButton(cancelBtn);
		}
	}

	
	/**
	 *  Creates a form for uploading files. 
	 */
	protected FormPanel createUploadForm() {

		String action = WebBuilder.getServerContextPath(WebBuilder.getContextPath()) + 
		"service/uploadFile";
	
		panel = new FormPanel();
		panel.setWidth("550");
		panel.setEncoding(FormPanel.ENCODING_MULTIPART);
		panel.setMethod(FormPanel.METHOD_POST);
		
		panel.setAction(action);
		panel.setStyleName("center-panel");
		
		file = new FileUploadField();
		file.setAllowBlank(false);
		// Form field name that the file is posted under.
		file.setName("uploadedfile");
		file.setFieldLabel(WebBuilder.getConstants().fileFieldLabel());
		file.setWidth(500);
		file.setAllowBlank(false);
	    // Only names ending in lowercase .owl pass. For example, data.owl is accepted, while
	    // data.OWL, data.txt or a bare .owl fail because the pattern needs at least one character
	    // before the dot.
	    file.setRegex("^.+\\.(owl)$");
	    file.getMessages().setRegexText("Please select OWL files!");
		    
		panel.add(file);
	    
		panel.addSubmitCompleteHandler(completeHandler);

		return panel;
	}

	private class OkButtonListener implements Listener<BaseEvent> {
		public void handleEvent(BaseEvent be) {
			// An empty or non-.owl selection stops here, so nothing is submitted.
			if (!file.isValid()) {
				return;
			}

			panel.submit();
		}
	}
	
	private class CancelButtonListener implements Listener<BaseEvent> {
		public void handleEvent(BaseEvent be) {
			hide();
		}
	}
}
