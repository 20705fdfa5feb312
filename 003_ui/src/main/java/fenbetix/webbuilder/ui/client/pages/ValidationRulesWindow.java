/*
 * Dialog for editing the validation rules of one data component: a grid on the left lists the
 * rules of all its attributes, and a bound form on the right edits one rule at a time. Selecting a
 * row copies it into selectedRule, the object the form is bound to, so edits stay off the grid
 * until Save. Save and delete change rulesStore first, then updateRules rebuilds each attribute's
 * rule list from that store, so the component model is rewritten from the grid's contents. Closing
 * through save() only checks the form and forwards a refresh event.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.CheckBoxGroup;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.RuleModel;

public class ValidationRulesWindow extends BaseWindow {
	/**
	 * Supplies both the combo choices and the rules; updateRules rewrites its attributes' rule
	 * lists in place.
	 */
	private DataComponentModel component;

	/** delete rule listener */
	private class DeleteRuleListener implements Listener<MessageBoxEvent> {
		@Override
		public void handleEvent(MessageBoxEvent be) {
			// Handles the answer from the prompt built by getDeleteListener; only a button whose
			// text is exactly Yes deletes anything.
			Button btn = be.getButtonClicked();
			if("Yes".equals(btn.getText())) {
				// A new, unsaved rule has a null selectedRuleId (createNewRule sets it), so
				// deleting it does nothing.
				if(selectedRule == null || selectedRuleId == null) {
					return;
				}
				// remove this rule in selected DataComponent
				selectedRule.getAttribute().getRules().remove(selectedRule);
				
				// The store row is found by the id remembered at selection, not by the working
				// copy, because selectedRule is a separate clone of that row.
				for(RuleModel rule : rulesStore.getModels()) {
					if(rule.getRuleId().equals(selectedRuleId)) {
						rulesStore.remove(rule);
						break;
					}
				}
				// Rebuilds every attribute's list from the store, so the component ends up
				// matching the grid after the row is gone.
				updateRules();
				
				// refresh the form to new rule
				createNewRule();
			}
		}
	}

	/**
	 * Working copy bound to the form; replaced by a fresh clone on each grid selection and by a
	 * blank model on New or after a delete.
	 */
	private RuleModel selectedRule = new RuleModel();
	/**
	 * Id of the grid row that selectedRule was copied from, or null for a rule not yet in the
	 * store; save and delete look rows up by it.
	 */
	private String selectedRuleId;
	
	private FormPanel formPanel;
	private FormBinding formBinding;
	private ContentPanel panel;
	private ComboBox<AttributeModel> attribute;
	/**
	 * Combo choices, filled once from the component's attributes.
	 */
	private ListStore<AttributeModel> attributes;
	
	private Grid<RuleModel> rulesGrid;
	/**
	 * Rules of all attributes in one flat list; updateRules treats it as the source when
	 * rebuilding the component.
	 */
	private ListStore<RuleModel> rulesStore;

	public ValidationRulesWindow(DataComponentModel component) {
		this.component = component;
		setHeading(WebBuilder.getConstants().rulesConfiguration());
		setWidth(1000);
		setHeight(680);
		setStyleAttribute("background", "white");
		setModal(true);
		setLayout(new FitLayout());
		setResizable(true);
		setClosable(false);
		// Building the panel also creates the form binding and binds the initial blank rule,
		// before the base window's buttons are added.
		add(createRulesPanel());
		createButtons();
	}
	
	private Component createToolBar() {
		ToolBar toolBar = new ToolBar();
		// add new rule to selected component Button
		Button btn = new Button(WebBuilder.getConstants().newRule());
		btn.setIcon(IconHelper.createStyle("new-btn"));
		btn.addListener(Events.OnClick, new NewRuleListener());
		toolBar.add(btn);
		toolBar.add(new SeparatorToolItem());

		// delete the selected rule Button
		btn = new Button(WebBuilder.getConstants().deleteRule());
		btn.setIcon(IconHelper.createStyle("delete-btn"));
		// Delete goes through the base window's getDeleteListener wrapper; the inner listener does
		// the removal.
		btn.addListener(Events.OnClick, getDeleteListener(new DeleteRuleListener()));
		toolBar.add(btn);
		toolBar.add(new SeparatorToolItem());

		// save rule to selected component Button
		btn = new Button(WebBuilder.getConstants().save());
		btn.setIcon(IconHelper.createStyle("save-btn"));
		btn.addListener(Events.OnClick, new SaveRuleListener());
		toolBar.add(btn);
		toolBar.add(new SeparatorToolItem());
		return toolBar;
	}
	
	private ContentPanel createRulesPanel() {
		panel = new ContentPanel();
		panel.setBorders(false);
		panel.setBodyBorder(false);
		panel.setHeaderVisible(false);
		panel.setLayout(new ColumnLayout());
		// The grid is added first, so under the column layout it sits left of the form (400 plus
		// 600 pixels wide).
		panel.add(createRulesArea());
		panel.add(createDetailsForm());
		return panel;
	}


	private ContentPanel createRulesArea() {
		ContentPanel container = new ContentPanel();
		container.setBorders(false);
		container.setHeaderVisible(false);
		container.setLayout(new FitLayout());
		container.setWidth(400);
		container.setHeight(620);
		container.add(createRulesGrid());
		return container;
	}
	
	private ContentPanel createDetailsForm() {
		
		ContentPanel container = new ContentPanel();
		container.setBorders(false);
		container.setHeaderVisible(false);
		container.setBodyBorder(false);
		container.setScrollMode(Style.Scroll.AUTO);
		container.addStyleName("page-panel");
		container.setLayout(new RowLayout(Style.Orientation.VERTICAL));
		container.setWidth(600);
		container.setTopComponent(createToolBar());
		container.setHeight(620);
		
		formPanel = new FormPanel();
		formPanel.setHeaderVisible(false);
		formPanel.setLabelWidth(150);
		formPanel.setFieldWidth(300);
		formPanel.setBodyBorder(false);
		
		// add ID field to Form
		TextField<String> id = new TextField<String>();
		id.setName("ruleId");
		id.setFieldLabel(WebBuilder.getConstants().ruleId());
		id.setAllowBlank(false);
		formPanel.add(id);

		// add description field to Form
		TextArea description = new TextArea();
		description.setName("description");
		description.setFieldLabel(WebBuilder.getConstants().description());
		formPanel.add(description);
		
		// add attribute field to Form
		attribute = new ComboBox<AttributeModel>();
		attribute.setName("attribute");
		attribute.setFieldLabel(WebBuilder.getConstants().attribute());
		attribute.setDisplayField("displayName");
		// Value and display both use displayName, so the combo identifies the chosen attribute by
		// its display name.
		attribute.setValueField("displayName");
		// Filled only on the first build; later calls reuse the same attribute list.
		if(attributes == null) {
			attributes = new ListStore<AttributeModel>();
			attributes.add(component.getAttributes());
		}
		attribute.setStore(attributes);
		attribute.setTypeAhead(true);
		attribute.setTriggerAction(ComboBox.TriggerAction.ALL);
		attribute.setAllowBlank(false);
		formPanel.add(attribute);
		
		// add condition field to Form
		TextArea condition = new TextArea();
		condition.setName("condition");
		condition.setFieldLabel(WebBuilder.getConstants().ruleCondition());
		formPanel.add(condition);
		
		
		// add properties to Form
		// add some CheckBox
		CheckBox mandatory = new CheckBox();
		mandatory.setName("mandatory");
		mandatory.setBoxLabel(WebBuilder.getConstants().mandatory());

		CheckBox disabled = new CheckBox();
		disabled.setName("disabled");
		disabled.setBoxLabel(WebBuilder.getConstants().disabled());

		CheckBox hidden = new CheckBox();
		hidden.setName("hidden");
		hidden.setBoxLabel(WebBuilder.getConstants().hidden());
		
		// add group CheckBox to the Form
		CheckBoxGroup checkGroup = new CheckBoxGroup();
		checkGroup.setFieldLabel(WebBuilder.getConstants().properties());
		checkGroup.add(mandatory);
		checkGroup.add(disabled);
		checkGroup.add(hidden);
		formPanel.add(checkGroup);
		
		// add defaultValue field to Form
		TextField<String> defaultValue = new TextField<String>();
		defaultValue.setName("defaultValue");
		defaultValue.setFieldLabel(WebBuilder.getConstants().defaultValue());
		formPanel.add(defaultValue);
		
		// add valueExpression field to Form
		TextArea valueExpr = new TextArea();
		valueExpr.setName("valueExpression");
		valueExpr.setFieldLabel(WebBuilder.getConstants().valueExpression());
		formPanel.add(valueExpr);
		
		// add regExpression field to Form
		TextArea regExpr = new TextArea();
		regExpr.setName("regExpression");
		regExpr.setFieldLabel(WebBuilder.getConstants().regExpression());
		formPanel.add(regExpr);
		
		// add assertionExpression field to Form
		TextArea assertExpr = new TextArea();
		assertExpr.setName("assertionExpression");
		assertExpr.setFieldLabel(WebBuilder.getConstants().assertionExpression());
		formPanel.add(assertExpr);
		
		// add errorMessage field to Form
		TextArea errorMessage = new TextArea();
		errorMessage.setName("message");
		errorMessage.setFieldLabel(WebBuilder.getConstants().errorMessage());
		formPanel.add(errorMessage);
		
		// add helpText field to Form
		TextArea helpText = new TextArea();
		helpText.setName("helpText");
		helpText.setFieldLabel(WebBuilder.getConstants().helpText());
		formPanel.add(helpText);
		
		// bind Form fields with the Model
		if(formBinding == null) {
			formBinding = BindingUtils.getFormBinding(formPanel);
		}
		formBinding.addFieldBinding(new FieldBinding(id, "ruleId"));
		formBinding.addFieldBinding(new FieldBinding(description, "description"));
		formBinding.addFieldBinding(new FieldBinding(attribute, "attribute"));
		formBinding.addFieldBinding(new FieldBinding(condition, "condition"));
		formBinding.addFieldBinding(new FieldBinding(mandatory, "mandatory"));
		formBinding.addFieldBinding(new FieldBinding(disabled, "disabled"));
		formBinding.addFieldBinding(new FieldBinding(hidden, "hidden"));
		formBinding.addFieldBinding(new FieldBinding(defaultValue, "defaultValue"));
		formBinding.addFieldBinding(new FieldBinding(valueExpr, "valueExpression"));
		formBinding.addFieldBinding(new FieldBinding(regExpr, "regExpression"));
		formBinding.addFieldBinding(new FieldBinding(assertExpr, "assertionExpression"));
		formBinding.addFieldBinding(new FieldBinding(errorMessage, "message"));
		formBinding.addFieldBinding(new FieldBinding(helpText, "helpText"));
		
		// After the explicit bindings, autoBind runs and the blank working rule is bound, so the
		// form starts empty and editable.
		formBinding.autoBind();
		formBinding.bind(selectedRule);
		
		container.add(formPanel, new RowData(1, 1));
		return container;
	}
	
	private Grid<RuleModel> createRulesGrid() {
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		ColumnConfig column = new ColumnConfig();
		// Shows the rule's displayName, which SaveRuleListener copies from the chosen attribute
		// before storing.
		column.setId("displayName");
		column.setHeader(WebBuilder.getConstants().attribute());
		column.setWidth(200);
		configs.add(column);
		
		column = new ColumnConfig();
		column.setId("ruleId");
		column.setHeader(WebBuilder.getConstants().ruleId());
		column.setWidth(150);
		configs.add(column);

		rulesStore = new ListStore<RuleModel>();
		// Rules are listed attribute by attribute, in the order getAttributes returns them.
		for(AttributeModel attr : component.getAttributes()) {
			rulesStore.add(attr.getRules());
		}
		
		ColumnModel cm = new ColumnModel(configs);
		rulesGrid = new Grid<RuleModel>(rulesStore, cm);

		rulesGrid.setAutoExpandColumn("ruleId");

		rulesGrid.setBorders(false);
		rulesGrid.setHeight(620);
		// Single selection keeps one working copy, so the form edits one rule at a time.
		rulesGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		rulesGrid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<RuleModel>>() {
			public void handleEvent(SelectionChangedEvent<RuleModel> be) {
				if(be.getSelection().size() > 0) {
					// A fresh model receives the copy, so form edits don't touch the grid row
					// until Save copies them back; the row's id is kept to find it again.
					selectedRule = new RuleModel();
					RuleModel selectedRuleModel = (RuleModel) be.getSelectedItem();
					
					selectedRuleId = selectedRuleModel.getRuleId();
					
					WebPagesUtil.cloneModel(selectedRuleModel, selectedRule, true);
					
					formBinding.bind(selectedRule);					
				} else {
					// With nothing selected the form is unbound, while selectedRule and
					// selectedRuleId keep their last values.
					formBinding.unbind();
				}
			}
		});
		return rulesGrid;
	}
	
	private class SaveRuleListener implements Listener<BaseEvent> {
		@SuppressWarnings("unchecked")
		public void handleEvent(BaseEvent be) {
			// Validation covers the required rule id and attribute; an invalid form saves nothing.
			if(!formPanel.isValid()) {
				return;
			}
			
			// set rule attribute display name to attribute model
			selectedRule.setDisplayName(selectedRule.getAttribute().getDisplayName());

			// update the selected rule
			boolean exist = false;
			// Example: a new rule R1 has selectedRuleId null, matches no row and is added itself;
			// selectedRuleId then becomes R1, so the next Save copies into that row. If an
			// existing rule is renamed from R1 to R2, the lookup still uses R1, overwrites that
			// row, and the remembered id becomes R2.
			for(RuleModel rule : rulesStore.getModels()) {
				if(rule.getRuleId().equals(selectedRuleId)) {
					WebPagesUtil.cloneModel(selectedRule, rule, true);
					rulesStore.update(rule);
					exist = true;
					break;
				}
			}
			if(!exist) {
				rulesStore.add(selectedRule);
			}
			
			selectedRuleId = selectedRule.getRuleId();
			
			// Pushes the saved change into the component's attribute lists.
			updateRules();
		}
	}
	
	/**
	 * Clears every attribute's list first, then files each stored rule under the first attribute
	 * whose reference equals the rule's attribute reference; a rule matching no reference lands in
	 * no list. Within each list the order follows the store.
	 */
	private void updateRules() {
		for(AttributeModel attr : component.getAttributes()) {
			attr.getRules().clear();
		}
		for(RuleModel rule : rulesStore.getModels()) {
			String attributeId = rule.getAttribute().getReference();
			for(AttributeModel attr : component.getAttributes()) {
				if(attr.getReference().equals(attributeId)) {
					attr.getRules().add(rule);
					break;
				}
			}
		}
	}
	
	private class NewRuleListener implements Listener<BaseEvent> {
		public void handleEvent(BaseEvent be) {
			createNewRule();
		}
	}
	
	/**
	 * Returns the current working copy, which is a different object after each selection, New or
	 * delete.
	 */
	public RuleModel getSelectedRule() {
		return selectedRule;
	}

	/**
	 * Binds the selected rule to the form.
	 */
	private void enableForm() {
		formBinding.bind(selectedRule);
		// Lays the window out again after binding so the form shows the newly bound model.
		layout();
	}

	public void createNewRule() {
		// A blank model and a null id make the next Save add a row rather than update one.
		selectedRule = new RuleModel();
		selectedRuleId = null;
		// Builds the panel only if the window has none yet; the constructor has normally built it
		// already.
		if(panel == null) {
			createRulesPanel();
		}
		// bind the Model with the Form to enable
		enableForm();		
	}

	@Override
	public void save() {
		// Only a valid form closes the window; rule edits reach the component through updateRules,
		// so this step stores nothing itself and just forwards the refresh event.
		if(formPanel.isValid()) {
			hide();

			Dispatcher.forwardEvent(AppEvents.REFRESH_COMPONENTS_EVENT);
		}
	}

	@Override
	public void cancel() {
		// Hides without reverting; rules already saved or deleted stay changed on the component.
		hide();
	}
	
}
