/* Stand-in for the Parse SDK's row: one JSON object of the data file that ParseQuery reads. */
package com.parse;

import org.json.JSONObject;

public class ParseObject {

	private final JSONObject fields;

	/**
	 * Rows are built only here, from one JSON object of the data file, and this constructor is
	 * package-private, whereas the Parse SDK's ParseObject has a public constructor that takes a
	 * class name.
	 */
	ParseObject(JSONObject fields) {
		this.fields = fields;
	}

	/** The field's value, or null when the row has no such field or it is JSON null. */
	Object get(String key) {
		Object value = fields.opt(key);
		return value == JSONObject.NULL ? null : value;
	}

	public String getString(String key) {
		Object value = get(key);
		return value instanceof String ? (String) value : null;
	}

	public Number getNumber(String key) {
		Object value = get(key);
		return value instanceof Number ? (Number) value : null;
	}
}
