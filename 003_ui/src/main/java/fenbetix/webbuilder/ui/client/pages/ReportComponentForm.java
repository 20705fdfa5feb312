/*
 * Edits a report component using only the id and label fields from addIdAndLabelFields, bound to a
 * ReportComponentModel that is created on first request if none was set.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.RowData;

import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.ReportComponentModel;

public class ReportComponentForm extends ComponentForm {

	private ReportComponentModel selectedComponent;

	@Override
	public void fillContainer(ContentPanel container) {
		container.add(this, new RowData(1, 500));
		enableForm();
	}

	@Override
	public void initFields() {
		addIdAndLabelFields();
		formBinding.bind(getSelectedComponent());
	}

	@Override
	public ReportComponentModel getSelectedComponent() {
		if (selectedComponent == null){
			selectedComponent = new ReportComponentModel();
		}
		return selectedComponent;
	}

	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		// Only a ReportComponentModel may be passed here; any other subtype makes the cast throw
		// ClassCastException.
		this.selectedComponent = (ReportComponentModel)selectedComponent;
	}
	
	@Override
	public void enableForm() {
		formBinding.bind(getSelectedComponent());
		layout();
	}

}
