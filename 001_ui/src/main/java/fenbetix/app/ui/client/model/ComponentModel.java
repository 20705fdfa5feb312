/*
 * Base properties shared by component models: a label, a privilege, three condition strings and a
 * layout, all stored in the GXT property map under the key constants. Subclasses add their own
 * keys to the same map.
 */
package fenbetix.app.ui.client.model;

public class ComponentModel extends ElementModel{

	private static final long serialVersionUID = 1L;

	public static final String DISPLAY_CONDITION = "displayCondition";
	public static final String READONLY_CONDITION = "readOnlyCondition";
	public static final String PREFILL_CONDITION = "prefillCondition";
	public static final String LABEL = "label";
	public static final String LAYOUT = "layout";
	public static final String PRIVILEGE = "privilege";
	
	public ComponentModel() {
		
	}

	/**
	 * The layout is a nested ComponentLayoutModel stored as one map value, and it is null until
	 * setLayout is called.
	 */
	public ComponentLayoutModel getLayout(){
		return get(LAYOUT);
	}

	public void setLayout(final ComponentLayoutModel layout){
		set(LAYOUT, layout);
	}

	public String getDisplayCondition(){
		return get(DISPLAY_CONDITION);
	}

	public void setDisplayCondition(final String displayCondition){
		set(DISPLAY_CONDITION, displayCondition);
	}

	/**
	 * The key constant is spelled readOnlyCondition while these accessors spell it Readonly; only
	 * the constant's string matters for storage.
	 */
	public String getReadonlyCondition(){
		return get(READONLY_CONDITION);
	}

	public void setReadonlyCondition(final String readonlyCondition){
		set(READONLY_CONDITION, readonlyCondition);
	}

	public String getPrefillCondition(){
		return get(PREFILL_CONDITION);
	}

	public void setPrefillCondition(final String prefillCondition){
		set(PREFILL_CONDITION, prefillCondition);
	}

	public String getLabel(){
		return get(LABEL);
	}

	public void setLabel(final String label){
		set(LABEL, label);
	}
	
	public String getPrivilege(){
		return get(PRIVILEGE);
	}

	public void setPrivilege(final String privilege){
		set(PRIVILEGE, privilege);
	}
}
