/*
 * Builds an editing form from the component's attributes, binds every field to one BaseModel, and
 * fills that model either from input data or by loading a record by ID from the RDF database
 * service. The loadFromId flag, set by the two bind entry points, tells the shared callbacks which
 * step comes next. When a supported-class lookup is needed, FieldRefreshCallback first shows or
 * hides fields by attribute domain, then continues the chain. Each path ends in processCommonBind,
 * which rebinds the model, runs rule validation, starts the function queries and calls the
 * subclass hook. A change listener on the model also reruns validation whenever a property value
 * really changes.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.binding.SimpleComboBoxFieldBinding;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ChangeEvent;
import com.extjs.gxt.ui.client.data.ChangeListener;
import com.extjs.gxt.ui.client.data.PropertyChangeEvent;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.DateTimePropertyEditor;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.BindingUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.common.FormRadioGroup;
import fenbetix.app.ui.client.common.RadioGroupBinding;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.FieldHtmlType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.services.RuleEngine;

/**
 * This component is usually used to edit single instance. It has corresponding form and RDF
 * mapping on fields itself.
 */
public class FormComponentWidget extends DataComponentWidget {
	
	// UI
	private FormBinding formBinding;
	private FormPanel form;
	
	// rule engine
	private RuleEngine ruleEngine;
	
	/**
	 * Stays null until createForm meets an attribute whose name starts with the function prefix;
	 * executeFunctions skips the whole step while it is null.
	 */
	private List<AttributeModel> functionAttributes;
	
	/**
	 * Kept in a field because bindModelFromData may wait for an async lookup before
	 * processBindFromData reads it.
	 */
	private BaseModel inputData;
	
	/**
	 * Set by bindModelFromData (false) and bindModelFromId (true); GetFormDataCallback and
	 * FieldRefreshCallback read it to choose their next step.
	 */
	private Boolean loadFromId = false;
	private String dataId;
	
	public FormComponentWidget(ComponentModel componentModel) {
		super(componentModel);
	}
	
	@Override
	public void initializeCustomComponent() {
		createForm();
	}
	
