/*
 * Component that describes a block of data on a page: its display type, a base subject string, a
 * list of Attribute entries, an optional page reached from table rows, a separator string and
 * three show flags. Getters replace null with an empty string or FALSE, and getAttributes creates
 * its list on first call, so callers can add to the list directly.
 */
package fenbetix.webbuilder.model;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class DataComponent extends Component
{

	/**
	 * This is the only field in the class flagged with isFunctional = true.
	 */
	@RdfDataTypeProperty(isFunctional = true)
	private String htmlDisplayType; // one of [form, table]

	@RdfDataTypeProperty
	private String baseSubject;

	@RdfObjectProperty
	private WebPage tableRowTargetPage;

	@RdfObjectProperty
    private String dataElementSeparator;
	
	@RdfObjectProperty
	private List<Attribute> attributes;
	
	@RdfDataTypeProperty
	private Boolean showObjectProperties;


	@RdfDataTypeProperty
	private Boolean showSubClasses;
	
	@RdfDataTypeProperty
	private Boolean showSuperClasses;
	


	/**
	 * Creates and stores an empty list on first call, so later calls return the same list and any
	 * items added to it are kept; setAttributes(null) makes the next call create a new list.
	 */
	public List<Attribute> getAttributes()
	{
		if (attributes == null) {
			attributes = new ArrayList<Attribute>();
		}
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes)
	{
		this.attributes = attributes;
	}

	public String getHtmlDisplayType()
	{
		return htmlDisplayType == null ? "" : htmlDisplayType;
	}

	public void setHtmlDisplayType(String htmlDisplayType)
	{
		this.htmlDisplayType = htmlDisplayType;
	}

	public String getBaseSubject()
	{
		return baseSubject == null ? "" : baseSubject;
	}

	public void setBaseSubject(String baseSubject)
	{
		this.baseSubject = baseSubject;
	}

    /**
     * Returns null when no target page is set, because no default is applied.
     */
    public WebPage getTableRowTargetPage() {
        return tableRowTargetPage;
    }

    public void setTableRowTargetPage(WebPage tableRowTargetPage) {
        this.tableRowTargetPage = tableRowTargetPage;
    }

	/**
	 * An unset flag reads as FALSE, so null and false behave alike for callers; the other two show
	 * flags work the same way.
	 */
	public Boolean getShowObjectProperties() {
		return showObjectProperties == null ? Boolean.FALSE : showObjectProperties;
	}

	public void setShowObjectProperties(Boolean showObjectProperties) {
		this.showObjectProperties = showObjectProperties;
	}

	public Boolean getShowSubClasses() {
		return showSubClasses == null ? Boolean.FALSE: showSubClasses;
	}

	public void setShowSubClasses(Boolean showSubClasses) {
		this.showSubClasses = showSubClasses;
	}

	public Boolean getShowSuperClasses() {
		return showSuperClasses == null ? Boolean.FALSE: showSuperClasses;
	}

	public void setShowSuperClasses(Boolean showSuperClasses) {
		this.showSuperClasses = showSuperClasses;
	}

	public String getDataElementSeparator() {
		return dataElementSeparator  == null ? "": dataElementSeparator;
	}

	public void setDataElementSeparator(String dataElementSeparator) {
		this.dataElementSeparator = dataElementSeparator;
	}

}
