/*
 * Holds a component's position and size as four Integer properties in the GXT map. Each getter
 * returns 0 for a value never set, so an unplaced component reads as a zero-sized box at the
 * origin.
 */
package fenbetix.app.ui.client.model;

public class ComponentLayoutModel extends ElementModel{

	private static final long serialVersionUID = 1L;
	
	public static final String XCOORDINATE = "xCoordinate";
	public static final String YCOORDINATE = "yCoordinate";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	
	public ComponentLayoutModel() {
	}
	
	public Integer getXCoordinate(){
		return ((get(XCOORDINATE) == null) ? 0 : (Integer) get(XCOORDINATE));
	}
	
	/**
	 * A null argument is stored as is, and the getter then reads it back as 0.
	 */
	public void setXCoordinate(final Integer xCoordinate){
		set(XCOORDINATE, xCoordinate);
	}
	
	public Integer getYCoordinate(){
		return ((get(YCOORDINATE) == null) ? 0 : (Integer) get(YCOORDINATE));
	}
	
	public void setYCoordinate(final Integer yCoordinate){
		set(YCOORDINATE, yCoordinate);
	}
	
	public Integer getHeight(){
		return ((get(HEIGHT) == null) ? 0 : (Integer) get(HEIGHT));
	}
	
	public void setHeight(final Integer height){
		set(HEIGHT, height);
	}
	
	public Integer getWidth(){
		return ((get(WIDTH) == null) ? 0 : (Integer) get(WIDTH));
	}
	
	public void setWidth(final Integer width){
		set(WIDTH, width);
	}
}
