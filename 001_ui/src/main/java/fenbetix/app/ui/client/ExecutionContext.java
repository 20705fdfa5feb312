/*
 * Carries the data for one navigation or action run: a target page expression, an action
 * expression, the component that started it, and a parameter map keyed by ParameterType that
 * actions and pages read and write.
 */
package fenbetix.app.ui.client;

import java.util.HashMap;
import java.util.Map;

import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.widgets.ComponentWidget;

public class ExecutionContext {

	private String targetPageExpression;
	private Map<ParameterType, Object> targetPageParameters;
	private String actionExpression;
	private ComponentWidget sourceComponent;
	
	public String getTargetPageExpression() {
		return targetPageExpression;
	}
	
	public void setTargetPageExpression(String targetPageExpression) {
		this.targetPageExpression = targetPageExpression;
	}

	/**
	 * Creates an empty HashMap on first use, so callers may put into the result without a null
	 * check; after setTargetPageParameters(null) the next call creates a fresh map.
	 */
	public Map<ParameterType, Object> getTargetPageParameters() {
		if (targetPageParameters  == null) {
			targetPageParameters = new HashMap<ParameterType, Object>();
		}
		return targetPageParameters;
	}
	
	public void setTargetPageParameters(Map<ParameterType, Object> targetPageParameters) {
		this.targetPageParameters = targetPageParameters;
	}

	public String getActionExpression() {
		return actionExpression;
	}

	public void setActionExpression(String actionExpression) {
		this.actionExpression = actionExpression;
	}

	public ComponentWidget getSourceComponent() {
		return sourceComponent;
	}

	public void setSourceComponent(ComponentWidget sourceComponent) {
		this.sourceComponent = sourceComponent;
	}
	
}
