/*
 * Binds a RadioGroup to a model property by storing the box label of the selected Radio. In the
 * other direction, it selects the radio whose label equals the model value.
 */
package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;

/**
 * GXT binding for radio button groups.
 */
public class RadioGroupBinding extends FieldBinding {

	public RadioGroupBinding(RadioGroup field, String property) {
		super((Field) field, property);
	}

	public RadioGroupBinding(RadioGroup field) {
		// The property name is taken from the first radio's name, so the group needs at least one
		// radio.
		this(field, field.get(0).getName());
	}

	@Override
	protected Object onConvertFieldValue(Object value) {
		if (value != null) {
			Radio r = (Radio) value;
			return r.getBoxLabel();
		}

		return null;
	}

	@Override
	protected Object onConvertModelValue(Object value) {
		for (Field<?> f : ((RadioGroup) field).getAll()) {
			Radio r = (Radio) f;

			if (r.getBoxLabel().equals(value)) {
				return r;
			}
		}
		
		// No label matched, for example for a null model value, so null is handed to the group.
		return null;
	}
}
