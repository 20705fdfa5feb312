/*
 * An edit form for an action component, where each widget is bound to the model property of the
 * same name. initFields is run by the ComponentForm constructor and builds text fields, three
 * two-choice radio groups, two message areas and a combo box of parent data components, then binds
 * each to its property. The combo box is filled by enableForm from the list passed to
 * setComponents. That means setComponents must be called before fillContainer, enableForm or
 * refresh, because iterating a null list throws. The model edited is the one passed to
 * setSelectedComponent, or a fresh empty ActionComponentModel if none was set.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.SimpleComboBoxFieldBinding;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.RowData;

import java.util.List;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.RadioGroupBinding;
import fenbetix.webbuilder.ui.client.constants.ActionHtmlType;
import fenbetix.webbuilder.ui.client.model.ActionComponentModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;

public class ActionComponentForm extends ComponentForm {

	/**
	 * These fields have no initializers on purpose. initFields runs inside the superclass
	 * constructor, before this class's field initializers, so an initializer here would wipe out
	 * the widgets assigned there.
	 */
	private TextField<String> id;
	private SimpleComboBox<String> parentDataComponent;
	
	/**
	 * For the same reason this field has no initializer. initFields calls getSelectedComponent
	 * during construction, which stores a fresh model here, and that model must survive.
	 */
	private ActionComponentModel selectedComponent;
	/**
	 * Stays null until setComponents is called, and enableForm iterates it.
	 */
	private List<ComponentModel> components;
	
	@Override
	public void initFields() {
		
		id = new TextField<String>();
		id.setName("id");
		id.setFieldLabel(WebBuilder.getConstants().componentId());
		// The id is the only required field. The form counts as invalid while it is blank.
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
		
		TextField<String> privilege = new TextField<String>();
		privilege.setName("privilege");
		privilege.setFieldLabel(WebBuilder.getConstants().privilege());
		add(privilege);
		
		// The radio labels come from the ActionHtmlType names. The group is bound through
		// RadioGroupBinding below, not through the plain FieldBinding used for the text fields.
		Radio button = new Radio();
		button.setBoxLabel(ActionHtmlType.BUTTON.getName());
		Radio link = new Radio();
		link.setBoxLabel(ActionHtmlType.HYPERLINK.getName());
		RadioGroup actionType = new RadioGroup();
		actionType.setName("actionType");
		actionType.setFieldLabel(WebBuilder.getConstants().actionType());
		actionType.add(button);
		actionType.add(link);
		add(actionType);
		
		TextArea logic = new TextArea();
		logic.setName("logic");
		logic.setFieldLabel(WebBuilder.getConstants().actionLogic());
		add(logic);
		
		TextArea navigation = new TextArea();
		// The target-page area is stored under the property "expression", not under a name like
		// its variable.
		navigation.setName("expression");
		navigation.setFieldLabel(WebBuilder.getConstants().targetPageExpression());
		add(navigation);
		
		parentDataComponent = new SimpleComboBox<String>();
		parentDataComponent.setName("dataComponent");
		parentDataComponent.setFieldLabel(WebBuilder.getConstants().parentDataComponent());
		// With forced selection, typed text must match one of the listed data component IDs.
		// TriggerAction.ALL makes the trigger list every entry instead of filtering by the current
		// text.
		parentDataComponent.setForceSelection(true);
		parentDataComponent.setTriggerAction(ComboBox.TriggerAction.ALL);
		add(parentDataComponent);
		
		Radio confirmation = new Radio();
		confirmation.setBoxLabel(WebBuilder.getConstants().confirmation());
		Radio information = new Radio();
		information.setBoxLabel(WebBuilder.getConstants().information());
		RadioGroup preactionType = new RadioGroup();
		preactionType.setName("preactionType");
		preactionType.setFieldLabel(WebBuilder.getConstants().preactionType());
		preactionType.add(confirmation);
		preactionType.add(information);
		add(preactionType);
		
		TextArea preactionMsg = new TextArea();
		preactionMsg.setName("preactionMessage");
		preactionMsg.setFieldLabel(WebBuilder.getConstants().preactionMessage());
		add(preactionMsg);
		
		// The post-action group needs its own Radio instances with the same labels, because a
		// widget can only have one parent, so the pre-action radios cannot be reused.
		Radio confirmation1 = new Radio();
		confirmation1.setBoxLabel(WebBuilder.getConstants().confirmation());
		Radio information1 = new Radio();
		information1.setBoxLabel(WebBuilder.getConstants().information());
		RadioGroup postactionType = new RadioGroup();
		postactionType.setName("postactionType");
		postactionType.setFieldLabel(WebBuilder.getConstants().postactionType());
		postactionType.add(confirmation1);
		postactionType.add(information1);
		add(postactionType);
		
		TextArea postactionMsg = new TextArea();
		postactionMsg.setName("postactionMessage");
		postactionMsg.setFieldLabel(WebBuilder.getConstants().postactionMessage());
		add(postactionMsg);
		
		// Each binding pairs a widget with the model property of the same name, so edits in the
		// form are written into the bound component model.
		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding.addFieldBinding(new FieldBinding(condition, "displayCondition"));
		formBinding.addFieldBinding(new FieldBinding(disabledCondition, "readOnlyCondition"));
		formBinding.addFieldBinding(new FieldBinding(privilege, "privilege"));
		formBinding.addFieldBinding(new RadioGroupBinding(actionType, "actionType"));
        formBinding.addFieldBinding(new FieldBinding(navigation, "expression"));
        formBinding.addFieldBinding(new FieldBinding(logic, "logic"));
        // SimpleComboBoxFieldBinding converts between the model's plain String and the combo box's
        // wrapped value type.
        formBinding.addFieldBinding(new SimpleComboBoxFieldBinding(parentDataComponent, "dataComponent"));
        formBinding.addFieldBinding(new RadioGroupBinding(preactionType, "preactionType"));
        formBinding.addFieldBinding(new RadioGroupBinding(postactionType, "postactionType"));
        formBinding.addFieldBinding(new FieldBinding(preactionMsg, "preactionMessage"));
        formBinding.addFieldBinding(new FieldBinding(postactionMsg, "postactionMessage"));
        // At construction nothing has been set yet, so this binds to a fresh empty
        // ActionComponentModel. enableForm later rebinds to the real selection.
        formBinding.bind(getSelectedComponent());
	}
	
	@Override
    public void fillContainer(final ContentPanel container) {
		// RowData(1.0, 500) gives the form the full container width and a height of 500 pixels.
		container.add(this, new RowData(1.0, 500));
		enableForm();
	}
	 
	@Override
	public void enableForm() {
		// Rebinding first makes the fields show whichever component setSelectedComponent last
		// supplied.
		formBinding.bind(getSelectedComponent());
		
		// Clearing first stops repeated calls from adding duplicates. Only data components are
		// offered. For example, components [data "d1", action "a1", data "d2"] give the entries d1
		// and d2.
		parentDataComponent.removeAll();
		for (ComponentModel component : components) {
			if (component instanceof DataComponentModel) {
				parentDataComponent.add(component.getID());
			}
		}
		
		// Lays out the form again so the rebound values and new combo entries are displayed.
		layout();
	}

	@Override
	public void refresh() {
		enableForm();
	}

	@Override
	public ActionComponentModel getSelectedComponent() {
		// Falls back to a new empty model, so callers and the binding never see null, even after
		// setSelectedComponent(null).
		if (selectedComponent == null) {
			selectedComponent =  new ActionComponentModel();
		}
		return selectedComponent;
	}
	
	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		// Throws ClassCastException if it is given any component that is not an
		// ActionComponentModel.
		this.selectedComponent = (ActionComponentModel)selectedComponent;
	}

	public void setComponents(List<ComponentModel> components) {
		this.components = components;
	}

}
