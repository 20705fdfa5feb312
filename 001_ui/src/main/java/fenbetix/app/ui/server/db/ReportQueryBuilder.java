/*
 * Turns a report definition into one SPARQL query over the instances ?x of the base subject class.
 * Columns, sort columns and condition items all pass through variable(), which gives each
 * attribute a variable and records an OPTIONAL pattern for it in one shared ordered map.
 * condition() and item() turn the condition tree into a single FILTER expression, and item() may
 * add count subqueries to the same map. The WHERE block is written from the map only after every
 * variable is known, so the select list, the filter and ORDER BY all refer to patterns that are in
 * the query.
 */
package fenbetix.app.ui.server.db;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.reports.ReportAttributeModel;
import fenbetix.app.ui.client.model.reports.ReportConditionItemModel;
import fenbetix.app.ui.client.model.reports.ReportConditionModel;
import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;
import fenbetix.app.ui.server.SystemConfiguration;

/**
 * Builds the report query: the instances of the main subject with the chosen
 * columns, filtered by the condition tree and sorted by the sorting columns.
 */
public class ReportQueryBuilder extends SparqlVirtuosoQueryBuilder {

	/**
	 * Text removed from a value's string form, with the attribute's type appended to it, so that
	 * only the bare value is compared or sorted.
	 */
	private static final String XSD = "^^http://www.w3.org/2001/XMLSchema#";

	public String createReportQueryWithPaging(ReportDefinitionModel report) {
		// variable of each attribute used, with the pattern that binds it
		Map<String, String> variables = new LinkedHashMap<String, String>();
		StringBuilder select = new StringBuilder("SELECT DISTINCT ?x ");
		for (AttributeModel column : report.getColumnList()) {
			select.append(variable(column, variables)).append(" ");
		}
		// The filter is built before the WHERE block is written because item() may add patterns
		// and count subqueries to variables. A missing condition, or one that yields no text,
		// gives no FILTER.
		String filter = report.getReportConditionModel() == null ? "" : condition(report.getReportConditionModel(), variables);
		StringBuilder order = new StringBuilder();
		for (ReportAttributeModel column : report.getSortingColumnList()) {
			// A sort column with no sorting type sorts ascending. Each sort column also goes
			// through variable(), so a column used only for sorting still gets its pattern, and a
			// column that is also selected reuses the same variable because its pattern is the
			// same.
			order.append(column.getSortingType() == null ? "ASC" : column.getSortingType());
			order.append("(").append(sortValue(column, variable(column, variables))).append(") ");
		}

		StringBuilder queryString = new StringBuilder();
		createQueryPrefix(queryString, true);
		queryString.append(select).append("WHERE { \n");
		queryString.append("?x rdf:type <" + report.getBaseSubject().getFullName() + ">.\n");
		// The LinkedHashMap keeps the patterns in the order in which their variables were first
		// made.
		for (String pattern : variables.values()) {
			queryString.append(pattern);
		}
		if (filter.length() > 0) {
			queryString.append("FILTER (" + filter + ")\n");
		}
		queryString.append("}\n");
		if (order.length() > 0) {
			queryString.append("ORDER BY " + order + "\n");
		}
		System.out.println(queryString.toString());
		return queryString.toString();
	}

	/**
	 * Gives the variable of an attribute, named Domain__name so that the
	 * results come back under Domain#name, and records its pattern.
	 */
	private String variable(AttributeModel attribute, Map<String, String> variables) {
		// Every character other than a letter or digit becomes an underscore, so domain Customer
		// with name customerName gives ?Customer__customerName.
		String name = "?" + attribute.getDomain() + "__" + attribute.getName().replaceAll("[^A-Za-z0-9]", "_");
		// If the name is already used by a different pattern, the map size is added as a suffix:
		// with two entries the name becomes ?Customer__customerName_2. An identical pattern reuses
		// the existing name.
		if (variables.containsKey(name) && !variables.get(name).equals(pattern(attribute, name))) {
			// the same attribute reached another way
			name = name + "_" + variables.size();
		}
		variables.put(name, pattern(attribute, name));
		return name;
	}

