/*
 * Static component whose content accessors read and write the single imageCode property in the GXT
 * model map.
 */
package fenbetix.app.ui.client.model;

public class ImageComponentModel extends StaticComponentModel{

	private static final long serialVersionUID = 1L;
	public static final String IMAGE_CODE = "imageCode";

	public ImageComponentModel() {
	}
	
	public  String getContent(){
		return get(IMAGE_CODE);
	}
	
	public void setContent(String content){
		set(IMAGE_CODE, content);
	}
}
