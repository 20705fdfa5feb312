/*
 * Package-private table of query condition operators, each with a readable name and an operator
 * value string; only code in this package, such as the per-type lists in QueryConditionOperators,
 * can reach it.
 */
package fenbetix.app.ui.client.constants;

enum Operator{
	EQUAL("is equal to", "="),
	LESS("is less than", "<"),
	MORE("is more than", ">"),
	NOT_EQUAL("is not equal to", "!="),
	
	CONTAINS("contains", "contains"),
	NOTCONTAINS("is equal to", "not contains"),
	STARTS_WITH("starts with", "starts with"),
	NOT_STARTS_WITH("does not start with", "not starts with"),
	ENDS_WITH("ends with", "ends with"),
	NOT_END_WITH("does not end with", "not ends with"),
	MATCHES("matches", "matches"),
	
	/**
	 * The date operators reuse the comparison strings of LESS, MORE and EQUAL, so value strings
	 * are not unique across constants.
	 */
	BEFORE("before", "<"),
	AFTER("after", ">"),
	ON("on", "="),
	
	TRUE("is true", "= true"),
	FALSE("is false", "= false"),
	
	HAS_ONLY("has only", "has only"),
	HAS_MIN("has at least", "has at least"),
	HAS_MAX("has no more than", "has no more than"),
	ALL_VALUES("all values from", "all values from"),
	SOME_VALUES("some values from", "some values from");
	
	private String name;
	private String value;
	
	Operator(final String name, final String value){
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public void setValue(final String value) {
		this.value = value;
	}
	
}
