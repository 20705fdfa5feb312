package fenbetix.webbuilder.model;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

/**
 * Object for HTML tag: <input type="button">
 */
@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class ActionComponent extends Component {

	// action type: Submit, Create template, link from another Entity property,
	// Select template from submenu of Action Groups
	@RdfDataTypeProperty
	private String htmlActionType;// html form instance action, e.g. "SUBMIT"

	@RdfDataTypeProperty
	private String actionLogic;// actionLogic and actionType together implement
								// 'action'

	@RdfDataTypeProperty
	private String htmlPreActionType;
  @RdfDataTypeProperty
	private String htmlPostActionType;
  
	@RdfDataTypeProperty
	private String preActionMessage;

	@RdfDataTypeProperty
	private String postActionMessage;

	@RdfDataTypeProperty
	private String expression;


	/**
	 * Read through getActionTargetPages, which creates an empty list on first access.
	 */
	@RdfObjectProperty
	private List<WebPage> actionTargetPages;

	/**
	 * Unlike the string fields, this has no fallback and may be read back as null.
	 */
	@RdfObjectProperty
	private DataComponent dataComponent; // where action is defined

	/**
	 * Every string getter in this class returns "" when the field is unset. Callers never see
	 * null, but they also cannot tell unset from empty.
	 */
	public String getHtmlActionType() {
		return htmlActionType == null ? "" : htmlActionType;
	}

	public void setHtmlActionType(String htmlActionType) {
		this.htmlActionType = htmlActionType;
	}

	public String getActionLogic() {
		return actionLogic == null ? "" : actionLogic;
	}

	public void setActionLogic(String actionLogic) {
		this.actionLogic = actionLogic;
	}

	/**
	 * @return the htmlPreActionType
	 */
	public String getHtmlPreActionType() {
		return htmlPreActionType == null ? "" : htmlPreActionType;
	}

	/**
	 * @param htmlPreActionType
	 *            the htmlPreActionType to set
	 */
	public void setHtmlPreActionType(String htmlPreActionType) {
		this.htmlPreActionType = htmlPreActionType;
	}

	public String getHtmlPostActionType() {
		return htmlPostActionType == null? "": htmlPostActionType;
	}

	public void setHtmlPostActionType(String htmlPostActionType) {
		this.htmlPostActionType = htmlPostActionType;
	}

	/**
	 * @return the preActionMessage
	 */
	public String getPreActionMessage() {
		return preActionMessage == null ? "" : preActionMessage;
	}

	/**
	 * @param preActionMessage
	 *            the preActionMessage to set
	 */
	public void setPreActionMessage(String preActionMessage) {
		this.preActionMessage = preActionMessage;
	}

	/**
	 * @return the postActionMessage
	 */
	public String getPostActionMessage() {
		return postActionMessage == null ? "" : postActionMessage;
	}

	/**
	 * @param postActionMessage
	 *            the postActionMessage to set
	 */
	public void setPostActionMessage(String postActionMessage) {
		this.postActionMessage = postActionMessage;
	}

	/**
	 * Lazily creates and stores the list, so the returned list is the live one. Adding to it
	 * changes this component.
	 */
	public List<WebPage> getActionTargetPages() {
		if (actionTargetPages == null) {
			actionTargetPages = new ArrayList<WebPage>();
		}
		return actionTargetPages;
	}

	/**
	 * Passing null is allowed: the next getActionTargetPages call replaces it with a fresh empty
	 * list.
	 */
	public void setActionTargetPages(List<WebPage> actionTargetPages) {
		this.actionTargetPages = actionTargetPages;
	}

	public String getExpression() {
		return expression == null? "" : expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}


	/**
	 * @return the dataComponent
	 */
	public DataComponent getDataComponent() {
		// May return null.
		return dataComponent;
	}

	/**
	 * @param dataComponent the dataComponent to set
	 */
	public void setDataComponent(DataComponent dataComponent) {
		this.dataComponent = dataComponent;
	}
}
