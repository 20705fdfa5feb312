/*
 * Binds a GXT radio group to a model property by converting between the selected Radio and its
 * value attribute string.
 */
package fenbetix.app.ui.client.common;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;

@SuppressWarnings("rawtypes")
public class RadioGroupBinding extends FieldBinding {

	public RadioGroupBinding(RadioGroup radioField, String property) {
		super(radioField, property);
	}

	public RadioGroupBinding(RadioGroup radioField) {
		// Uses the first radio's name as the property, so the group must already hold at least one
		// radio.
		this(radioField, radioField.get(0).getName());
	}

	@Override
	protected Object onConvertFieldValue(Object value) {
		if (value != null) {
			return ((Radio) value).getValueAttribute();
		} else {
			return null;
		}
	}

	@Override
	protected Object onConvertModelValue(Object value) {
		if (value == null) {
			return null;
		}
		for (Field field : ((RadioGroup) this.field).getAll()) {
			// Matches on the model value's string form, e.g. 3 selects the radio whose value
			// attribute is "3"; no match returns null.
			if (((Radio) field).getValueAttribute().equals(value.toString())) {
				return field;
			}
		}
		return null;
	}
}
