/*
 * A static component whose content is a code string kept under the "staticCode" key. That key is
 * separate from the one its text and video siblings use.
 */
package fenbetix.app.ui.client.model;

public class StaticCodeComponentModel extends StaticComponentModel {

	private static final long serialVersionUID = 1L;
	
	public StaticCodeComponentModel()
	{
		super();
	}
	
    public static final String STATIC_CODE = "staticCode";

    public String getContent() 
    {
        // Returns null when no content has been set.
        return get(STATIC_CODE);
    }
    
    
    public void setContent(String content)
    {
    	set(STATIC_CODE, content);
    }
    
}
