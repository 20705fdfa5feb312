/*
 * Static helpers for component models. One maps a component model to the name of its component
 * type through a chain of instanceof checks. The other copies every property of one GXT BaseModel
 * onto another, optionally removing properties that the source lacks.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Iterator;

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

public class WebPagesUtil {
    /**
     * Gets a component model type from given model
     *
     * @param model
     * @return
     */
    public static String getComponentType(ComponentModel model) {
        // The checks run in this order and the first match wins, so a model that is an instance of
        // more than one listed class gets the earlier name.
        if (model instanceof DataComponentModel) {
            return ComponentModelType.DATACOMPONET.getName();
        }
        if (model instanceof ActionComponentModel) {
            return ComponentModelType.ACTIONCOMPONET.getName();
        }
        if (model instanceof MultiComponentModel) {
            return ComponentModelType.MULTICOMPONET.getName();
        }
        if (model instanceof MenuComponentModel) {
            return ComponentModelType.MENUCOMPONET.getName();
        }
        if (model instanceof VideoComponentModel) {
            return ComponentModelType.VIDEOCOMPONET.getName();
        }
        if (model instanceof ImageComponentModel) {
            return ComponentModelType.IMAGECOMPONET.getName();
        }
        if (model instanceof StaticTextComponentModel) {
            return ComponentModelType.TEXTCOMPONET.getName();
        }
        if (model instanceof StaticCodeComponentModel) {
            return ComponentModelType.CODECOMPONET.getName();
        }
        if (model instanceof ReportComponentModel) {
            return ComponentModelType.REPORTCOMPONET.getName();
        }
        if (model instanceof LoginComponentModel) {
            return ComponentModelType.LOGINCOMPONET.getName();
        }
        // A null model also ends here, because instanceof is false for null.
        return null;
    }

    /**
     * Copy contents of one {@link BaseModel} into other one.
     *
     * @param source
     * @param dest
     * @param overwrite whether to remove properties of dest that are not in source
     */
    public static void cloneModel(BaseModel source, BaseModel dest,
                                  boolean overwrite) {
        // Any null argument, or a source with no property name collection, makes the call a no-op
        // and leaves dest unchanged.
        if (source == null || source.getPropertyNames() == null || dest == null) {
            return;
        }
        for (String prop : source.getPropertyNames()) {
            Object value = source.get(prop);
            // An existing dest property with the same name is replaced by the source value.
            dest.set(prop, value);
        }
        // remove props not found in source
        if (overwrite) {
            // Example: source {a=1} and dest {a=0, b=2} with overwrite end as dest {a=1}; without
            // overwrite dest ends as {a=1, b=2}.
            for (String prop : dest.getPropertyNames()) {
                if (!source.getPropertyNames().contains(prop)) {
                    dest.remove(prop);
                }
            }
        }
    }
}
