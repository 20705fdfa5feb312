/*
 * Shows static HTML content from its component model, adding nothing when the content is empty.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.widget.Html;

import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.StaticTextComponentModel;

public class TextComponentWidget
		extends ComponentWidget {

	// --------------------------- CONSTRUCTORS ---------------------------

	public TextComponentWidget(ComponentModel component) {
		super(component);
	}

	// ------------------- OVERRIDDEN METHODS ---------------------

	@Override
	public void initializeCustomComponent() {
		if (!Util.isEmptyString(getComponentModel().getContent())) {
			add(new Html(getComponentModel().getContent()));
		}
	}

	// --------------------- GETTERS & SETTERS ---------------------

	@Override
	public StaticTextComponentModel getComponentModel() {
		// The cast fails at run time if the widget was built with any model other than a
		// StaticTextComponentModel.
		return (StaticTextComponentModel) component;
	}
}
