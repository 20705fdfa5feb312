/*
 * A base for modal edit windows with an OK button and a Cancel button. createOldModel records the
 * model being edited and passes it, together with a separate snapshot model, to
 * WebPagesUtil.cloneModel. OK only hides the window. Cancel calls cloneModel with the two models
 * swapped and then hides. Subclasses must call createOldModel before the user can cancel, so there
 * is a snapshot to restore from.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;

import fenbetix.webbuilder.ui.client.WebBuilder;

public abstract class BaseWindow extends Window {
	/**
	 * A subclass can declare its own field with this name. ComponentLayoutWindow does, so its form
	 * is never stored here.
	 */
	protected FormPanel formPanel;
	protected BaseModel oldModel;
	protected BaseModel currentModel;

	public void createButtons() {
		addButton(new Button(WebBuilder.getConstants().ok(),
				new SelectionListener<ButtonEvent>() {
					public void componentSelected(ButtonEvent ce) {
						save();
					}
				}));

		addButton(new Button(WebBuilder.getConstants().cancel(),
				new SelectionListener<ButtonEvent>() {
					public void componentSelected(ButtonEvent ce) {
						cancel();
					}
				}));
		// Item 0 is the OK button, because it is added first.
		setFocusWidget(this.getButtonBar().getItem(0));
	}
	
	
	public void createOldModel(BaseModel model) {
		// The current model must be set first, because the clone call reads it through
		// getCurrentModel.
		setCurrentModel(model);
		WebPagesUtil.cloneModel(getCurrentModel(), getOldModel(), false);
	}


	public void save() {
		hide();
	}

	public void cancel() {
		// Passes the snapshot first and the current model second, the reverse of createOldModel,
		// with the flag set to true.
		WebPagesUtil.cloneModel(getOldModel(), getCurrentModel(), true);
		hide();
	}

	public BaseModel getCurrentModel() {
		return currentModel;
	}

	public void setCurrentModel(BaseModel currentModel) {
		this.currentModel = currentModel;
	}

	public BaseModel getOldModel() {
		// Creates a blank model on first use, so createOldModel always has a target to copy into.
		if (oldModel == null) {
			oldModel = new BaseModel();
		}
		return oldModel;
	}

	public void setOldModel(BaseModel oldModel) {
		this.oldModel = oldModel;
	}
	
	/**
	 * Returns a listener that, on any event, opens a delete confirmation and hands the user's
	 * answer to l. Any actual deleting is left to l.
	 */
	protected Listener<BaseEvent> getDeleteListener(final Listener<MessageBoxEvent> l) {
		Listener<BaseEvent> listener;
		listener = new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				MessageBox.confirm(WebBuilder.getConstants().confirm(), WebBuilder.getConstants().confirmDelete(),
						l);
			}
		};
		return listener;
	}
}
