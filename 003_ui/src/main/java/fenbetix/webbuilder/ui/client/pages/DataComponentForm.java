/*
 * Edits one data component: a bound form of text fields, combos and checkboxes over the selected
 * DataComponentModel, plus an editable grid of that component's attributes. fillContainer places
 * the form and the attribute panel, then starts a chain of async calls: loadClasses fills the
 * subject store, GetClassesCallback re-resolves the base subject and calls loadPages, and
 * GetPagesCallback fills the target-page combo and calls enableForm, which rebinds the form and
 * reloads the grid. Choosing a subject or toggling one of the show-attributes checkboxes queries
 * the ontology service again with the current filter, and GetAttributesCallback replaces the grid
 * rows and writes them back into the component. initFields must have run before enableForm,
 * refresh or save, because it creates the fields, attrStore and the grid they use.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.SimpleComboBoxFieldBinding;
import com.extjs.gxt.ui.client.core.Template;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.tips.ToolTipConfig;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.ui.client.OntologyServiceAsync;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.WebSiteServiceAsync;
import fenbetix.webbuilder.ui.client.common.ExtendedAsyncCallback;
import fenbetix.webbuilder.ui.client.common.Util;
import fenbetix.webbuilder.ui.client.constants.ComponentHtmlType;
import fenbetix.webbuilder.ui.client.constants.FieldHtmlType;
import fenbetix.webbuilder.ui.client.constants.ReservedConstants;
import fenbetix.webbuilder.ui.client.model.AttributeFilterModel;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.ClassModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;

public class DataComponentForm extends ComponentForm {

	
	/**
	 * Subject picker backed by the classes store; its selection listener decides whether the
	 * attribute list is reloaded.
	 */
	private ComboBox<ClassModel> subject;
	private EditorGrid<AttributeModel> attrGrid;
	/**
	 * Backing store of the attribute grid, recreated each time createAttributesGrid runs;
	 * callbacks, refresh and save copy its models into the component.
	 */
	private ListStore<AttributeModel> attrStore;
	private ContentPanel attributesContainer;
	/**
	 * Renderers are built once and reused if the grid is created again.
	 */
	private GridCellRenderer<AttributeModel> typeRenderer;
	private GridCellRenderer<AttributeModel> functionRenderer;
	private GridCellRenderer<AttributeModel> rulesRenderer;
	private SimpleComboBox<String> gridSelectionPage;
	private CheckBox showObjectProperties;
	private TextField<String> separator;
	/**
	 * Lazily created by getSelectedComponent when nothing has been set.
	 */
	private DataComponentModel selectedComponent;
	/**
	 * Replaces the grid rows with the server result; a null or empty result just clears them.
	 * Afterwards the component's attribute list is set from the store, so grid and component hold
	 * the same models.
	 */
	private class GetAttributesCallback extends ExtendedAsyncCallback<List<AttributeModel>> {

		public void onSuccess(List<AttributeModel> result) {
			if (result != null && !result.isEmpty()){
				attrStore.removeAll();
				attrStore.add(result);
			} else {
				attrStore.removeAll();
			}
			getSelectedComponent().setAttributes(attrStore.getModels());
		} 

		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}
	}
	
	/**
	 * Reloads the subject store, then swaps the component's base subject for the matching instance
	 * from the new list, compared by full name, so the bound combo value is an entry of its own
	 * store. With no base subject, or no match, the subject is cleared. Pages are only requested
	 * after classes succeed.
	 */
	private class GetClassesCallback extends ExtendedAsyncCallback<List<ClassModel>>{

		public void onSuccess(List<ClassModel> result) {
			classes.removeAll();
			classes.add(result);
			subject.setStore(classes);
			boolean exist = false;
			for (ClassModel selectedClass : result) {
				// With no base subject the loop stops at once, exist stays false and the subject
				// is set to null again.
				if (getSelectedComponent().getBaseSubject() == null) {
				    break;
                }
				if (selectedClass.getFullName().equals(getSelectedComponent().getBaseSubject().getFullName())) {
				    getSelectedComponent().setBaseSubject(selectedClass);
				    exist = true;
				    break;
				}
            }
			if (!exist){
				getSelectedComponent().setBaseSubject(null);
			}
			loadPages();
		}

		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		} 
	}

	/**
	 * Last step of the chain begun in fillContainer: refills the target-page combo, then enables
	 * and rebinds the form.
	 */
	private class GetPagesCallback extends ExtendedAsyncCallback<List<String>> {

		public void onSuccess(List<String> result) {

			gridSelectionPage.removeAll();
			for (String value : result) {
				gridSelectionPage.add(value);
			}

			enableForm();
		}

		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}

	}

	/**
	 * Keeps both subjects so the confirm dialog's answer can either apply the new one and reload
	 * attributes, or put back the old one.
	 */
	public class SubjectConfirmListener implements Listener<MessageBoxEvent> {
		private ClassModel oldSubject;
		private ClassModel newSubject;

		public SubjectConfirmListener(ClassModel oldSubject, ClassModel newSubject) {
			this.oldSubject = oldSubject;
			this.newSubject = newSubject;
		}

		@Override
		public void handleEvent(MessageBoxEvent ce) {
			Button btn = ce.getButtonClicked();
			// Any button whose text is not exactly "Yes" counts as a refusal.
			if ("Yes".equals(btn.getText())) {
				getSelectedComponent().setBaseSubject(newSubject);
				OntologyServiceAsync service = WebBuilder.getOntologyService();
				service.getComponentAttributes(getSelectedComponent(), getFilterValues(), new GetAttributesCallback());
			} else {
				// Puts back the subject the component had when the dialog was opened.
				getSelectedComponent().setBaseSubject(oldSubject);
			}
		}
	}

    /**
     * Shared subject store; the field initializer creates it and GetClassesCallback refills it.
     */
    private ListStore<ClassModel> classes = new ListStore<ClassModel>();

	/**
	 * Every field gets a name matching a model property and a binding to that property; after
	 * autoBind the form is bound to the selected component. Visibility is keyed on the display
	 * type's prefix, e.g. a type name starting with "Table" shows the page combo and one starting
	 * with "Label" shows the separator, so the display type must not be null here.
	 */
	@Override
	public void initFields() {
		TextField<String> id = new TextField<String>();
		id.setName("id");
		id.setFieldLabel(WebBuilder.getConstants().componentId());
		id.setAllowBlank(false);
		add(id);
		
		TextField<String> label = new TextField<String>();
		label.setName("label");
		label.setFieldLabel(WebBuilder.getConstants().componentLabel());
		add(label);

		TextField<String> condition = new TextField<String>();
		condition.setName("displayCondition");
		condition.setFieldLabel(WebBuilder.getConstants().componentCondition());
		add(condition);
		
		TextField<String> disabledCondition = new TextField<String>();
		disabledCondition.setName("readOnlyCondition");
		disabledCondition.setFieldLabel(WebBuilder.getConstants().disabledCondition());
		add(disabledCondition);
		
		TextField<String> prefillCondition = new TextField<String>();
		prefillCondition.setName("prefillCondition");
		prefillCondition.setFieldLabel(WebBuilder.getConstants().prefillCondition());
		add(prefillCondition);
		
		SimpleComboBox<String> combo = new SimpleComboBox<String>();
		combo.setName("htmlDisplayType");
		combo.setFieldLabel(WebBuilder.getConstants().displayType());
		combo.setForceSelection(true);
		combo.setTriggerAction(ComboBox.TriggerAction.ALL);
		// One entry per ComponentHtmlType, listed by name.
		for (ComponentHtmlType type : ComponentHtmlType.values()) {
			combo.add(type.getName());
		}
		combo.addSelectionChangedListener(new TypeSelectionListener());
		add(combo);
		
		separator = new TextField<String>();
		separator.setName("dataElementSeparator");
		separator.setFieldLabel(WebBuilder.getConstants().separator());
		// Set only from the initial type; TypeSelectionListener and enableForm update it
		// afterwards.
		separator.setVisible(getSelectedComponent().getHtmlDisplayType().startsWith("Label"));
		add(separator);
		
		gridSelectionPage = new SimpleComboBox<String>();
		gridSelectionPage.setName("targetPage");
		gridSelectionPage.setFieldLabel(WebBuilder.getConstants().navigationPage());
		gridSelectionPage.setForceSelection(true);
		gridSelectionPage.setTriggerAction(ComboBox.TriggerAction.ALL);
		gridSelectionPage.setVisible(getSelectedComponent().getHtmlDisplayType().startsWith("Table"));
		add(gridSelectionPage);
		
		showObjectProperties = new CheckBox();
		showObjectProperties.setName("showObjectPropertyAttributes");
		showObjectProperties.setFieldLabel(WebBuilder.getConstants().showObjectProperties());
		// A change re-queries attributes, but only once a subject with a class name is chosen.
		showObjectProperties.addListener(Events.OnChange, new UpdateAttributesListener());
		// Object-property attributes are offered only for the complex-form display type.
		showObjectProperties.setVisible(ComponentHtmlType.COMPLEX_FORM.getName().equals(getSelectedComponent().getHtmlDisplayType()));
		add(showObjectProperties);
		
		CheckBox showSubClasses = new CheckBox();
		showSubClasses.setName("showSubClassesAttributes");
		showSubClasses.setFieldLabel(WebBuilder.getConstants().showSubClasses());
		showSubClasses.addListener(Events.OnChange, new UpdateAttributesListener());
		add(showSubClasses);
		
		CheckBox showSuperClasses = new CheckBox();
		showSuperClasses.setName("showSuperClassesAttributes");
		showSuperClasses.setFieldLabel(WebBuilder.getConstants().showSuperClasses());
		showSuperClasses.addListener(Events.OnChange, new UpdateAttributesListener());
		add(showSuperClasses);
		
		subject = new ComboBox<ClassModel>();
		subject.setEmptyText(WebBuilder.getConstants().selectClass());
		subject.setName("baseSubject");
		subject.setFieldLabel(WebBuilder.getConstants().componentSubject());
		subject.setDisplayField("className");
		// classes is normally created by its initializer; this re-creates it if it has been
		// nulled.
		if (classes == null) {
            classes = new ListStore<ClassModel>();
        }
		subject.setStore(classes);
		subject.setTypeAhead(true);
		subject.setTriggerAction(ComboBox.TriggerAction.ALL);
		subject.addSelectionChangedListener(new SubjectSelectionListener());
		
		add(subject);
		
		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding.addFieldBinding(new FieldBinding(condition, "displayCondition"));
		formBinding.addFieldBinding(new FieldBinding(disabledCondition, "readOnlyCondition"));
		formBinding.addFieldBinding(new FieldBinding(prefillCondition, "prefillCondition"));
		formBinding.addFieldBinding(new SimpleComboBoxFieldBinding(combo,"htmlDisplayType"));
		formBinding.addFieldBinding(new FieldBinding(subject,"baseSubject"));
		// CheckBox is cast to the raw Field type for the binding constructor.
		formBinding.addFieldBinding(new FieldBinding((Field) showObjectProperties,"showObjectPropertyAttributes"));
		formBinding.addFieldBinding(new FieldBinding((Field) showSubClasses,"showSubClassesAttributes"));
		formBinding.addFieldBinding(new FieldBinding((Field) showSuperClasses,"showSuperClassesAttributes"));
		formBinding.addFieldBinding(new SimpleComboBoxFieldBinding(gridSelectionPage,"targetPage"));
		formBinding.addFieldBinding(new FieldBinding(separator, "dataElementSeparator"));
		
		// Bindings are registered and auto-bound first, so bind pushes the component's values into
		// every field.
		formBinding.autoBind();
		formBinding.bind(getSelectedComponent());
		
		// Built after the form because the grid is seeded from the same selected component.
		createAttributesArea();
	}
	
	/**
	 * Fit layout makes the grid fill the panel; fillContainer adds the panel below the form.
	 */
	private void createAttributesArea() {
		attributesContainer = new ContentPanel();
		attributesContainer.setBorders(false);
		attributesContainer.setHeading(WebBuilder.getConstants().attributes());
		attributesContainer.setLayout(new FitLayout());
		attributesContainer.add(createAttributesGrid());
	}

	/**
	 * Columns, in order: the checkbox selection column, order (integer editor), property (function
	 * renderer), domain, name, type (lookups renderer), HTML input (combo editor), label (text
	 * editor) and the rules flag. The store is seeded from the component's attributes, and it and
	 * the grid are kept in fields.
	 */
	private Grid<AttributeModel> createAttributesGrid() {
		if (typeRenderer == null) {
        typeRenderer = new GridCellRenderer<AttributeModel>() {
            @Override
            public Object render(AttributeModel model, String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<AttributeModel> store, Grid<AttributeModel> grid) {
                // Attributes with lookups show a button whose tooltip lists them; lookups "A" and
                // "B" build "<li>A</li><li>B</li>" for the template.
                if (model != null && model.getLookups() != null && !model.getLookups().isEmpty()){

                    Button btn = new Button("Lookups");
                    btn.addStyleName("button-link");
                    ToolTipConfig tooltip = new ToolTipConfig();
                    String data = "";
                    for (String lookup : model.getLookups()){
                        data += "<li>"+lookup+"</li>";
                    }
                    tooltip.setAnchor("bottom");
                    tooltip.setTemplate(new Template(getTemplate(data)));
                    btn.setToolTip(tooltip);
                    return btn;
                } else {
                    return model.getType();
                }

            }
        };
		}
		
		if (functionRenderer == null) {
		functionRenderer = new GridCellRenderer<AttributeModel>() {
            @Override
            public Object render(AttributeModel model, String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<AttributeModel> store, Grid<AttributeModel> grid) {
                // Rows whose property is the reserved FUNCTION name render a button that opens the
                // custom-code window.
                if (model != null && ReservedConstants.FUNCTION.getName().equals(model.getRdfProperty())){
                    Button btn = new Button("Function");
                    btn.addStyleName("button-link");
                    // The listener acts on the grid's selected row, not on the row holding the
                    // button.
                    btn.addListener(Events.OnClick, new AddCustomCodeListener());
                    return btn;
                } else {
                    return model.getRdfProperty();
                }
            }
        };
		}
        
		if (rulesRenderer == null) {
        rulesRenderer = new GridCellRenderer<AttributeModel>() {
            @Override
            public Object render(AttributeModel model, String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<AttributeModel> store, Grid<AttributeModel> grid) {
                // Shows yes when the attribute has at least one rule, otherwise no.
                if (model != null && !model.getRules().isEmpty()){
                    return WebBuilder.getConstants().yes();
                } else {
                    return WebBuilder.getConstants().no();
                }
            }
        };
		}
		
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		    // Supplies the leading checkbox column here and the grid's selection model below.
		    CheckBoxSelectionModel<AttributeModel> sm = new CheckBoxSelectionModel<AttributeModel>();  
		    configs.add(sm.getColumn());
    		TextField<String> text = new TextField<String>();
      NumberField number = new NumberField();
      // Makes edited order values Integers rather than the number field's default type.
      number.setPropertyEditorType(Integer.class);
      ColumnConfig column = new ColumnConfig();
      column.setId("order");
      column.setHeader(WebBuilder.getConstants().order());
      column.setWidth(50);
      column.setEditor(new CellEditor(number));
      configs.add(column);

		column = new ColumnConfig();
		column.setId("rdfProperty");
		column.setHeader(WebBuilder.getConstants().property());
		column.setWidth(100);
		column.setRenderer(functionRenderer);
		configs.add(column);
		
		column = new ColumnConfig();
		column.setId("domain");
		column.setHeader(WebBuilder.getConstants().attributeDomain());
		column.setWidth(100);
		configs.add(column);
		
		column = new ColumnConfig();
		column.setId("name");
		column.setHeader(WebBuilder.getConstants().attributeName());
		column.setWidth(130);
		configs.add(column);

		column = new ColumnConfig();
		column.setId("type");
		column.setHeader(WebBuilder.getConstants().attributeType());
		column.setWidth(90);
		column.setRenderer(typeRenderer);
		configs.add(column);

		SimpleComboBox<String> combo = new SimpleComboBox<String>();
		combo.setForceSelection(true);
		combo.setTriggerAction(ComboBox.TriggerAction.ALL);
		for (FieldHtmlType type : FieldHtmlType.values()) {
			combo.add(type.getName());
		}

		// The model stores the HTML input type as a String while the combo works with wrapped
		// values: preProcessValue looks up the combo entry for the string, and postProcessValue
		// takes its "value" back out. A null passes through unchanged both ways.
		CellEditor editor = new CellEditor(combo) {
			@Override
			public Object preProcessValue(Object value) {
				if (value == null) {
					return value;
				}
				return combo.findModel(value.toString());
			}

			@Override
			public Object postProcessValue(Object value) {
				if (value == null) {
					return value;
				}
				return ((ModelData) value).get("value");
			}
		};

		column = new ColumnConfig();
		column.setId("htmlInput");
		column.setHeader(WebBuilder.getConstants().attributeHtmlType());
		column.setWidth(130);
		column.setEditor(editor);
		configs.add(column);

		column = new ColumnConfig();
		column.setId("label");
		column.setHeader(WebBuilder.getConstants().attributeLabel());
		column.setWidth(150);
		column.setEditor(new CellEditor(text));
		configs.add(column);
		
        column = new ColumnConfig();
        column.setId("ConfiguredRulesFlag");
        column.setHeader(WebBuilder.getConstants().rulesConfigStatus());
        column.setWidth(80);
        column.setRenderer(rulesRenderer);
        configs.add(column);

        // A fresh store each build, so older references to attrStore no longer feed the grid.
        attrStore =  new ListStore<AttributeModel>();
        attrStore.add(getSelectedComponent().getAttributes());
        ColumnModel cm = new ColumnModel(configs);
		attrGrid = new EditorGrid<AttributeModel>(attrStore, cm);
		attrGrid.setBorders(false);
		attrGrid.setSelectionModel(sm);
		// Single selection gives AddCustomCodeListener exactly one selected row to act on.
		attrGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		attrGrid.setHeight(200);
		
		return attrGrid;
	}
	
	/**
	 * Calls the host page's createToolTipTemplate JavaScript function with the list markup.
	 */
	private native String getTemplate(String data) /*-{
		return $wnd.createToolTipTemplate(data);
	}-*/;

	/**
	 * Three cases: no current subject, so adopt the selection and load attributes; same full name,
	 * so do nothing; different subject, so ask for confirmation if any attribute has rules,
	 * otherwise switch and reload.
	 */
	private class SubjectSelectionListener extends
		SelectionChangedListener<ClassModel> {

		@Override
		public void selectionChanged(SelectionChangedEvent<ClassModel> se) {
			if ((se == null) || (se.getSelectedItem() == null)) {
				return;
			}
			if (getSelectedComponent().getBaseSubject() == null) {
				getSelectedComponent().setBaseSubject(se.getSelectedItem());
				OntologyServiceAsync service = WebBuilder.getOntologyService();
				service.getComponentAttributes(getSelectedComponent(), getFilterValues(),new GetAttributesCallback());
			} else {
				// Subjects are compared by full name, not by object identity.
				if (!se.getSelectedItem().getFullName().equals(getSelectedComponent().getBaseSubject().getFullName())) {
					boolean existRules = false;
					for (AttributeModel attr : getSelectedComponent().getAttributes()) {
						if (!attr.getRules().isEmpty()) {
							existRules = true;
							break;
						}
					}
					if (existRules){
						SubjectConfirmListener l = new SubjectConfirmListener(
								getSelectedComponent().getBaseSubject(),
								se.getSelectedItem());
						MessageBox.confirm(WebBuilder.getConstants().confirm(), WebBuilder
								.getConstants().confirmSubjectChange(), l);
					}else{
						getSelectedComponent().setBaseSubject(se.getSelectedItem());
						OntologyServiceAsync service = WebBuilder.getOntologyService();
						service.getComponentAttributes(getSelectedComponent(), getFilterValues(), new GetAttributesCallback());
					}
				}
			}
		}

	}

	/**
	 * First link of the load chain; GetClassesCallback continues it with loadPages.
	 */
	public void loadClasses() {
		OntologyServiceAsync service = WebBuilder.getOntologyService();
		service.getClassesWithoutReports(new GetClassesCallback());
	}

	@Override
	public void fillContainer(ContentPanel container) {
		// The form takes full width and 310 pixels; the attribute panel takes 95% width and 200
		// pixels.
		container.add(this, new RowData(1, 310));
		container.add(attributesContainer, new RowData(.95, 200));
		// Starts the async chain only after both parts are placed; enableForm runs when pages
		// arrive.
		loadClasses();
	}

	@Override
	public void enableForm() {
		formBinding.bind(getSelectedComponent());
		attrStore.removeAll();
		attrStore.add(getSelectedComponent().getAttributes());
		gridSelectionPage.setVisible(getSelectedComponent().getHtmlDisplayType().startsWith("Table"));
		separator.setVisible(getSelectedComponent().getHtmlDisplayType().startsWith("Label"));
		layout();
	}
	
	@Override
	public void refresh() {
		attrStore.commitChanges();
		getSelectedComponent().setAttributes(attrStore.getModels());
		enableForm();
	}
	
	/**
	 * Uses the same prefix rules as initFields and enableForm, and also toggles the
	 * object-properties checkbox, which enableForm leaves as it is.
	 */
	public class TypeSelectionListener extends SelectionChangedListener<SimpleComboValue<String>> {

		@Override
		public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
			if (se.getSelectedItem() != null){
				gridSelectionPage.setVisible(se.getSelectedItem().getValue().startsWith("Table"));
				separator.setVisible(se.getSelectedItem().getValue().startsWith("Label"));
				showObjectProperties.setVisible(ComponentHtmlType.COMPLEX_FORM.getName().equals(se.getSelectedItem().getValue()));
			}
		}

	}

	private class AddCustomCodeListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            // Opens the code window only if the selected row is a function row.
            if (attrGrid.getSelectionModel().getSelectedItem() != null && ReservedConstants.FUNCTION.getName().equals(
                            attrGrid.getSelectionModel().getSelectedItem().getRdfProperty())) {
                CustomCodeWindow codeWindow = new CustomCodeWindow(
                        attrGrid.getSelectionModel().getSelectedItem());
                codeWindow.show();
            }
        }
    }
	
	@Override
	public DataComponentModel getSelectedComponent() {
		if (selectedComponent == null) {
			selectedComponent = new DataComponentModel();
			selectedComponent.setHtmlDisplayType(ComponentHtmlType.SIMPLE_FORM.getName());
		}
		return selectedComponent;
	}
	
	@Override
  public void setSelectedComponent(ComponentModel selectedComponent) {
      this.selectedComponent = (DataComponentModel)selectedComponent;
  }

	@Override
	public void save() {
		super.save();
		selectedComponent.setAttributes(attrStore.getModels());
	}

	public void loadPages() {
		WebSiteServiceAsync service = WebBuilder.getWebSiteService();
		service.getPages(new GetPagesCallback());
	}
	
	/**
	 * Adds to the snapshot an attribute list built from a new AttributeModel per attribute, filled
	 * by WebPagesUtil.cloneModel plus that attribute's rules, stored under "attributes" so cancel
	 * can restore it.
	 */
	@Override
    public void updateOldModel(BaseModel model) {
        super.updateOldModel(model);
        List<AttributeModel> attributes = new ArrayList<AttributeModel>();
        for (AttributeModel attr : getSelectedComponent().getAttributes()) {
            AttributeModel newAttr = new AttributeModel();
            WebPagesUtil.cloneModel(attr, newAttr, true);
            newAttr.setRules(attr.getRules());
            attributes.add(newAttr);
        }
        model.set("attributes", attributes);
    }
	
	@Override
    public void cancel(BaseModel oldModel) {
        super.cancel(oldModel);
        List<AttributeModel> attributes = new ArrayList<AttributeModel>();
        List<AttributeModel> list = oldModel.get("attributes");
        for (AttributeModel oldAttr : list) {
            AttributeModel newAttr = new AttributeModel();
            WebPagesUtil.cloneModel(oldAttr, newAttr, true);
            newAttr.setRules(oldAttr.getRules());
            attributes.add(newAttr);
        }
        getSelectedComponent().setAttributes(attributes);
    }
	
	/**
	 * Re-queries only when a base subject with a non-empty class name exists; otherwise the
	 * checkbox change just updates the bound value.
	 */
	private class UpdateAttributesListener implements Listener<BaseEvent>{
	    public void handleEvent(BaseEvent be) {
	        if (getSelectedComponent() != null && getSelectedComponent().getBaseSubject() != null
	                && !Util.isEmpty(getSelectedComponent().getBaseSubject().getClassName())){
	            updateAttributes();
            }
	        
        }
	}

	/**
	 * Query attributes using the component and the current filter flags; the callback replaces the
	 * grid contents.
	 */
	private void updateAttributes() {
	    OntologyServiceAsync service = WebBuilder.getOntologyService();
        service.getComponentAttributes(getSelectedComponent(), getFilterValues(), new GetAttributesCallback());
    }
	
	/**
	 * Builds the filter from the three show-attributes flags held on the component, which the form
	 * bindings keep in step with the checkboxes.
	 */
	private AttributeFilterModel getFilterValues(){
	    AttributeFilterModel filter = new AttributeFilterModel();
	    filter.setShowObjectProperties(getSelectedComponent().getShowObjectProperties());
	    filter.setShowSubClasses(getSelectedComponent().getShowSubClasses());
	    filter.setShowSuperClasses(getSelectedComponent().getShowSuperClasses());
	    return filter;
	}
}
