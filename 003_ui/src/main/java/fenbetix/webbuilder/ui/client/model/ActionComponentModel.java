package fenbetix.webbuilder.ui.client.model;

/**
 * Action settings are kept as string properties of the underlying model. Each constant below is
 * the property key, so changing a key's value changes which stored entry is read and written.
 */
public class ActionComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_TYPE = "actionType";
	public static final String LOGIC = "logic";
	public static final String PREACTION_TYPE = "preactionType";
	public static final String PREACTION_MESSAGE = "preactionMessage";
	public static final String POSTACTION_TYPE = "postactionType";
	public static final String POSTACTION_MESSAGE = "postactionMessage";
	
	public static final String EXPRESSION = "expression";
	public static final String DATA_COMPONENT = "dataComponent";
	
	/**
	 * Returns null when no data component has been set. No default is supplied.
	 */
	public String getDataComponent() {
		return get(DATA_COMPONENT);
	}
	
	public void setDataComponent(String dataComponent) {
		set(DATA_COMPONENT, dataComponent);
	}
	
	/**
	 * Gets the defined logic
	 * 
	 * @return logic type defined for the action
	 */
	public String getLogic() {
		return get(LOGIC);
	}
	
	/**
	 * Sets the logic type
	 * 
	 * @param logic logic of the action
	 */
	public void setLogic(String logic) {
		set(LOGIC, logic);
	}
	
	/**
	 * Gets the defined expression
	 * 
	 * @return expression
	 */
	public String getExpression() {
		return get(EXPRESSION);
	}
	
	/**
	 * Sets the action expression
	 * 
	 * @param expression expression of the action
	 */
	public void setExpression(String expression) {
		set(EXPRESSION, expression);
	}
	
	/**
	 * Gets the defined pre-action type
	 * 
	 * @return pre-action type 
	 */
	public String getPreActionType() {
		return get(PREACTION_TYPE);
	}
	
	/**
	 * Sets pre-action type
	 * 
	 * @param type pre-action type
	 */
	public void setPreActionType(String type) {
		set(PREACTION_TYPE, type);
	}
	
	/**
	 * Gets pre-action message
	 * 
	 * @return pre-action message
	 */
	public String getPreActionMessage() {
		return get(PREACTION_MESSAGE);
	}
	
	/**
	 * Sets pre-action message
	 * 
	 * @param msg pre-action message
	 */
	public void setPreActionMessage(String msg) {
		set(PREACTION_MESSAGE, msg);
	}
	
	/**
	 * Gets post-action type
	 * 
	 * @return post-action type
	 */
	public String getPostActionType() {
		return get(POSTACTION_TYPE);
	}
	
	/**
	 * Sets post-action type
	 * 
	 * @param type post-action type
	 */
	public void setPostActionType(String type) {
		set(POSTACTION_TYPE, type);
	}
	
	/**
	 * Gets post-action message
	 * 
	 * @return post-action message
	 */
	public String getPostActionMessage() {
		return get(POSTACTION_MESSAGE);
	}
	
	/**
	 * Sets post-action message
	 * 
	 * @param msg post-action message
	 */
	public void setPostActionMessage(String msg) {
		set(POSTACTION_MESSAGE, msg);
	}

	/**
	 * Gets the action type
	 * @return	action type
	 */
	public String getActionType() {
		return get(ACTION_TYPE);
	}

	/**
	 * Sets the action type
	 * @param type	new action type
	 */
	public void setActionType(String type) {
		set(ACTION_TYPE, type);
	}
	
	/**
	 * Returns a new, empty model of this type. No property of this instance is copied into it.
	 */
	@Override
	public ActionComponentModel newInstance() {
		ActionComponentModel model = new ActionComponentModel();
		return model;
	}

}
