/*
 * A base for fixed-content components that adds nothing to ComponentModel.
 */
package fenbetix.app.ui.client.model;

public class StaticComponentModel extends ComponentModel {

	private static final long serialVersionUID = 1L;

	public StaticComponentModel() { 
        super();
    }
    
}
