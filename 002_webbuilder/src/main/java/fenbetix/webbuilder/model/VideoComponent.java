/*
 * Static component that holds video or audio code as a string; the getter returns an empty string
 * instead of null when nothing was set.
 */
package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class VideoComponent extends StaticComponent {

	@RdfDataTypeProperty
	private String videoAudioCode;

	public VideoComponent() {
		super();
	}

	public String getVideoAudioCode() {
		return videoAudioCode == null ? "" : videoAudioCode;
	}

	public void setVideoAudioCode(String videoAudioCode) {
		this.videoAudioCode = videoAudioCode;
	}

}
