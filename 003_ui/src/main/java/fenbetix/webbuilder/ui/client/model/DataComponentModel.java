package fenbetix.webbuilder.ui.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Component bound to a base class and its attributes. The attribute list is kept in a field, not
 * in the property map. The base subject is stored as a nested ClassModel property.
 */
public class DataComponentModel extends ComponentModel {
	
	private static final long serialVersionUID = 1L;
	
	public static final String HTML_DISPLAY_TYPE = "htmlDisplayType";
	public static final String BASE_SUBJECT = "baseSubject";
	public static final String TARGET_PAGE = "targetPage";
	public static final String ATTRIBUTES = "attributes";
	/**
	 * These keys end in "Attributes" and so differ from AttributeFilterModel's keys for the same
	 * three flags.
	 */
	public static final String SHOW_OBJECT_PROPERTIES = "showObjectPropertyAttributes";
	public static final String SHOW_SUBCLASSES = "showSubClassesAttributes";
	public static final String SHOW_SUPERCLASSES = "showSuperClassesAttributes";
	public static final String SEPARATOR = "dataElementSeparator";
	
	private List<AttributeModel> attributes;
	
	/**
	 * Gets target page name (page that is e.g. opened for component's edit)
	 * 
	 * @return	target page name
	 */
	public String getTargetPage() {
		return get(TARGET_PAGE);
	}
	
	/**
	 * Sets target page name (page that is e.g. opened for component's edit)
	 * @param targetPage	target page name
	 */
	public void setTargetPage(String targetPage) {
		set(TARGET_PAGE, targetPage);
	}
	
	/**
	 * Gets the type of component's html representation (table, form single element, form related elements)
	 * @return	component html type
	 */
	public String getHtmlDisplayType() {
		return get(HTML_DISPLAY_TYPE);
	}
	
	/**
	 * Sets component's html representation type
	 * @param htmlDisplayType	component html type
	 */
	public void setHtmlDisplayType(String htmlDisplayType) {
		set(HTML_DISPLAY_TYPE, htmlDisplayType);
	}
	
	/**
	 * Gets the base subject (ClassModel) out of which all attributes are being retrieved
	 * @return	base subject class
	 */
	public ClassModel getBaseSubject() {
		return get(BASE_SUBJECT);
	}

	/**
	 * Sets the base subject for component (class that represents the root of the
	 * component attributes). All attributes will be always retrieved from this class,
	 * or its super/sub classes if so defined. 
	 * @param baseSubject	base subject class
	 */
	public void setBaseSubject(ClassModel baseSubject) {
		set(BASE_SUBJECT, baseSubject);
	}
	
	/**
	 * Gets all component attributes including logic and validation rules
	 * @return component attributes
	 */
	public List<AttributeModel> getAttributes() {
		// Created lazily, so the result is never null. The caller gets the live list, and changes
		// to it change this component.
		if (attributes==null) {
			attributes = new ArrayList<>();
		}
		return attributes;
	}

	/**
	 * Sets the component attributes
	 * @param attributes	component attributes
	 */
	public void setAttributes(List<AttributeModel> attributes) {
		// Keeps the reference, not a copy. Null resets to a new empty list on the next read.
		this.attributes = attributes;
	}
	
	/**
	 * Whether to show or hide the attributes that represent properties of the object type
	 * @return	true if properties of object type attributes are to be shown
	 */
	public Boolean getShowObjectProperties() {
		// Unset flags read as false, so a new component shows no object-property, subclass or
		// superclass attributes.
		return get(SHOW_OBJECT_PROPERTIES) == null ? false : get(SHOW_OBJECT_PROPERTIES);
	}
	
	/**
	 * Sets whether to show or hide attributes of the object type
	 * @param showObjectProperties	show/hide properties
	 */
	public void setShowObjectProperties(Boolean showObjectProperties) {
		set(SHOW_OBJECT_PROPERTIES, showObjectProperties);
	}
	
	/**
	 * Whether to retrieve attributes from subclasses of base subject
	 * @return	true if attributes are to be retrieved
	 */
	public Boolean getShowSubClasses() {
		return get(SHOW_SUBCLASSES)==null?false:get(SHOW_SUBCLASSES);
	}
	
	/**
	 * Sets whether to retrieve attributes from subclasses
	 * @param showSubClasses	show/hide attributes from base subject sub-classes
	 */
	public void setShowSubClasses(Boolean showSubClasses) {
		set(SHOW_SUBCLASSES, showSubClasses);
	}
	
	/**
	 * Whether to retrieve attributes from super classes
	 * @return	true if attributes are to be retrieved
	 */
	public Boolean getShowSuperClasses() {
		return get(SHOW_SUPERCLASSES)==null?false:get(SHOW_SUPERCLASSES);
	}
	
	/**
	 * Sets whether to retrieve attributes from superclasses
	 * @param showSuperClasses	show/hide attributes from base subject super-classes
	 */
	public void setShowSuperClasses(Boolean showSuperClasses) {
		set(SHOW_SUPERCLASSES, showSuperClasses);
	}
	
	/**
	 * Gets separator that will be used to separate attribute values in table view
	 * @return separator
	 */
	public String getDataElementSeparator() {
		// Returns null when unset. No default separator is supplied.
		return get(SEPARATOR);
	}
	
	/**
	 * Sets separator between attribute values
	 * @param separator	value separator
	 */
	public void setDataElementSeparator(String separator) {
		set(SEPARATOR, separator);
	}

	/**
	 * Returns an empty DataComponentModel. Neither attributes nor properties are copied.
	 */
	@Override
	public DataComponentModel newInstance() {
		return new DataComponentModel();
	}
	
}
