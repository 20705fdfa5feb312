/*
 * Holds the position and size of a component as four Integer fields, alongside the id and styles
 * inherited from Element.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class ComponentLayout extends Element {

	@RdfDataTypeProperty
	private Integer xCoordinate;
	@RdfDataTypeProperty
	private Integer yCoordinate;
	@RdfDataTypeProperty
	private Integer width;
	@RdfDataTypeProperty
	private Integer height;

	/**
	 * Unset values read as 0, so a fresh layout reports a zero-size box at 0,0 rather than null;
	 * the setters still accept null, which reads back as 0 again.
	 */
	public Integer getxCoordinate() {
		return xCoordinate == null? 0: xCoordinate;
	}

	public void setxCoordinate(Integer xCoordinate) {
		this.xCoordinate = xCoordinate;
	}

	public Integer getyCoordinate() {
		return yCoordinate == null? 0: yCoordinate;
	}

	public void setyCoordinate(Integer yCoordinate) {
		this.yCoordinate = yCoordinate;
	}

	public Integer getWidth() {
		return width == null? 0: width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height == null? 0: height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
	
	

	

	
}