	/**
	 * Dynamically create form with fields according to database schema.
	 */
	protected void createForm() {
		form = new FormPanel();
		// With no label the form shows neither header nor body border; updateHeadings then never
		// sets a heading either.
		if(!Util.isEmptyString(getComponentModel().getLabel())) {
			form.setHeading(getComponentModel().getLabel());
		} else {
			form.setHeaderVisible(false);
			form.setBodyBorder(false);	
		}
		form.setLabelWidth(150);
		form.setFieldWidth(300);

		// The null checks keep one binding and one rule engine if createForm runs more than once,
		// while the form and model are replaced.
		if (formBinding == null) {
			formBinding = BindingUtils.getFormBinding(form);
		}

		if (ruleEngine == null) {
			ruleEngine = new RuleEngine();
		}

		// Each createForm call makes a fresh model, so the callbacks and getDataModel always work
		// on the model bound here.
		model = new BaseModel();
		model.addChangeListener(new ChangeListener() {

			@Override
			public void modelChanged(ChangeEvent event) {
				PropertyChangeEvent propertyEvent = (PropertyChangeEvent) event;
				// Validation runs only on a real change: null to value, value to null, or a
				// different toString; setting Integer 5 over String "5" counts as no change and
				// skips validation.
				if (propertyEvent.getOldValue() == null
						&& propertyEvent.getNewValue() != null
						|| propertyEvent.getOldValue() != null
						&& propertyEvent.getNewValue() == null
						|| (propertyEvent.getOldValue() != null
								&& propertyEvent.getNewValue() != null && !propertyEvent
								.getOldValue().toString()
								.equals(propertyEvent.getNewValue().toString()))) {
					ruleEngine.validateFields(form.getFields(),
							getComponentModel().getAttributes(), model);
				}
			}
		});

		// A hidden ID field bound to the ID key keeps the loaded record's ID in the model.
		TextField<String> fieldId = new TextField<String>();
		fieldId.setName(ReservedConstants.ID.name());
		fieldId.setVisible(false);
		form.add(fieldId);
		formBinding.addFieldBinding(new FieldBinding(fieldId,
				ReservedConstants.ID.name()));
		model.set(ReservedConstants.ID.name(), null);

		for (AttributeModel attribute : getComponentModel()
				.getOrderedAttributes()) {
			// Only attributes with order above 0 and an RDF property of DIRECT, SUBCLASS,
			// SUPERCLASS or FUNCTION get a model key; all other attributes are ignored.
			if (attribute.getOrder() > 0
					&& (ReservedConstants.DIRECT.getName().equals(
							attribute.getRdfProperty())
							|| ReservedConstants.SUBCLASS.getName().equals(
									attribute.getRdfProperty()) || ReservedConstants.SUPERCLASS
							.getName().equals(attribute.getRdfProperty())
							|| ReservedConstants.FUNCTION.getName().equals(attribute.getRdfProperty()))) {

				// An attribute counts as a function only by its name prefix, whatever its RDF
				// property.
				if (attribute.getName().startsWith(
						ReservedConstants.FUNCTION.getName())) {
					if (functionAttributes == null) {
						functionAttributes = new ArrayList<AttributeModel>();
					}
					functionAttributes.add(attribute);
				}

				// The key is created even when the HTML input type matches none of the branches
				// below, so such an attribute has a model value but no field.
				model.set(attribute.getDisplayNameWithTypeAndProperty(), null);

				if (FieldHtmlType.TEXT.getName().equals(
						attribute.getHtmlInput())) {
					@SuppressWarnings("rawtypes")
					TextField<String> field = null;

					// A TEXT input for a "string" attribute becomes a 40-pixel TextArea; every
					// other type gets a single-line field.
					if ("string".equals(attribute.getType())) {
						field = new TextArea();
						field.setHeight(40);
					} else {
						field = new TextField<String>();
					}

					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					form.add(field);
					formBinding.addFieldBinding(new FieldBinding(field,
							attribute.getDisplayNameWithTypeAndProperty()));
				} else if (FieldHtmlType.PASSWORD.getName().equals(
						attribute.getHtmlInput())) {
					TextField<String> field = new TextField<String>();
					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					field.setPassword(true);
					form.add(field);
					formBinding.addFieldBinding(new FieldBinding(field,
							attribute.getDisplayNameWithTypeAndProperty()));
				} else if (FieldHtmlType.TEXT_AREA.getName().equals(
						attribute.getHtmlInput())) {
					TextArea field = new TextArea();
					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					form.add(field);
					formBinding.addFieldBinding(new FieldBinding(field,
							attribute.getDisplayNameWithTypeAndProperty()));
				} else if (FieldHtmlType.CHECKBOX.getName().equals(
						attribute.getHtmlInput())) {
					CheckBox field = new CheckBox();
					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					form.add(field);
					formBinding.addFieldBinding(new FieldBinding(field,
							attribute.getDisplayNameWithTypeAndProperty()));
				} else if (FieldHtmlType.RADIO.getName().equals(
						attribute.getHtmlInput())) {
					Radio yes = new Radio();
					yes.setBoxLabel(App.getConstants().yes());
					// The two radios carry the string values "true" and "false".
					yes.setValueAttribute("true");

					Radio no = new Radio();
					no.setBoxLabel(App.getConstants().no());
					no.setValueAttribute("false");

					FormRadioGroup field = new FormRadioGroup();
					field.setRadioGroupName(attribute
							.getDisplayNameWithTypeAndProperty());
					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					field.add(yes);
					field.add(no);
					form.add(field);
					// Radio groups use RadioGroupBinding, and FieldRefreshCallback finds them by
					// the group name set above.
					formBinding.addFieldBinding(new RadioGroupBinding(field,
							attribute.getDisplayNameWithTypeAndProperty()));
				} else if (FieldHtmlType.SELECT.getName().equals(
						attribute.getHtmlInput())) {
					SimpleComboBox<String> field = new SimpleComboBox<String>();
					// forceSelection false lets the user enter values outside the lookup list;
					// TriggerAction.ALL shows the whole list on the trigger.
					field.setForceSelection(false);
					field.setTriggerAction(ComboBox.TriggerAction.ALL);
					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					field.add(attribute.getLookups());
					form.add(field);
					formBinding
							.addFieldBinding(new SimpleComboBoxFieldBinding(
									field, attribute
											.getDisplayNameWithTypeAndProperty()));
				} else if (FieldHtmlType.DATE.getName().equals(
						attribute.getHtmlInput())) {
					DateField field = new DateField();
					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					// Dates are parsed and shown with the application's date-time pattern.
					field.setPropertyEditor(new DateTimePropertyEditor(DateTimeFormat.getFormat(App.getConstants().dateTimeFormat())));
					form.add(field);
					FieldBinding dateFieldBinding = new FieldBinding(field, attribute.getDisplayNameWithTypeAndProperty());
					formBinding.addFieldBinding(dateFieldBinding);
				} else if (FieldHtmlType.LABEL.getName().equals(attribute.getHtmlInput())) {
					LabelField field = new LabelField();
					field.setName(attribute.getDisplayNameWithTypeAndProperty());
					field.setFieldLabel(attribute.getLabel());
					form.add(field);
					formBinding.addFieldBinding(new FieldBinding(field,
							attribute.getDisplayNameWithTypeAndProperty()));
				}
			}
		}

		// autoBind runs after all field bindings are added, then the model is attached.
		formBinding.autoBind();
		formBinding.bind(model);

		add(form);
	}
	
