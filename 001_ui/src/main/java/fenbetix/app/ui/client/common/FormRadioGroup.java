/*
 * A GXT radio group that also carries a group name string, stored only in this class and exposed
 * through a getter and setter.
 */
package fenbetix.app.ui.client.common;

import com.extjs.gxt.ui.client.widget.form.RadioGroup;

public class FormRadioGroup extends RadioGroup {

	private String radioGroupName;

	public String getRadioGroupName() {
		return radioGroupName;
	}

	public void setRadioGroupName(String radioGroupName) {
		this.radioGroupName = radioGroupName;
	}
	
	
}
