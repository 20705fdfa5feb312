/*
 * Adds nothing to ComponentModel; the inherited newInstance returns a plain ComponentModel, not
 * this type.
 */
package fenbetix.webbuilder.ui.client.model;

public class StaticComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;
	
}
