package fenbetix.app.ui.server;

import com.extjs.gxt.ui.client.data.BaseFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.FilterConfig;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import fenbetix.app.ui.client.RdfDatabaseService;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;
import fenbetix.app.ui.server.db.DataModel;
import fenbetix.app.ui.server.db.FilterInfo;
import fenbetix.app.ui.server.db.PagingInfo;
import fenbetix.app.ui.server.db.ReportQueryBuilder;
import fenbetix.app.ui.server.db.SparqlVirtuosoProcessor;
import fenbetix.app.ui.server.db.SparqlVirtuosoQueryBuilder;
import fenbetix.webbuilder.model.Attribute;
import fenbetix.webbuilder.model.Component;
import fenbetix.webbuilder.model.DataComponent;
import fenbetix.webbuilder.model.WebApplication;
import fenbetix.webbuilder.model.WebPage;
import fenbetix.webbuilder.services.WebOntologyReader;

/**
 * The server side implementation of the RdfDatabaseService.
 */
public class RdfDatabaseServiceImpl extends RemoteServiceServlet implements RdfDatabaseService {

	private static final long serialVersionUID = 1L;
	
	private SparqlVirtuosoProcessor sparqlVirtuosoProcessor;
	private SparqlVirtuosoQueryBuilder sparqlVirtuosoQueryBuilder;
	private ReportQueryBuilder reportQueryBuilder;
	
	@Override
	public void init() throws ServletException {
		super.init();

		// initialize Virtuoso processor here

		sparqlVirtuosoProcessor = new SparqlVirtuosoProcessor();
		sparqlVirtuosoQueryBuilder = new SparqlVirtuosoQueryBuilder();
		reportQueryBuilder = new ReportQueryBuilder();
	}
	
	/**
	 * Reads all datatype properties of class (define it using parameters in search model).
	 * @param inputData - parameters for search of properties
	 * @return List of class data properties
	 */
	@Override
	public List<BaseModel> readData(BaseModel inputData) {
		BaseModel r;
		List<BaseModel> results;
		DataModel destination,result;
		List<DataModel> resultAll;
		
		destination= new DataModel();
		cloneDataModel(inputData, destination);
		
		// Null filters mean every matching instance is read, with no paging.
		String query = sparqlVirtuosoQueryBuilder.createSelectQuery(destination,null);
		resultAll = sparqlVirtuosoProcessor.read(query);
		results = new ArrayList<BaseModel>();
		for(Iterator<DataModel> it = resultAll.iterator(); it.hasNext();) {
			result = it.next();
			r = new BaseModel();
			cloneBaseModel(result, r);
			results.add(r);
		}

		return results;
	}

	/**
	 * Reads all datatype properties of class (define it using parameters in search model).
	 * Use paging config for pages of results.
	 * @param inputData - parameters for search of properties
	 * @return List of class data properties
	 */
	@Override
	public PagingLoadResult<BaseModel> readDataWithPaging(BaseModel inputData, PagingLoadConfig config) {
		BaseModel r;
		List<BaseModel> results;
		DataModel destination,result;
		List<DataModel> resultAll;

		int resultsSize;
		destination = new DataModel();
		cloneDataModel(inputData, destination);

		Map<String,FilterInfo> filters= new HashMap<String,FilterInfo>();
		FilterInfo filterInfo;
		// Only a BaseFilterPagingLoadConfig carries filters. Any other config leaves the map
		// empty, so the query is unfiltered.
		if (config instanceof BaseFilterPagingLoadConfig) {
			List<FilterConfig> filterConfigs = ((BaseFilterPagingLoadConfig) config).getFilterConfigs();
			if (filterConfigs != null){
				for (FilterConfig filterConfig : filterConfigs) {
					filterInfo= new FilterInfo(filterConfig.getField(),filterConfig.getValue(),filterConfig.getComparison());
					// Filters are keyed by field, so a second filter on the same field replaces
					// the first. The date reformatting below still takes effect, because it
					// changes the object already held in the map.
					filters.put(filterConfig.getField(), filterInfo);
					if("date".equals(filterConfig.getType())){
						// A "date" filter must hold a Date, or this cast throws. It is sent as a
						// yyyy-MM-dd string, the same form cloneDataModel uses.
						String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format((Date)filterConfig.getValue());
						if(formattedDate==null){
							formattedDate= filterConfig.getValue().toString();
						}
						filterInfo.setFieldValue(formattedDate);
					}
				}
			}
		}

		// create pagingInfo object just with paging information
		PagingInfo pagingInfo= new PagingInfo(config.getSortField(), config.getSortDir().name(), config.getLimit(), config.getOffset(), filters);

		// create count and paging queries
		String queryCount = sparqlVirtuosoQueryBuilder.createSelectQuery(destination,filters);
		resultsSize= sparqlVirtuosoProcessor.readResultSize(queryCount);

		String query = sparqlVirtuosoQueryBuilder.createSelectQueryForPaging(destination,pagingInfo);
		resultAll = sparqlVirtuosoProcessor.read(query);
		results = new ArrayList<BaseModel>();
		for(Iterator<DataModel> it = resultAll.iterator(); it.hasNext();) {
			result = it.next();
			r = new BaseModel();
			cloneBaseModel(result, r);		
			results.add(r);
		}

		// The offset is returned unchanged so the paging grid can place this page within the
		// total.
		return new BasePagingLoadResult<BaseModel>(results, config.getOffset(), resultsSize);       
	}

