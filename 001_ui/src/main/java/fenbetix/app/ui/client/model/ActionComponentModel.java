/*
 * Component model that keeps an action's settings as string properties in the GXT model map, each
 * under one of the key constants below. Getters return whatever was stored under the key, or null
 * if nothing was set, so callers must handle absent values.
 */
package fenbetix.app.ui.client.model;

public class ActionComponentModel extends ComponentModel{
	
	private static final long serialVersionUID = 1L;
		
	/**
	 * These keys name entries in the property map, so renaming one breaks the reading of values
	 * stored under the old key.
	 */
	public static final String ACTION_TYPE = "actionType";
	public static final String LOGIC = "logic";
	public static final String PREACTION_TYPE = "preactionType";
	public static final String PREACTION_MESSAGE = "preactionMessage";
	public static final String POSTACTION_TYPE = "postactionType";
	public static final String POSTACTION_MESSAGE = "postactionMessage";
	public static final String EXPRESSION = "expression";
	public static final String DATA_COMPONENT = "dataComponent";
	
	public ActionComponentModel() {
	}

	public String getDataComponent(){
		return get(DATA_COMPONENT);
	}

	public void setDataComponent(final String dataComponent){
		set(DATA_COMPONENT, dataComponent);
	}

	public String getLogic(){
		return get(LOGIC);
	}

	public void setLogic(final String logic){
		set(LOGIC, logic);
	}

	public String getExpression(){
		return get(EXPRESSION);
	}

	public void setExpression(final String expression){
		set(EXPRESSION, expression);
	}

	/**
	 * The pre-action and post-action types and messages are four independent keys; setting a type
	 * does not set or clear its message.
	 */
	public String getPreActionType(){
		return get(PREACTION_TYPE);
	}

	public void setPreActionType(final String type){
		set(PREACTION_TYPE, type);
	}

	public String getPreActionMessage(){
		return get(PREACTION_MESSAGE);
	}

	public void setPreActionMessage(final String msg){
		set(PREACTION_MESSAGE, msg);
	}

	public String getPostActionType(){
		return get(POSTACTION_TYPE);
	}

	public void setPostActionType(final String type){
		set(POSTACTION_TYPE, type);
	}

	public String getPostActionMessage(){
		return get(POSTACTION_MESSAGE);
	}

	public void setPostActionMessage(final String msg){
		set(POSTACTION_MESSAGE, msg);
	}
	
	public String getActionType(){
		return get(ACTION_TYPE);
	}
	
	public void setActionType(final String type){
		set(ACTION_TYPE, type);
	}
}
