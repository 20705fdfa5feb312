/*
 * Enumerates eight input field kinds, each with a readable label; setName replaces the label on
 * the shared constant for the whole program.
 */
package fenbetix.app.ui.client.constants;

public enum FieldHtmlType {
	TEXT("Input Text"),
	TEXT_AREA("Text Area"),
	PASSWORD("Password"),
	RADIO("Radio Button"),
	CHECKBOX("Checkbox"),
	SELECT("Drop-down"),
	DATE("Date"),
	LABEL("Label");
	
	private String name;

    private FieldHtmlType(final String name) {
        this.name = name;
    }
    
    public String getName() {
    	return this.name;
    }
    
    public void setName(final String name) {
    	this.name = name;
    }
}
