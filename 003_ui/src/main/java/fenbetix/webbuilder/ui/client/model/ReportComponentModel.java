/*
 * Adds no properties to ComponentModel; newInstance returns a new ReportComponentModel, keeping
 * the subtype.
 */
package fenbetix.webbuilder.ui.client.model;

public class ReportComponentModel extends ComponentModel {
	private static final long serialVersionUID = 1L;

	@Override
	public ReportComponentModel newInstance()
	{
		return new ReportComponentModel();
	}
}
