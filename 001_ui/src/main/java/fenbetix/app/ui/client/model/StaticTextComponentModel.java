/*
 * A static component whose content is text kept under the "staticText" key. The key differs from
 * those used by the code and video variants.
 */
package fenbetix.app.ui.client.model;

public class StaticTextComponentModel extends StaticComponentModel {

	private static final long serialVersionUID = 1L;

	public StaticTextComponentModel()
	{
		super();
	}
	
    public static final String STATIC_TEXT = "staticText";

    public String getContent() 
    {
        return get(STATIC_TEXT);
    }
    
	
    public void setContent(String content)
    {
    	set(STATIC_TEXT, content);
    }

}
