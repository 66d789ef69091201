/*
 * Replacement for the city web service (own code written from the app's callers): the stand-in
 * server's in-memory data. It starts from seed.json, one JSON object whose members are named
 * collections (arrays of records, e.g. "users", "news", "feedback") or single records (e.g.
 * "version"); each part of the app adds its own members in a seed-<part>.json file beside it,
 * read after seed.json (a collection named in several files holds the records of all of them,
 * e.g. "news" of seed.json and of seed-government.json). Uploaded files and the
 * codes sent "by SMS" are kept here too.
 */
package stubserver.city;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class Store {

	/** Seed file used when the system property city.seed is not set; relative to the working directory. */
	public static final String DEFAULT_SEED = "stubs/stubserver/city/seed.json";

	private final JSONObject root;
	/** Folder of the files served over plain HTTP: "files" beside the seed file. */
	private final File filesDir;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	public Store(File seed) throws IOException {
		String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		root = JSON.parseObject(text, Feature.OrderedField);
		File dir = seed.getAbsoluteFile().getParentFile();
		File[] parts = dir.listFiles();
		java.util.Arrays.sort(parts);
		for (File part : parts) {
			if (part.getName().startsWith("seed-") && part.getName().endsWith(".json")) {
				JSONObject members = JSON.parseObject(new String(Files.readAllBytes(part.toPath()),
						StandardCharsets.UTF_8), Feature.OrderedField);
				for (Map.Entry<String, Object> member : members.entrySet()) {
					Object had = root.get(member.getKey());
					if (had instanceof JSONArray && member.getValue() instanceof JSONArray) {
						((JSONArray) had).addAll((JSONArray) member.getValue());
					} else {
						root.put(member.getKey(), member.getValue());
					}
				}
			}
		}
		filesDir = new File(dir, "files");
	}

	/** Reads the seed named by the system property city.seed, or DEFAULT_SEED. */
	public static Store load() throws IOException {
		return new Store(new File(System.getProperty("city.seed", DEFAULT_SEED)));
	}

	/** The named collection; an empty one is made when the seed has none. */
	public synchronized JSONArray list(String name) {
		JSONArray list = root.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			root.put(name, list);
		}
		return list;
	}

	/** The named single record; an empty one is made when the seed has none. */
	public synchronized JSONObject object(String name) {
		JSONObject object = root.getJSONObject(name);
		if (object == null) {
			object = new JSONObject(true);
			root.put(name, object);
		}
		return object;
	}

	/** The first record of a collection whose field key equals value (compared as text), or null. */
	public synchronized JSONObject find(String name, String key, Object value) {
		for (Object item : list(name)) {
			JSONObject record = (JSONObject) item;
			if (String.valueOf(value).equals(String.valueOf(record.get(key)))) {
				return record;
			}
		}
		return null;
	}

	/** One more than the largest "ID" in a collection (1 for an empty one). */
	public synchronized int nextId(String name) {
		int max = 0;
		for (Object item : list(name)) {
			max = Math.max(max, ((JSONObject) item).getIntValue("ID"));
		}
		return max + 1;
	}

	/** Makes a new 6-digit code for a mobile number, keeps it as that number's last code and logs it. */
	public synchronized String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[city] SMS to " + mobile + ": code " + code);
		return code;
	}

	/** The last code sent to a mobile number, or null. */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** Keeps an uploaded file in memory, served at path (e.g. "/upload/head/1_1.jpg"). */
	public synchronized void putFile(String path, byte[] bytes) {
		uploads.put(path, bytes);
	}

	/** The bytes served at a URL path: an upload, else the file under the files folder; null when neither. */
	public synchronized byte[] file(String path) throws IOException {
		byte[] bytes = uploads.get(path);
		if (bytes != null) {
			return bytes;
		}
		File file = new File(filesDir, path);
		if (path.contains("..") || !file.isFile()) {
			return null;
		}
		return Files.readAllBytes(file.toPath());
	}
}
