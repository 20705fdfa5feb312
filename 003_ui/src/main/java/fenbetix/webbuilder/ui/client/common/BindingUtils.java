/*
 * Builds a GXT FormBinding for a form panel. Each time a model is bound, the binding clears every
 * field's validation marks, so errors left over from the previous model are not shown.
 */
package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.BindingEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.form.FormPanel;

/**
 * Binding utility methods.
 */
public class BindingUtils {

	/**
	 * Get form binding.
	 */
	public static FormBinding getFormBinding(FormPanel formPanel) {
		 
		// The true argument makes GXT create field bindings automatically for the panel's fields.
		final FormBinding formBinding = new FormBinding(formPanel, true);
		formBinding.addListener(Events.Bind, new Listener<BindingEvent>() {  
		    @SuppressWarnings("unchecked")  
		    public void handleEvent(BindingEvent e) {  
		    	for (FieldBinding binding : formBinding.getBindings()) {  
		    		binding.getField().clearInvalid();
		    	}  
		    }  
		});
		
		// Update original value in order to show dirty fields
		formBinding.setUpdateOriginalValue(true);
		
		return formBinding;
	}
}
