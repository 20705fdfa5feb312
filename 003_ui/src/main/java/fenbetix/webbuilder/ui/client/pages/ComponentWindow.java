/*
 * Creates or edits one component of a web page. A combo box lists every ComponentModelType name;
 * choosing one fires TypeSelectionListener, which calls the matching create*Form method to refill
 * the lower container with a type-specific ComponentForm bound to componentModel. When a model is
 * passed in, the window is in edit mode: the combo is preselected with that model's type and
 * disabled, so the existing model is kept and only its form is built. Save validates and saves
 * through the current form and adds the component to the page only when it is new. Cancel copies
 * the old model back onto the current model and lets the form cancel too.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.constants.ComponentHtmlType;
import fenbetix.webbuilder.ui.client.constants.ComponentModelType;
import fenbetix.webbuilder.ui.client.model.ActionComponentModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.ImageComponentModel;
import fenbetix.webbuilder.ui.client.model.LoginComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuComponentModel;
import fenbetix.webbuilder.ui.client.model.MultiComponentModel;
import fenbetix.webbuilder.ui.client.model.ReportComponentModel;
import fenbetix.webbuilder.ui.client.model.StaticCodeComponentModel;
import fenbetix.webbuilder.ui.client.model.StaticTextComponentModel;
import fenbetix.webbuilder.ui.client.model.VideoComponentModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

public class ComponentWindow extends BaseWindow {

	/**
	 * Component being edited; null in create mode until a type is chosen, and replaced by a new
	 * instance whenever the chosen type does not match its class.
	 */
	private ComponentModel componentModel;
	private WebPageModel page;
	/**
	 * Holds the type-specific fields; each create*Form empties it before filling it again.
	 */
	private ContentPanel container;
	private FormPanel formPanel;
	private SimpleComboBox<String> combo;
	/**
	 * Set only in the constructor from whether a model was passed; save uses it to decide whether
	 * the component still has to be added to the page.
	 */
	private boolean editMode = false;
	/**
	 * Form for the currently selected type; while it is null, save does nothing and cancel skips
	 * the form's own cancel.
	 */
	private ComponentForm	 componentForm;

	public ComponentWindow(WebPageModel page, ComponentModel componentModel) {
		this.page = page;
		this.componentModel = componentModel;
		
		if (this.componentModel != null) {
			editMode = true;
		}

		this.setHeading(WebBuilder.getConstants().componentConfiguration());
		this.setWidth(950);
		this.setHeight(650);
		this.setStyleAttribute("background", "white");
		this.setModal(true);
		this.setLayout(new FitLayout());
		this.setResizable(true);
		this.setClosable(false);

		this.add(this.createComponentForm(), new FitData(2));

		this.createButtons();
		// In create mode getComponentModel() is still null at this point, because a model only
		// exists after a type is selected.
		this.createOldModel(this.getComponentModel());
	}

	private ContentPanel createComponentForm() {
		ContentPanel panel = new ContentPanel();
		panel.setBorders(false);
		panel.setHeaderVisible(false);
		panel.setBodyBorder(false);
		panel.setScrollMode(Style.Scroll.AUTO);
		panel.addStyleName("body-panel");
		panel.setStyleAttribute("background", "white");
		panel.setLayout(new RowLayout(Style.Orientation.VERTICAL));

		this.container = new ContentPanel();
		this.container.setBorders(false);
		this.container.setHeaderVisible(false);
		this.container.setBodyBorder(false);
		this.container.setStyleAttribute("background", "white");
		this.container.setScrollMode(Style.Scroll.AUTO);
		this.container.setLayout(new RowLayout(Style.Orientation.VERTICAL));

		this.formPanel = new FormPanel();
		this.formPanel.setHeaderVisible(false);
		this.formPanel.setLabelWidth(200);
		this.formPanel.setFieldWidth(300);
		this.formPanel.setBodyBorder(false);

		this.combo = new SimpleComboBox<String>();
		this.combo.setName("ComponentType");
		this.combo.setFieldLabel(WebBuilder.getConstants().componentType());
		// Forced selection without blank values keeps the combo on one of the listed type names,
		// which the listener compares against.
		this.combo.setForceSelection(true);
		this.combo.setAllowBlank(false);
		this.combo.setTriggerAction(ComboBox.TriggerAction.ALL);
		// Entries are the names of every ComponentModelType, the same strings
		// TypeSelectionListener matches on.
		for (ComponentModelType type : ComponentModelType.values()) {
			this.combo.add(type.getName());
		}
		this.combo.addSelectionChangedListener(new TypeSelectionListener());
		this.formPanel.add(this.combo);

		panel.add(this.formPanel, new RowData(1, 50));
		// The container takes the remaining height (a RowData height of 1 is a fraction of the
		// free space) below the 50 pixel combo row.
		panel.add(this.container, new RowData(1, 1));
		
		// Runs after the listener is registered, so the selection set by prefillForm builds the
		// form for the existing model.
		if (componentModel != null) {
			prefillForm();
		}
		
		return panel;
	}
	
	private void prefillForm() {
		// Collects the combo entry whose value equals the model's type name, stopping at the first
		// match; if none matches, the list stays empty and the combo ends up with no selection.
		List<SimpleComboValue<String>> selected = new ArrayList<SimpleComboValue<String>>();
		for (SimpleComboValue<String> current : this.combo.getStore().getModels()) {
			if (WebPagesUtil.getComponentType(this.componentModel).equals(current.getValue())) {
				selected.add(current);
				break;
			}
		}
		// When the combo already shows that type, the selection is emptied first, so the
		// setSelection below moves from empty to the type rather than repeating the current value.
		if ((this.combo.getSimpleValue() != null) && this.combo.getSimpleValue().equals(WebPagesUtil.getComponentType(this.componentModel))) {
			this.combo.setSelection(new ArrayList<SimpleComboValue<String>>());
		}
		this.combo.setSelection(selected);
		// Disabled so an edited component's type cannot be switched, which would replace
		// componentModel with a new model of another class.
		this.combo.setEnabled(false);
	}

	public class TypeSelectionListener extends SelectionChangedListener<SimpleComboValue<String>> {
		@Override
		public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
			// A null, missing or empty value, as when a selection is cleared, is ignored and the
			// current form stays in place.
			if ((se.getSelectedItem() == null) || (se.getSelectedItem().getValue() == null) || ("".equals(se.getSelectedItem().getValue()))) {
				return;
			}
			
			if (ComponentModelType.DATACOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createDataComponentForm();
			} else if (ComponentModelType.ACTIONCOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createActionComponentForm();
			} else if (ComponentModelType.MULTICOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createMultiComponentForm();
			} else if (ComponentModelType.IMAGECOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createImageComponentForm();
			} else if (ComponentModelType.VIDEOCOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createVideoComponentForm();
			} else if (ComponentModelType.CODECOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createCodeComponentForm();
			} else if (ComponentModelType.TEXTCOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createTextComponentForm();
			} else if (ComponentModelType.MENUCOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createMenuComponentForm();
			} else if (ComponentModelType.REPORTCOMPONET.getName().equals(se.getSelectedItem().getValue())) {
				createReportComponentForm();
			} else if(ComponentModelType.LOGINCOMPONET.getName().equals(se.getSelectedItem().getValue())){
				createLoginComponentForm();
			} else {
				// Any other name empties the container and lays it out again, while componentForm
				// still refers to the previous form.
				container.removeAll();
				layout();
			}
		}
	}

	/**
	 * Each create*Form follows the same order: empty the container, make sure componentModel has
	 * the form's model class, bind the form to it, fill the container, relayout, then give the
	 * form the old model. For example, choosing Data after Image replaces the ImageComponentModel
	 * with a new DataComponentModel, so the image settings are dropped.
	 */
	private void createDataComponentForm() {
		this.container.removeAll();

		// Keeps an existing data model, whether edited or chosen earlier; otherwise creates one
		// tied to the page's id with the simple-form display type as default.
		if ((this.componentModel == null) || !(this.componentModel instanceof DataComponentModel)) {
			this.componentModel = new DataComponentModel();
			this.componentModel.setPage(this.page.getID());
			((DataComponentModel) this.componentModel).setHtmlDisplayType(ComponentHtmlType.SIMPLE_FORM.getName());
		}

		this.componentForm = new DataComponentForm();
		componentForm.setSelectedComponent((DataComponentModel) componentModel);
		componentForm.fillContainer(container);

		// Needed after fillContainer so the widgets just added to the container are rendered.
		this.layout();
		
		// The form receives the same old model that cancel later passes to componentForm.cancel.
		this.componentForm.updateOldModel(this.getOldModel());
	}

	private void createActionComponentForm() {
		this.container.removeAll();

		if ((this.componentModel == null) || !(this.componentModel instanceof ActionComponentModel)) {
			this.componentModel = new ActionComponentModel();
			this.componentModel.setPage(this.page.getID());
		}

		// Besides the model, the action form is given the page's component list before it fills
		// the container.
		this.componentForm = new ActionComponentForm();
		componentForm.setSelectedComponent((ActionComponentModel) componentModel);
		((ActionComponentForm) componentForm).setComponents(page.getComponents());	
		componentForm.fillContainer(container);

		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}
	
	private void createMultiComponentForm() {
		this.container.removeAll();

		if ((this.componentModel == null) || !(this.componentModel instanceof MultiComponentModel)) {
			this.componentModel = new MultiComponentModel();
			this.componentModel.setPage(this.page.getID());
		}

		// Like the action form, the multi form also receives the page's component list.
		componentForm = new MultiComponentForm();
		componentForm.setSelectedComponent((MultiComponentModel) componentModel);
		((MultiComponentForm) componentForm).setComponents(page.getComponents());
		componentForm.fillContainer(container);
	
		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}

	private void createImageComponentForm() {
		this.container.removeAll();

		// Same rule as the other types: the model is kept only if it already is an image
		// component.
		if ((this.componentModel == null) || !(this.componentModel instanceof ImageComponentModel)) {
			this.componentModel = new ImageComponentModel();
			this.componentModel.setPage(this.page.getID());
		}
		
		componentForm = new ImageComponentForm();
		componentForm.setSelectedComponent((ImageComponentModel) componentModel);
		componentForm.fillContainer(container);

		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}

	private void createVideoComponentForm() {
		this.container.removeAll();

		if ((this.componentModel == null) || !(this.componentModel instanceof VideoComponentModel)) {
			this.componentModel = new VideoComponentModel();
			this.componentModel.setPage(this.page.getID());
		}
		componentForm = new VideoComponentForm();
		componentForm.setSelectedComponent((VideoComponentModel) componentModel);
		componentForm.fillContainer(container);

		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}

	private void createCodeComponentForm() {
		this.container.removeAll();

		if ((this.componentModel == null) || !(this.componentModel instanceof StaticCodeComponentModel)) {
			this.componentModel = new StaticCodeComponentModel();
			this.componentModel.setPage(this.page.getID());
		}

		componentForm = new CodeComponentForm();
		componentForm.setSelectedComponent((StaticCodeComponentModel) componentModel);
		componentForm.fillContainer(container);
		
		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}

	private void createTextComponentForm() {
		this.container.removeAll();

		if ((this.componentModel == null) || !(this.componentModel instanceof StaticTextComponentModel)) {
			this.componentModel = new StaticTextComponentModel();
			this.componentModel.setPage(this.page.getID());
		}

		componentForm = new StaticTextComponentForm();
		componentForm.setSelectedComponent((StaticTextComponentModel) componentModel);
		componentForm.fillContainer(container);
		
		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}

	private void createMenuComponentForm() {
		this.container.removeAll();

		if ((this.componentModel == null) || !(this.componentModel instanceof MenuComponentModel)) {
			this.componentModel = new MenuComponentModel();
			this.componentModel.setPage(this.page.getID());
		}
		
		// Menu components need no defaults or extra data beyond the model.
		this.componentForm = new MenuComponentForm();
		this.componentForm.setSelectedComponent((MenuComponentModel) this.componentModel);
		this.componentForm.fillContainer(this.container);

		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}
	
	private void createReportComponentForm() {
		this.container.removeAll();

		// A new report model is tied to the page's id, like every other new model here.
		if ((this.componentModel == null) || !(componentModel instanceof ReportComponentModel)) {
			this.componentModel = new ReportComponentModel();
			this.componentModel.setPage(page.getID());
		}
		
		componentForm = new ReportComponentForm();
		componentForm.setSelectedComponent((ReportComponentModel) componentModel);
		componentForm.fillContainer(container);

		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}
	
	private void createLoginComponentForm() {
		this.container.removeAll();

		// Switching to the login type discards any model of another class that was being built.
		if ((this.componentModel == null) || !(componentModel instanceof LoginComponentModel)) {
			this.componentModel = new LoginComponentModel();
			this.componentModel.setPage(page.getID());
		}
		
		componentForm = new LoginComponentForm();
		componentForm.setSelectedComponent((LoginComponentModel) componentModel);
		componentForm.fillContainer(container);

		this.layout();
		
		this.componentForm.updateOldModel(this.getOldModel());
	}
	
	public ComponentModel getComponentModel() {
		return componentModel;
	}

	/**
	 * Setting a model here does not rebuild the current form; only the next create*Form call
	 * checks the new value.
	 */
	public void setComponentModel(ComponentModel componentModel) {
		this.componentModel = componentModel;
	}
	
	public void save() {
		
		// Does nothing while no type is chosen or the form is invalid, so the window stays open
		// for corrections.
		if (this.componentForm != null && this.componentForm.isValid()) {
			this.componentForm.save();
			
			// Only new components are added; in edit mode the model came from the caller and is
			// changed in place by the form's save.
			if (!this.editMode) {
				this.page.getComponents().add(this.componentForm.getSelectedComponent());
			}
			
			super.save();
	    	Dispatcher.forwardEvent(AppEvents.REFRESH_COMPONENTS_EVENT);
		}
	}

	@Override
	public void cancel() {
		// Copies the old model back onto the current model to undo edits made through the form,
		// then hands the same old model to the form's own cancel.
		WebPagesUtil.cloneModel(this.getOldModel(), this.getCurrentModel(), true);
		if (this.componentForm != null) {
			this.componentForm.cancel(this.getOldModel());
		}
		this.hide();
	}
}
