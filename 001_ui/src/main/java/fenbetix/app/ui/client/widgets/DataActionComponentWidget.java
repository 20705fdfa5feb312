/*
 * A toolbar button bound to a DataComponentWidget. Instead of searching the page, it validates
 * that widget when it is a form. It passes the widget's data model, its ID value and its runtime
 * class on to the next page.
 */
package fenbetix.app.ui.client.widgets;

import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.ComponentModel;

public class DataActionComponentWidget extends ActionComponentWidget
{
	private DataComponentWidget dataWidget;
	
	public DataActionComponentWidget(ComponentModel componentModel)
	{
		super(componentModel);
	}
	
	/**
	 * Unlike the parent it sets no action-panel style; dataWidget is still null here, since
	 * setDataWidget is called only after construction.
	 */
	public void initializeCustomComponent()
	{
		createButton();
	}
	
	protected FormComponentWidget findForm()
	{
		 if(dataWidget instanceof FormComponentWidget)
			 return (FormComponentWidget)dataWidget;  
		 return null;
	}

	@Override
	public void fillParameters(ExecutionContext executionContext)
	{
		if(dataWidget != null)
		{
			executionContext.getTargetPageParameters().put(ParameterType.DATA, dataWidget.getDataModel());
			executionContext.getTargetPageParameters().put(ParameterType.ID, dataWidget.getDataModel().get(ReservedConstants.ID.getName()));
			executionContext.getTargetPageParameters().put(ParameterType.OBJECT_CLASS, dataWidget.getRuntimeInstanceClass());
		}
	}
	
	@Override
	public void applyDisplayComponentRule(boolean condition)
	{
		// Hides or shows only the button rather than the whole container.
		if(Boolean.TRUE.equals(condition))
			getButton().setVisible(true);
		else
			getButton().setVisible(false);
	}

	public DataComponentWidget getDataWidget() {
		return dataWidget;
	}

	public void setDataWidget(DataComponentWidget dataWidget) {
		this.dataWidget = dataWidget;
	}
}
