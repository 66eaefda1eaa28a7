// Stand-in for the shop's back end, which cannot be had: see ShopServer and README.md.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in back end (see ShopServer): reading the app's JSON parameters. Names are matched
 * ignoring case (the app sends "model" beside "ShopId"), numbers may come as strings.
 */
final class Json {

	private Json() {
	}

	static JsonElement get(JsonObject o, String name) {
		if (o == null)
			return null;
		JsonElement e = o.get(name);
		if (e == null)
			for (Map.Entry<String, JsonElement> entry : o.entrySet())
				if (entry.getKey().equalsIgnoreCase(name))
					e = entry.getValue();
		return e == null || e.isJsonNull() ? null : e;
	}

	static String str(JsonObject o, String name) {
		JsonElement e = get(o, name);
		return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The text, trimmed; "" when absent. */
	static String text(JsonObject o, String name) {
		String s = str(o, name);
		return s == null ? "" : s.trim();
	}

	static int num(JsonObject o, String name) {
		return (int) dbl(o, name);
	}

	static double dbl(JsonObject o, String name) {
		String s = text(o, name);
		try {
			return s.length() == 0 ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean bool(JsonObject o, String name) {
		String s = text(o, name);
		return s.equalsIgnoreCase("true") || s.equals("1");
	}

	static JsonObject obj(JsonObject o, String name) {
		JsonElement e = get(o, name);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static List<JsonElement> list(JsonObject o, String name) {
		JsonElement e = get(o, name);
		List<JsonElement> l = new ArrayList<JsonElement>();
		if (e != null && e.isJsonArray())
			for (JsonElement x : (JsonArray) e)
				if (!x.isJsonNull())
					l.add(x);
		return l;
	}

	/** The ids of a list, zeros (unused slots) left out. */
	static List<Integer> ids(JsonObject o, String name) {
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonElement e : list(o, name)) {
			try {
				int id = (int) Double.parseDouble(e.getAsString());
				if (id != 0)
					ids.add(id);
			} catch (RuntimeException ex) {
				// not an id
			}
		}
		return ids;
	}

	static List<String> strings(JsonObject o, String name) {
		List<String> l = new ArrayList<String>();
		for (JsonElement e : list(o, name))
			if (e.isJsonPrimitive() && e.getAsString().length() > 0)
				l.add(e.getAsString());
		return l;
	}
}
