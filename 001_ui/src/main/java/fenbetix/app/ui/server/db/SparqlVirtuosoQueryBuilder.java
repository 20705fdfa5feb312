/*
 * Builds SPARQL query and update strings for a Virtuoso store from a DataModel whose keys are
 * '#'-separated descriptors (domain, property, datatype and an optional inv(...) marker) and whose
 * values are either filter values or data to store. Each builder starts from createQueryPrefix,
 * which maps ':' and the configured prefix to the configured default namespace, so the ':name'
 * forms and the full '<namespace+name>' IRIs used elsewhere name the same resources.
 * createUpdateQuery stores each value as one text literal with the datatype IRI appended, and the
 * select filters and sorts match or strip that suffix. The paging methods wrap the two list
 * selects and append ORDER BY, LIMIT and OFFSET, and createUpdateQuery prepends the output of
 * createDeleteQuery. Each method prints its query to standard output before returning it.
 */
package fenbetix.app.ui.server.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.server.SystemConfiguration;

/**
 * Holds no fields; all per-call state lives in local builders, and configuration is read from the
 * SystemConfiguration singleton on each call.
 */
public class SparqlVirtuosoQueryBuilder implements SparqlQueryBuilder {

	/**
	 * Builds the list query: ?x is an instance of a single class, each non-null model value
	 * becomes a required property that must equal it, and each null value becomes an OPTIONAL
	 * column that may carry a FilterInfo condition looked up under the same model key. The
	 * projected columns are ?x followed by one variable per processed key, in the model's key
	 * iteration order.
	 */
	@Override
	public String createSelectQuery(DataModel inputModel, Map<String, FilterInfo> filters) {
		StringBuilder queryString = new StringBuilder();
		
		// RDFS inference is enabled only for the two list selects, so the rdf:type pattern is
		// evaluated with the server's rdfs rule set.
		createQueryPrefix(queryString, true);
		StringBuilder queryBody = new StringBuilder();
		StringBuilder clauses = new StringBuilder();
		List<String> selectParams = new ArrayList<>();
		// Only tested for null: it marks that the rdf:type triple has been written, so exactly one
		// is added, from the first key that survives the checks below.
		String oldDomain = null;
		// A class given under the reserved type key overrides the domain taken from the first key.
		String mainObjectType = hasTypeSpecified(inputModel);
		
		queryBody.append("{\n");
		
		for (String key : inputModel.getProperties().keySet()) 
		{	// for each property in the data model
			Object modelValue = inputModel.get(key);
			
			// Keys with fewer than three parts carry no property or datatype and are skipped, e.g.
			// a bare 'Person'.
			String [] parts = key.split("#"); // split the key into domain, property, type and inverse marker
			
			if (parts.length < 3) { 
				continue;
			}
			
			String domain = parts[0];
			String property = parts[1];
			
			// Keys whose property begins with the reserved function name are skipped before they
			// can set the class or add a column.
			if(property.startsWith(ReservedConstants.FUNCTION.getName())) {
				continue; // this is a function, we do not want to process it here
			}
			
			String type = parts[2];
			String value = (modelValue == null ? null : modelValue.toString());
			
			// If every key is skipped, no rdf:type triple is written and the body is an empty
			// group.
			if(oldDomain == null) {
				if(mainObjectType == null) {
					queryBody.append("?x rdf:type :" + domain + ".\n"); // append WHERE clause - forcefully add the rdf:type triple to choose only one result type
					oldDomain = domain;
				} else {
					queryBody.append("?x rdf:type :" + mainObjectType + ".\n");
					oldDomain = mainObjectType;
				}
			}
			
			if(value != null) {	// if we want to filter the result (e.g. a text input by user)
				// The variable name comes from the whole key, e.g. 'Person#name#string' gives
				// ?Person__name__string; the paging methods repeat this derivation so that ORDER
				// BY names a projected variable.
				String propValue = key.replace("#", "__");
				
				// An inverse marker cannot stay in a variable name: 'A#p#string#inv(q)' becomes
				// 'A__p__string__inv(q)', then 'A__p__string__inv_q)', then 'A__p__string__inv_q'.
				// The split check skips the rewrite for keys holding more than one 'inv('.
				if(parts.length > 3 && parts[3].startsWith("inv(") && propValue.split("inv\\(").length == 2) { // this is an inverse property!	
					propValue = propValue.replace("inv(", "inv_");  // we will deal with inverse property the same as normal property
					propValue = propValue.endsWith(")") ? propValue.substring(0, propValue.length() -1) : propValue;
				}

				// The triple pattern still uses the plain property name; only the variable carries
				// the inv_ rewrite, so an inverse key queries ?x :property like any other key.
				clauses.append("?x :" + property + " ?" + propValue + ".\n");
				// Three alternatives cover the ways the value may be stored: a plain literal, a
				// typed xsd literal, or one text literal ending in '^^' plus the XSD datatype IRI,
				// which is the form createUpdateQuery writes. escape is applied to each copy of
				// the value.
				clauses.append("FILTER ( ?"	+ propValue + " = \"" + escape(value) + "\""
						+ " || " + "?" + propValue + " = \"" + escape(value) + "\"^^xsd:" + type + " || ?" + propValue 
						+ " = \"" + escape(value) + "^^http://www.w3.org/2001/XMLSchema#" + type + "\" )\n ");

				// Filtered columns are projected too, so callers receive the matched value
				// alongside ?x.
				selectParams.add(propValue);
			} else {
				String propValue = key.replace("#", "__");
				
				if(parts.length > 3 && parts[3].startsWith("inv(") && propValue.split("inv\\(").length == 2) { // this is an inverse property!	
					propValue = propValue.replace("inv(", "inv_");  // we will deal with inverse property the same as normal property
					propValue = propValue.endsWith(")") ? propValue.substring(0, propValue.length() -1) : propValue;
				}
				
				// OPTIONAL keeps instances that lack this property; the column is then unbound for
				// that row.
				clauses.append("OPTIONAL { ?x :" + property + " ?" + propValue + ".}\n");
				selectParams.add(propValue);
				
				//check if the property has a filter
				if(filters != null && filters.containsKey(key)) {
					// A FILTER appended here sits in the same group as the OPTIONAL, so a row
					// whose variable stayed unbound fails it and is dropped; a filter on a
					// property therefore also requires that property.
					FilterInfo filter = filters.get(key);
					
					// Boolean filters reuse the three-way equality test used for non-null model
					// values.
					if(type.equals("boolean")) {
						clauses.append("FILTER ( ?"	+ propValue + " = \"" + escape(filter.getFieldValue().toString()) + "\" || ?" + propValue 
							+ " = \"" + escape(filter.getFieldValue().toString()) + "\"^^xsd:" + type + " || ?" + propValue 
							+ " = \"" + escape(filter.getFieldValue().toString()) + "^^http://www.w3.org/2001/XMLSchema#" + type + "\" )\n ");
					} else if(type.equals("date")) { // date filter compared as a normal string
						// Comparison 'after' maps to '>', 'before' to '<', and any other or null
						// comparison to equality.
						String operator = "=";
						if("after".equals(filter.getComparison())){
							operator = ">";
						} else if("before".equals(filter.getComparison())) {
							operator = "<";
						} 
						
						// str() turns the value into text and the date-IRI suffix is removed, so
						// this is a string comparison in character order against the filter text.
						clauses.append("FILTER (bif:replace(str(?" + propValue + "), \"^^http://www.w3.org/2001/XMLSchema#date\", \"\") "	+ operator + " \"" + escape(filter.getFieldValue().toString()) + "\" )\n");
					} else if(type.equals("integer") || type.equals("long") || type.equals("double") || type.equals("decimal")){ // the case of numeric properties - casting needed
						// Numeric comparisons use 'gt' and 'lt', not the date names 'after' and
						// 'before'; anything else means equality.
						String operator = "=";
						if("gt".equals(filter.getComparison())){
							operator = ">";
						} else if("lt".equals(filter.getComparison())) {
							operator = "<";
						} 
						
						String formattedValue = "";
						// 'long' values are stripped of the integer suffix, the same as 'integer'.
						if(type.equals("integer") || type.equals("long")) {
							formattedValue = "bif:replace(?" + propValue + ", \"^^http://www.w3.org/2001/XMLSchema#integer\", \"\")";
						} else if (type.equals("double")) {
							formattedValue = "bif:replace(?" + propValue + ", \"^^http://www.w3.org/2001/XMLSchema#double\", \"\")";
						} else {
							formattedValue = "bif:replace(?" + propValue + ", \"^^http://www.w3.org/2001/XMLSchema#decimal\", \"\")";
						} 
						// After the suffix is stripped the value is cast with xsd:decimal, e.g. a
						// stored '42^^...#integer' becomes 42. It is compared both to the filter
						// as a plain string and to the filter cast to xsd:decimal, and either
						// match keeps the row.
						clauses.append("FILTER (xsd:decimal(" + formattedValue + ") "	+ operator + " \"" 
								+ escape(filter.getFieldValue().toString()) + "\" || xsd:decimal(" + formattedValue + ") " + operator + " xsd:decimal(\"" 
								+ escape(filter.getFieldValue().toString()) + "\"))\n");
					} else { // for the remaining part we assume the string!
						// Any other datatype is a substring match: after the string-IRI suffix is
						// removed, LIKE tests against the filter text wrapped in '%'.
						clauses.append("FILTER (bif:replace(?" + propValue	+ ", \"^^http://www.w3.org/2001/XMLSchema#string\", \"\") like \"%" + 
								escape(filter.getFieldValue().toString()) +"%\" )\n");
					}
				}
			}
		}
		
		// The clauses go after the rdf:type triple, so the type pattern comes first in the group.
		queryBody.append(clauses); // append all the other criteria
		queryBody.append("}\n");
		
		queryString.append("SELECT DISTINCT ");
		// Both branches project ?x, so the column list is never empty even when no key was
		// processed.
		if(!selectParams.isEmpty()) {
			queryString.append("?x ");
			for(String param : selectParams) {
				queryString.append("?" + param + " ");
			}
		} else {
			queryString.append("?x ");
		}
		queryString.append("WHERE { \n");
		queryString.append(queryBody);
		queryString.append("}");
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	/**
	 * Creates a new instance with a random UUID local name in the configured repository graph,
	 * plus one triple per non-null property value. Values are written as single-quoted plain
	 * literals without the datatype suffix that createUpdateQuery adds, and the generated
	 * identifier appears only inside the returned query text.
	 */
	@Override
	public String createInsertQuery(DataModel inputModel) {
		StringBuilder queryString = new StringBuilder();
		createQueryPrefix(queryString, false);

		String domainURI = null;
		String recordURI = null;
		String typeURI = null;
		String propertyURI = null;
		String providedDomain = hasTypeSpecified(inputModel); // specified type
		
		queryString.append("INSERT DATA INTO <" + SystemConfiguration.getInstance().getRepository() + "> { ");
		
		for (String key : inputModel.getProperties().keySet()) 
		{	
			String [] parts = key.split("#"); // split the key into parts (domain, property, type, ...)
			
			if (parts.length < 3) {
				continue;
			}
			
			String domain = parts[0];
			String property = parts[1]; 
			Object value = inputModel.getProperties().get(key);
			
			// The record is created only by the first non-null value, so a model with no non-null
			// values yields an empty INSERT DATA block and no new instance.
			if(value == null) {
				continue;
			}

			// domainURI doubles as the flag that the record URI and its rdf:type triple have
			// already been emitted.
			if(domainURI == null) {
				if(providedDomain == null) {
					domainURI = SystemConfiguration.getInstance().getDefaultNamespace() + domain; // no type specified, use the key's domain
				} else {
					domainURI = SystemConfiguration.getInstance().getDefaultNamespace() + providedDomain; // use the specified type
				}
				
				// Each call draws a fresh UUID, so inserting the same model twice creates two
				// instances.
				recordURI = SystemConfiguration.getInstance().getDefaultNamespace() + UUID.randomUUID();
				typeURI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";
				
				queryString.append("<" + recordURI +">" + " <" + typeURI + "> <" + domainURI + "> . ");
			}
			
			propertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + property;
			// The datatype in parts[2] is not used here; the value is escaped for the
			// single-quoted literal.
			queryString.append("<" + recordURI + ">" + " <" + propertyURI + "> '" + escape(value.toString()) + "' . ");
		}	
		
		queryString.append(" }");
		System.out.println(queryString.toString());
		return queryString.toString();
	}
	
	/**
	 * Replaces an instance's properties. The delete text from createDeleteQuery, which carries the
	 * prefix block, comes first, followed by a new INSERT DATA for the same id, so both go out as
	 * one string for one execution.
	 */
	@Override
	public String createUpdateQuery(String id, DataModel inputModel) {
		StringBuilder queryString = new StringBuilder();
		// delete first all the old information
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		// The delete covers every key with at least three parts, including keys with null values,
		// while the insert below skips nulls, so a null value clears that property. With an empty
		// model the delete removes all triples of the id and nothing is re-inserted.
		queryString.append(createDeleteQuery(ids, inputModel));
		// then create completely new insert
		String recordURI = SystemConfiguration.getInstance().getDefaultNamespace() + id;
		String valueURI = null;
		String propertyURI = null;
		
		queryString.append("INSERT DATA INTO <" + SystemConfiguration.getInstance().getRepository() + "> { ");
		
		for (String key : inputModel.getProperties().keySet()) 
		{	
			String [] parts = key.split("#"); // split the key into parts (domain, property, type, ...)
			
			if (parts.length < 3) {
				continue;
			}
			
			String property = parts[1]; 
			String type = parts[2];
			Object value = inputModel.getProperties().get(key);
			
			if(value == null) {
				continue;
			}
			
			// The datatype IRI goes inside the quoted literal, e.g. value 42 of type integer is
			// written as '42^^' followed by the XSD namespace and 'integer'. The select filters
			// and sorts match and strip this suffix.
			valueURI = escape(value.toString()) + "^^http://www.w3.org/2001/XMLSchema#" + type;
			propertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + property;
			queryString.append("<" + recordURI + ">" + " <" + propertyURI + "> '" + valueURI + "' . ");
		}	
		
		queryString.append(" }");
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	/**
	 * Emits one DELETE ... WHERE operation per id and property, matching any object ?z. When the
	 * model is null or empty it instead emits one operation per id that removes every triple with
	 * that id as subject. Only triples with the id as subject are removed; triples on other
	 * instances that point at the id stay.
	 */
	@Override
	public String createDeleteQuery(List<String> idList, DataModel inputModel) {
		StringBuilder queryString = new StringBuilder();
		createQueryPrefix(queryString, false);
		String propertyURI = null;
		
		// An empty idList leaves only the prefix block.
		for(String id : idList) {
			if(inputModel != null && inputModel.getProperties() != null && !inputModel.getProperties().isEmpty()) {
				for (String key : inputModel.getProperties().keySet()) 
				{	
					String [] parts = key.split("#"); // split the key into parts (domain, property, type, ...)
					
					// If every key is skipped, nothing is deleted for that id; the wildcard branch
					// is taken only for a null or empty model, not for one whose keys all have too
					// few parts.
					if (parts.length < 3) {
						continue;
					}
					
					String property = parts[1]; 
					
					propertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + property;

					queryString.append("DELETE FROM GRAPH <" + SystemConfiguration.getInstance().getRepository() + "> { ");
					// The same triple pattern serves as template and WHERE clause, so only triples
					// that exist are matched and removed.
					queryString.append("<" + SystemConfiguration.getInstance().getDefaultNamespace() + id + ">" + " <" + propertyURI + "> ?z . ");
					queryString.append(" } ");
					queryString.append("WHERE { ");
					queryString.append("<" + SystemConfiguration.getInstance().getDefaultNamespace() + id + ">" + " <" + propertyURI + "> ?z . ");
					queryString.append(" } ");
					
				}
			} else {
				queryString.append("DELETE FROM GRAPH <" + SystemConfiguration.getInstance().getRepository() + "> { ");
				queryString.append("<" + SystemConfiguration.getInstance().getDefaultNamespace() + id + ">" + " ?x ?y . ");
				queryString.append(" } ");
				queryString.append("WHERE { ");
				queryString.append("<" + SystemConfiguration.getInstance().getDefaultNamespace() + id + ">" + " ?x ?y . ");
				queryString.append(" } ");
			}
		}
		
		System.out.println(queryString.toString());
		return queryString.toString(); 
	}

	/**
	 * Reads one instance by id. Each null model value becomes an OPTIONAL column named from its
	 * key, each non-null value becomes a required triple with an equality filter, and the
	 * instance's class is returned in a column named by the reserved type name. No inference is
	 * enabled and no rdf:type restriction is placed on the id.
	 */
	@Override
	public String createSelectQueryFromId(String id, DataModel inputModel) {
		StringBuilder queryString = new StringBuilder();
		
		createQueryPrefix(queryString, false);
		StringBuilder queryBody = new StringBuilder();
		StringBuilder clauses = new StringBuilder();
		List<String> selectParams = new ArrayList<>();

		queryBody.append("{\n");
		
		for (String key : inputModel.getProperties().keySet()) 
		{	// for each property in the data model
			Object modelValue = inputModel.get(key);
			
			String [] parts = key.split("#"); // split the key into parts (domain, property, type, ...)
			
			if (parts.length < 3) {
				continue;
			}
			
			String property = parts[1];
			
			if(property.startsWith(ReservedConstants.FUNCTION.getName())) {
				continue; // this is a function, we do not want to process it here
			}
			
			String type = parts[2];
			String value = (modelValue == null ? null : modelValue.toString());
			
			if(value != null) {	// if we want to filter the result (e.g. a text input by user)
				// The filter variable is the property plus the value with everything but ASCII
				// letters and digits removed, e.g. property 'name' and value 'Blue Sky' give
				// ?nameBlueSky.
				String propValue = property + value;
				propValue = propValue.replaceAll("[^a-zA-Z0-9]+", "");
				propValue = propValue.replaceAll("\\s", "");
				// These filter-only variables are not added to selectParams, so they restrict the
				// result without becoming columns; this filter has two alternatives and lacks the
				// suffixed-text form used in the list selects.
				clauses.append(":" + id + " :" + property + " ?" + propValue + ".\n");
				clauses.append("FILTER ( ?"	+ propValue + " = \"" + escape(value) + "\""
					+ " || " + "?" + propValue + " = \"" + escape(value) + "\"^^xsd:" + type + ")\n");
			} else {
				clauses.append("OPTIONAL { :" + id + " :" + property + " ?" + key.replace("#", "__") + ".}\n");
				selectParams.add(key.replace("#", "__"));
			}
		} 
		
		queryBody.append(clauses); // append all the other criteria
		queryBody.append("}\n");
		
		queryString.append("SELECT DISTINCT ");
		if(!selectParams.isEmpty()) {
			for(String param : selectParams) {
				queryString.append("?" + param + " ");
			}
		} 
		
		// The type column is always projected after any property columns, and it is bound inside
		// an OPTIONAL so that a missing rdf:type does not empty the result.
		queryString.append("?" + ReservedConstants.TYPE.getName() + " "); // so we know the instance type...
		
		queryString.append("WHERE { \n");
		// The id is written as ':id', which resolves through the ':' prefix to the same IRI as the
		// '<namespace+id>' form used by the update methods.
		queryString.append("OPTIONAL { :" + id + " rdf:type ?" + ReservedConstants.TYPE.getName() + " .} \n");
		queryString.append(queryBody);
		queryString.append("}");
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	/**
	 * Lists instances ?x linked to the instance id through objectProperty, with the same columns,
	 * equality filters and FilterInfo conditions as createSelectQuery; the link triple is appended
	 * after the other clauses.
	 */
	@Override
	public String createSelectQueryForObjectProperties(String id, String objectProperty, DataModel inputModel, boolean inverseFlag, Map<String, FilterInfo> filters) {
		StringBuilder queryString = new StringBuilder();
		
		createQueryPrefix(queryString, true);
		StringBuilder queryBody = new StringBuilder();
		StringBuilder clauses = new StringBuilder();
		List<String> selectParams = new ArrayList<>();
		String oldDomain = null;
		
		queryBody.append("{\n");
		
		for (String key : inputModel.getProperties().keySet()) 
		{	// for each property in the data model
			Object modelValue = inputModel.get(key);
			
			String [] parts = key.split("#"); // split the key into domain, property, type and inverse marker
			
			if (parts.length < 3) {
				continue;
			}
			
			String domain = parts[0];
			String property = parts[1];
			
			if(property.startsWith(ReservedConstants.FUNCTION.getName())) {
				continue; // this is a function, we do not want to process it here
			}
			
			String type = parts[2];

			String value = (modelValue == null ? null : modelValue.toString());
			
			// Unlike createSelectQuery, no reserved type key is checked, so the first processed
			// key's domain always sets the class of ?x.
			if(oldDomain == null) {
				queryBody.append("?x rdf:type :" + domain + ".\n"); // append WHERE clause - forcefully add the rdf:type triple to choose only one result type
				oldDomain = domain;
			}
			
			if(value != null) {	// if we want to filter the result (e.g. a text input by user)
				String propValue = key.replace("#", "__");
				
				if(parts.length > 3 && parts[3].startsWith("inv(") && propValue.split("inv\\(").length == 2) { // this is an inverse property!	
					propValue = propValue.replace("inv(", "inv_");  // we will deal with inverse property the same as normal property
					propValue = propValue.endsWith(")") ? propValue.substring(0, propValue.length() -1) : propValue;
				}
				
				selectParams.add(propValue);
				clauses.append("?x :" + property + " ?" + propValue + ".\n");

				clauses.append("FILTER ( ?"	+ propValue + " = \"" + escape(value) + "\""
					+ " || " + "?" + propValue + " = \"" + escape(value) + "\"^^xsd:" + type + " || ?" + propValue 
					+ " = \"" + escape(value) + "^^http://www.w3.org/2001/XMLSchema#" + type + "\" )\n ");
			} else {
				String propValue = key.replace("#", "__");
				if(parts.length > 3 && parts[3].startsWith("inv(") && propValue.split("inv\\(").length == 2) { // this is an inverse property!	
					propValue = propValue.replace("inv(", "inv_");  // we will deal with inverse property the same as normal property
					propValue = propValue.endsWith(")") ? propValue.substring(0, propValue.length() -1) : propValue;
				}
				
				selectParams.add(propValue);
				clauses.append("OPTIONAL { ?x :" + property + " ?" + propValue + ".}\n");
				
				//check if property has a filter
				if(filters != null && filters.containsKey(key)) {
					// Filter handling matches createSelectQuery: the same operators and suffix
					// stripping, and a filter likewise makes the optional property required.
					FilterInfo filter = filters.get(key);
					
					if(type.equals("boolean")) {
						clauses.append("FILTER ( ?"	+ propValue + " = \"" + escape(filter.getFieldValue().toString()) + "\" || ?" + propValue 
							+ " = \"" + escape(filter.getFieldValue().toString()) + "\"^^xsd:" + type + " || ?" + propValue 
							+ " = \"" + escape(filter.getFieldValue().toString()) + "^^http://www.w3.org/2001/XMLSchema#" + type + "\" )\n ");
					} else if(type.equals("date")) { // date filter compared as a normal string
						String operator = "=";
						if("after".equals(filter.getComparison())){
							operator = ">";
						} else if("before".equals(filter.getComparison())) {
							operator = "<";
						} 
						
						clauses.append("FILTER (bif:replace(str(?" + propValue + "), \"^^http://www.w3.org/2001/XMLSchema#date\", \"\") "	+ operator + " \"" + escape(filter.getFieldValue().toString()) + "\" )\n");
					} else if(type.equals("integer") || type.equals("long") || type.equals("double") || type.equals("decimal")){ // the case of numeric properties - casting needed
						String operator = "=";
						if("gt".equals(filter.getComparison())){
							operator = ">";
						} else if("lt".equals(filter.getComparison())) {
							operator = "<";
						} 
						
						String formattedValue = "";
						if(type.equals("integer") || type.equals("long")) {
							formattedValue = "bif:replace(?" + propValue + ", \"^^http://www.w3.org/2001/XMLSchema#integer\", \"\")";
						} else if (type.equals("double")) {
							formattedValue = "bif:replace(?" + propValue + ", \"^^http://www.w3.org/2001/XMLSchema#double\", \"\")";
						} else {
							formattedValue = "bif:replace(?" + propValue + ", \"^^http://www.w3.org/2001/XMLSchema#decimal\", \"\")";
						} 
						clauses.append("FILTER (xsd:decimal(" + formattedValue + ") "	+ operator + " \"" 
								+ escape(filter.getFieldValue().toString()) + "\" || xsd:decimal(" + formattedValue + ") " + operator + " xsd:decimal(\"" 
								+ escape(filter.getFieldValue().toString()) + "\"))\n");
						
					} else { // for the remaining part we assume the string!
						clauses.append("FILTER (bif:replace(?" + propValue	+ ", \"^^http://www.w3.org/2001/XMLSchema#string\", \"\") like \"%" + 
								escape(filter.getFieldValue().toString()) +"%\" )\n");
					}
				}
			}
		}
		
		queryBody.append(clauses); // append all the other criteria
		
		String recordURI = SystemConfiguration.getInstance().getDefaultNamespace() + id;
		String propertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + objectProperty;
		
		//concrete instance with the object property
		if(inverseFlag) {
			// inverseFlag sets the link direction: true matches '?x property id', where ?x points
			// at the instance; false matches 'id property ?x'.
			queryBody.append("?x" + " <" + propertyURI + "> <" + recordURI + "> ."); // from object to an instance
		} else {
			queryBody.append("<" + recordURI +">" + " <" + propertyURI + "> ?x ."); // from instance to an object
		}
		
		queryBody.append("}\n");
		
		queryString.append("SELECT DISTINCT ");
		if(!selectParams.isEmpty()) {
			queryString.append("?x ");
			for(String param : selectParams) {
				queryString.append("?" + param + " ");
			}
		} else {
			queryString.append("?x ");
		}
		
		queryString.append("WHERE { \n");
		queryString.append(queryBody);
		queryString.append("}");
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	/**
	 * Adds one object-property triple between two instances. inverseFlag swaps subject and object
	 * the same way as in createSelectQueryForObjectProperties, so a link inserted with a flag is
	 * found by a select with the same flag and domainId as id.
	 */
	@Override
	public String createInsertObjectPropertyQuery(String domainId, String objectProperty, String valueId, boolean inverseFlag) {
		StringBuilder queryString = new StringBuilder();
		createQueryPrefix(queryString, false);
		queryString.append("INSERT DATA INTO <" + SystemConfiguration.getInstance().getRepository() + "> { ");
		String recordURI = SystemConfiguration.getInstance().getDefaultNamespace() + domainId;
		String propertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + objectProperty;
		String valueURI = SystemConfiguration.getInstance().getDefaultNamespace() + valueId;
		
		if(inverseFlag) {
			queryString.append("<" + valueURI +">" + " <" + propertyURI + "> <" + recordURI + "> . ");
		} else {
			queryString.append("<" + recordURI +">" + " <" + propertyURI + "> <" + valueURI + "> . ");
		}
		
		queryString.append(" }");
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	/**
	 * Removes the link 'domainId objectProperty valueId' and, separately, the reverse link
	 * 'valueId inverseProperty domainId'. Each is emitted only when its property name is non-null
	 * and not blank, so if both are blank only the prefix block is returned.
	 */
	@Override
	public String createRemoveObjectPropertyQuery(String domainId, String objectProperty, String inverseProperty, String valueId) {
		StringBuilder queryString = new StringBuilder();
		createQueryPrefix(queryString, false);
		String recordURI = SystemConfiguration.getInstance().getDefaultNamespace() + domainId;
		String propertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + objectProperty;
		// With a null inverseProperty this concatenation yields text ending in 'null', but the URI
		// is used only after the check below passes.
		String inversePropertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + inverseProperty;
		String valueURI = SystemConfiguration.getInstance().getDefaultNamespace() + valueId;
		
		if(objectProperty != null && !"".equals(objectProperty.trim())) {
			queryString.append("DELETE FROM GRAPH <" + SystemConfiguration.getInstance().getRepository() + "> { ");
			queryString.append("<" + recordURI + ">" + " <" + propertyURI + "> <" + valueURI + "> . ");
			queryString.append(" } ");
			queryString.append("WHERE { ");
			queryString.append("<" + recordURI + ">" + " <" + propertyURI + "> <" + valueURI + "> . ");
			queryString.append(" } \n");
		}
		
		if(inverseProperty != null && !"".equals(inverseProperty.trim())) {
			queryString.append("DELETE FROM GRAPH <" + SystemConfiguration.getInstance().getRepository() + "> { ");
			queryString.append("<" + valueURI + ">" + " <" + inversePropertyURI + "> <" + recordURI + "> . ");
			queryString.append(" } ");
			queryString.append("WHERE { ");
			queryString.append("<" + valueURI + ">" + " <" + inversePropertyURI + "> <" + recordURI + "> . ");
			queryString.append(" } \n ");
		}
		
		System.out.println(queryString.toString());
		return queryString.toString(); 
	}
	
	protected void createQueryPrefix(StringBuilder queryString, boolean inferenceFlag) {
		if(inferenceFlag) {
			queryString.append("define input:inference \"rdfs\"\n"); // enable RDFS inference
		}

		// ':' and the configured prefix both map to the default namespace, so the ':name' patterns
		// equal the namespace+name IRIs built elsewhere.
		queryString.append("PREFIX : <" + SystemConfiguration.getInstance().getDefaultNamespace() + ">\n");
		queryString.append("PREFIX " + SystemConfiguration.getInstance().getDefaultNamespacePrefix() + ": <"
				+ SystemConfiguration.getInstance().getDefaultNamespace() + ">\n");
		queryString.append("PREFIX dc: <http://purl.org/dc/elements/1.1/>\n");
		queryString.append("PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\n");
		queryString.append("PREFIX owl2xml: <http://www.w3.org/2006/12/owl2-xml#>\n");
		queryString.append("PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>\n");
		queryString.append("PREFIX owl: <http://www.w3.org/2002/07/owl#>\n");
		queryString.append("PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>\n");
	}
	
	/**
	 * Escapes a value for a quoted SPARQL literal, in single or double quotes.
	 */
	protected static String escape(String value) {
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; e.g. the text a"b becomes a\"b, and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * Returns the model value stored under the key equal to ReservedConstants.TYPE.name(), or null
	 * when no key matches. The value is cast to String, so a non-String value there throws
	 * ClassCastException.
	 */
	private String hasTypeSpecified(DataModel inputModel) {
		String type = null;
		Iterator<String> iterator = inputModel.getProperties().keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if(ReservedConstants.TYPE.name().equals(key)) { // if the type was specified
				type = (String) inputModel.get(key);
				return type;
			}
		}
		return type;
	}

	/**
	 * Returns the rdf:type values stored for the property IRI in column ?z; an empty result means
	 * the store holds no type for that name. No graph is named, so the default dataset is
	 * searched.
	 */
	@Override
	public String createObjectPropertyValidationQuery(String objectProperty) {
		StringBuilder queryString = new StringBuilder();
		createQueryPrefix(queryString, false);
		queryString.append("SELECT ?z WHERE { ");
		String propertyURI = SystemConfiguration.getInstance().getDefaultNamespace() + objectProperty;
		queryString.append("<" + propertyURI + ">" + " <" + "http://www.w3.org/1999/02/22-rdf-syntax-ns#type" + "> ?z . ");
		queryString.append(" } ");
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	@Override
	public String createInstanceTypeQuery(String id) {
		StringBuilder queryString = new StringBuilder();
		createQueryPrefix(queryString, false);
		queryString.append("SELECT ?" + ReservedConstants.TYPE.getName() + " WHERE { ");
		queryString.append(" :" + id + " rdf:type ?" + ReservedConstants.TYPE.getName() + " .} \n");
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	/**
	 * Appends ORDER BY, LIMIT and OFFSET, in that order, after the closing brace of the
	 * createSelectQuery text, and passes paging's filters through to it.
	 */
	@Override
	public String createSelectQueryForPaging(DataModel inputModel, PagingInfo paging) {
		String baseQuery = createSelectQuery(inputModel, paging.getFilters());
		
		String pagingInfo = "";
		
		//adding sorting condition, if available
		if(paging.getSortField() != null) {
			// A sort field needs at least three '#' parts because parts[2] is read without a
			// length check. It is turned into the same variable name that createSelectQuery
			// projects, so the model must contain that key for ORDER BY to find values.
			String[] parts = paging.getSortField().split("#");
			String type = parts[2];
			String sortField = paging.getSortField().replace("#", "__");
			
			if(parts.length > 3 && parts[3].startsWith("inv(") && sortField.split("inv\\(").length == 2) { // this is an inverse property!	
				sortField = sortField.replace("inv(", "inv_");  // we will deal with inverse property the same as normal property
				sortField = sortField.endsWith(")") ? sortField.substring(0, sortField.length() -1) : sortField;
			}
			
			// Each type is stripped of its datatype suffix and cast so that ordering is by value,
			// e.g. stored '9^^...#integer' and '10^^...#integer' become 9 and 10 and sort
			// numerically rather than as text. 'long' uses the integer suffix, 'double' is cast to
			// decimal, and boolean stays text.
			if(type.equals("integer")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#integer\", \"\"))";
			} else if(type.equals("long")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#integer\", \"\"))";
			} else if(type.equals("decimal")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#decimal\", \"\"))";
			} else if(type.equals("double")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#double\", \"\"))";
			} else if(type.equals("date")) {
				sortField = "xsd:date(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#date\", \"\"))";
			} else if(type.equals("boolean")) {
				sortField = "bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#boolean\", \"\")";
			} else {
				sortField = "xsd:string(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#string\", \"\"))";
			}
			
			//use the given sort direction, ascending by default
			if("DESC".equals(paging.getSortType())) {
				// Any sort type other than exactly 'DESC' sorts ascending.
				pagingInfo = "ORDER BY DESC(" + sortField + ")\n";
			} else {
				pagingInfo = "ORDER BY ASC(" + sortField + ")\n";
			}
		} else { //otherwise sort by URI, preserve consistent order
			// Ordering by ?x gives pages a fixed order by instance IRI when no sort field is set.
			pagingInfo = "ORDER BY ASC(?x)\n";
		}
		
		// A limit or offset of 0 counts as unset and is left out, so a limit of 0 returns all rows
		// rather than none.
		if(paging.getLimit() != 0) {
			pagingInfo += "LIMIT " + paging.getLimit() + "\n";
		}
		
		if(paging.getOffset() != 0) {
			pagingInfo += "OFFSET " + paging.getOffset() + "\n";
		}
		
		String query = baseQuery + "\n" +pagingInfo;
		System.out.println(query);
		return query;
	}

	/**
	 * Applies the same sort, limit and offset rules as createSelectQueryForPaging to the
	 * linked-instance query from createSelectQueryForObjectProperties. Any change to the
	 * sort-variable derivation must be made in both methods and kept in step with the variable
	 * naming in the select builders.
	 */
	@Override
	public String createSelectQueryForObjectPropertiesWithPaging(String id, String objectProperty, DataModel inputModel, boolean inverseFlag, PagingInfo paging) {
		String baseQuery = createSelectQueryForObjectProperties(id, objectProperty, inputModel, inverseFlag, paging.getFilters());
		
		String pagingInfo = "";
		
		//adding sorting condition, if available
		if(paging.getSortField() != null) {
			// The sort field has the same three-part requirement as in the other paging method.
			String[] parts = paging.getSortField().split("#");
			String type = parts[2];
			String sortField = paging.getSortField().replace("#", "__");
			
			if(parts.length > 3 && parts[3].startsWith("inv(") && sortField.split("inv\\(").length == 2) { // this is an inverse property!	
				sortField = sortField.replace("inv(", "inv_");  // we will deal with inverse property the same as normal property
				sortField = sortField.endsWith(")") ? sortField.substring(0, sortField.length() -1) : sortField;
			}
			
			if(type.equals("integer")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#integer\", \"\"))";
			} else if(type.equals("long")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#integer\", \"\"))";
			} else if(type.equals("decimal")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#decimal\", \"\"))";
			} else if(type.equals("double")) {
				sortField = "xsd:decimal(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#double\", \"\"))";
			} else if(type.equals("date")) {
				sortField = "xsd:date(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#date\", \"\"))";
			} else if(type.equals("boolean")) {
				sortField = "bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#boolean\", \"\")";
			} else {
				sortField = "xsd:string(bif:replace(xsd:string(?" + sortField + "), \"^^http://www.w3.org/2001/XMLSchema#string\", \"\"))";
			}
			
			//use the given sort direction, ascending by default
			if("DESC".equals(paging.getSortType())) {
				pagingInfo = "ORDER BY DESC(" + sortField + ")\n";
			} else {
				pagingInfo = "ORDER BY ASC(" + sortField + ")\n";
			}
		} else { //otherwise sort by URI, preserve consistent order
			// As above, when no sort field is set the results are ordered by ?x.
			pagingInfo = "ORDER BY ASC(?x)\n";
		}

		// A zero limit or offset is left out here as well.
		if(paging.getLimit() != 0) {
			pagingInfo += "LIMIT " + paging.getLimit() + "\n";
		}
			
		if(paging.getOffset() != 0) {
			pagingInfo += "OFFSET " + paging.getOffset() + "\n";
		}
			
		String query = baseQuery + "\n" +pagingInfo;
		System.out.println(query);
		return query;
	}
	

}
