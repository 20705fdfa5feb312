/*
 * Panel for one condition block of a report definition: a condition-type combo bound to a
 * ReportConditionModel, plus buttons to nest child blocks, add condition rows and remove the
 * block. Each add keeps three structures in step: this panel's Java list, the model's list and the
 * widget children. A block whose parent is a ReportDefinitionPanel is the root, and it registers
 * its model on the report definition the first time the model is requested. Removing the root
 * clears its child blocks, while removing a nested block detaches it from its parent. Choosing a
 * type changes the header background.
 */
package fenbetix.app.ui.client.widgets.reports;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.binding.SimpleComboBoxFieldBinding;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import fenbetix.app.ui.client.common.BindingUtils;
import fenbetix.app.ui.client.constants.ReportConditionType;
import fenbetix.app.ui.client.model.reports.ReportConditionModel;
import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;

public class ConditionPanel extends ContentPanel {
    private FormPanel formPanel;
    protected FormBinding formBinding;

    /**
     * Both lists are created lazily by their getters, and they mirror the matching lists in
     * reportConditionModel.
     */
    private List<ConditionPanel> childConditions;
    private List<ConditionItemPanel> conditionItems;
    /**
     * Either a ReportDefinitionPanel for the root or a ConditionPanel for a nested block; this
     * type decides model registration and what Remove does.
     */
    private ContentPanel parent;
    private ReportDefinitionModel reportDefinitionModel;
    private ReportConditionModel reportConditionModel;

    public ConditionPanel(ContentPanel parent, ReportDefinitionModel reportDefinitionModel)
    {
        this.parent = parent;
        this.reportDefinitionModel = reportDefinitionModel;

        setBorders(false);
        setHeaderVisible(true);
        setBodyBorder(true);
        setCollapsible(true);
        setStyleName("condition-panel");
        setScrollMode(Style.Scroll.AUTO);

        setLayout(new RowLayout(Style.Orientation.VERTICAL));
        // initFields builds the form, and through it the condition model, while the constructor
        // runs.
        initFields();
    }

    public void initFields() {
        // RowData(1, 80) gives the form the full width and a height of 80 pixels.
        add(getFormPanel(), new RowData(1, 80));
    }

    public FormPanel getFormPanel() {
        if (formPanel == null) {
            formPanel = new FormPanel();
            formPanel.setHeaderVisible(false);
            formPanel.setLabelWidth(200);
            formPanel.setFieldWidth(300);
            formPanel.setBodyBorder(false);

            formBinding = BindingUtils.getFormBinding(formPanel);

            SimpleComboBox<String> type = new SimpleComboBox<String>();
            type.setName("conditionType");
            type.setFieldLabel("Condition Type");
            type.setForceSelection(true);
            type.setTriggerAction(ComboBox.TriggerAction.ALL);
            // The combo offers each ReportConditionType by getName.
            for(ReportConditionType t : ReportConditionType.values())
                type.add(t.getName());
            type.addSelectionChangedListener(new TypeSelectionListener());
            formPanel.add(type);

            formBinding.addFieldBinding(new SimpleComboBoxFieldBinding(type, "conditionType"));
            formBinding.autoBind();
            // Here getReportConditionModel creates the model, and for a root block it also places
            // the model on the report definition.
            formBinding.bind(getReportConditionModel());

            formPanel.addButton(new Button("Add Condition Block", new SelectionListener<ButtonEvent>() {
                @Override
                public void componentSelected(ButtonEvent ce) {
                    // The child gets this panel as its parent, so its Remove detaches it from
                    // here; it shares the same report definition model.
                    ConditionPanel conditionPanel = new ConditionPanel(ConditionPanel.this, getReportDefinitionModel());
                    getChildConditions().add(conditionPanel);
                    getReportConditionModel().getChildConditions().add(conditionPanel.getReportConditionModel());
                    // Each nested block is given the full width and a height of 300 pixels.
                    add(conditionPanel, new RowData(1, 300));
                    layout();
                }
            }));

            formPanel.addButton(new Button("Add Condition Parameter", new SelectionListener<ButtonEvent>() {
                @Override
                public void componentSelected(ButtonEvent ce) {
                    // A row loads attributes for the base subject's full name, so without a
                    // definition or base subject the button does nothing.
                    if(getReportDefinitionModel() != null && getReportDefinitionModel().getBaseSubject() != null)
                    {
                        ConditionItemPanel conditionItem = new ConditionItemPanel(ConditionPanel.this,
                                getReportDefinitionModel().getBaseSubject().getFullName());
                        getConditionItems().add(conditionItem);
                        getReportConditionModel().getConditionItems().add(conditionItem.getConditionItemModel());
                        add(conditionItem, new RowData(1, 60));
                        layout();
                    }
                }
            }));

            formPanel.addButton(new Button("Remove This Condition", new SelectionListener<ButtonEvent>() {
                @Override
                public void componentSelected(ButtonEvent ce) {
                    if(parent != null)
                    {
                        // The root block is never removed; only its child blocks are cleared, and
                        // its own condition items remain.
                        if(parent instanceof ReportDefinitionPanel)
                        {
                            // if the first instance remove all child conditions
                            for(ConditionPanel child : getChildConditions())
                            {
                                remove(child);
                            }
                            // The Java list and the model list are both cleared after the widgets
                            // are removed, so all three stay empty together.
                            getChildConditions().clear();
                            getReportConditionModel().getChildConditions().clear();
                            repaint();
                            repaint();
                            // The root's parent is repainted as well as the root, since the root's
                            // contents have shrunk.
                            parent.repaint();
                        }
                        else if(parent instanceof ConditionPanel)
                        {
                            // remove this condition and remove condition panel from parent
                            ((ConditionPanel)parent).getChildConditions().remove(ConditionPanel.this);
                            ((ConditionPanel)parent).getReportConditionModel().getChildConditions().remove(getReportConditionModel());
                            // The nested block is dropped from the parent's list, the parent's
                            // model and the parent's widgets, in the same three places that the
                            // add filled.
                            parent.remove((Widget) ConditionPanel.this);
                        }
                    }
                }
            }));
        }
        return formPanel;
    }

