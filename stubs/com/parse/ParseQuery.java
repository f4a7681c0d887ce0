/*
 * Stand-in for the Parse SDK's query, which reaches only a hosted backend that can't be had here.
 * It does the backend's work on a local data file: a JSON object whose keys are class names, each
 * an array of rows. The file's path is the system property "parse.data", by default the demo file
 * stubs/parse-data.json. The result reaches the callback on the main thread, after the file was
 * read on a background thread.
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {

	public static final String DATA_FILE_PROPERTY = "parse.data";
	private static final String DEFAULT_DATA_FILE = "stubs/parse-data.json";

	private final String className;
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private final Map<String, Object> notEqualTo = new LinkedHashMap<String, Object>();
	private String ascendingKey;
	/**
	 * -1 means no limit, so a query without setLimit returns every matching row, while the Parse
	 * backend returns at most 100 rows by default.
	 */
	private int limit = -1;

	private ParseQuery(String className) {
		this.className = className;
	}

	public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
		return new ParseQuery<T>(className);
	}

	public ParseQuery<T> whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
		return this;
	}

	public ParseQuery<T> whereNotEqualTo(String key, Object value) {
		notEqualTo.put(key, value);
		return this;
	}

	public ParseQuery<T> orderByAscending(String key) {
		ascendingKey = key;
		return this;
	}

	public ParseQuery<T> setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public void findInBackground(final FindCallback<T> callback) {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				List<T> found = null;
				ParseException error = null;
				try {
					found = find();
				} catch (Exception e) {
					error = new ParseException("cannot read the data file: " + e.getMessage(), e);
				}
				final List<T> result = found;
				final ParseException failure = error;
				mainThread.post(new Runnable() {
					public void run() {
						callback.done(result, failure);
					}
				});
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private List<T> find() throws Exception {
		JSONArray rows = readData().optJSONArray(className);
		List<T> found = new ArrayList<T>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			T row = (T) new ParseObject(rows.getJSONObject(i));
			if (matches(row)) {
				found.add(row);
			}
		}
		if (ascendingKey != null) {
			Collections.sort(found, new Comparator<T>() {
				public int compare(T a, T b) {
					return compareValues(a.get(ascendingKey), b.get(ascendingKey));
				}
			});
		}
		return limit >= 0 && found.size() > limit ? found.subList(0, limit) : found;
	}

	private boolean matches(ParseObject row) {
		for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
			if (!same(row.get(condition.getKey()), condition.getValue())) {
				return false;
			}
		}
		for (Map.Entry<String, Object> condition : notEqualTo.entrySet()) {
			if (same(row.get(condition.getKey()), condition.getValue())) {
				return false;
			}
		}
		return true;
	}

	private static boolean same(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		}
		return a == null ? b == null : a.equals(b);
	}

	/** Missing values first, numbers by value, anything else by its text. */
	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return a.toString().compareTo(b.toString());
	}

	private static JSONObject readData() throws Exception {
		byte[] data = Files.readAllBytes(Paths.get(System.getProperty(DATA_FILE_PROPERTY, DEFAULT_DATA_FILE)));
		return new JSONObject(new String(data, "UTF-8"));
	}
}