	/**
	 * Saves data into triplestore
	 * @param data - data to save
	 */
	@Override
	public void saveData(BaseModel data){
		DataModel destination;
		String query;

		// clone BaseModel into DataModel
		destination= new DataModel();
		cloneDataModel(data, destination);

		// insert data to triplestore
		query = sparqlVirtuosoQueryBuilder.createInsertQuery(destination);
		sparqlVirtuosoProcessor.save(query);
	}
	
	/**
	 * Updates instance properties in triplestore.
	 * @param id - instance id to update.
	 * @param data - instance data to save.
	 */
	@Override
	public void updateData(String id, BaseModel data){
		DataModel destination;
		String query;

		// clone BaseModel into DataModel
		destination= new DataModel();
		cloneDataModel(data, destination);

		// update data in triplestore
		query = sparqlVirtuosoQueryBuilder.createUpdateQuery(id, destination);
		sparqlVirtuosoProcessor.update(query);
	}
	
	/**
	 * Deletes instance from triplestore.
	 * @param id - instance id to delete
	 */
	@Override
	public void deleteData(String id){
		String query;
		List<String> ids= new ArrayList<String>();
		// A single id is wrapped in a list so it goes through the same delete query as
		// deleteDataList.
		ids.add(id);

		query = sparqlVirtuosoQueryBuilder.createDeleteQuery(ids,null);
		sparqlVirtuosoProcessor.delete(query);
	}
	
	/** 
	 * Delete selected instances from triplestore.	
	 * @param ids - list of instance ids to delete.
	 **/
	@Override
	public void deleteDataList(List<String> ids){
		String query;

		query = sparqlVirtuosoQueryBuilder.createDeleteQuery(ids,null);
		sparqlVirtuosoProcessor.delete(query);
	}
	
	/**
	 * Find instance definition from passed id.
	 * @param id- instance id (URI) that needs to be found.
	 * @return List containing found instance.
	 */
	@Override
	public List<BaseModel> findDataById(String id, BaseModel inputData){

		BaseModel r;
		List<BaseModel> results;
		DataModel destination,result,dataFromID;
		List<DataModel> resultAll;
    	 
     	destination= new DataModel();
     	cloneDataModel(inputData, destination);
		
		String query = sparqlVirtuosoQueryBuilder.createSelectQueryFromId(id,destination);
		resultAll = sparqlVirtuosoProcessor.read(query);
		results = new ArrayList<BaseModel>();
		dataFromID=null;
		// With several rows, the instance has several types. The row whose full type lies in the
		// default namespace is chosen, and if more than one does, the last wins. With no such row,
		// or only one row, the first row is used.
		if(resultAll.size()>1){
			for(Iterator<DataModel> it = resultAll.iterator(); it.hasNext();) {
				result = it.next();
				if(result.get(ReservedConstants.FULLTYPE.getName())!=null && result.get(ReservedConstants.FULLTYPE.getName()).toString().startsWith(SystemConfiguration.getInstance().getDefaultNamespace())){
					dataFromID=result;
				}
			}
		}
		if(dataFromID==null){
			if(resultAll.isEmpty()){
				return results;
			}
			dataFromID= resultAll.get(0);
		}
		r = new BaseModel();
		cloneBaseModel(dataFromID, r);
		// The requested id overwrites any id property the row carries.
		r.set(ReservedConstants.ID.getName(), id);
		results.add(r);
		
		return results;
	}
	
