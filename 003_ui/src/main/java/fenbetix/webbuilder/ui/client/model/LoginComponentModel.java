package fenbetix.webbuilder.ui.client.model;

/**
 * The component model for the login form
 */
public class LoginComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns a new, empty login component of the same type.
	 */
	@Override
	public LoginComponentModel newInstance()
	{
		return new LoginComponentModel();
	}
}
