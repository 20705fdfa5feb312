/*
 * Base for widgets that show a BaseModel of data with an optional toolbar of data actions. refresh
 * reads the runtime class from the context and updates headings. It then uses the prefill
 * condition to choose how to bind: by ID, from passed data, or from an empty model that carries
 * only type and SPARQL. After binding it refreshes the toolbar actions and finally runs the
 * inherited condition rules; subclasses supply the binding, headings and toolbar.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.ActionComponentModel;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.DataComponentModel;
import fenbetix.app.ui.client.services.ExpressionResolver;

public abstract class DataComponentWidget extends ComponentWidget
{
	protected ToolBar toolBar;
	
	protected BaseModel model;
	
	private String runtimeInstanceClass;
	
	public DataComponentWidget(ComponentModel componentModel)
	{
		super(componentModel);
	}

	@Override
	public DataComponentModel getComponentModel() {
		return (DataComponentModel)component;
	}
	
	public abstract void bindModelFromData(BaseModel data);
	
	public void bindModelFromId(String dataId)
	{	
	}

	/**
	 * Clears the model, then copies each input value onto the first model key, in key set order,
	 * that starts with the input key, or else adds it under its own key. For example, input "name"
	 * fills model key "name.label" if one exists.
	 */
	protected void prepareInputData(BaseModel inputData)
	{
		clearModelValues();
		if(inputData == null)
			return;
		for(String key : inputData.getProperties().keySet())
		{
			boolean updated = false;
			for(String key2 : model.getProperties().keySet())
			{
				if(key2.startsWith(key))
				{
					model.set(key2, inputData.getProperties().get(key));
					updated = true;
					break;
				}
			}
			if(!updated)
				model.set(key, inputData.getProperties().get(key));
		}
	}

	protected void clearModelValues()
	{
		// Keys stay in the model with null values, so the shape built by subclasses survives.
		for(String key : model.getProperties().keySet())
		{
			model.set(key, null);
		}
	}
	
	public BaseModel getDataModel()
	{
		return model;
	}
	
	protected abstract void updateHeadings();
	
	public void refresh(ExecutionContext executionContext)
	{
		String runtimeInstanceClass = null;
		if(executionContext.getTargetPageParameters().get(ParameterType.OBJECT_CLASS) != null)
			runtimeInstanceClass = (String)executionContext.getTargetPageParameters().get(ParameterType.OBJECT_CLASS);
		setRuntimeInstanceClass(runtimeInstanceClass);
		updateHeadings();
		String prefillCondition = getCondition(executionContext, ParameterType.COMPONENT_PREFILL, getComponentModel().getPrefillCondition());
		boolean prefillNeeded = false;
		if(!Util.isEmptyString(prefillCondition)) 
			prefillNeeded = ExpressionResolver.evaluateBooleanCondition(prefillCondition, null, executionContext);
		if(prefillNeeded)
		{
			Object dataId = executionContext.getTargetPageParameters().get(ParameterType.ID);
			if(dataId != null)
				bindModelFromId(dataId.toString());
			else
			{
				BaseModel data = getData(executionContext);
				// The object returned by getData is written to directly, so TYPE and SPARQL are
				// set on that same object before binding.
				data.set(ReservedConstants.TYPE.name(), runtimeInstanceClass);
				data.set(ReservedConstants.SPARQL.name(), executionContext.getTargetPageParameters().get(ParameterType.SPARQL));
				bindModelFromData(data);
			}
		} else
		{
			BaseModel data = new BaseModel();
			data.set(ReservedConstants.TYPE.name(), runtimeInstanceClass);
			data.set(ReservedConstants.SPARQL.name(), executionContext.getTargetPageParameters().get(ParameterType.SPARQL));
			bindModelFromData(data);
		}
		if(toolBar != null)
		{
			// Toolbar actions get the same context, so their display rule follows this page's
			// parameters.
			for(Component action : toolBar.getItems())
			{
				if(action instanceof DataActionComponentWidget)
				{
					((DataActionComponentWidget)action).refresh(executionContext);
				}
			}
		}
		// The inherited rules run last, after binding has been started.
		super.refresh(executionContext);
	}
	
	public abstract void createToolbar();
	
	public void addAction(ActionComponentModel actionModel)
	{	
		// createToolbar is expected to assign toolBar, since the add below uses it.
		if(toolBar == null)
			createToolbar();
		
		DataActionComponentWidget action = new DataActionComponentWidget(actionModel);
		action.setDataWidget(this);
		// Icons follow the lowercased label prefix: "Delete row" gets delete-btn, "Update" gets
		// edit-btn, and any other label gets no icon.
		String actionName = actionModel.getLabel().toLowerCase();
		if(actionName.startsWith("new"))
			action.getButton().setIcon(IconHelper.createStyle("new-btn"));
		else if(actionName.startsWith("delete"))
			action.getButton().setIcon(IconHelper.createStyle("delete-btn"));
		else if(actionName.startsWith("save"))
			action.getButton().setIcon(IconHelper.createStyle("save-btn"));
		else if(actionName.startsWith("edit") || actionName.startsWith("update"))
			action.getButton().setIcon(IconHelper.createStyle("edit-btn"));
		toolBar.add(action);
	}

	public String getRuntimeInstanceClass() {
		return runtimeInstanceClass;
	}

	public void setRuntimeInstanceClass(String runtimeInstanceClass) {
		this.runtimeInstanceClass = runtimeInstanceClass;
	}
}
