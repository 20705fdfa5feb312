/*
 * Component that holds a Menu tree and two flags, vertical and imported, each of which reads as
 * FALSE when unset.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class MenuComponent extends Component {

	@RdfDataTypeProperty
	private Boolean isMenuVertical;
	
	@RdfDataTypeProperty
	private Boolean isMenuImported;

	@RdfObjectProperty
	private Menu menu;

	public Boolean getIsMenuVertical() {
		return isMenuVertical == null? Boolean.FALSE: isMenuVertical;
	}

	public void setIsMenuVertical(Boolean isMenuVertical) {
		this.isMenuVertical = isMenuVertical;
	}

	/**
	 * May return null, because no default Menu is created here, unlike Menu's own child list.
	 */
	public Menu getMenu() {
		return menu;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public Boolean getIsMenuImported() {
		return isMenuImported == null? Boolean.FALSE: isMenuImported;
	}

	public void setIsMenuImported(Boolean isMenuImported) {
		this.isMenuImported = isMenuImported;
	}

}
