/*
 * A static component whose content is video or audio code kept under its own "videoAudioCode" key.
 */
package fenbetix.app.ui.client.model;

public class VideoComponentModel extends StaticComponentModel 
{
	private static final long serialVersionUID = 1L;

	public static final String VIDEOAUDIO_CODE = "videoAudioCode";

	public String getContent() 
	{
		return get(VIDEOAUDIO_CODE);
	}

	public void setContent(String videoAudioCode)
	{
		set(VIDEOAUDIO_CODE, videoAudioCode);
	}

}
