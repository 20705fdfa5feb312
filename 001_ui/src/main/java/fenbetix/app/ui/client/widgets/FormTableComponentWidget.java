/*
 * Adds a collapsible "Object Properties" panel to a form, holding one ObjectPropertyWidget per
 * group of the form's attributes. Attributes are grouped by a key that joins the base subject
 * class name, rdf property, super domain, domain and inverse property with " -> ". On each
 * additional-actions pass, the panel is hidden when the source component's id starts with "add".
 * Otherwise the server is asked which object properties the runtime class supports, and the
 * callback shows and refreshes only the matching widgets. The callback reads the objectProperties
 * map, which only createObjectProperties fills, so initialization must run before the first such
 * pass.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ComponentModel;

public class FormTableComponentWidget extends FormComponentWidget {
    
    // ######################## Components & Widgets #########################
    private ContentPanel objectPropertiesContainer;
    
    // ##################### Object Properties Section ######################
    private Map<String, ObjectPropertyWidget> objectProperties;

    /**
     * Receives the names of supported object properties and shows only the widgets whose rdf
     * property segment is in that list, hiding all others.
     */
    private class WidgetRefreshCallback extends ExtendedAsyncCallback<List<String>> {
        @Override
        public void onSuccess(List<String> result) {
            for (String key : objectProperties.keySet()) {
                ObjectPropertyWidget widget = objectProperties.get(key);
                if (widget != null) {
                    // The key's second " -> " segment is the rdf property, so "Person -> knows ->
                    // A -> B -> C" yields " knows ", trimmed to "knows".
                    if (result.contains(widget.getObjectPropertyKey().split("->")[1].trim())) {
                        widget.setVisible(true);
                        // Only widgets that stay visible are refreshed, and they get the form's
                        // current execution context.
                        widget.refresh(getExecutionContext());
                    } else {
                        widget.setVisible(false);
                    }
                }
            }
        }
        @Override
        public String getErrorMessage() {
            return "Cannot update object property widget visibility. For more details please see application server logs!";
        }
    }
    
    // ############################# Constructor #############################
    public FormTableComponentWidget(ComponentModel componentModel) {
        super(componentModel);
    }
    
    // ########################### Initialization ############################

    @Override
    public void initializeCustomComponent() {
        super.initializeCustomComponent();
        
        createObjectPropertiesSection();
    }
    
    /**
     * The container must exist before createObjectProperties, which adds each new widget to it.
     */
    protected void createObjectPropertiesSection() {
        objectPropertiesContainer = new ContentPanel();
        objectPropertiesContainer.setHeaderVisible(true);
        objectPropertiesContainer.setHeading("Object Properties");
        objectPropertiesContainer.setCollapsible(true);
        objectPropertiesContainer.setBorders(false);
        objectPropertiesContainer.setLayout(new RowLayout(Style.Orientation.VERTICAL));
        add(objectPropertiesContainer);
        
        createObjectProperties();
    }
    protected void createObjectProperties() {
        // group attributes by object property key (className -> rdfProperty -> superDomain -> domain -> inverseProperty)
        Map<String, List<AttributeModel>> attributes = new HashMap<String, List<AttributeModel>>();
        for (AttributeModel attribute : getComponentModel().getOrderedAttributes()) {
            // Attributes with order zero or below are left out of every group, as are the reserved
            // DIRECT, SUBCLASS and SUPERCLASS properties.
            if (attribute.getOrder() <= 0) {
                continue;
            } else {
                if (ReservedConstants.DIRECT.getName().equals(attribute.getRdfProperty())
                        || ReservedConstants.SUBCLASS.getName().equals(attribute.getRdfProperty())
                        || ReservedConstants.SUPERCLASS.getName().equals(attribute.getRdfProperty())) {
                    continue;
                }
            }
            // Attributes that agree in all five parts share one key and therefore one widget; a
            // null part is written as "null" in the key.
            String displayName = new StringBuilder(String.valueOf(getComponentModel().getBaseSubject().getClassName()))
                .append(" -> ").append(attribute.getRdfProperty()).append(" -> ")
                .append(attribute.getSuperDomain()).append(" -> ")
                .append(attribute.getDomain()).append(" -> ")
                .append(attribute.getInverseProperty()).toString();
            if (!attributes.containsKey(displayName)) {
                attributes.put(displayName, new ArrayList<AttributeModel>());
            }
            attributes.get(displayName).add(attribute);
        }
        // create property widgets grouped by object property key
        objectProperties = new HashMap<String, ObjectPropertyWidget>();
        // HashMap keys come in no set order, so widgets are not added in attribute order.
        for (String key : attributes.keySet()) {
            ObjectPropertyWidget objectPropertyWidget = new ObjectPropertyWidget(getComponentModel(), key, attributes.get(key));
            
            objectProperties.put(key, objectPropertyWidget);
            objectPropertiesContainer.add(objectPropertyWidget);
        }
    }

    // ########################### Refresh #################
    @Override
    protected void executeAdditionalActions() {
        // set current widget visible/invisible
        if (getExecutionContext().getSourceComponent() != null
                && getExecutionContext().getSourceComponent().getId().startsWith("add")) {
            // Hidden while the form is reached from an "add" component, and no server call is
            // made.
            objectPropertiesContainer.setVisible(false);
        } else {
            objectPropertiesContainer.setVisible(true);
            String runtimeInstanceClass = getRuntimeInstanceClass();
            // When an ID parameter is present and the model carries a TYPE value, that type
            // replaces the runtime instance class in the server query.
            Object dataId = getExecutionContext().getTargetPageParameters().get(ParameterType.ID);
            if (dataId != null) {
                if (model.get(ReservedConstants.TYPE.getName()) != null) {
                    runtimeInstanceClass = model.get(ReservedConstants.TYPE.getName()).toString();
                }
            }
            App.getWebSiteService().getSupportedObjectProperties(runtimeInstanceClass, new WidgetRefreshCallback());
        }
    }
}
