/*
 * The root model of a web application. It keeps its title and ontology file name as keyed
 * properties, and its pages in a separate field-backed list that is created on first access.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class WebApplicationModel extends BaseModel
{
	private static final long serialVersionUID = 1L;

	public static final String TITLE = "title";
	public static final String ONTOLOGY_FILE = "ontologyFile";
	
	private List<WebPageModel> webPages;
	
	public WebApplicationModel() { 
        super();
    }
	
	public String getTitle() {
        return get(TITLE); 
    }

    public void setTitle(String title) {
        set(TITLE, title); 
    }
    
	public String getOntologyFile() {
        return get(ONTOLOGY_FILE); 
    }

    public void setOntologyFile(String ontology) {
        set(ONTOLOGY_FILE, ontology); 
    }
	
    public List<WebPageModel> getWebPages() {
    	// The list is created on demand, so this never returns null, even after setWebPages(null),
    	// and additions go straight into the stored list.
    	if (webPages == null) {
    		webPages = new ArrayList<WebPageModel>();
    	}
        return webPages;
    }

    public void setWebPages(List<WebPageModel> webPages) {
        this.webPages = webPages; 
    }
    
}
