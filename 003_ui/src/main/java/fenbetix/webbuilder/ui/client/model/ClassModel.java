package fenbetix.webbuilder.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Describes a class by short name, full resource name and comment, all stored as properties. Any
 * value not set reads as null.
 */
public class ClassModel extends BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	public static final String CLASS_NAME = "className";
	public static final String FULL_NAME = "fullName";
	public static final String COMMENT = "comment";
	
	/**
	 * Gets the class name, e.g.: class1
	 * @return	class name
	 */
	public String getClassName() {
		return get(CLASS_NAME);
	}

	/**
	 * Sets class name
	 * @param className	new class name
	 */
	public void setClassName(String className) {
		set(CLASS_NAME, className);
	}

	/**
	 * Gets the full class name, e.g.: http://www.example.org/example#class1
	 * @return	full name of the class
	 */
	public String getFullName() {
		return get(FULL_NAME);
	}

	/**
	 * Sets class full name
	 * @param fullName	new full class name
	 */
	public void setFullName(String fullName) {
		set(FULL_NAME, fullName);
	}

	/**
	 * Gets class comment/description
	 * 
	 * @return	comment
	 */
	public String getComment() {
		return get(COMMENT);
	}

	/**
	 * Sets class comment
	 * @param comment	new comment
	 */
	public void setComment(String comment) {
		set(COMMENT, comment);
	}
	
}
