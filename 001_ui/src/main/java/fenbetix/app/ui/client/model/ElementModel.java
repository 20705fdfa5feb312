/*
 * Model keeping its id and presentation styles as entries of the GXT base model's property map
 * under the ID and STYLES keys, so each getter returns null until its setter runs.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

public class ElementModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String STYLES = "styles";

	public String getID() {
		return get(ID);
	}

	public void setID(final String id) {
		set(ID, id);
	}

	public String getPresentationStyles() {
		return get(STYLES);
	}

	public void setPresentationStyles(final String presentationStyles) {
		set(STYLES, presentationStyles);
	}
}
