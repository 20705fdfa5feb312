/*
 * Async counterpart that GWT.create turns into the proxy App registers and calls getWebAppModel on
 * at startup; each callback type matches the synchronous return type, with primitives boxed, so
 * login's boolean becomes Boolean.
 */
package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ClassModel;
import fenbetix.app.ui.client.model.WebApplicationModel;
import fenbetix.app.ui.client.model.reports.ReportAttributeModel;

/**
 * The async counterpart of <code>WebSiteService</code>.
 */
public interface WebSiteServiceAsync {

	void getWebAppModel(AsyncCallback<WebApplicationModel> asyncCallback);
	void getSupportedClasses(String propertyBaseName, AsyncCallback<List<String>> asyncCallback);
	/**
	 * Parameter names may differ from the synchronous interface, as here; GWT pairs the two
	 * methods by name and parameter types, not by parameter names.
	 */
	void getSupportedObjectProperties(String classBaseName, AsyncCallback<List<String>> asyncCallback);
	void getClasses(AsyncCallback<List<ClassModel>> asyncCallback);
	void getAttributes(String classBaseName, AsyncCallback<List<AttributeModel>> asyncCallback);
	void getReportAttributes(String queryRootEntity, boolean isNonType, AsyncCallback<List<ReportAttributeModel>> asyncCallback);
	void exportToExcel(List<BaseModel> rows, List<String> selectedHeaders, AsyncCallback<String> asyncCallback);
	void login(String username, String password, AsyncCallback<Boolean> asyncCallback);
}
