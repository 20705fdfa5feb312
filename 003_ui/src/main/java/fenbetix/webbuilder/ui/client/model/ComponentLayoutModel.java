package fenbetix.webbuilder.ui.client.model;

/**
 * Position and size in pixels. Every getter treats an unset value as 0, so a fresh layout
 * describes a zero-size component at the top-left.
 */
public class ComponentLayoutModel extends ElementModel {

	private static final long serialVersionUID = 1L;
	
	public static final String XCOORDINATE = "xCoordinate";
	public static final String YCOORDINATE = "yCoordinate";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	
	/**
	 * Gets component's position from left
	 * @return	distance (pixels) of component from the left
	 */
	public Integer getXCoordinate() {
		// A stored value that is not an Integer throws ClassCastException at this cast. The same
		// holds for the other three getters.
		return get(XCOORDINATE) == null ? 0 : (Integer)get(XCOORDINATE);
	}

	/**
	 * Sets distance of component from left (position X)
	 * @param xCoordinate	component position x
	 */
	public void setXCoordinate(Integer xCoordinate) {
		set(XCOORDINATE, xCoordinate);
	}

	/**
	 * Gets component position from top
	 * @return	distance (pixels) of component from top
	 */
	public Integer getYCoordinate() {
		return get(YCOORDINATE) == null ? 0 : (Integer)get(YCOORDINATE);
	}

	/**
	 * Sets distance of component from top (position y)
	 * @param yCoordinate	component position y
	 */
	public void setYCoordinate(Integer yCoordinate) {
		set(YCOORDINATE, yCoordinate);
	}

	/**
	 * Gets component height
	 * @return	height in pixels
	 */
	public Integer getHeight() {
		return get(HEIGHT) == null ? 0 : (Integer)get(HEIGHT);
	}

	/**
	 * Sets component height (component's html container height)
	 * @param height	height in pixels
	 */
	public void setHeight(Integer height) {
		set(HEIGHT, height);
	}

	/**
	 * Gets component width (component's html container width)
	 * @return	width in pixels
	 */
	public Integer getWidth() {
		return get(WIDTH) == null ? 0 : (Integer)get(WIDTH);
	}

	/**
	 * Sets component width
	 * @param width	width in pixels
	 */
	public void setWidth(Integer width) {
		set(WIDTH, width);
	}
	
}
