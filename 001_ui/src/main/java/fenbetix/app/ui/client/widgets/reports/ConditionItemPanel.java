/*
 * One row of a report condition: an attribute combo, an operator combo, a value field that depends
 * on the attribute's type, and a Remove button, all bound to a ReportConditionItemModel through a
 * FormBinding. The constructor builds the form first and then asks the web site service for the
 * subject's attributes, and the callback fills the attribute store. Choosing an attribute loads
 * that type's operators from QueryConditionOperators and clears the operator and value in the
 * model. It then puts in a date field, a lookup combo, a text field, or no field for boolean, and
 * keeps Remove last. Remove takes the row out of the parent ConditionPanel's list, its model and
 * its widgets.
 */
package fenbetix.app.ui.client.widgets.reports;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.binding.SimpleComboBoxFieldBinding;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.DateTimePropertyEditor;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.WebSiteServiceAsync;
import fenbetix.app.ui.client.common.BindingUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.constants.QueryConditionOperators;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.reports.ReportConditionItemModel;

public class ConditionItemPanel extends ContentPanel {
    /**
     * Created lazily by getFormPanel; attribute, operator, removeButton and attributes stay null
     * until that first call.
     */
    private FormPanel formPanel;
    protected FormBinding formBinding;

    private ConditionPanel parent;
    private String subject;
    private SimpleComboBox<String> operator;
    /**
     * Replaced each time a non-boolean attribute is chosen, together with valueBinding; both are
     * null until the first such choice.
     */
    private TextField<?> value;
    private FieldBinding valueBinding;
    private Button removeButton;
    private ComboBox<AttributeModel> attribute;
    /**
     * The same store instance stays on the combo for the panel's lifetime, and the attributes
     * callback refills it in place.
     */
    private ListStore<AttributeModel> attributes;

    /**
     * The selection listener uses this field directly; it is never null by then, because
     * getFormPanel creates it when it binds the form.
     */
    private ReportConditionItemModel conditionItemModel;

    public ConditionItemPanel(ConditionPanel parent, String subject)
    {
        this.parent = parent;
        this.subject = subject;

        setBorders(false);
        setHeaderVisible(false);
        setBodyBorder(false);
        setStyleName("condition-panel");
        setScrollMode(Style.Scroll.AUTO);

        setLayout(new RowLayout(Style.Orientation.HORIZONTAL));
        // initFields must come first, since the attributes callback writes into the attributes
        // store and the attribute combo that getFormPanel creates.
        initFields();
        loadAttributes();
    }

    public void initFields() {
        // RowData(1, 40) gives the form the full row width and a height of 40 pixels.
        add(getFormPanel(), new RowData(1, 40));
    }

    public void loadAttributes()
    {
        WebSiteServiceAsync service = App.getWebSiteService();
        // Asynchronous, so the attribute combo stays empty until GetAttributesCallback runs.
        service.getAttributes(subject, new GetAttributesCallback());
    }

    private class GetAttributesCallback extends ExtendedAsyncCallback<List<AttributeModel>>
    {
        @Override
        public void onSuccess(List<AttributeModel> result) {
            // Clears before adding, so a second load replaces the list rather than duplicating
            // entries.
            attributes.removeAll();
            attributes.add(result);
            attribute.setStore(attributes);
        }

        @Override
        public void onFailure(Throwable caught) {
            // Only hands off to ExtendedAsyncCallback's handling; nothing extra happens here.
            super.onFailure(caught);
        }

        @Override
        public String getErrorMessage()
        {
            return "Cannot retur the list of classes. Please see server log files for more details!";
        }

    }

    public FormPanel getFormPanel() {
        if (formPanel == null) {
            formPanel = new FormPanel();
            formPanel.setLayout(new ColumnLayout());
            formPanel.setHeaderVisible(false);
            formPanel.setBodyBorder(false);

            // All field bindings below are added to this FormBinding, and the value binding is
            // later added and removed on it as attributes change.
            formBinding = BindingUtils.getFormBinding(formPanel);

            attribute = new ComboBox<AttributeModel>();
            attribute.setName("attribute");
            // The list shows displayNameWithObjectProperty, while displayName is the value field.
            attribute.setDisplayField("displayNameWithObjectProperty");
            attribute.setValueField("displayName");
            // Keeps a store that already exists, so data loaded earlier is not lost.
            if(attributes == null)
                attributes = new ListStore<AttributeModel>();
            attribute.setStore(attributes);
            attribute.setTypeAhead(true);
            // With TriggerAction.ALL the trigger lists every item, not only those matching the
            // typed text.
            attribute.setTriggerAction(ComboBox.TriggerAction.ALL);
            attribute.setWidth(300);
            attribute.addSelectionChangedListener(new AttributeSelectionListener());
            formPanel.add(attribute);


            operator = new SimpleComboBox<String>();
            operator.setName("operator");
            operator.setWidth(200);
            // Force selection accepts only operators from the list that the chosen attribute
            // loaded.
            operator.setForceSelection(true);
            operator.setTriggerAction(ComboBox.TriggerAction.ALL);
            formPanel.add(operator);

            formBinding.addFieldBinding(new FieldBinding(attribute, "attribute"));
            formBinding.addFieldBinding(new SimpleComboBoxFieldBinding(operator, "operator"));
            // autoBind runs after the explicit bindings, and bind then connects every field to the
            // item model.
            formBinding.autoBind();
            // getConditionItemModel creates the model here on first use; because this runs in the
            // constructor, the form is bound to that model.
            formBinding.bind(getConditionItemModel());

            removeButton = new Button("Remove", new SelectionListener<ButtonEvent>() {
                @Override
                public void componentSelected(ButtonEvent ce)
                {
                    // With no parent the button does nothing.
                    if(parent != null)
                    {
                        // Removes the row from three places, the parent's panel list, its model's
                        // item list and its widget children, so the three stay in step.
                        parent.getConditionItems().remove(ConditionItemPanel.this);
                        parent.getReportConditionModel().getConditionItems().remove(getConditionItemModel());
                        parent.remove((Widget) ConditionItemPanel.this);
                    }
                }
            });

            formPanel.add(removeButton);
        }
        return formPanel;
    }