	private String pattern(AttributeModel attribute, String name) {
		String property = attribute.getRdfProperty();
		if (attribute.getType() == null || "".equals(attribute.getType()) || property == null
				|| ReservedConstants.DIRECT.getName().equals(property) || ReservedConstants.SUPERCLASS.getName().equals(property)
				|| ReservedConstants.SUBCLASS.getName().equals(property)) {
			// a property of the instance itself, or an object property whose value is the related instance
			return "OPTIONAL { " + step("?x", attribute.getName(), name) + "}\n";
		}
		// Otherwise the attribute belongs to a related instance. The property leads from ?x to
		// name_o and the attribute leads on from there, e.g. OPTIONAL { ?x :orderedBy
		// ?Customer__customerName_o. ?Customer__customerName_o :customerName
		// ?Customer__customerName. }. OPTIONAL keeps instances that lack the value.
		String related = name + "_o";
		return "OPTIONAL { " + step("?x", property, related) + step(related, attribute.getName(), name) + "}\n";
	}

	// one triple pattern following a property, or its inverse written inv(p)
	private String step(String subject, String property, String object) {
		// inv(p) swaps the two ends: step("?x", "inv(containsProduct)", "?v") gives "?v
		// :containsProduct ?x. ". The substring strips the four characters "inv(" and the closing
		// bracket.
		if (property.startsWith("inv(")) {
			return object + " :" + property.substring(4, property.length() - 1) + " " + subject + ". ";
		}
		return subject + " :" + property + " " + object + ". ";
	}

	private String condition(ReportConditionModel condition, Map<String, String> variables) {
		// Any condition type other than OR joins with &&. Items with no attribute or operator are
		// skipped, and child blocks that give no text are left out, so an AND block with item A
		// and an OR child holding B and C gives "A && (B || C)".
		String operator = "OR".equals(condition.getConditionType()) ? " || " : " && ";
		StringBuilder filter = new StringBuilder();
		for (ReportConditionItemModel item : condition.getConditionItems()) {
			if (item.getAttribute() != null && item.getOperator() != null) {
				append(filter, operator, item(item, variables));
			}
		}
		for (ReportConditionModel child : condition.getChildConditions()) {
			String childFilter = condition(child, variables);
			if (childFilter.length() > 0) {
				append(filter, operator, "(" + childFilter + ")");
			}
		}
		return filter.toString();
	}

	/**
	 * The operator goes only between expressions, never before the first one.
	 */
	private void append(StringBuilder filter, String operator, String expression) {
		if (filter.length() > 0) {
			filter.append(operator);
		}
		filter.append(expression);
	}

