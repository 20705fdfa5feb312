/*
 * Builds a GXT form binding that auto-binds the panel's fields and, after each model is bound,
 * clears every bound field's invalid mark so stale validation errors from the previous model
 * disappear.
 */
package fenbetix.app.ui.client.common;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.BindingEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.form.FormPanel;

public class BindingUtils {

	public static FormBinding getFormBinding(FormPanel formPanel) {
		final FormBinding formBinding = new FormBinding(formPanel, true);
		formBinding.addListener(Events.Bind, new Listener<BindingEvent>() {
			@Override
			public void handleEvent(BindingEvent be) {
				for (FieldBinding fieldBinding : formBinding.getBindings()) {
					fieldBinding.getField().clearInvalid();
				}
			}
		});
		return formBinding;
	}
}
