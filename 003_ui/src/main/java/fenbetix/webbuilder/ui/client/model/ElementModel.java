/*
 * Element model keeping id, presentation styles and type as entries of the GXT base model's
 * property map under the constant keys; each getter returns null until its setter runs and casts
 * the stored value to String.
 */
package fenbetix.webbuilder.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

public class ElementModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String STYLES = "styles";
	public static final String TYPE = "type";

	public String getID() {
		return get(ID);
	}

	public void setID(String id) {
		set(ID, id);
	}

	public String getPresentationStyles() {
		return get(STYLES);
	}

	public void setPresentationStyles(String presentationStyles) {
		set(STYLES, presentationStyles);
	}

	public String getType() {
		return get(TYPE);
	}

	public void setType(String type) {
		set(TYPE, type);
	}
}
