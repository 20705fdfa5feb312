/*
 * One report condition: an attribute, an operator and a compared value, held in the base model's
 * property map. Only the operator has a setter here, so the attribute and the value can only be
 * put in through the inherited set, with the ATTRIBUTE and VALUE keys.
 */
package fenbetix.app.ui.client.model.reports;

import com.extjs.gxt.ui.client.data.BaseModel;

import fenbetix.app.ui.client.model.AttributeModel;

public class ReportConditionItemModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public static final String ATTRIBUTE = "attribute";
	public static final String OPERATOR = "operator";
	public static final String VALUE = "value";

	public ReportConditionItemModel() {
	}

	public AttributeModel getAttribute() {
		return get(ATTRIBUTE);
	}

	public String getOperator() {
		return get(OPERATOR);
	}

	public void setOperator(String operator) {
		set(OPERATOR, operator);
	}

	/**
	 * Gets the compared value: a Date for date attributes, a String otherwise
	 */
	public Object getValue() {
		return get(VALUE);
	}
}
