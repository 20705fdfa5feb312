/*
 * Record kept as an ordered map from property keys to values. The linked map keeps insertion
 * order, and add on an existing key replaces its value without moving it.
 */
package fenbetix.app.ui.server.db;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record: property keys (Domain#property#type#rdfProperty) with their values.
 */
public class DataModel {

	private Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public void add(String key, Object value) {
		properties.put(key, value);
	}

	public Object get(String key) {
		return properties.get(key);
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}
