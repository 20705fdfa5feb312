/*
 * Holds reserved words as constants with string names; QueryConditionOperators copies the LOOKUP
 * name at start-up as one of its type keys.
 */
package fenbetix.app.ui.client.constants;

public enum ReservedConstants {
	TYPE("type"),
	FULLTYPE("fullType"),
	DIRECT("Direct"),
	SUPERCLASS("SuperClass"),
	SUBCLASS("SubClass"),
	FUNCTION("function"),
	ID("ID"),
	LOOKUP("Lookup"),
	SPARQL("Sparql"),
	X("x");
	
	private String name;
	
	private ReservedConstants(final String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setName(final String name){
		this.name = name;
	}
}
