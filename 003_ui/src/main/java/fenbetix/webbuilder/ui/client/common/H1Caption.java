package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.widget.Html;

/**
 * HTML heading H1 caption.
 */
public class H1Caption extends Html {

	/**
	 * Create H1 caption.
	 */
	public H1Caption() {
		super("<h1></h1>");
	}

	/**
	 * Create H1 caption with label.
	 */
	public H1Caption(String label) {
		// The label is inserted as markup, and null gives "<h1>null</h1>".
		super("<h1>" + label + "</h1>");
	}

	/**
	 * Set caption label.
	 */
	public void setValue(String label) {
		setHtml("<h1>" + label + "</h1>");
	}
}