	/**
	 * Finds result of query.
	 * @param query - query that needs to be find.
	 * @return Object representation of Base model.
	 */
	@Override
	public BaseModel findDataByQuery(String query, String functionAttribute){
		// only a function query of the web application is run
		if(!functionCodes().contains(query)){
			throw new IllegalArgumentException("No function of the web application has this query");
		}
		List<DataModel> resultAll = sparqlVirtuosoProcessor.read(query);
		BaseModel result= new BaseModel();
		
		if(resultAll!=null && !resultAll.isEmpty()){
			DataModel r= resultAll.get(0);
			// only the first property of the first row is used
			Iterator<String> it = r.getProperties().keySet().iterator();
			if(it.hasNext()) {
				String key = it.next();
				result.set(functionAttribute, r.get(key));
			}	
		}
		return result;
	}

	/**
	 * Copy ModelData properties into DataModel, formatting dates as yyyy-MM-dd
	 * @param source - BaseModel object with data to clone
	 * @param dest - DataModel object into which we save paring data
	 */
	private static void cloneDataModel(ModelData source, DataModel dest){
		// Date values are stored as yyyy-MM-dd strings. All other values, null included, are
		// copied unchanged.
		for(Iterator<String> it = source.getProperties().keySet().iterator(); it.hasNext();) {
			String key = it.next();
			Object value = source.get(key);
			if (value instanceof Date) {
				String date = new SimpleDateFormat("yyyy-MM-dd").format((Date)value);
				if(date==null){
					date = value.toString();
				}
				dest.add(key,date);
			}
			else{
				dest.add(key,source.get(key));

			}
		}
	}

	/**
	 * Convert DataModel into BaseModel
	 * @param source - DataModel object with data to clone
	 * @param dest - BaseModel object into which we save paring data
	 */
	private static void cloneBaseModel(DataModel source, BaseModel dest){
		for(Iterator<String> it = source.getProperties().keySet().iterator(); it.hasNext();) {
			String key = it.next();
			dest.set(key, source.get(key));
		}
	}

	/**
	 * Find object property which is then transformed into grid file.
	 * @param id - Instance from where we have to start search.
	 * @param objectProperty - which object property we want to get.
	 * @param inverseProperty - inverse property which is find
	 * @param inputData - necessary definitions for loading only requested values and properties
	 * @return List of all found attributes
	 */
	@Override
	public List<BaseModel> readObjectProperties(String id, String objectProperty, String inverseProperty, BaseModel inputData){
		
		BaseModel r;
		List<BaseModel> results;
		DataModel destination,result;
		List<DataModel> resultAll;
		String query;
		
		destination= new DataModel();
		cloneDataModel(inputData, destination);
		
		String validationQuery= sparqlVirtuosoQueryBuilder.createObjectPropertyValidationQuery(objectProperty);
		resultAll = sparqlVirtuosoProcessor.read(validationQuery);
		
		// The null and size checks must come before get(0). If the validation returns no row, or
		// its "z" value is not owl:ObjectProperty, the link is read through the inverse property
		// with the flag true. Otherwise it is read directly with false.
		if(resultAll==null || resultAll.size()==0 || !"http://www.w3.org/2002/07/owl#ObjectProperty".equals(resultAll.get(0).get("z"))){
			query = sparqlVirtuosoQueryBuilder.createSelectQueryForObjectProperties(id,inverseProperty,destination,true,null);
		}
		else{
			query = sparqlVirtuosoQueryBuilder.createSelectQueryForObjectProperties(id,objectProperty,destination,false,null);
		}
		resultAll = sparqlVirtuosoProcessor.read(query);
		results = new ArrayList<BaseModel>();
		
		for(Iterator<DataModel> it = resultAll.iterator(); it.hasNext();) {
			result = it.next();
			r = new BaseModel();
			cloneBaseModel(result, r);
			results.add(r);
		}
		return results;
	}

