/*
 * Shows a record as one line of text built from its ordered attribute values. The model is created
 * with an ID key and one null key per attribute with positive order. Binding fills it from passed
 * data, loading through the RDF database service unless dataLoadingNotNeeded holds, or by ID
 * through findDataById. Both paths end in processCommonBind, which rebuilds the text.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;

import java.util.List;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ComponentModel;

public class DataLabelComponentWidget extends FormComponentWidget
{
	private BaseModel inputData;
	
	private String dataId;
	
	private HorizontalPanel labelContainer;
	
	private class GetFormDataCallback extends ExtendedAsyncCallback<List<BaseModel>> 
	{
		@Override
		public void onSuccess(List<BaseModel> result) 
		{
			// use the first non-empty result
			for(BaseModel m : result)
			{
				// If no result is non-empty the model keeps its current values, and the label is
				// still rebuilt.
				if(!Util.isEmptyModel(m))
				{
					Util.cloneModelData(m, model);
					break;
				}
			}
			processCommonBind();
		}
		
		@Override
		public String getErrorMessage()
		{
			return "Cannot retrieve requested data from database. For more details please see application server logs!";
		}
	}
	
	public DataLabelComponentWidget(ComponentModel componentModel) 
	{
		super(componentModel);
	}
	
	public void initializeCustomComponent()
	{
		createModel();
	}
	
	protected void createModel()
	{
		labelContainer = new HorizontalPanel();
		labelContainer.setId("labelContainer-" + component.getID());
		model = new BaseModel();
		model.set(ReservedConstants.ID.name(), null);
		for(AttributeModel attribute : getComponentModel().getOrderedAttributes())
		{
			if(attribute.getOrder() <= 0)
				continue;
			model.set(attribute.getDisplayNameWithTypeAndProperty(), null);
		}
		add(labelContainer);
	}
	
	@Override
	public void bindModelFromData(BaseModel inputData) 
	{
		this.inputData = inputData;
		processBindFromData();
	}

	protected void processBindFromData() 
	{
		prepareInputData(inputData);
		if(dataLoadingNotNeeded(inputData))
			processCommonBind();
		else
			App.getRdfDatabaseService().readData(model, new GetFormDataCallback());
	}

	@Override
	public void bindModelFromId(String dataId) 
	{
		this.dataId = dataId;
		processBindFromId();
	}
	
	@Override
	protected void processBindFromId() 
	{
		clearModelValues();
		// An empty ID leaves the model cleared and makes no call, so the label text is not
		// rebuilt.
		if(!Util.isEmptyString(dataId))
			App.getRdfDatabaseService().findDataById(dataId, model, new GetFormDataCallback());
	}

	@Override
	protected void processCommonBind()
	{
		// Old text is removed first so each bind replaces the label rather than appending to it.
		labelContainer.removeAll();
		int counter = 0;
		String currentLabel = "";
		for(AttributeModel attribute : getComponentModel().getOrderedAttributes())
		{
			if(attribute.getOrder() <= 0)
				continue;
			// Null values are skipped. For example, values Ann and Lee with separator "," give "
			// Ann, Lee": the separator goes before every value but the first, and a space before
			// each value.
			if(model.get(attribute.getDisplayNameWithTypeAndProperty()) != null)
			{
				if(counter > 0)
					currentLabel += getComponentModel().getDataElementSeparator();
				currentLabel += " ";
				currentLabel += model.get(attribute.getDisplayNameWithTypeAndProperty());
				counter++;
			}
		}
		labelContainer.addText(currentLabel);
		labelContainer.layout();
	}
	
	@Override
	public BaseModel getDataModel()
	{
		return model;
	}
	
	@Override
	protected BaseModel getData(ExecutionContext executionContext)
	{
		// Conditions are evaluated against this widget's loaded values instead of the DATA
		// parameter.
		return getDataModel();
	}
	
	@Override
	public void applyPrefillComponentRule(boolean condition)
	{
		/*the rule is applied via calling bindModelFromId*/
	}
	
	@Override
	public void applyReadonlyComponentRule(boolean condition)
	{
		/*deliberately blank*/
	}
	
	@Override
	protected void updateHeadings() 
	{
		/*deliberately blank*/		
	}
	
	@Override
	public void createToolbar() 
	{
		/*deliberately blank*/		
	}
}
