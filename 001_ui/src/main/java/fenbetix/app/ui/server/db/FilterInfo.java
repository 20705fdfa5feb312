package fenbetix.app.ui.server.db;

/**
 * A filter of a table column: the field, the value and the comparison (gt, lt, after, before...).
 */
public class FilterInfo {

	private String field;
	private Object fieldValue;
	private String comparison;

	public FilterInfo(String field, Object fieldValue, String comparison) {
		this.field = field;
		this.fieldValue = fieldValue;
		this.comparison = comparison;
	}

	public Object getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getComparison() {
		return comparison;
	}
}
