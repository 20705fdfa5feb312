/*
 * Every call prefixes the query with "SPARQL " for Virtuoso's SQL layer, opens a fresh connection
 * from the SystemConfiguration settings and closes it again, so calls share no connection. SQL
 * errors are rethrown unchecked with the query text. addValue maps each result column back to a
 * model key, removes the default namespace and datatype suffixes, and parses date values.
 */
package fenbetix.app.ui.server.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.server.SystemConfiguration;

/**
 * Runs the SPARQL queries in Virtuoso through its JDBC driver and turns the
 * solutions into data models.
 */
public class SparqlVirtuosoProcessor {

	private static final String XSD_SUFFIX = "^^http://www.w3.org/2001/XMLSchema#";

	static {
		// The driver is loaded once, at class initialisation; if it is missing, the exception
		// surfaces as an ExceptionInInitializerError and the class cannot be used.
		try {
			Class.forName("virtuoso.jdbc4.Driver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Virtuoso JDBC driver is missing", e);
		}
	}

	/**
	 * Reads the solutions of a SELECT query, one data model a row.
	 */
	public List<DataModel> read(String query) {
		List<DataModel> results = new ArrayList<DataModel>();
		// Try-with-resources closes the result set, the statement and the connection, even when
		// reading fails; a query with no solutions returns an empty list.
		try (Connection connection = getConnection(); Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("SPARQL " + query)) {
			ResultSetMetaData metaData = rs.getMetaData();
			while (rs.next()) {
				DataModel row = new DataModel();
				// JDBC columns count from 1; each column becomes one entry, keyed by its variable
				// name after mapping.
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					addValue(row, metaData.getColumnName(i), rs.getString(i));
				}
				results.add(row);
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Query failed: " + query, e);
		}
		return results;
	}

	/**
	 * Counts the solutions of a SELECT query.
	 */
	public int readResultSize(String query) {
		// Counts by walking every returned row on the client, so the cost grows with the result
		// size.
		int size = 0;
		try (Connection connection = getConnection(); Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("SPARQL " + query)) {
			while (rs.next()) {
				size++;
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Query failed: " + query, e);
		}
		return size;
	}

	/**
	 * Save, update and delete all go to execute; the query text alone decides what is written.
	 */
	public void save(String query) {
		execute(query);
	}

	public void update(String query) {
		execute(query);
	}

	public void delete(String query) {
		execute(query);
	}

	private void execute(String query) {
		try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
			// execute is used instead of executeQuery because write queries return no result set.
			statement.execute("SPARQL " + query);
		} catch (SQLException e) {
			throw new IllegalStateException("Query failed: " + query, e);
		}
	}

	private Connection getConnection() throws SQLException {
		SystemConfiguration configuration = SystemConfiguration.getInstance();
		return DriverManager.getConnection(configuration.getDatabaseUrl(), configuration.getDatabaseUser(),
				configuration.getDatabasePassword());
	}

	/**
	 * Puts a solution value under the model key its variable stands for:
	 * x is the ID, A__b__c__inv_d is A#b#c#inv(d), type is kept with its full IRI too.
	 */
	private void addValue(DataModel row, String variable, String value) {
		// The namespace is stripped first, so the checks below see short names: namespace +
		// "Person" becomes "Person".
		String namespace = SystemConfiguration.getInstance().getDefaultNamespace();
		if (value != null && value.startsWith(namespace)) {
			value = value.substring(namespace.length());
		}
		if (ReservedConstants.X.getName().equals(variable)) {
			row.add(ReservedConstants.ID.getName(), value);
			return;
		}
		// The type is stored twice. FULLTYPE puts the namespace back unless the value is null or
		// holds a colon, since an IRI from another namespace is kept whole. The type key keeps the
		// short form.
		if (ReservedConstants.TYPE.getName().equals(variable)) {
			row.add(ReservedConstants.FULLTYPE.getName(), value == null || value.contains(":") ? value : namespace + value);
			row.add(variable, value);
			return;
		}
		// A double underscore separates segments and inv_ marks an inverse, so
		// "Order__customer__string__inv_placedBy" becomes "Order#customer#string#inv(placedBy)"; a
		// name with no double underscore stays as it is.
		String[] parts = variable.split("__");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith("inv_")) {
				parts[i] = "inv(" + parts[i].substring(4) + ")";
			}
		}
		String key = String.join("#", parts);
		if (value != null && value.contains(XSD_SUFFIX)) {
			value = value.substring(0, value.indexOf(XSD_SUFFIX));
		}
		// When the third segment is date, the value is parsed as yyyy-MM-dd with a new formatter
		// each time, since SimpleDateFormat is not thread-safe; text after the date part is
		// ignored by parse.
		if (value != null && parts.length > 2 && "date".equals(parts[2])) {
			try {
				row.add(key, new SimpleDateFormat("yyyy-MM-dd").parse(value));
				return;
			} catch (ParseException e) {
				// not a date: kept as it is
			}
		}
		// Null values, values that failed to parse as dates and all other values are stored under
		// the mapped key.
		row.add(key, value);
	}
}