	/**
	 * Find object property with paging which is then transformed into grid file.
	 * @param id - Instance from where we have to start search.
	 * @param objectProperty - which object property we want to get.
	 * @param inverseProperty - inverse property which is find
	 * @return PagingLoadResult with attributes
	 */
	@Override
	public PagingLoadResult<BaseModel> readObjectPropertiesWithPaging(String id, String objectProperty, String inverseProperty, BaseModel data, PagingLoadConfig config){
		BaseModel r;
		List<BaseModel> results;
		DataModel destination,result;
		List<DataModel> resultAll;

		int resultsSize;
		destination = new DataModel();
		cloneDataModel(data, destination);

		Map<String,FilterInfo> filters= new HashMap<String,FilterInfo>();
		FilterInfo filterInfo;
		if (config instanceof BaseFilterPagingLoadConfig) {
			List<FilterConfig> filterConfigs = ((BaseFilterPagingLoadConfig) config).getFilterConfigs();
			if (filterConfigs != null){
				for (FilterConfig filterConfig : filterConfigs) {
					filterInfo = new FilterInfo(filterConfig.getField(),filterConfig.getValue(),filterConfig.getComparison());
					filters.put(filterConfig.getField(), filterInfo);
					if ("date".equals(filterConfig.getType())) {
						String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format((Date)filterConfig.getValue());
						if(formattedDate==null){
							formattedDate = filterConfig.getValue().toString();
						}
						filterInfo.setFieldValue(formattedDate);
					}
				}
			}
		}

		// create pagingInfo object just with paging information
		PagingInfo pagingInfo= new PagingInfo(config.getSortField(), config.getSortDir().name(), config.getLimit(), config.getOffset(), filters);

		// create count and paging queries
		
		String validationQuery= sparqlVirtuosoQueryBuilder.createObjectPropertyValidationQuery(objectProperty);
		resultAll = sparqlVirtuosoProcessor.read(validationQuery);
		
		String query = null;
		String queryCount = null;
		// This applies the same rule as readObjectProperties. The count query and the paging query
		// must follow the same branch, or the total will not match the pages.
		if(resultAll==null || resultAll.size()==0 || !"http://www.w3.org/2002/07/owl#ObjectProperty".equals(resultAll.get(0).get("z"))){
			queryCount = sparqlVirtuosoQueryBuilder.createSelectQueryForObjectProperties(id,inverseProperty,destination,true,filters);
			query = sparqlVirtuosoQueryBuilder.createSelectQueryForObjectPropertiesWithPaging(id,inverseProperty,destination,true,pagingInfo);
		}
		else{
			queryCount = sparqlVirtuosoQueryBuilder.createSelectQueryForObjectProperties(id,objectProperty,destination,false,filters);
			query = sparqlVirtuosoQueryBuilder.createSelectQueryForObjectPropertiesWithPaging(id,objectProperty,destination,false,pagingInfo);
		}
		
		resultsSize= sparqlVirtuosoProcessor.readResultSize(queryCount);
		resultAll.clear();
		resultAll = sparqlVirtuosoProcessor.read(query);

		results = new ArrayList<BaseModel>();
		for(Iterator<DataModel> it = resultAll.iterator(); it.hasNext();) {
			result = it.next();
			r = new BaseModel();
			cloneBaseModel(result, r);
			results.add(r);
		}
		return new BasePagingLoadResult<BaseModel>(results, config.getOffset(), resultsSize);
	}

	/**
	 * Adds new connection  between passed instance and object property with other instance.
	 * @param domainId - instance from which we start adding new properties.
	 * @param objectProperty - object property that will be used.
	 * @param inverseProperty - inverse property of passed property.
	 * @param valueId - other instance with which object property is used.
	 */
	@Override
	public void insertObjectProperty(String domainId, String objectProperty, String inverseProperty, String valueId) {
		
		String query;
		List<DataModel> resultAll;
		
		String validationQuery= sparqlVirtuosoQueryBuilder.createObjectPropertyValidationQuery(objectProperty);
		resultAll = sparqlVirtuosoProcessor.read(validationQuery);
		
		// Inserts choose direction by the same validation rule as the reads, so the inserted link
		// can be read back.
		if(resultAll==null || resultAll.size()==0 || !"http://www.w3.org/2002/07/owl#ObjectProperty".equals(resultAll.get(0).get("z"))){
			query = sparqlVirtuosoQueryBuilder.createInsertObjectPropertyQuery(domainId, inverseProperty, valueId, true);
		}
		else{
			query = sparqlVirtuosoQueryBuilder.createInsertObjectPropertyQuery(domainId, objectProperty, valueId, false);
		}
		
		sparqlVirtuosoProcessor.save(query);
	}

