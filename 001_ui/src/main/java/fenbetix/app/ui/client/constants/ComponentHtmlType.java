/*
 * Enumerates five component display layouts, each holding a readable label that getName returns.
 */
package fenbetix.app.ui.client.constants;

public enum ComponentHtmlType {
	FREE_TEXT("Label - Free Data Text"),
	SIMPLE_FORM("Form - Simple (Data Properties)"),
	COMPLEX_FORM("Form - Complex (Data and Object Properties)"),
	SIMPLE_TABLE_SINGLE("Table - Simple with Single Selection"),
	PAGEABLE_TABLE_SINGLE("Table - Paging with Single Selection");
	
	private String name;

    private ComponentHtmlType(final String name) {
        this.name = name;
    }
    
    public String getName() {
    	return this.name;
    }
    
    /**
     * Enum constants are single shared instances, so renaming one changes its label for every
     * piece of code that uses the constant.
     */
    public void setName(final String name) {
    	this.name = name;
    }
}
