package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.LoginComponentModel;

public class LoginComponentForm extends ComponentForm {

	private LoginComponentModel selectedComponent;

	@Override
	public void initFields() {

	}

	@Override
	public void fillContainer(ContentPanel container) {

	}

	@Override
	public void enableForm() {

	}

	@Override
	public LoginComponentModel getSelectedComponent() {
		if (selectedComponent == null) {
			selectedComponent = new LoginComponentModel();
		}
		return selectedComponent;
	}

	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		this.selectedComponent = (LoginComponentModel) selectedComponent;
	}

}
