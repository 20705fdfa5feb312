/*
 * Declares the synchronous GWT RPC contract for reading, saving, updating and deleting data
 * models, handling object properties of a subject, paging reads and building reports. App
 * registers the matching proxy under the "rdfdatabaseservice" path, and clients call it through
 * RdfDatabaseServiceAsync, which must declare each method here with the same parameter types plus
 * an AsyncCallback typed to the return value.
 */
package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;

/**
 * The client side stub for the RPC service.
 */
public interface RdfDatabaseService extends RemoteService {

	List<BaseModel> readData(BaseModel example);
	void saveData(BaseModel model);
	void updateData(String id, BaseModel model);
	void deleteData(String id);
	void deleteDataList(List<String> idList);
	String getInstanceType(String id);
	
	List<BaseModel> findDataById(String id, BaseModel instance);
	BaseModel findDataByQuery(String queryId, String id); 
	
	List<BaseModel> readObjectProperties(String subjectId, String propertyName, String className, BaseModel example);
	void insertObjectProperty(String subjectId, String propertyBaseName, String className, String objectProperty);
	void removeObjectProperty(String subjectId, String propertyBaseName, String className, String objectProperty);
	
	PagingLoadResult<BaseModel> readDataWithPaging(BaseModel model, PagingLoadConfig load);
	PagingLoadResult<BaseModel> readObjectPropertiesWithPaging(String subjectId, String propertyName, String className, BaseModel example, PagingLoadConfig load);
	
	String generateReportQuery(ReportDefinitionModel reportDefinition);
	List<BaseModel> generateReport(String sparqlQuery);
}
