/*
 * Declares the synchronous GWT RPC contract App uses to load the application model at startup,
 * which also provides class and attribute metadata, report attributes, spreadsheet export and
 * login.
 */
package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ClassModel;
import fenbetix.app.ui.client.model.WebApplicationModel;
import fenbetix.app.ui.client.model.reports.ReportAttributeModel;

/**
 * The client side stub for the RPC service.
 */
public interface WebSiteService extends RemoteService {
	
	/**
	 * Called by App.onModuleLoad; its result is wrapped in an InitAppEvent, which starts the UI.
	 */
	WebApplicationModel getWebAppModel();
	List<String> getSupportedClasses(String propertyBaseName);
	List<String> getSupportedObjectProperties(String propertyBaseName);
	List<ClassModel> getClasses();
	List<AttributeModel> getAttributes(String classBaseName);
	List<ReportAttributeModel> getReportAttributes(String queryRootEntity, boolean isNonType);
	String exportToExcel(List<BaseModel> rows, List<String> headers);
	boolean login(String username, String password);
	
}