	@Override
	public void bindModelFromData(BaseModel inputData) {
		// false makes FieldRefreshCallback continue with processBindFromData instead of going
		// straight to processCommonBind.
		loadFromId = false;
		this.inputData = inputData;
		if(getRuntimeInstanceClass()!=null) {
			// With a runtime class, field visibility is fixed first, and FieldRefreshCallback then
			// resumes with processBindFromData.
			App.getWebSiteService().getSupportedClasses(getRuntimeInstanceClass(), new FieldRefreshCallback());
		} else {
			processBindFromData();
		}
	}
	
	protected void processBindFromData() {
		// handle prefill
		prepareInputData(this.inputData);
		
		// if only type is set, no further data loading needed
		if(dataLoadingNotNeeded(this.inputData)) {
			// Input with no properties, or only the type, is bound as is, with no server read.
			processCommonBind();
		} else {
			// perform actual data binding sequence			
			App.getRdfDatabaseService().readData(model, new GetFormDataCallback());
		}
	}

	@Override
	public void bindModelFromId(String dataId) {
		loadFromId = true;
		this.dataId = dataId;
		processBindFromId();
	}
	
	protected void processBindFromId() {
		// Values are cleared first; with an empty dataId nothing is loaded, and processCommonBind
		// does not run.
		clearModelValues();
		if(!Util.isEmptyString(dataId)) {
			App.getRdfDatabaseService().findDataById(dataId, model, new GetFormDataCallback());	
		}
	}
	
	/*
	 * [====================================== ASYNC CALLBACKS =======================================]
	 */
	
	/**
	 * This callback is invoked when form data is retrieved 
	 */
	private class GetFormDataCallback extends
			ExtendedAsyncCallback<List<BaseModel>> {
		@Override
		public void onSuccess(List<BaseModel> result) {
			// copy first read model
			Iterator<BaseModel> iterator = result.iterator();
			while (iterator.hasNext()) {
				BaseModel m = iterator.next();
				if (!Util.isEmptyModel(m)) {
					Util.cloneModelData(m, model);
					break;
				} else {
					// remove all empty models from the result
					iterator.remove();
				}
			}

			// After a load by ID with a type present, field visibility is fetched for that type,
			// and FieldRefreshCallback then ends in processCommonBind; otherwise the chain ends
			// here.
			if (loadFromId) {
				if (model.get(ReservedConstants.TYPE.getName()) != null) {
					App.getWebSiteService().getSupportedClasses(
							model.get(ReservedConstants.TYPE.getName())
									.toString(), new FieldRefreshCallback());
				} else {
					processCommonBind();
				}
			} else {
				processCommonBind();
			}
		}

		@Override
		public String getErrorMessage() {
			return "Cannot retrieve requested data from database. For more details please see application server logs!";
		}
	}

	/**
	 * This callback updates form field visibility according to the returned
	 * supported classes
	 */
	private class FieldRefreshCallback extends
			ExtendedAsyncCallback<List<String>> {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void onSuccess(List<String> result) {
			// show form when no supported classes are returned
			if (result.isEmpty()) {
				form.setVisible(true);
			}

			for (AttributeModel attribute : getComponentModel()
					.getOrderedAttributes()) {
				// Unlike createForm, FUNCTION attributes are left out here, so function fields
				// keep their current visibility.
				if (attribute.getOrder() > 0
						&& (ReservedConstants.DIRECT.getName().equals(
								attribute.getRdfProperty())
								|| ReservedConstants.SUBCLASS.getName()
										.equals(attribute.getRdfProperty()) || ReservedConstants.SUPERCLASS
								.getName().equals(attribute.getRdfProperty()))) {

					boolean visible = true;
					if (result.contains(attribute.getDomain())) {
						visible = true;
					} else {
						visible = false;
					}

					// Each matching attribute makes one pass over all form fields, comparing
					// names; a field whose name is null would fail the equals call.
					for (Field field : form.getFields()) {
						String fieldName = field.getName();
						if (field instanceof FormRadioGroup) {
							fieldName = ((FormRadioGroup) field)
									.getRadioGroupName();
						}
						if (fieldName.equals(attribute
								.getDisplayNameWithTypeAndProperty())) {
							field.setVisible(visible);
						}
					}
				}
			}

			// A load from input data continues with processBindFromData; a load by ID already has
			// its data and only needs the common bind.
			if (!loadFromId) {
				processBindFromData();
			} else {
				processCommonBind();
			}
		}

		@Override
		public String getErrorMessage() {
			return "Cannot update form field visibility. For more details please see application server logs!";
		}
	}

	
	/**
	 * This callback is invoked after a function query is
	 * executed and returned data
	 */
	private class GetFunctionDataCallback extends
			ExtendedAsyncCallback<BaseModel> {
		@Override
		public void onSuccess(BaseModel result) {
			
			// Each set fires the model's change listener, so a changed value reruns validation;
			// rebinding afterwards refreshes the fields.
			for (String key: result.getProperties().keySet()) {
				model.set(key, result.get(key));
			}

			formBinding.bind(model);
		}

		@Override
		public String getErrorMessage() {
			return "Cannot retrieve requested data from database. For more details please see application server logs!";
		}
	}
	
