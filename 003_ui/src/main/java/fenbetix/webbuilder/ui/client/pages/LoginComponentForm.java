/*
 * Edit form for a login component that shows only the id and label fields added by the shared
 * helper, bound to a LoginComponentModel that is created on first request when none was set.
 * fillContainer, through enableForm, rebinds that model and lays the form out again.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.RowData;

import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.LoginComponentModel;

public class LoginComponentForm extends ComponentForm {

	private LoginComponentModel selectedComponent;

	@Override
	public void initFields() {
		addIdAndLabelFields();
		formBinding.bind(getSelectedComponent());
	}

	@Override
	public void fillContainer(ContentPanel container) {
		container.add(this, new RowData(1, 500));
		enableForm();
	}

	@Override
	public void enableForm() {
		formBinding.bind(getSelectedComponent());
		layout();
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
		// Any model that is not a LoginComponentModel makes this cast throw.
		this.selectedComponent = (LoginComponentModel) selectedComponent;
	}

}