	/**
	 * Removes connection  between passed instance and object property with other instance.
	 * @param domainId - instance from which we start removing object properties.
	 * @param objectProperty - object property that will be used.
	 * @param inverseProperty - inverse property of passed property.
	 * @param valueId - other instance with which object property is used.
	 */
	@Override
	public void removeObjectProperty(String domainId, String objectProperty, String inverseProperty, String valueId) {
		
		// Both properties are passed, so no validation query is run here.
		String query = sparqlVirtuosoQueryBuilder.createRemoveObjectPropertyQuery(domainId, objectProperty,inverseProperty, valueId);
		sparqlVirtuosoProcessor.delete(query);
	}
	
	/**
	 * Retuns instance type from passed instance ID.
	 * @param id - Instance id
	 * @return - ontology type of instance.
	 */
	@Override
	public String getInstanceType(String id){
		
		String query;
		List<DataModel> resultAll;
		String resultType=null;
		
		query = sparqlVirtuosoQueryBuilder.createInstanceTypeQuery(id);
		resultAll = sparqlVirtuosoProcessor.read(query);
		
		// The type is chosen by the same default-namespace rule as findDataById. With no rows,
		// null is returned. The chosen row must carry a type, or toString throws.
		if(resultAll.size()>1){
			for(DataModel result : resultAll){
				if(result.get(ReservedConstants.FULLTYPE.getName())!=null && result.get(ReservedConstants.FULLTYPE.getName()).toString().startsWith(SystemConfiguration.getInstance().getDefaultNamespace())){
					resultType= result.get(ReservedConstants.TYPE.getName()).toString();
				}
			}		
		}
		if(resultType==null && !resultAll.isEmpty()){
			resultType= resultAll.get(0).get(ReservedConstants.TYPE.getName()).toString();
		}
		return resultType;
	}
	
	// the function queries that the attributes of the web application's data components hold
	private List<String> functionCodes(){
		List<String> codes = new ArrayList<String>();
		WebApplication model = new WebOntologyReader().readWebOntology(SystemConfiguration.getInstance().getWorkspaceFolder()
				+ SystemConfiguration.getInstance().getWebOntologyFile());
		for(WebPage page : model.getWebPages()){
			for(Component component : page.getComponents()){
				if(component instanceof DataComponent){
					for(Attribute attribute : ((DataComponent) component).getAttributes()){
						codes.add(attribute.getFunctionCode());
					}
				}
			}
		}
		return codes;
	}
	
	/**
	 * Return query for given report definition
	 * @param reportDefinitionModel - report definition
	 * @return - Query string as query request
	 **/
	@Override
	public String generateReportQuery (ReportDefinitionModel reportDefinitionModel){
		return reportQueryBuilder.createReportQueryWithPaging(reportDefinitionModel);
	}
	
	/**
	 * Generate report from given query
	 * @param query - report query, request that needs to be executed.
	 * @return - List of report results
	 **/
	@Override
	public List<BaseModel> generateReport(String query){
		List<DataModel> resultAll;
		List<BaseModel> results;
		BaseModel r;

		resultAll = sparqlVirtuosoProcessor.read(query);
		results = new ArrayList<BaseModel>();
		for(DataModel result : resultAll) {
			r = new BaseModel();
			cloneBaseModel(result, r);
			// Each report row costs one more query to look up its type. Every row must carry the
			// id property, or toString throws.
			String type = getInstanceType(r.get(ReservedConstants.ID.name()).toString()); 
			r.set(ReservedConstants.TYPE.getName(), type);
			results.add(r);
		}
		return results;
	}
}
