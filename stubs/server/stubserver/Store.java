// Stand-in for the app's backend server (its data tables), used by the tests and the start.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** In-memory tables, loaded once from the seed file; rows are JSON objects. */
public class Store {
	public static final String SEED = "stubs/server/seed.json";
	public static final int PAGE_SIZE = 10;

	private static Map<String, List<JSONObject>> tables;

	/** Loads the seed file unless already loaded. */
	public static synchronized void load() {
		if (tables == null)
			reset();
	}

	/** Drops every change and reloads the tables from the seed file. */
	public static synchronized void reset() {
		tables = new LinkedHashMap<String, List<JSONObject>>();
		File f = new File(SEED);
		if (!f.isFile()) {
			System.err.println("stubserver: no seed file " + f.getAbsolutePath());
			return;
		}
		try {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			JSONObject seed = new JSONObject(text);
			Iterator<String> keys = seed.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				List<JSONObject> rows = table(name);
				JSONArray arr = seed.optJSONArray(name);
				for (int i = 0; arr != null && i < arr.length(); i++) {
					JSONObject row = arr.optJSONObject(i);
					if (row != null)
						rows.add(row);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("stubserver: cannot read " + f.getAbsolutePath() + ": " + e.getMessage(), e);
		}
	}

	/** The live rows of a table, created empty if absent. */
	public static synchronized List<JSONObject> table(String name) {
		if (tables == null)
			reset();
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Adds a row; a row without an id gets max id + 1. */
	public static synchronized JSONObject insert(String table, JSONObject row) {
		List<JSONObject> rows = table(table);
		try {
			if (row.isNull("id") || row.optString("id").length() == 0) {
				int max = 0;
				for (JSONObject r : rows)
					max = Math.max(max, r.optInt("id", 0));
				row.put("id", max + 1);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		rows.add(row);
		return row;
	}

	/** The first row whose field, as a string, equals value; or null. */
	public static synchronized JSONObject find(String table, String field, String value) {
		for (JSONObject r : table(table)) {
			if (matches(r, field, value))
				return r;
		}
		return null;
	}

	/** Every row whose field, as a string, equals value. */
	public static synchronized List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : table(table)) {
			if (matches(r, field, value))
				out.add(r);
		}
		return out;
	}

	/** Removes every matching row; true if any was removed. */
	public static synchronized boolean delete(String table, String field, String value) {
		boolean any = false;
		Iterator<JSONObject> it = table(table).iterator();
		while (it.hasNext()) {
			if (matches(it.next(), field, value)) {
				it.remove();
				any = true;
			}
		}
		return any;
	}

	/** Page currentPage (1-based, below 1 counts as 1) of PAGE_SIZE rows. */
	public static JSONArray page(List<JSONObject> rows, int currentPage) {
		JSONArray out = new JSONArray();
		int p = currentPage < 1 ? 1 : currentPage;
		int from = (p - 1) * PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++)
			out.put(rows.get(i));
		return out;
	}

	private static boolean matches(JSONObject row, String field, String value) {
		if (!row.has(field) || row.isNull(field))
			return false;
		return row.optString(field).equals(value == null ? "" : value);
	}
}
