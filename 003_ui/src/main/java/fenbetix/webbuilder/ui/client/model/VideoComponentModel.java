package fenbetix.webbuilder.ui.client.model;

public class VideoComponentModel extends StaticComponentModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The content lives under "videoAudioCode", a key distinct from the content keys of the other
	 * static components.
	 */
	public static final String VIDEOAUDIO_CODE = "videoAudioCode";
	
	/**
	 * Gets displayed video code
	 * @return	video code
	 */
	public String getContent() {
		return get(VIDEOAUDIO_CODE);
	}
	
	/**
	 * Sets video code
	 * @param content	video code
	 */
	public void setContent(String content) {
		set(VIDEOAUDIO_CODE, content);
	}
	
	@Override
	public VideoComponentModel newInstance() {
		return new VideoComponentModel();
	}

}
