/*
 * Shared client helpers: blank checks for strings and models, property copying, applying inline
 * CSS text to a component, choosing a widget for a component model and choosing a grid filter for
 * a column type. Every method is static and keeps no state. The widget resolver tests model types
 * in a fixed order, so a model passing several instanceof tests gets the first widget listed.
 */
package fenbetix.app.ui.client.common;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.grid.filters.BooleanFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.DateFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.Filter;
import com.extjs.gxt.ui.client.widget.grid.filters.NumericFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;

import fenbetix.app.ui.client.constants.ComponentHtmlType;
import fenbetix.app.ui.client.model.ActionComponentModel;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.DataComponentModel;
import fenbetix.app.ui.client.model.ImageComponentModel;
import fenbetix.app.ui.client.model.LoginComponentModel;
import fenbetix.app.ui.client.model.MenuComponentModel;
import fenbetix.app.ui.client.model.MultiComponentModel;
import fenbetix.app.ui.client.model.ReportComponentModel;
import fenbetix.app.ui.client.model.StaticCodeComponentModel;
import fenbetix.app.ui.client.model.StaticTextComponentModel;
import fenbetix.app.ui.client.model.VideoComponentModel;
import fenbetix.app.ui.client.widgets.ActionComponentWidget;
import fenbetix.app.ui.client.widgets.CodeComponentWidget;
import fenbetix.app.ui.client.widgets.ComponentWidget;
import fenbetix.app.ui.client.widgets.DataLabelComponentWidget;
import fenbetix.app.ui.client.widgets.FormComponentWidget;
import fenbetix.app.ui.client.widgets.FormTableComponentWidget;
import fenbetix.app.ui.client.widgets.ImageComponentWidget;
import fenbetix.app.ui.client.widgets.MenuComponentWidget;
import fenbetix.app.ui.client.widgets.MultiComponentWidget;
import fenbetix.app.ui.client.widgets.PagingTableComponentWidget;
import fenbetix.app.ui.client.widgets.ReportQueryResultsPanel;
import fenbetix.app.ui.client.widgets.TableComponentWidget;
import fenbetix.app.ui.client.widgets.TextComponentWidget;
import fenbetix.app.ui.client.widgets.VideoComponentWidget;
import fenbetix.app.ui.client.widgets.login.LoginComponentWidget;
import fenbetix.app.ui.client.widgets.reports.ReportsComponentWidget;

public class Util {

	/**
	 * Null, empty and whitespace-only text count as empty; " a " does not.
	 */
	public static boolean isEmptyString(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Turns text like "color: red; width:10px" into setStyleAttribute calls; styles must not be
	 * null.
	 */
	public static void applyStyles(String styles, Component component) {
		// Splits on any run of semicolons or line breaks; a stray empty item has no colon and is
		// skipped below.
		String[] items = styles.split("[;\\r\\n]+");
		for (String item : items) {
			// Limit 2 keeps later colons in the value, so "background:url(a:b)" gives name
			// "background" and value "url(a:b)".
			String[] nameValue = item.split(":", 2);
			if (nameValue.length == 2)
				component.setStyleAttribute(nameValue[0].trim(), nameValue[1].trim());
		}
	}
	
	/**
	 * True when no property holds content: strings count only if not blank, other values only if
	 * non-null; a model with no properties is empty.
	 */
	public static boolean isEmptyModel(BaseModel model) {
		boolean empty = true;
		for (String key : model.getProperties().keySet()) {
			if (model.getProperties().get(key) instanceof String) {
				if (!isEmptyString((String) model.getProperties().get(key))) {
					empty = false;
					break;
				}
			} else {
				if (model.getProperties().get(key) != null) {
					empty = false;
					break;
				}
			}
		}
		return empty;
	}

	/**
	 * Copies each property name and value from source onto dest, overwriting keys present in both;
	 * keys found only in dest are left alone.
	 */
	public static void cloneModelData(ModelData source, ModelData dest) {
		for (String key : source.getPropertyNames()) {
			dest.set(key, source.get(key));
		}
	}
	
	/**
	 * Maps a component model to its widget by ordered instanceof checks, returning null for
	 * unknown types or a data model with an unmatched display type.
	 */
	public static ComponentWidget resolveWidgetByComponentType(ComponentModel component) {
		if (component instanceof ActionComponentModel) {
			return new ActionComponentWidget(component);
		}
		if (component instanceof MenuComponentModel) {
			return new MenuComponentWidget(component);
		}
		if (component instanceof MultiComponentModel) {
			return new MultiComponentWidget(component);
		}
		if (component instanceof ImageComponentModel) {
			return new ImageComponentWidget(component);
		}
		if (component instanceof StaticCodeComponentModel) {
			return new CodeComponentWidget(component);
		}
		if (component instanceof StaticTextComponentModel) {
			return new TextComponentWidget(component);
		}
		if (component instanceof VideoComponentModel) {
			return new VideoComponentWidget(component);
		}
		if (component instanceof ReportComponentModel) {
			return new ReportsComponentWidget(component);
		}
		if(component instanceof LoginComponentModel){
			return new LoginComponentWidget(component);
		}
		
		if (component instanceof DataComponentModel) {
			// A non-null SPARQL query wins over the display type, so such a model always renders
			// as query results.
			if (((DataComponentModel) component).getSparqlQuery() != null) {
				return new ReportQueryResultsPanel(component);
			}
			// The display type must equal a ComponentHtmlType name exactly; the comparison is
			// case-sensitive and a null type matches nothing.
			if (ComponentHtmlType.SIMPLE_FORM.getName().equals(((DataComponentModel) component).getHtmlDisplayType())) {
				return new FormComponentWidget(component);
			}
			if (ComponentHtmlType.COMPLEX_FORM.getName().equals(((DataComponentModel) component).getHtmlDisplayType())) {
				return new FormTableComponentWidget(component);
			}
			if (ComponentHtmlType.SIMPLE_TABLE_SINGLE.getName().equals(((DataComponentModel) component).getHtmlDisplayType())) {
				return new TableComponentWidget(component);
			}
			if (ComponentHtmlType.PAGEABLE_TABLE_SINGLE.getName().equals(((DataComponentModel) component).getHtmlDisplayType())) {
				return new PagingTableComponentWidget(component);
			}
			if (ComponentHtmlType.FREE_TEXT.getName().equals(((DataComponentModel) component).getHtmlDisplayType())) {
				return new DataLabelComponentWidget(component);
			}
		}
	
		
		// Callers receive null here and must handle it, e.g. a data model whose display type is
		// none of the five listed.
		return null;
	}

	/**
	 * Picks a grid filter for a column type name; matching is exact and case-sensitive, and an
	 * unknown or null type falls back to a string filter.
	 */
	public static Filter resolveFilterByColumnType(String type, String dataIndex)
	{
	     // The four numeric names all share NumericFilter, so "Integer" with a capital I, for
	     // instance, gets a string filter instead.
	     if("string".equals(type))
		    return new StringFilter(dataIndex);
	     else if("int".equals(type))
		    return new NumericFilter(dataIndex);
	     else if("integer".equals(type))
	    	 return new NumericFilter(dataIndex);
	     else if("long".equals(type))
	    	 return new NumericFilter(dataIndex);
	     else if("double".equals(type))
	    	 return new NumericFilter(dataIndex);
	     else if("boolean".equals(type))
	    	 return new BooleanFilter(dataIndex);
	     else if("date".equals(type))
	    	 return new DateFilter(dataIndex);
	     else 
	    	 return new StringFilter(dataIndex);
	}

}
