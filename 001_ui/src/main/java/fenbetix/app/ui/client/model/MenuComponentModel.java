/*
 * A menu component that holds a menu model in a plain field, plus a vertical-menu string and an
 * imported flag in its inherited property store.
 */
package fenbetix.app.ui.client.model;

public class MenuComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;

	public MenuComponentModel() {
		super();
	}

	public static final String VERTICAL_MENU = "verticalMenu";
	public static final String IMPORTED_MENU = "importedMenu";
	public static final String MENU = "menu";

	/**
	 * Held as an ordinary field rather than through set, so it is kept apart from the keyed
	 * properties and is null until setMenu is called.
	 */
	private MenuModel menu;
	
	public MenuModel getMenu()
	{
		return menu;
	}

	public void setMenu(MenuModel menu)
	{
		this.menu = menu; 
	}

	public  String getVerticalMenu()
	{
		return get(VERTICAL_MENU);
	}

	public void setVerticalMenu(String state)
	{
		set(VERTICAL_MENU, state);
	}

	public  Boolean  getImportedMenu() {
      // An absent or null entry reads as FALSE, so callers never get null back.
      return  (Boolean)  (((get(IMPORTED_MENU))==null)?Boolean.FALSE:get(IMPORTED_MENU));
   }
	public void setImportedMenu(Boolean  imported)
	{
		set(IMPORTED_MENU, imported );
	}

}
