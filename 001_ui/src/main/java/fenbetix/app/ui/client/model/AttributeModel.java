/*
 * Describes one attribute. Scalar values such as name, type, label and RDF property are kept in
 * the GXT property map under the key constants, while rules and lookups live in plain fields
 * outside that map. Both lists are created empty on first read, so their getters never return
 * null. The composite display-name methods build '#'-separated strings from the display name, type
 * and RDF property.
 */
package fenbetix.app.ui.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

public class AttributeModel extends BaseModel implements IsSerializable{
	
	private static final long serialVersionUID = 1L;
	public static final String REFERENCE = "reference";
	public static final String DOMAIN = "domain";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String LABEL = "label";
	public static final String HTMLINPUT = "htmlInput";
	public static final String ORDER = "order";
	public static final String RDF_PROPERTY = "rdfProperty";
	public static final String FUNCTION_CODE = "functionCode";
	public static final String DISPLAY_NAME = "displayName";
	public static final String SUPERDOMAIN = "superDomain";
	public static final String INVERSE_PROPERTY = "inverseProperty";
	public static final String DISPLAY_NAME_WITH_OBJECTPROP = "displayNameWithObjectProperty";
	
	/**
	 * These lists are kept as fields rather than map entries, so they do not appear among the
	 * model's map properties.
	 */
	private List<RuleModel> rules;
	private List<String> lookups;
	
	public AttributeModel(){
		
	}

	public String getDisplayName(){
		return get(DISPLAY_NAME);
	}

	public void setDisplayName(final String name){
		set(DISPLAY_NAME, name);
	}

	public String getDomain() {
	    return get(DOMAIN);
	}
	
	public void setDomain(final String domain) {
	    set(DOMAIN, domain);
	}
	
	public String getSuperDomain() {
	    return get(SUPERDOMAIN);
	}
	
	public void setSuperDomain(final String domain) {
	    set(SUPERDOMAIN, domain);
	}

	public String getName(){
		return get(NAME);
	}
	
	public String getReference(){
		return get(REFERENCE);
	}
	
	public void setReference(final String reference){
		set(REFERENCE, reference);
	}

	public void setName(final String name){
		set(NAME, name);
	}

	public String getType(){
		return get(TYPE);
	}

	public void setType(final String type){
		set(TYPE, type);
	}

	public String getLabel(){
		return get(LABEL);
	}

	public void setLabel(final String label){
		set(LABEL, label);
	}
	
	/**
	 * Creates and keeps an empty list on first read, also after setRules(null), so callers may add
	 * to the result directly.
	 */
	public List<RuleModel> getRules(){
		if(rules == null){
			rules = new ArrayList<RuleModel>();
		}
		return this.rules;
	}
	
	public void setRules(final List<RuleModel> rules){
		this.rules = rules;
	}

	public String getHtmlInput(){
		return get(HTMLINPUT);
	}

	public void setHtmlInput(final String htmlInput){
		set(HTMLINPUT, htmlInput);
	}

	public String getRdfProperty(){
		return get(RDF_PROPERTY);
	}

	public void setRdfProperty(final String rdfProperty){
		set(RDF_PROPERTY, rdfProperty);
	}
	
	public String getInverseProperty(){
		return get(INVERSE_PROPERTY);
	}
	
	public void setInverseProperty(final String inverseProperty){
		set(INVERSE_PROPERTY, inverseProperty);
	}

	/**
	 * The stored value must be an Integer, or the cast throws ClassCastException;
	 * getOrderedAttributes in DataComponentModel sorts attributes by this value.
	 */
	public Integer getOrder(){
		return get(ORDER);
	}
	
	public void setOrder(final Integer order){
		set(ORDER, order);
	}
	
	public List<String> getLookups(){
		if(lookups == null){
			lookups = new ArrayList<String>();
		}
		return this.lookups;
	}
	
	public void setLookups(final List<String> lookups){
		this.lookups = lookups;
	}
	
	public String getFunctionCode(){
		return get(FUNCTION_CODE);
	}
	
	public void setFunctionCode(final String code){
		set(FUNCTION_CODE, code);
	}
	
	/**
	 * Replaces every dot of the display name with '#' and appends the type: display name
	 * Person.address with type string gives Person#address#string; a null display name throws
	 * NullPointerException.
	 */
	public String getDisplayNameWithType(){
		return getDisplayName().replace(".", "#") + "#" + getType();
	}
	
	public String getDisplayNameWithTypeAndProperty(){
		return getDisplayName().replace(".", "#") + "#" + getType() + "#" + getRdfProperty();
	}
	
	/**
	 * Unlike the no-argument form, the given name is used as it is, with no dot replacement and no
	 * type: name a.b with RDF property p gives a.b#p.
	 */
	public String getDisplayNameWithTypeAndProperty(final String displayName){
		return displayName + "#" + getRdfProperty();
	}
	
	public String getDisplayNameWithObjectProperty(){
	    return get(DISPLAY_NAME_WITH_OBJECTPROP);
	}
	
	public void setDisplayNameWithObjectProperty(final String name){
	    set(DISPLAY_NAME_WITH_OBJECTPROP, name);
	}	
}