	/**
	 * Writes one condition item with the operators of QueryConditionOperators.
	 */
	private String item(ReportConditionItemModel item, Map<String, String> variables) {
		String variable = variable(item.getAttribute(), variables);
		String type = item.getAttribute().getType();
		String operator = item.getOperator();
		// Dates are written as yyyy-MM-dd, whose text order matches date order, so before and
		// after can compare strings. Backslashes and double quotes are escaped so the value stays
		// inside its quoted literal, and a null value becomes the empty string.
		Object value = item.getValue() instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) item.getValue()) : item.getValue();
		String text = value == null ? "" : value.toString().replace("\\", "\\\\").replace("\"", "\\\"");
		String literal = "bif:replace(str(" + variable + "), \"" + XSD + type + "\", \"\")";
		// An attribute with no type is an object property, followed from ?x to ?v by step().
		if (type == null || "".equals(type)) {
			// object property: number or classes of the related instances
			String property = step("?x", item.getAttribute().getName(), "?v");
			if ("some values from".equals(operator)) {
				// "some values from" needs at least one related instance of the named class. "all
				// values from" holds when no related instance lacks that class, which is also true
				// when there are no related instances at all.
				return "EXISTS { " + property + "?v rdf:type " + type(value) + ". }";
			} else if ("all values from".equals(operator)) {
				return "NOT EXISTS { " + property + "FILTER NOT EXISTS { ?v rdf:type " + type(value) + ". } }";
			}
			String count = variable + "_count";
			// For the remaining operators, related instances are counted per ?x in an optional
			// subquery stored under var_count. bif:either gives 0 when that subquery binds nothing
			// for an instance, so "has no more than 0" matches instances with no links. Operators
			// that match none of the cases compare for equality.
			variables.put(count, "OPTIONAL { SELECT ?x (COUNT(DISTINCT ?v) AS " + count + ") WHERE { " + property + "} GROUP BY ?x }\n");
			String number = "bif:either(bound(" + count + "), " + count + ", 0)";
			if ("has at least".equals(operator)) {
				return number + " >= xsd:decimal(\"" + text + "\")";
			} else if ("has no more than".equals(operator)) {
				return number + " <= xsd:decimal(\"" + text + "\")";
			}
			return number + " = xsd:decimal(\"" + text + "\")";
		}
		// Numeric types are compared as decimals, so 120 is more than 60 even though "120" comes
		// before "60" as text.
		if ("integer".equals(type) || "number".equals(type) || "double".equals(type) || "long".equals(type) || "decimal".equals(type)) {
			String number = "xsd:decimal(" + literal + ")";
			if ("is less than".equals(operator)) {
				return number + " < xsd:decimal(\"" + text + "\")";
			} else if ("is more than".equals(operator)) {
				return number + " > xsd:decimal(\"" + text + "\")";
			} else if ("is not equal to".equals(operator)) {
				return number + " != xsd:decimal(\"" + text + "\")";
			}
			return number + " = xsd:decimal(\"" + text + "\")";
		}
		if ("is true".equals(operator) || "is false".equals(operator)) {
			// A boolean is compared with the text "true" or "false", chosen by whether the
			// operator is "is true".
			return literal + " = \"" + "is true".equals(operator) + "\"";
		}
		if ("before".equals(operator)) {
			return literal + " < \"" + text + "\"";
		} else if ("after".equals(operator)) {
			return literal + " > \"" + text + "\"";
		} else if ("is not equal to".equals(operator)) {
			return literal + " != \"" + text + "\"";
		} else if ("contains".equals(operator)) {
			// The like patterns put % on both sides for contains, only after the text for starts
			// with and only before it for ends with. The negated forms wrap the same like in !( ).
			return literal + " like \"%" + text + "%\"";
		} else if ("starts with".equals(operator)) {
			return literal + " like \"" + text + "%\"";
		} else if ("does not start with".equals(operator)) {
			return "!(" + literal + " like \"" + text + "%\")";
		} else if ("ends with".equals(operator)) {
			return literal + " like \"%" + text + "\"";
		} else if ("does not end with".equals(operator)) {
			return "!(" + literal + " like \"%" + text + "\")";
		} else if ("matches".equals(operator)) {
			return "regex(" + literal + ", \"" + text + "\")";
		}
		// is equal to, on
		return literal + " = \"" + text + "\"";
	}

	// the class of the default namespace that a condition names, as an IRI
	private String type(Object name) {
		try {
			// The value is URL-encoded as UTF-8 and appended to the default namespace, so Product
			// gives <namespace + Product>. Every Java platform must support UTF-8, so the catch is
			// not expected to run.
			return "<" + SystemConfiguration.getInstance().getDefaultNamespace() + URLEncoder.encode(String.valueOf(name), "UTF-8") + ">";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private String sortValue(AttributeModel attribute, String variable) {
		String type = attribute.getType();
		String value = "bif:replace(xsd:string(" + variable + "), \"" + XSD + type + "\", \"\")";
		// Values are cast by type so that numbers and dates sort by value. Any other type,
		// including a null type, sorts as text.
		if ("integer".equals(type) || "number".equals(type) || "long".equals(type) || "decimal".equals(type) || "double".equals(type)) {
			return "xsd:decimal(" + value + ")";
		} else if ("date".equals(type)) {
			return "xsd:date(" + value + ")";
		}
		return "xsd:string(" + value + ")";
	}
}
