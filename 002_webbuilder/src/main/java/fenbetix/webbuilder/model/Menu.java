/*
 * One node of a menu tree: each Menu carries a label, a name, a target page expression, an
 * imported flag and a list of child Menu items, so a root Menu and its subMenuItems make up the
 * whole tree.
 */
package fenbetix.webbuilder.model;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class Menu extends Element {

	// presenting menu label
	@RdfDataTypeProperty
	private String menuLabel;
	// presenting target link to the WebPage
	@RdfDataTypeProperty
	private String menuTargetPageExpression;

	@RdfDataTypeProperty
	private String menuName;

	@RdfObjectProperty
	private List<Menu> subMenuItems;
	
	@RdfDataTypeProperty
	private Boolean isMenuNodeImported;


	public String getMenuLabel() {
		return menuLabel == null ? "" : menuLabel;
	}

	public void setMenuLabel(String menuLabel) {
		this.menuLabel = menuLabel;
	}

	public String getMenuName() {
		return menuName == null ? "": menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * Unlike the other getters here, this one returns null when unset instead of an empty string.
	 */
	public String getMenuTargetPageExpression() {
		return menuTargetPageExpression;
	}

	public void setMenuTargetPageExpression(String menuTargetPageExpression) {
		this.menuTargetPageExpression = menuTargetPageExpression;
	}

	/**
	 * Creates the child list on first call and keeps it, so a leaf node reads as an empty list and
	 * items added through the result stay in the tree.
	 */
	public List<Menu> getSubMenuItems() {
		if (subMenuItems == null) {
			subMenuItems = new ArrayList<Menu>();
		}
		return subMenuItems;
	}

	public void setSubMenuItems(List<Menu> subMenuItems) {
		this.subMenuItems = subMenuItems;
	}

	public Boolean getIsMenuNodeImported() {
		return isMenuNodeImported == null? Boolean.FALSE: isMenuNodeImported;
	}

	public void setIsMenuNodeImported(Boolean isMenuNodeImported) {
		this.isMenuNodeImported = isMenuNodeImported;
	}

}
