package fenbetix.webbuilder.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.google.gwt.user.client.rpc.IsSerializable;

public class MenuModel extends BaseTreeModel implements IsSerializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and incremented on each construction, without synchronisation. It
	 * restarts at 0 whenever the class is loaded, so ids are unique only within one run. The first
	 * id is "generated-menu-0".
	 */
	private static Integer ID_GEN = 0; 
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String LABEL = "label";
	public static final String TARGET_PAGE_EXPRESSION = "targetPageExpression";
	public static final String IMPORTED_MENU = "imported";
	
	/**
	 * Gets the page that opens when an item is clicked
	 * @return	target page expression
	 */
	public String getTargetPageExpression() {
		return get(TARGET_PAGE_EXPRESSION);
	}
	
	public void setTargetPageExpression(String targetPageExpression) {
		set(TARGET_PAGE_EXPRESSION, targetPageExpression);
	}
	
	public MenuModel() {
		set(ID, "generated-menu-" + ID_GEN++);
	}
	
	public MenuModel(String name, String label) {
		set(ID, "generated-menu-" + ID_GEN++);
		set(LABEL, label);
		set(NAME, name);
	}	
	
	public MenuModel(String name,String label, String pageExpression){
		set(ID, "generated-menu-" + ID_GEN++);
		set(LABEL, label);
		set(TARGET_PAGE_EXPRESSION,pageExpression);
		set(NAME,name);
	}
	
	/**
	 * Children are added in array order. A null array throws NullPointerException. The page
	 * argument is stored as the target page expression.
	 */
	public MenuModel(String name, String label, String page, BaseTreeModel[] children){
		this(name,label,page);
		for (int i = 0; i < children.length; i++)
			add(children[i]);
	}
	
	/**
	 * Gets item name
	 * @return	name
	 */
	public String getName(){
		return get(NAME);
	}
	
	/**
	 * Sets item name
	 * @param name new name
	 */
	public void setName(String name){
		set(NAME,name);
	}
	
	/**
	 * Gets item label (actual content string that user sees as a tip)
	 * 
	 * @return label
	 */
	public String getLabel(){
		return get(LABEL);
	}
	
	/**
	 * Sets item's label
	 * @param label	item label
	 */
	public void setLabel(String label){
		set(LABEL,label);
	}
	
	/**
	 * Gets item's unique id (string)
	 * 
	 * @return id
	 */
	public String getID(){
		return get(ID);
	}
	
	/**
	 * Sets item id
	 * @param id	new id
	 */
	public void setID(String id){
		set(ID,id);
	} 
	
	/**
	 * Whether the menu is imported or not
	 * 
	 * @return	whether it is imported (true/false)
	 */
	public Boolean getImported() {
		return get(IMPORTED_MENU)==null?false:get(IMPORTED_MENU);
	}
	
	/**
	 * Sets whether the menu is imported
	 * @param isMenuImported	is imported (true/false)
	 */
	public void setImported(Boolean isMenuImported) {
		set(IMPORTED_MENU, isMenuImported);
	}
	
}
