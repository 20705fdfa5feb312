/*
 * Describes a class by short name, full name, comment and superclass name, all stored as strings
 * in the GXT property map under the four key constants; an unset entry reads as null.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

public class ClassModel extends BaseModel{

	private static final long serialVersionUID = 1L;
	public static final String CLASS_NAME = "className";
	public static final String FULL_NAME = "fullName";
	public static final String COMMENT = "comment";
	public static final String SUPERCLASS = "superClass";

	public ClassModel(){
		
	}

	public String getClassName(){
		return get(CLASS_NAME);
	}

	public void setClassName(final String className){
		set(CLASS_NAME, className);
	}

	/**
	 * The superclass is held only by name, not as another ClassModel.
	 */
	public String getSuperClass() {
	    return get(SUPERCLASS);
	}
	
	public void setSuperClass(final String superClass) {
	    set(SUPERCLASS, superClass);
	}
	
	public String getFullName() {
	    return get(FULL_NAME);
	}

	public void setFullName(final String fullName) {
	    set(FULL_NAME, fullName);
	}
	
	public String getComment() {
	    return get(COMMENT);
	}

	public void setComment(final String comment) {
	    set(COMMENT, comment);
	}

}