    public List<ConditionPanel> getChildConditions() {
        if(childConditions == null)
            childConditions = new ArrayList<ConditionPanel>();

        return childConditions;
    }

    public void setChildConditions(List<ConditionPanel> childConditions) {
        this.childConditions = childConditions;
    }

    public ReportConditionModel getReportConditionModel() {
        if(reportConditionModel == null)
        {
            reportConditionModel = new ReportConditionModel();
            // Only a root block registers its model on the report definition; nested models are
            // attached through their parent's child list.
            if(parent instanceof ReportDefinitionPanel)
                reportDefinitionModel.setReportConditionModel(reportConditionModel);
        }

        return reportConditionModel;
    }

    public void setReportConditionModel(ReportConditionModel reportConditionModel) {
        // Replaces the model without rebinding the form or registering it on the report
        // definition.
        this.reportConditionModel = reportConditionModel;
    }

    public List<ConditionItemPanel> getConditionItems() {
        if(conditionItems == null)
            conditionItems = new ArrayList<ConditionItemPanel>();

        return conditionItems;
    }

    public void setConditionItems(List<ConditionItemPanel> conditionItems) {
        this.conditionItems = conditionItems;
    }

    private class TypeSelectionListener extends SelectionChangedListener<SimpleComboValue<String>> {
        @Override
        public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
            // No selection resets the header to the same background used for types other than AND
            // and OR.
            if(se == null || se.getSelectedItem() == null)
            {
                getHeader().setStyleAttribute("background", "#F8F8FF");
                return;
            }

            // The selected text is compared with the enum constant names AND and OR, and each of
            // those gets its own header background.
            if(ReportConditionType.AND.name().equals(se.getSelectedItem().getValue()))
            {
                getHeader().setStyleAttribute("background", "#FA8072");
            }
            else if (ReportConditionType.OR.name().equals(se.getSelectedItem().getValue()))
            {
                getHeader().setStyleAttribute("background", "#32CD32");
            }
            else
            {
                getHeader().setStyleAttribute("background", "#F8F8FF");
            }
        }
    }

    public ReportDefinitionModel getReportDefinitionModel() {
        // Shared with every nested block and row built from this panel.
        return reportDefinitionModel;
    }

    public void setReportDefinitionModel(ReportDefinitionModel reportDefinitionModel) {
        this.reportDefinitionModel = reportDefinitionModel;
    }
}
