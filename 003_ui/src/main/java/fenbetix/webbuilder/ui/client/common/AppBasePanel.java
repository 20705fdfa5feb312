package fenbetix.webbuilder.ui.client.common;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

import fenbetix.webbuilder.ui.client.WebBuilder;

/**
 * Common base class for user interfaces with left panel for 
 * instructions and context dependent stuff and center panel 
 * as working area.
 */
public abstract class AppBasePanel extends LayoutContainer {

	/** Heading string for west side panel. */
	private static final String INSTRUCTIONS_LABEL = WebBuilder.getConstants().instructionsLabel();
	
	/** Instructions panel. */
	protected VerticalPanel instructionsPanel;
	
	/** Used for showing data. */
	protected ContentPanel center;
	
	/** Used for filtering and instructions. */
	protected ContentPanel west;
	
	public AppBasePanel() {
		super();
		// initUI must run before the hooks. The hooks are called from this constructor, before
		// subclass field initializers run, so they may rely only on center, west and
		// instructionsPanel.
		initUI();
		customizeCenter();
		customizeWest();
	}

	/**
	 * Create panels and basic layout.
	 */
	private void initUI() {
		BorderLayout layout = new BorderLayout();
		setLayout(layout);
		setStyleName("body-panel");
		setBorders(false);

		// This must exist before createWestPanel, which places it in the west container.
		instructionsPanel = new VerticalPanel();
		center = createCenterPanel();
		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setMargins(new Margins(0));

		west = createWestPanel();
		// The west region starts 200 pixels wide. Split and collapsible let the user resize or
		// hide it, and the 5 pixel right margin separates it from the center.
		BorderLayoutData westData = new BorderLayoutData(Style.LayoutRegion.WEST, 200);
		westData.setSplit(true);
		westData.setCollapsible(true);
		westData.setMargins(new Margins(0, 5, 0, 0));

		add(west, westData);
		add(center, centerData);
	}

	/**
	 * Add specific stuff to the center panel.
	 */
	protected abstract void customizeCenter();
	
	/**
	 * Add specific stuff to the left panel.
	 */
	protected abstract void customizeWest();

	/**
	 * Get HTML text from a given string.
	 */
	public String getInstructionsText(String text) {
		// Markup in text stays markup, e.g. "Save" gives <div class=text style='padding:
		// 5px'>Save</div>.
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=text style='padding: 5px'>");
		sb.append(text);
		sb.append("</div>");
		return sb.toString();
	}
	
	/**
	 * Create center panel.
	 */
	private ContentPanel createCenterPanel() {
		// This assigns the field directly, so center is set even before initUI stores the return
		// value.
		center = new ContentPanel();
		center.setScrollMode(Style.Scroll.AUTO);
		center.setBorders(false);
		center.setBodyStyleName("center-panel");
		center.setLayout(new FitLayout());
		return center;
	}

	/**
	 * Create left side panel for instructions stuff.
	 */
	private ContentPanel createWestPanel() {
		west = new ContentPanel();
		west.setScrollMode(Style.Scroll.AUTO);
		west.setHeading(INSTRUCTIONS_LABEL);
		LayoutContainer container = new LayoutContainer(); 
		container.setStyleName("instructions-panel");
		container.setHeight("100%");
		container.add(instructionsPanel); 
		west.add(container);
		return west;
	}

	/**
	 * Get listener for delete event.
	 */
	protected Listener<BaseEvent> getDeleteListener(Listener<MessageBoxEvent> confirmListener) {
		// This only asks for confirmation; confirmListener receives the pressed button and decides
		// whether to delete.
		Listener<BaseEvent> listener = new Listener<BaseEvent> () {
			public void handleEvent(BaseEvent be) {
				MessageBox.confirm(WebBuilder.getConstants().confirm(), WebBuilder
						.getConstants().confirmDelete(), confirmListener);
			}
		};

		return listener;
	}

}
