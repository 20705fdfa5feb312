/*
 * A report component that adds nothing to its ComponentModel base.
 */
package fenbetix.app.ui.client.model;

public class ReportComponentModel extends ComponentModel {

    private static final long serialVersionUID = 1L;

    public ReportComponentModel() { 
        super();
    }
    
}
