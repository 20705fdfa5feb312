/*
 * Async mirror of RdfDatabaseService that GWT.create turns into the RPC proxy App registers; each
 * method takes the synchronous parameters in the same order plus a callback, and results or
 * failures arrive later through that callback instead of a return value.
 */
package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;

public interface RdfDatabaseServiceAsync {

	void readData(BaseModel model, AsyncCallback<List<BaseModel>> asyncCallback);
	/**
	 * Methods that return void synchronously take AsyncCallback<Void>, whose onSuccess receives
	 * null once the call completes.
	 */
	void saveData(BaseModel model, AsyncCallback<Void> asyncCallback);
	void updateData(String id, BaseModel model, AsyncCallback<Void> asyncCallback);
	void deleteData(String id, AsyncCallback<Void> asyncCallback);
	void deleteDataList(List<String> idList, AsyncCallback<Void> asyncCallback);
	void getInstanceType(String id, AsyncCallback<String> callback);

	void findDataById(String id, BaseModel instance, AsyncCallback<List<BaseModel>> callback);
	void findDataByQuery(String queryId, String id, AsyncCallback<BaseModel> callback);
	
	void readObjectProperties(String subjectId, String propertyName, String className, BaseModel example, AsyncCallback<List<BaseModel>> asyncCallback);
	void insertObjectProperty(String subjectId, String propertyBaseName, String className, String objectProperty, AsyncCallback<Void> asyncCallback);
	void removeObjectProperty(String subjectId, String propertyBaseName, String className, String objectProperty, AsyncCallback<Void> asyncCallback);

	/**
	 * The load config carries the requested offset and page size; the callback gets one page of
	 * models along with the total count.
	 */
	void readDataWithPaging(BaseModel model, PagingLoadConfig load, AsyncCallback<PagingLoadResult<BaseModel>> callback);
	void readObjectPropertiesWithPaging(String subjectId, String propertyName, String className, BaseModel example, PagingLoadConfig load, AsyncCallback<PagingLoadResult<BaseModel>> callback);
	
	void generateReportQuery(ReportDefinitionModel reportDefinition, AsyncCallback<String> asyncCallback);
	void generateReport(String sparqlQuery, AsyncCallback<List<BaseModel>> asyncCallback);
}