	protected boolean dataLoadingNotNeeded(BaseModel inputData) {
		// if any other property is set than "type"
		if(inputData==null || inputData.getProperties()==null 
				|| inputData.getProperties().isEmpty()
				|| (inputData.getProperties().size()==1 && inputData.getProperties().containsKey(ReservedConstants.TYPE.name()))) {
			// True for null, no properties, or a single TYPE key; for example {TYPE} gives true
			// and {TYPE, name} gives false.
			return true;
		}
		return false;
	}
	
	/*
	 * [====================================== HELPERS =======================================]
	 */
	
	protected void executeFunctions() {
		
		if(functionAttributes!=null) {
			for (AttributeModel function : functionAttributes) {
				String code = function.getFunctionCode();
				if (!Util.isEmptyString(code)) {
					// One query per function with non-empty code; each reply is merged into model
					// on its own, in whatever order the replies arrive.
					App.getRdfDatabaseService().findDataByQuery(code,
							function.getDisplayNameWithTypeAndProperty(),
							new GetFunctionDataCallback());
				}
			}
		}
	}
	
	protected void processCommonBind()
	{
		// Binding precedes validation so the rules see the fields' current values; functions and
		// the hook run after that.
		formBinding.bind(model);
		ruleEngine.validateFields(form.getFields(),
				getComponentModel().getAttributes(), model);
		executeFunctions();
		executeAdditionalActions();
	}
	
	/**
	 * This method can be overriden in sub-classes to execute additional custom
	 * actions in the end of services' callback
	 */
	protected void executeAdditionalActions() {
	}

	
	
	/*
	 * [====================================== GETTERS =======================================]
	 */
	
	@Override
	public BaseModel getDataModel() {
		return model;
	}
	
	@Override
	protected BaseModel getData(ExecutionContext executionContext) {
		return getDataModel();
	}
	
	@Override
	public void applyPrefillComponentRule(boolean condition) {
		
		// Only a false condition acts: it resets the form to just the current TYPE, so
		// dataLoadingNotNeeded holds unless the runtime-class lookup intervenes first.
		if(Boolean.FALSE.equals(condition)) {
			// clear data from components and bind just type to trigger reloading according to new type
			BaseModel inputData = new BaseModel();
			inputData.set(ReservedConstants.TYPE.name(), model.get(ReservedConstants.TYPE.name()));
			bindModelFromData(inputData);
		}
	}
	
	@Override
	public void applyReadonlyComponentRule(boolean condition) {
		
		// True disables every form field, including the hidden ID field; false enables them all.
		if(Boolean.TRUE.equals(condition)) {
			for (Field field: form.getFields()) {
				field.disable();	
			}
		} else {
			for (Field field: form.getFields()) {
				field.enable();	
			}
		}
	}

	public FormPanel getForm() {
		return form;
	}
	
	/*
	 * [====================================== TOOL BAR =======================================]
	 */
	
	/**
	 * Creates toolbar at the top of the form where additional buttons can be
	 * added.
	 */
	@Override
	public void createToolbar() {
		// The toolbar is created once and placed above the form; later calls keep the existing
		// one.
		if (toolBar == null) {
			toolBar = new ToolBar();
			form.setTopComponent(toolBar);
		}
	}
	
	/*
	 * [====================================== TITLE/HEADING UPDATE =======================================]
	 */
	
	/**
	 * Updates heading of the form panel
	 */
	@Override
	protected void updateHeadings() {
		// The heading is rebuilt from the label, not from itself, so repeated calls stay stable;
		// runtime class "Person" and label "Details" give "Person Details".
		if(!Util.isEmptyString(form.getHeading())) {
			form.setHeading(new StringBuilder().append(getRuntimeInstanceClass()).append(" ").append(getComponentModel().getLabel()).toString());
		}
	}
}
