/*
 * Root model object of a web application: a title, the name of an ontology data file and its web
 * pages. Getters return an empty string or a lazily created list instead of null.
 */
package fenbetix.webbuilder.model;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class WebApplication {

	public WebApplication() {
		super();
	}

	@RdfDataTypeProperty
	private String title;
	
	@RdfDataTypeProperty
    private String ontologyDataFile;
	
	@RdfObjectProperty
	private List<WebPage> webPages;

	public List<WebPage> getWebPages() {
		// Created on first access, so pages can be added through the getter even when none were
		// set.
		if (webPages == null) {
			webPages = new ArrayList<WebPage>();
		}
		return webPages;
	}

	public void setWebPages(List<WebPage> webPages) {
		this.webPages = webPages;
	}

	public String getTitle() {
		return (title == null) ? "" : title;
	}

	public String getOntologyDataFile() {
		return (ontologyDataFile == null) ? "" : ontologyDataFile;
	}
	
	public void setOntologyDataFile(String ontologyDataFile) {
		this.ontologyDataFile = ontologyDataFile;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
