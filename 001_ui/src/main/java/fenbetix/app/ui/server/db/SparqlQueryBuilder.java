/*
 * Contract for turning a data model into SPARQL text: selects, inserts, updates and deletes of
 * instances, links through object properties with an inverse flag, type and property lookups, and
 * paged selects. Each method only returns the query string; running it is the caller's job.
 */
package fenbetix.app.ui.server.db;

import java.util.List;
import java.util.Map;

/**
 * Builds the SPARQL queries that read and write the instance data.
 */
public interface SparqlQueryBuilder {

	String createSelectQuery(DataModel inputModel, Map<String, FilterInfo> filters);

	String createInsertQuery(DataModel inputModel);

	String createUpdateQuery(String id, DataModel inputModel);

	String createDeleteQuery(List<String> idList, DataModel inputModel);

	String createSelectQueryFromId(String id, DataModel inputModel);

	String createSelectQueryForObjectProperties(String id, String objectProperty, DataModel inputModel, boolean inverseFlag, Map<String, FilterInfo> filters);

	String createInsertObjectPropertyQuery(String domainId, String objectProperty, String valueId, boolean inverseFlag);

	String createRemoveObjectPropertyQuery(String domainId, String objectProperty, String inverseProperty, String valueId);

	String createObjectPropertyValidationQuery(String objectProperty);

	String createInstanceTypeQuery(String id);

	/**
	 * The paged variants take their filters inside PagingInfo, not as a separate map.
	 */
	String createSelectQueryForPaging(DataModel inputModel, PagingInfo paging);

	String createSelectQueryForObjectPropertiesWithPaging(String id, String objectProperty, DataModel inputModel, boolean inverseFlag, PagingInfo paging);
}
