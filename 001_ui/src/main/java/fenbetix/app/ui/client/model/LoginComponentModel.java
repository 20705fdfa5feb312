/*
 * Component model that adds no properties or behaviour to ComponentModel.
 */
package fenbetix.app.ui.client.model;

public class LoginComponentModel extends ComponentModel{

	private static final long serialVersionUID = 1L;
	
	public LoginComponentModel() {
	}
}
