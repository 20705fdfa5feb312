package fenbetix.app.ui.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the program, read from system.properties on the class path; a
 * Java system property of the same name takes precedence.
 */
public class SystemConfiguration {

	private static SystemConfiguration instance;

	private Properties properties = new Properties();

	/**
	 * Loaded once per instance. A file that cannot be read ends in IllegalStateException.
	 */
	private SystemConfiguration() {
		InputStream in = getClass().getResourceAsStream("/system.properties");
		try {
			properties.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("system.properties cannot be read", e);
		}
		// Copied after the file is loaded, so a Java system property replaces the file's value for
		// the same key.
		properties.putAll(System.getProperties());
	}

	/**
	 * synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized SystemConfiguration getInstance() {
		if (instance == null) {
			instance = new SystemConfiguration();
		}
		return instance;
	}

	/**
	 * Gets the workspace folder, created when missing
	 * @return	folder path ending with a separator
	 */
	public String getWorkspaceFolder() {
		// The folder is created on every call where it is missing. The returned path ends with a
		// separator, so a file name can be appended directly.
		File folder = new File(properties.getProperty("workspace.folder"));
		folder.mkdirs();
		return folder.getAbsolutePath() + File.separator;
	}

	public String getWebOntologyFile() {
		return properties.getProperty("web.ontology.file");
	}

	/**
	 * Gets the namespace of the data ontology
	 * @return	namespace ending with #
	 */
	public String getDefaultNamespace() {
		return properties.getProperty("default.namespace");
	}

	public String getDefaultNamespacePrefix() {
		return properties.getProperty("default.namespace.prefix");
	}

	/**
	 * Gets the IRI of the named graph that holds the data
	 * @return	graph IRI without angle brackets
	 */
	public String getRepository() {
		return properties.getProperty("repository");
	}

	public String getDatabaseUrl() {
		return properties.getProperty("database.url");
	}

	public String getDatabaseUser() {
		return properties.getProperty("database.user");
	}

	public String getDatabasePassword() {
		return properties.getProperty("database.password");
	}

	/**
	 * Gets the password of an account of the login page
	 * @return	password, or null for no such account
	 */
	public String getAccountPassword(String username) {
		// Each account is a key "account." followed by the user name, e.g. account.admin.
		return properties.getProperty("account." + username);
	}
}