    private class AttributeSelectionListener extends SelectionChangedListener<AttributeModel>
    {
        @Override
        public void selectionChanged(SelectionChangedEvent<AttributeModel> se) {
            if(se != null && se.getSelectedItem() != null)
            {
                AttributeModel attr = se.getSelectedItem();

                // Falls back to the OBJECT_PROPERTY operator set when the attribute's type is null
                // or blank.
                String type = QueryConditionOperators.OBJECT_PROPERTY.getType();
                if(attr.getType() != null && !"".equals(attr.getType().trim()))
                    type = attr.getType();

                List<String> operators = QueryConditionOperators.getOperators(type);
                // The old operator list and the model's operator and value are cleared, so a
                // choice made for the previous type does not carry over.
                operator.removeAll();
                conditionItemModel.setOperator(null);
                conditionItemModel.set("value", null);
                operator.add(operators);

                // Remove is taken out first so that the new value field goes in before it and
                // Remove is added back as the last control.
                formPanel.remove(removeButton);

                if(value != null)
                    formPanel.remove(value);

                if(valueBinding != null)
                    formBinding.removeFieldBinding(valueBinding);

                // for boolean, no property value needed, skip
                if(QueryConditionOperators.BOOLEAN.getType().equals(type))
                {
                    // Boolean attributes get only attribute and operator; value and valueBinding
                    // keep their old, already detached references.
                    formPanel.add(removeButton);
                    return;
                }

                if(QueryConditionOperators.DATE.getType().equals(type))
                {
                    // date / time
                    value = new DateField();
                    ((DateField) value).setPropertyEditor(new DateTimePropertyEditor(DateTimeFormat.getFormat(App.getConstants().dateTimeFormat())));
                    // The date field's property editor uses the dateTimeFormat from App's
                    // constants.
                    valueBinding = new FieldBinding(value, "value");
                }
                else if(QueryConditionOperators.LOOKUP.getType().equals(type))
                {
                    // lookup values
                    value = new SimpleComboBox();
                    ((SimpleComboBox)value).add(attr.getLookups());
                    valueBinding = new SimpleComboBoxFieldBinding((SimpleComboBox) value, "value");
                }
                else
                {
                    value = new TextField<String>();
                    valueBinding = new FieldBinding(value, "value");
                }
                // Every kind of value field carries the name "value", the same property that its
                // binding uses.
                value.setName("value");
                value.setWidth(200);
                formPanel.add(value);
                formBinding.addFieldBinding(valueBinding);
                // The form-wide bind ran earlier, so this single binding is bound to the item
                // model on its own.
                valueBinding.bind(getConditionItemModel());
                formPanel.add(removeButton);
                // layout is needed to render the value field and Remove after they have been
                // swapped.
                formPanel.layout();
            }
            else
            {
                // When the selection is cleared, the operator list is emptied and the value field
                // is detached; the model's operator and value are left unchanged here.
                operator.removeAll();
                operator.add(new ArrayList<String>());

                if(value != null)
                    formPanel.remove(value);

                if(valueBinding != null)
                    formBinding.removeFieldBinding(valueBinding);
            }
        }
    }

    /**
     * Lazily creates an empty ReportConditionItemModel, so callers never get null.
     */
    public ReportConditionItemModel getConditionItemModel() {
        if(conditionItemModel == null)
            conditionItemModel = new ReportConditionItemModel();

        return conditionItemModel;
    }

    public void setConditionItemModel(ReportConditionItemModel conditionItemModel) {
        // Replaces the model without rebinding the form, which stays bound to the model it was
        // bound to before.
        this.conditionItemModel = conditionItemModel;
    }
}
