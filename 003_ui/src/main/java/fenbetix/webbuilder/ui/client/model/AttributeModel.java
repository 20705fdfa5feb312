package fenbetix.webbuilder.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * Scalar attribute data lives in the property map under the keys below. Rules and lookups are held
 * in plain fields instead, so they are not part of that map.
 */
public class AttributeModel extends BaseModel implements IsSerializable {

	private static final long serialVersionUID = 1L;
	
	public static final String REFERENCE = "reference";
	public static final String DOMAIN = "domain";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String LABEL = "label";
	public static final String HTMLINPUT = "htmlInput";
	public static final String ORDER = "order";
	public static final String RDF_PROPERTY_CARDINALITY = "rdfPropertyCardinality";
	public static final String RDF_PROPERTY = "rdfProperty";
	public static final String INVERSE_PROPERTY = "inverseProperty";
	public static final String FUNCTION_CODE = "functionCode";
	
	public static final String DISPLAY_NAME = "displayName";
	
	/**
	 * Both lists start as null and are created on first read.
	 */
	private List<RuleModel> rules;
	private List<String> lookups;
	
	public String getDisplayName() {
		return get(DISPLAY_NAME);
	}
	
	public void setDisplayName(String name) {
		set(DISPLAY_NAME, name);
	}
	
	/**
	 * Sets attribute's domain (complete rdf resource name,
	 * e.g. "http://www.example.org/example#class3")
	 * 
	 * @param domain	attribute domain
	 */
	public void setDomain(String domain){
		set(DOMAIN, domain);
	}
	
	/**
	 * Gets attribute domain (complete rdf resource name, e.g. "http://www.example.org/example#class3")
	 * @return	attribute domain
	 */
	public String getDomain(){
		return get(DOMAIN);
	}
	
	/**
	 * Gets the attribute name, e.g.: attribute1 
	 * @return attribute name
	 */
	public String getName() {
		return get(NAME);
	}

	/**
	 * Gets the attribute reference (attribute domain + attribute name. E.g. <classN>.<attributeName>)
	 * @return attribute reference
	 */
	public String getReference() {
		// A stored value that is not a String throws ClassCastException at this cast.
		return (String)get(REFERENCE);
	}
	
	/**
	 * Sets the attribute reference (attribute domain + attribute name. E.g. <classN>.<attributeName>)
	 * @param reference	new reference
	 */
	public void setReference(String reference) {
		set(REFERENCE, reference);
	}
	
	/**
	 * Sets the attribute name.
	 * @param name new attribute name
	 */
	public void setName(String name) {
		set(NAME, name);
	}
	
	/**
	 * Gets the attribute underlying data type
	 * @return	data type
	 */
	public String getType() {
		return get(TYPE);
	}
	
	/**
	 * Sets the underlying data type
	 * @param type	new data type
	 */
	public void setType(String type) {
		set(TYPE, type);
	}
	
	/**
	 * Gets the attribute label
	 * @return	attribute label
	 */
	public String getLabel() {
		return get(LABEL);
	}
	
	/**
	 * Sets the attribute label
	 * @param label	attribute label
	 */
	public void setLabel(String label) {
		set(LABEL, label);
	}
	
	/**
	 * Gets the data validation rules for the attribute
	 * @return rules
	 */
	public List<RuleModel> getRules() {
		// The list is created lazily, so this getter never returns null. The returned list is the
		// live one: adding to it changes this attribute.
		if (rules==null) {
			rules = new ArrayList<>();
		}
		return rules;
	}
	
	/**
	 * Sets the list with validation rules for the attribute
	 * @param rules	list with validation rules
	 */
	public void setRules(List<RuleModel> rules) {
		// Keeps the given reference, not a copy. Passing null makes the next getRules call create
		// a fresh empty list.
		this.rules = rules;
	}
	
	/**
	 * Gets complete rdf resource url of the HTML input type
	 * 
	 * @return complete rdf resource url
	 */
	public String getHtmlInput() {
		return get(HTMLINPUT);
	}
	
	/**
	 * sets HTML input type RDF url
	 * 
	 * @param htmlInput RDF resource url
	 */
	public void setHtmlInput(String htmlInput) {
		set(HTMLINPUT, htmlInput);
	}

	/**
	 * Gets attribute's corresponding RDF property (complete rdf resource url)
	 * @return RDF property url
	 */
	public String getRdfProperty() {
		return get(RDF_PROPERTY);
	}

	/**
	 * Sets the attribute's corresponding RDF property
	 * @param rdfProperty	RDF property url
	 */
	public void setRdfProperty(String rdfProperty) {
		set(RDF_PROPERTY, rdfProperty);
	}

	/**
	 * Gets attribute's corresponding inverse RDF property (complete rdf resource url)
	 * @return inverse RDF property
	 */
	public String getInverseProperty() {
		return get(INVERSE_PROPERTY);
	}

	/**
	 * Sets the corresponding inverse property
	 * @param inverseProperty	inverse property url
	 */
	public void setInverseProperty(String inverseProperty) {
		set(INVERSE_PROPERTY, inverseProperty);
	}

	/**
	 * Gets the property cardinality (one, many, many to one...)
	 * @return property cardinality
	 */
	public String getRdfPropertyCardinality() {
		return get(RDF_PROPERTY_CARDINALITY);
	}
	
	/**
	 * Sets attribute's property cardinality
	 * @param cardinality	new cardinality
	 */
	public void setRdfPropertyCardinality(String cardinality) {
		set(RDF_PROPERTY_CARDINALITY, cardinality);
	}

	/**
	 * Gets attribute order
	 * @return	attribute order
	 */
	public Integer getOrder() {
		// Unlike the layout getters, an unset order returns null rather than 0. Unboxing it into
		// an int throws NullPointerException.
		return (Integer)get(ORDER);
	}

	/**
	 * Sets the attribute order
	 * @param order	new order
	 */
	public void setOrder(Integer order) {
		set(ORDER, order);
	}

	/**
	 * Gets attribute's lookups (lookup element names)
	 * @return attribute's lookups
	 */
	public List<String> getLookups() {
		// Created lazily like the rules, so this getter never returns null. Changes to the
		// returned list are changes to this attribute.
		if (lookups==null) {
			lookups = new ArrayList<>();
		}
		return lookups;
	}

	/**
	 * Sets attribute's lookups
	 * @param lookups	list with lookup names
	 */
	public void setLookups(List<String> lookups) {
		// Stores the reference as given. Null resets to an empty list on the next read.
		this.lookups = lookups;
	}

	/**
	 * Gets attributes function code
	 * @return	Database routine that is executed when saving data into attribute's property
	 */
	public String getFunctionCode() {
		return get(FUNCTION_CODE);
	}

	/**
	 * Sets attribute's function code
	 * @param code	Database routine that is executed when saving data into attribute's property
	 */
	public void setFunctionCode(String code) {
		set(FUNCTION_CODE, code);
	}

}
