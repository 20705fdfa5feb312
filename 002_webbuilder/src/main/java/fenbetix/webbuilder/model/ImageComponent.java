/*
 * Extends StaticComponent with one image code string, which reads back as an empty string when
 * unset.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class ImageComponent extends StaticComponent
{
	@RdfDataTypeProperty
	private String imageCode;

	public String getImageCode()
	{
		return imageCode == null ? "" : imageCode;
	}

	public void setImageCode(String imageCode)
	{
		this.imageCode = imageCode;
	}

}
