package fenbetix.webbuilder.ui.client.model;

/**
 * Menu component model
 */
public class MenuComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;
	
	public static final String VERTICAL_MENU = "verticalMenu";
	public static final String IMPORTED_MENU = "importedMenu";
	public static final String MENU = "menu";
	public static final String MENU_MODEL = "menuModel";
	
	/**
	 * The menu tree is held in this field, not in the property map. setMenu stores the given
	 * reference under no property key.
	 */
	private MenuModel menu;
	
	public MenuModel getMenu() {
		return menu;
	}
	
	public void setMenu(MenuModel menuModel) {
		menu = menuModel;
	}
	
	/**
	 * Gets string type "true"/"false" whether the menu is to be built vertically
	 * @return	whether the menu is vertical (true/false)
	 */
	public String getVerticalMenu() {
		// The vertical flag is stored as a string. The imported flag is a Boolean that reads false
		// when unset.
		return get(VERTICAL_MENU);
	}
	
	/**
	 * Sets whether the menu is vertically built
	 * @param isMenuVertical	vertical (true/false)
	 */
	public void setVerticalMenu(String isMenuVertical) {
		set(VERTICAL_MENU, isMenuVertical);
	}
	
	/**
	 * Whether the menu is imported
	 * @return	whether it is imported
	 */
	public Boolean getImportedMenu() {
		return get(IMPORTED_MENU) == null ? false : get(IMPORTED_MENU);
	}
	
	/**
	 * Sets whether the menu is imported
	 * @param isMenuImported	is menu imported (true/false)
	 */
	public void setImportedMenu(Boolean isMenuImported) {
		set(IMPORTED_MENU, isMenuImported);
	}

	@Override
	public MenuComponentModel newInstance() {
		return new MenuComponentModel();
	}
	
}
