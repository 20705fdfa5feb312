/*
 * Maps a value type string to the labels of the condition operators allowed for that type. Each
 * constant holds the type string it matches, and getOperators compares its argument with those
 * strings to pick one group of Operator labels.
 */
package fenbetix.app.ui.client.constants;

import java.util.ArrayList;
import java.util.List;

public enum QueryConditionOperators {
	STRING("string"), 
	INTEGER("integer"),
	NUMBER("number"),
	DOUBLE("double"),
	BOOLEAN("boolean"),
	DATE("date"), 
	OBJECT_PROPERTY("objectProperty"),
	/**
	 * The type is read from ReservedConstants once, when this enum is initialised, so a later
	 * setName on that constant does not change it.
	 */
	LOOKUP(ReservedConstants.LOOKUP.getName());
	
	private String type;
	
	private QueryConditionOperators(final String type){
		this.type = type;
	}
	
	/**
	 * Returns a fresh list of operator names, not their value strings. Matching is exact and
	 * case-sensitive: "integer" gives the four comparison names, while null or an unknown type
	 * gives an empty list.
	 */
	public static List<String> getOperators(final String type){
		List<String> opList = new ArrayList<String>();
		
		if(STRING.type.equals(type) || LOOKUP.type.equals(type)){
			opList.add(Operator.EQUAL.getName());
			opList.add(Operator.NOT_EQUAL.getName());
			opList.add(Operator.STARTS_WITH.getName());
			opList.add(Operator.NOT_STARTS_WITH.getName());
			opList.add(Operator.ENDS_WITH.getName());
			opList.add(Operator.NOT_END_WITH.getName());
			opList.add(Operator.CONTAINS.getName());
			opList.add(Operator.MATCHES.getName());
		}else if(INTEGER.type.equals(type) || NUMBER.type.equals(type) || DOUBLE.type.equals(type)){
			opList.add(Operator.EQUAL.getName());
			opList.add(Operator.NOT_EQUAL.getName());
			opList.add(Operator.LESS.getName());
			opList.add(Operator.MORE.getName());
		}else if(BOOLEAN.type.equals(type)){
			opList.add(Operator.TRUE.getName());
			opList.add(Operator.FALSE.getName());
		}else if(DATE.type.equals(type)){
			opList.add(Operator.BEFORE.getName());
			opList.add(Operator.AFTER.getName());
			opList.add(Operator.ON.getName());
		}else if(OBJECT_PROPERTY.type.equals(type)){
			opList.add(Operator.HAS_MAX.getName());
			opList.add(Operator.HAS_MIN.getName());
			opList.add(Operator.HAS_ONLY.getName());
			opList.add(Operator.ALL_VALUES.getName());
			opList.add(Operator.SOME_VALUES.getName());
		}
		
		return opList;		
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
