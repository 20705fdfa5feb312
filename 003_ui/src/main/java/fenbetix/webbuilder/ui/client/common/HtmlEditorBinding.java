/*
 * Field binding for an HtmlEditor. It copies the editor's current value into the model, ignoring
 * the value argument GXT passes, and hands model values to the editor unchanged.
 */
package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.HtmlEditor;

/**
 * GXT binding for HTML editor widget.
 */
public class HtmlEditorBinding extends FieldBinding {

	protected HtmlEditor htmlEditor;
	
	public HtmlEditorBinding(HtmlEditor field, String property) {
		super((Field) field, property);
		this.htmlEditor = field;
	}
	
	@Override
	protected Object onConvertFieldValue(Object value) {
		return htmlEditor.getValue();
	}
	
	@Override
	protected Object onConvertModelValue(Object value) {
		return value;
	}

}
