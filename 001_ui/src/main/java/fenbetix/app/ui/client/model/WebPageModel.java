/*
 * A web page element that holds a home-page flag as a property and its components in a
 * field-backed list created lazily.
 */
package fenbetix.app.ui.client.model;

import java.util.ArrayList;
import java.util.List;

public class WebPageModel extends ElementModel
{

	private static final long serialVersionUID = 1L;

	public static final String HOME_PAGE = "homePage";

	public static final String COMPONENTS = "components";
	
	private List<ComponentModel> components;
	
	public WebPageModel() { 
        super();
    }
	
	public Boolean getHomePage() {
		// A missing or null entry reads as FALSE, so a page is not the home page unless TRUE was
		// set.
		return (Boolean) (((get(HOME_PAGE)) == null) ? Boolean.FALSE
				: get(HOME_PAGE));
	}

	public void setHomePage(Boolean homePage) {
		set(HOME_PAGE, homePage);
	}
	
    public List<ComponentModel> getComponents() {
    	// Created on demand, so this never returns null, and callers change the page's own list.
    	if (components == null) {
    		components = new ArrayList<ComponentModel>();
    	}
        return components;
    }

    public void setComponents(List<ComponentModel> components) {
        this.components = components; 
    }
    
}
