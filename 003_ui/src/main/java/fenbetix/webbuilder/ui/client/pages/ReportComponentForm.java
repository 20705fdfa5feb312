package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.ReportComponentModel;

public class ReportComponentForm extends ComponentForm {

	private ReportComponentModel selectedComponent;

	@Override
	public void fillContainer(ContentPanel container) {
	}

	@Override
	public void initFields() {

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
		this.selectedComponent = (ReportComponentModel)selectedComponent;
	}
	
	@Override
	public void enableForm() {
	}

}
