package fenbetix.webbuilder.ui.client.model;

/**
 * The image is stored under its own key, "imageCode", not under a key shared with the other static
 * components.
 */
public class ImageComponentModel extends StaticComponentModel {

	private static final long serialVersionUID = 1L;
	
	public static final String IMAGE_CODE = "imageCode";
	
	/**
	 * Gets image to display
	 * @return	image code
	 */
	public String getContent() {
		return get(IMAGE_CODE);
	}
	
	/**
	 * Sets image code
	 * @param content	image to display
	 */
	public void setContent(String content) {
		set(IMAGE_CODE, content);
	}
	
	@Override
	public ImageComponentModel newInstance() {
		return new ImageComponentModel();
	}

}
