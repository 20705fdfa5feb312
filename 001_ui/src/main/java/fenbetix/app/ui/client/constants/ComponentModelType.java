/*
 * Enumerates eight component kinds, four of them static content variants, each carrying a readable
 * label.
 */
package fenbetix.app.ui.client.constants;

public enum ComponentModelType {
	DATACOMPONET("Data Component"),
	ACTIONCOMPONET("Action Component"),
	MENUCOMPONET("Menu Component"),
	MULTICOMPONET("Multi Component"),
	VIDEOCOMPONET("Static Component - Video/Audio"),
	IMAGECOMPONET("Static Component - Image"),
	TEXTCOMPONET("Static Component - Text"),
	CODECOMPONET("Static Component - Code");
	
	private String name;

    private ComponentModelType(final String name) {
        this.name = name;
    }
    
    public String getName() {
    	return this.name;
    }
    
    /**
     * Each constant is one shared instance, so a new label set here is seen by all code that calls
     * getName afterwards.
     */
    public void setName(final String name) {
    	this.name = name;
    }
}
