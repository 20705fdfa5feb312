/*
 * An attribute used in reports that adds a sorting type and builds a display label from the
 * inherited object-property display name and that sorting type.
 */
package fenbetix.app.ui.client.model.reports;

import fenbetix.app.ui.client.model.AttributeModel;

public class ReportAttributeModel extends AttributeModel {

	private static final long serialVersionUID = 1L;

	public static final String SORTINGTYPE = "sortingType";
	public static final String DISPLAY_NAME_WITH_OBJECTPROP_SORT = "displayNameWithObjectPropertySort";
	
    public ReportAttributeModel() { 
        super();
    }    
   
    public String getSortingType() {
	      return get(SORTINGTYPE);
	}
	
    public void setSortingType(String sortingType) {
	  	set(SORTINGTYPE, sortingType);
	}
    
    public String getDisplayNameWithObjectPropertySorting() {
    	// String concatenation means a display name of "Price" and a sorting type of "asc" give
    	// "Price - asc", and any unset part shows up as "null".
    	return get(DISPLAY_NAME_WITH_OBJECTPROP) + " - "
				+ getSortingType();
	}
    
    public void setDisplayNameWithObjectPropertySorting(String displayName) {
    	set(DISPLAY_NAME_WITH_OBJECTPROP_SORT, displayName);
	}
}
