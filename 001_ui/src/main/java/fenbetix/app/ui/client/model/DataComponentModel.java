/*
 * Component model binding a base class, a display type, a target page, a separator, a SPARQL query
 * and a list of attributes. Scalar settings and the three boolean visibility flags sit in the GXT
 * property map, while the attribute list is a plain field created empty on first read.
 * getOrderedAttributes sorts that same list in place by each attribute's order value and returns
 * it.
 */
package fenbetix.app.ui.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataComponentModel extends ComponentModel{

	private static final long serialVersionUID = 1L;
	
	public static final String HTML_DISPLAY_TYPE = "htmlDisplayType";	
	public static final String BASE_SUBJECT = "baseSubject";
	public static final String TARGET_PAGE = "targetPage";
	public static final String ATTRIBUTES = "attributes";
	public static final String SHOW_OBJECT_PROPERTIES = "showObjectPropertyAttributes";
	public static final String SHOW_SUBCLASSES = "showSubClassesAttributes";
	public static final String SHOW_SUPERCLASSES = "showSuperClassesAttributes";
	public static final String SEPARATOR = "dataElementSeparator";
	public static final String SPARQLQUERY = "sparqlQuery";	
	
	/**
	 * This list is not a map entry, so it lives apart from the keyed properties; both getters
	 * share this one list.
	 */
	private List<AttributeModel> attributes;
	
	public DataComponentModel() {
		
	}
	
	public String getTargetPage(){
		return get(TARGET_PAGE);
	}

	public void setTargetPage(final String targetPage){
		set(TARGET_PAGE, targetPage);
	}
	
	public String getHtmlDisplayType(){
		return get(HTML_DISPLAY_TYPE);
	}

	public void setHtmlDisplayType(final String htmlDisplayType){
		set(HTML_DISPLAY_TYPE, htmlDisplayType);
	}
	
	public ClassModel getBaseSubject(){
		return get(BASE_SUBJECT);
	}

	/**
	 * The subject is stored as a ClassModel object, not as a name.
	 */
	public void setBaseSubject(final ClassModel subject){
		set(BASE_SUBJECT, subject);
	}
	
	public List<AttributeModel> getAttributes(){
		if(attributes == null){
			attributes = new ArrayList<AttributeModel>();
		}
		return attributes;
	}
	
	/**
	 * Sorts the stored list itself, so later getAttributes calls also see this order;
	 * Collections.sort is stable, so equal orders keep their relative positions. Orders 3, 1, 2
	 * become 1, 2, 3; an attribute whose order is null throws NullPointerException.
	 */
	public List<AttributeModel> getOrderedAttributes(){
		if(attributes == null){
			attributes = new ArrayList<AttributeModel>();
		}
		
		Collections.sort(attributes, new Comparator<AttributeModel>()
		{
		    @Override
		    public int compare(AttributeModel o1, AttributeModel o2)
		    {
		        return o1.getOrder().compareTo(o2.getOrder());
		    }

		});

		return attributes;
	}
	
	public void setAttributes(final List<AttributeModel> attributes){
		this.attributes = attributes;
	}
	
	/**
	 * An unset flag reads as false rather than null.
	 */
	public Boolean getShowObjectProperties() {
	    return ((get(SHOW_OBJECT_PROPERTIES) == null) ? false : (Boolean) get(SHOW_OBJECT_PROPERTIES));
	}
	
	public void setShowObjectProperties(Boolean showObjectProperties) {
	    set(SHOW_OBJECT_PROPERTIES, showObjectProperties);
	}

	public Boolean getShowSubClasses() {
	    return ((get(SHOW_SUBCLASSES) == null) ? false : (Boolean) get(SHOW_SUBCLASSES));
	}
	
	public void setShowSubClasses(Boolean showSubClasses) {
	    set(SHOW_SUBCLASSES, showSubClasses);
	}
	
	public Boolean getShowSuperClasses() {
	    return ((get(SHOW_SUPERCLASSES) == null) ? false : (Boolean) get(SHOW_SUPERCLASSES));
	}

	public void setShowSuperClasses(Boolean showSuperClasses) {
	    set(SHOW_SUPERCLASSES, showSuperClasses);
	}
	
	public String getDataElementSeparator(){
		return get(SEPARATOR);
	}
	
	public void setDataElementSeparator(final String separator){
		set(SEPARATOR, separator);
	}
	
	public String getSparqlQuery() {
	    return get(SPARQLQUERY);
	}
	
	public void setSparqlQuery(final String sparqlQuery) {
	    set(SPARQLQUERY, sparqlQuery);
	}	
}
