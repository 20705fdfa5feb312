/*
 * A modal window for placing one component on a page. A form on the left edits the x, y, width and
 * height of the component's layout model. A canvas on the right draws the layout box of every
 * component on the page at half scale: the component being edited in red and all others in green.
 * The Draw button only validates the form and redraws from the models. OK saves only when the form
 * is valid, then fires REFRESH_COMPONENTS_EVENT. Cancel is inherited from BaseWindow and restores
 * the snapshot of the layout model taken at construction.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Text;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.google.gwt.widgetideas.graphics.client.Color;
import com.google.gwt.widgetideas.graphics.client.GWTCanvas;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.model.ComponentLayoutModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

public class ComponentLayoutWindow extends BaseWindow {
	
	/**
	 * The nominal screen size. Everything is drawn at half of it, so the canvas is 640 by 512.
	 */
	private static final Integer SCREEN_WIDTH = 1280;
	private static final Integer SCREEN_HEIGHT = 1024;
	
    private ComponentLayoutModel componentLayoutModel;
    private WebPageModel webPageModel;
    private ComponentModel component;
    private GWTCanvas canvas;
    /**
     * This private field hides BaseWindow's formPanel. Code in this class therefore uses this
     * form, and the inherited field stays null.
     */
    private FormPanel formPanel;
    private FormBinding formBinding;
    private ContentPanel panel;
   
	public ComponentLayoutWindow(WebPageModel webPageModel, ComponentModel component) {
		// If the component has no layout yet, it gets a new layout model whose ID is the component
		// ID plus "-Layout" (for example "save" becomes "save-Layout"). The new layout is attached
		// to the component, so the redraw can find it.
		this.componentLayoutModel = component.getLayout();
		this.component = component;
		this.webPageModel = webPageModel;
		if (componentLayoutModel == null) {
			componentLayoutModel = new ComponentLayoutModel(); 
			componentLayoutModel.setID(component.getID() + "-Layout");
			component.setLayout(componentLayoutModel);
		}
		setHeading(WebBuilder.getConstants().layoutConfiguration());
		setWidth(1000);
		setHeight(700);
		setStyleAttribute("background", "white");
		setModal(true);
		setLayout(new FitLayout());
		setResizable(true);
		setClosable(false);
		
		// The order matters. createDrawingPanel creates the canvas that repaintLayout draws on,
		// and the snapshot is taken last, from the layout model the form is already bound to.
		add(createDrawingPanel());
		repaintLayout();
		createButtons();
		createOldModel(getComponentLayoutModel());
	}

	private ContentPanel createDrawingPanel() {
		panel = new ContentPanel();
		panel.setBorders(false);
		panel.setBodyBorder(false);
		panel.setHeaderVisible(false);
		panel.setLayout(new ColumnLayout());
		panel.setBodyStyleName("center-panel");
		panel.add(createLayoutForm());
		panel.add(createDrawingArea());
		return panel;
	}
	
	@SuppressWarnings("unchecked")
	private FormPanel createLayoutForm() {
		formPanel = new FormPanel();
		formPanel.setHeaderVisible(false);
		formPanel.setLabelWidth(80);
		formPanel.setFieldWidth(70);
		formPanel.setBodyBorder(false);
		formPanel.setStyleAttribute("background", "white");
		formPanel.setButtonAlign(Style.HorizontalAlignment.LEFT);
		formPanel.setStyleName("center-panel");
		formPanel.setWidth(250);
		
		NumberField xCoord = new NumberField();
		// The Integer property editor makes each field produce Integer values to match the layout
		// model, instead of NumberField's default Double.
		xCoord.setPropertyEditorType(Integer.class);
		xCoord.setName("xCoordinate");
		xCoord.setFieldLabel(WebBuilder.getConstants().blockCoordinateX());
		// All four values are required. The isValid checks in DrawListener and save depend on
		// this.
		xCoord.setAllowBlank(false);
		formPanel.add(xCoord);
		
		NumberField yCoord = new NumberField();
		yCoord.setPropertyEditorType(Integer.class);
		yCoord.setName("yCoordinate");
		yCoord.setFieldLabel(WebBuilder.getConstants().blockCoordinateY());
		yCoord.setAllowBlank(false);
		formPanel.add(yCoord);
		
		NumberField width = new NumberField();
		width.setPropertyEditorType(Integer.class);
		width.setName("width");
		width.setFieldLabel(WebBuilder.getConstants().blockWidth());
		width.setAllowBlank(false);
		formPanel.add(width);
		
		NumberField height = new NumberField();
		height.setPropertyEditorType(Integer.class);
		height.setName("height");
		height.setFieldLabel(WebBuilder.getConstants().blockHeight());
		height.setAllowBlank(false);
		formPanel.add(height);
		
		formBinding = BindingUtils.getFormBinding(formPanel);
		formBinding.addFieldBinding(new FieldBinding(xCoord, "xCoordinate"));
        formBinding.addFieldBinding(new FieldBinding(yCoord, "yCoordinate"));
        formBinding.addFieldBinding(new FieldBinding(width, "width"));
        formBinding.addFieldBinding(new FieldBinding(height, "height"));
        formBinding.autoBind();
        // The binding carries field edits into the component's layout model. The redraw reads the
        // models, not the fields.
        formBinding.bind(getComponentLayoutModel());
				
		Button btn = new Button(WebBuilder.getConstants().draw());
		btn.addListener(Events.OnClick, new DrawListener());
		
		formPanel.addButton(btn);
		return formPanel;
	}
	
	private LayoutContainer createDrawingArea() {
		// Half of 1280 by 1024, so the canvas is 640 by 512 pixels.
		canvas = new GWTCanvas(SCREEN_WIDTH/2, SCREEN_HEIGHT/2);
		canvas.setLineWidth(1);
        canvas.setStrokeStyle(Color.GREEN);
        // Saves the context with a line width of 1 and green stroke already set.
        canvas.saveContext();
        
        LayoutContainer container = new LayoutContainer();
        container.setHeight("100%");
        container.setBorders(false);
        container.setScrollMode(Style.Scroll.AUTO);
        // The label shows the literal halving, for example "(1280/2 x 1024/2)", next to the
        // translated preview word.
        Text previewText = new Text(WebBuilder.getConstants().preview() + " (" + SCREEN_WIDTH + "/2 x " + SCREEN_HEIGHT + "/2)");
        previewText.addStyleName("preview-text");
        container.add(previewText);
        container.setLayout(new FlowLayout());
        LayoutContainer canvasContainer = new LayoutContainer();
        // The surrounding box is 50 pixels larger than the canvas in each direction, so 690 by
        // 562.
        canvasContainer.setHeight(SCREEN_HEIGHT/2 + 50);
        canvasContainer.setWidth(SCREEN_WIDTH/2 + 50);
        canvasContainer.setBorders(true);
        canvasContainer.add(canvas);
        container.add(canvasContainer);
		return container;
	}

	private void repaintLayout() {
		// Wipes the canvas first so boxes from earlier draws do not remain.
		canvas.clear();
		for (ComponentModel comp : webPageModel.getComponents()) {
			// The edited component is matched by ID, so any component sharing that ID is also
			// drawn red. Every component on the page needs a non-null ID here.
			if (comp.getID().equals(component.getID())) {
				canvas.setStrokeStyle(Color.RED);
			} else {
				canvas.setStrokeStyle(Color.GREEN);
			}
			
			// Components without a layout are skipped.
			if (comp.getLayout() != null) {
				// Every value is halved to fit the half-scale canvas. For example, x=200, y=100,
				// width=300, height=80 is drawn at 100, 50 with size 150 by 40.
				canvas.strokeRect(
						comp.getLayout().getXCoordinate()/2, 
						comp.getLayout().getYCoordinate()/2, 
						comp.getLayout().getWidth()/2, 
						comp.getLayout().getHeight()/2);
			}
		}
		layout();
	}
	
	private class DrawListener implements Listener<BaseEvent> {
		@Override
		public void handleEvent(BaseEvent be) {
			// Redraws only when every coordinate and size field is filled and valid.
			if(!formPanel.isValid()) {
				return;
			}
			repaintLayout();
		}
	}

    public ComponentLayoutModel getComponentLayoutModel() {
    	return componentLayoutModel;
    }

    public void setComponentLayoutModel(ComponentLayoutModel componentLayoutModel) {
    	this.componentLayoutModel = componentLayoutModel;
    }
    
    @Override
    public void save() {
    	// If the form is invalid, the window stays open and no event is fired.
    	if (formPanel.isValid()) {
	    	super.save();
	    	// Fired after hiding the window, so components can be reloaded wherever that event is
	    	// handled.
	    	Dispatcher.forwardEvent(AppEvents.REFRESH_COMPONENTS_EVENT);
    	}
	}
}
