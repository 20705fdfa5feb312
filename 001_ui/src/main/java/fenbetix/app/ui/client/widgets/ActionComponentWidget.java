/*
 * Renders a model-driven button and turns its click into an ExecutionEvent. On click it looks up a
 * form by the model's data component name and stops if that form is invalid. When a pre-action
 * type is set, a message box comes up first, and the action runs only on yes or ok. executeAction
 * packs this widget, the model's logic and its target expression into a new ExecutionContext, lets
 * fillParameters add data, and fires the event. Subclasses change how the form is found and which
 * parameters are filled.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.gwt.user.client.ui.Widget;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ActionHtmlType;
import fenbetix.app.ui.client.events.ExecutionEvent;
import fenbetix.app.ui.client.model.ActionComponentModel;
import fenbetix.app.ui.client.model.ComponentModel;

public class ActionComponentWidget extends ComponentWidget
{	
	private Button button;
	
	public ActionComponentWidget(ComponentModel componentModel)
	{
		super(componentModel);
	}
	
	/**
	 * Runs from the ComponentWidget constructor, so the button exists once construction returns.
	 */
	public void initializeCustomComponent()
	{
		setStyleName("action-panel");
		createButton();
	}

	@Override
	public ActionComponentModel getComponentModel() {
		return (ActionComponentModel) component;
	}
	
	protected void createButton()
	{
		button = new Button(getComponentModel().getLabel());
		// A non-empty pre-action type routes the click through a message box before executing;
		// otherwise the click executes directly.
		if(!Util.isEmptyString(getComponentModel().getPreActionType()))
			button.addListener(Events.OnClick, new PreActionButtonListener());
		else
			button.addListener(Events.OnClick, new ActionButtonListener());

		if(ActionHtmlType.HYPERLINK.getName().equals(getComponentModel().getActionType()))
			button.addStyleName("button-link");
		add(button);
	}
	
	protected class PreActionButtonListener implements Listener<BaseEvent>
	{
		@Override
		public void handleEvent(BaseEvent be) 
		{
			FormComponentWidget dataComp = findForm();
			if(dataComp != null && dataComp.getForm() != null && !dataComp.getForm().isValid())
				return;

			MessageBox box = null;
			// Only the exact value "Confirmation" gives a yes/no box; any other non-empty type
			// shows an info box with OK.
			if("Confirmation".equals(getComponentModel().getPreActionType()))
				box = MessageBox.confirm(App.getConstants().confirmHeader(), getComponentModel().getPreActionMessage(), null);
			else
				box = MessageBox.info(App.getConstants().infoHeader(), getComponentModel().getPreActionMessage(), null);
			box.addCallback(new Listener<MessageBoxEvent>()
		    {
		      public void handleEvent(MessageBoxEvent be) 
		      {
		    	  // Yes from the confirm box or OK from the info box runs the action; any other
		    	  // button runs nothing.
		    	  if(be.getButtonClicked().getItemId().equals("yes") || be.getButtonClicked().getItemId().equals("ok"))
		    		  executeAction();
		      }
		    });
		}
	}
	
	protected class ActionButtonListener implements Listener<BaseEvent>
	{
		@Override
		public void handleEvent(BaseEvent be) 
		{
			FormComponentWidget dataComp = findForm();
			if(dataComp != null && dataComp.getForm() != null && !dataComp.getForm().isValid())
				return;
			
			executeAction();
		}
	}
	
	protected void executeAction()
	{
		ExecutionContext executionContext = new ExecutionContext();
		executionContext.setSourceComponent(this);
		executionContext.setActionExpression(getComponentModel().getLogic());
		executionContext.setTargetPageExpression(getComponentModel().getExpression());
		// Parameters are filled only when the model names a data component; the base
		// fillParameters adds nothing.
		if(!Util.isEmptyString(getComponentModel().getDataComponent()))
			fillParameters(executionContext);
		
		ExecutionEvent event = new ExecutionEvent(executionContext);
		event.fire();
	}
	
	public void fillParameters(ExecutionContext executionContext) 
	{
		/*not needed for generic component*/
	}
	
	protected FormComponentWidget findForm()
	{
		PageWidget pageWidget = findPage(this);
		if(pageWidget != null)
		{
			 // The page's component map is keyed by the data component name; an absent entry or a
			 // widget that is not a form yields null, and the click then skips validation.
			 ComponentWidget componentWidget = (ComponentWidget)pageWidget.getComponents().get(getComponentModel().getDataComponent());
			 if(componentWidget != null && componentWidget instanceof FormComponentWidget)
				 return (FormComponentWidget)componentWidget;  
		}
		return null;
	}
	
	protected PageWidget findPage(Widget widget) 
	{
		// Walks up the parent chain recursively; a widget with no PageWidget ancestor, such as one
		// not yet attached, gives null.
		Widget parent = widget.getParent();
		if(parent == null)
			return null;
		if(parent instanceof PageWidget)
			return (PageWidget) parent;
		return findPage(parent);
	}

	public Button getButton() {
		return button;
	}
}
