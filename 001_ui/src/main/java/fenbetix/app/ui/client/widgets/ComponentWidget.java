/*
 * Base container for model-driven widgets. Construction sets the id from the model, applies its
 * presentation styles and then calls the subclass hook. refresh stores the ExecutionContext and
 * re-evaluates three rules: display, readonly and prefill. Each rule comes from a target-page
 * parameter when that parameter applies to this widget, and otherwise from the model's design. The
 * apply methods turn the evaluated booleans into visibility, enabled state or nothing, and
 * subclasses override them; navigate fires a ChangePageEvent when the context names a target page.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.events.ChangePageEvent;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.services.ExpressionResolver;

public abstract class ComponentWidget extends LayoutContainer
{
	protected ComponentModel component;
	
	private ExecutionContext executionContext;
	
	public ComponentWidget(ComponentModel component)
	{
		this.component = component;
		// Called from the constructor, so overrides run before subclass field initializers and
		// constructor bodies; subclass fields that have initializers are set again afterwards.
		initializeComponent();
	}
	
	protected void initializeComponent()
	{
		setId(component.getID());
		if(component.getPresentationStyles() != null)
			Util.applyStyles(component.getPresentationStyles(), this);
		initializeCustomComponent();
	}
	
	public abstract void initializeCustomComponent();
	
	public abstract ComponentModel getComponentModel();
	
	public void refresh(ExecutionContext executionContext)
	{
		this.executionContext = executionContext;
		applyConditionalRenderingRules(executionContext);
	}
	
	public void applyConditionalRenderingRules(ExecutionContext executionContext)
	{
		// A null context changes nothing, leaving visibility and enabled state as they were.
		if(executionContext != null)
		{
			BaseModel inputData = getData(executionContext);
			// The display condition's result goes to applyDisplayComponentRule, where true means
			// shown; with no condition the widget is shown.
			String hiddenCondition = getCondition(executionContext, ParameterType.COMPONENT_HIDDEN, getComponentModel().getDisplayCondition());
			if(!Util.isEmptyString(hiddenCondition)) 
			{
				boolean hidden = ExpressionResolver.evaluateBooleanCondition(hiddenCondition, inputData, executionContext);
				applyDisplayComponentRule(hidden);
			} else
				applyDisplayComponentRule(true);
			// Without a readonly condition the widget is enabled, and without a prefill condition
			// prefill is false.
			String readonlyCondition = getCondition(executionContext, ParameterType.COMPONENT_READONLY, getComponentModel().getReadonlyCondition());
			if(!Util.isEmptyString(readonlyCondition)) 
			{
				boolean readonly = ExpressionResolver.evaluateBooleanCondition(readonlyCondition, inputData, executionContext);
				applyReadonlyComponentRule(readonly);
			} else
				applyReadonlyComponentRule(false);
			String prefillCondition = getCondition(executionContext, ParameterType.COMPONENT_PREFILL, getComponentModel().getPrefillCondition());
			if(!Util.isEmptyString(prefillCondition)) 
			{
				boolean prefill = ExpressionResolver.evaluateBooleanCondition(prefillCondition, inputData, executionContext);
				applyPrefillComponentRule(prefill);
			} else
				applyPrefillComponentRule(false);
		}
	}
	
	public void applyDisplayComponentRule(boolean condition)
	{
		if(Boolean.TRUE.equals(condition))
			setVisible(true);
		else
			setVisible(false);
	}
	
	public void applyReadonlyComponentRule(boolean condition)
	{
		if(Boolean.TRUE.equals(condition))
			disable();
		else
			enable();
	}
	
	public void applyPrefillComponentRule(boolean condition)
	{
		/*deliberately blank*/
	}
	
	protected String getCondition(ExecutionContext executionContext, ParameterType parameterType, String conditionFromComponentDesign)
	{
		// A page parameter overrides the design condition. For example, "[a,b]x > 1" gives targets
		// a and b, so widget a gets "x > 1" and widget c keeps its design condition. "x > 1" with
		// no brackets applies to every widget.
		String condition = (String)executionContext.getTargetPageParameters().get(parameterType);
		if(Util.isEmptyString(condition)) 
			return conditionFromComponentDesign;
		
		List<String> targetComponents = getTargetComponents(condition);
		if(targetComponents.isEmpty())
			return condition;
		else if(!targetComponents.contains(this.getComponentModel().getID()))
			return conditionFromComponentDesign;
		else
			return condition.substring(condition.lastIndexOf(']')+1);
	}

	protected List<String> getTargetComponents(String condition) 
	{
		List<String> targetComponents = new ArrayList<String>();
		// Both brackets must be present; the text between the first '[' and the last ']' is split
		// on commas with no trimming, so "a, b" yields " b", which matches no ID.
		if(condition.indexOf('[') > -1 && condition.lastIndexOf(']') > -1)
		{
			String resultItems = condition.substring(condition.indexOf('[')+1, condition.lastIndexOf(']'));
			Collections.addAll(targetComponents, resultItems.split(","));
		}
		return targetComponents;
	}
	
	protected BaseModel getData(ExecutionContext executionContext)
	{
		Object data = executionContext.getTargetPageParameters().get(ParameterType.DATA);
		BaseModel inputData = new BaseModel();
		// Never returns null: an absent or non-BaseModel DATA parameter gives a new empty model.
		if(data != null && data instanceof BaseModel)
			inputData = (BaseModel)data;
		return inputData;
	}
	
	public void navigate(ExecutionContext executionContext)
	{
		if(executionContext != null && !Util.isEmptyString(executionContext.getTargetPageExpression()))
		{
			ChangePageEvent event = new ChangePageEvent(executionContext);
			event.fire();
		}
	}

	public ComponentModel getComponent() {
		return component;
	}

	public void setComponent(ComponentModel component) {
		this.component = component;
	}

	public ExecutionContext getExecutionContext() {
		return executionContext;
	}

	public void setExecutionContext(ExecutionContext executionContext) {
		this.executionContext = executionContext;
	}
}
