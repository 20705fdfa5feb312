/*
 * A tree node for one menu entry, with name, label, target page expression, comment and an
 * imported flag stored as keyed properties. Every constructor gives the node an id built from a
 * static counter shared by all instances, and child nodes are attached through the inherited tree
 * add.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.google.gwt.user.client.rpc.IsSerializable;

public class MenuModel extends BaseTreeModel implements IsSerializable {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "name";
	public static final String LABEL = "label";
	public static final String TARGET_PAGE_EXPRESSION = "targetPageExpression";
	public static final String ID = "id";
	/**
	 * The key is "imported", which differs from the "importedMenu" key that MenuComponentModel
	 * uses.
	 */
	public static final String IMPORTED_MENU = "imported";
	public static final String COMMENT = "comment";

    public String getTargetPageExpression()
    {
    	return get(TARGET_PAGE_EXPRESSION);
    }
    
    public void setTargetPageExpression(String expression)
    {
    	set(TARGET_PAGE_EXPRESSION, expression); 
    }

	public MenuModel() {
        super();
        set(ID, "generated-menu-" + ID_GEN++);
    }
	
	public MenuModel(String name, String label) {
        super();
        set(ID, "generated-menu-" + ID_GEN++);
		set(LABEL, label);
        set(NAME, name);
    }
	
	public MenuModel(String name, String label, String targetPageExpression) {
        super();
        set(ID, "generated-menu-" + ID_GEN++);
		set(LABEL, label);
        set(TARGET_PAGE_EXPRESSION, targetPageExpression); 
        set(NAME, name);
    }

	public MenuModel(String name, String label, String targetPageExpression,  BaseTreeModel[] children) 
    {
        // Delegating means the id is assigned only once; children are then added in array order,
        // and a null array throws NullPointerException on children.length.
        this( name,  label,  targetPageExpression );
	    for(int i=0;i<children.length;i++)
	    	this.add(children[i]);
    }
	
    public String getName()
    {
    	return get(NAME);
    }
    
    public void setName(String name)
    {
    	set(NAME, name);
    }

    public String getLabel()
    {
    	return get(LABEL);
    }
    
    public void setLabel(String label)
    {
    	set(LABEL, label);
    }
    
    public String getID()
    {
    	return get(ID);
    }
    
    /**
     * Replaces the generated id, but the counter has already advanced for this instance.
     */
    public void setID(String id)
    {
    	set(ID,id);
    }

public  Boolean  getImported() {
      // An absent or null value reads as FALSE.
      return  (Boolean)  (((get(IMPORTED_MENU))==null)?Boolean.FALSE:get(IMPORTED_MENU));
   }

public void setImported(Boolean  imported)
{
	    set(IMPORTED_MENU, imported );
}

public String getComment()
{
	return get(COMMENT);
}

public void setComment(String comment)
{
	set(COMMENT, comment);
}

// Counter for the default ids of newly created menus
private static Integer ID_GEN = 0;    
    
}
