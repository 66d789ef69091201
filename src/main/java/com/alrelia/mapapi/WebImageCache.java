package com.alrelia.mapapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alrelia.mapapi.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Map tiles fetched over HTTP and kept in memory. A tile uri is "name@tail": the layer name, whose
 * URL prefix a source registered with putUrlPrefix, then the rest of the URL with '/' written as
 * '%'. get() answers at once from memory or queues the tile; startWork() fetches the queue on a
 * background thread, highest priority first, and asks the map to redraw for each tile that
 * arrives. A tile the server does not give stays missing, so the layer keeps its placeholder.
 */
public class WebImageCache {

	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;

	private static final Map<String, String> urlPrefixes = new HashMap<String, String>();

	private final MapViewRefreshListener refreshListener;
	private final LruCache<String, Bitmap> tiles = new LruCache<String, Bitmap>(64);
	/** uri → priority of the tiles waiting to be fetched */
	private final Map<String, Integer> queue = new HashMap<String, Integer>();
	private final Set<String> missing = new HashSet<String>();
	private boolean working = false;

	public WebImageCache(MapViewRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Registers the URL prefix of the layer name; a later call for the same name replaces it. */
	public static void putUrlPrefix(String name, String prefix) {
		synchronized (urlPrefixes) {
			urlPrefixes.put(name, prefix);
		}
	}

	/** The URL of a tile uri: its layer's prefix, then the tail after '@' with '%' as '/'. */
	static String getUrl(String uri) {
		int at = uri.indexOf('@');
		String prefix;
		synchronized (urlPrefixes) {
			prefix = urlPrefixes.get(uri.substring(0, at));
		}
		return prefix + uri.substring(at + 1).replace('%', '/');
	}

	/**
	 * The tile if it is loaded; otherwise null, and the tile is queued (or its priority raised)
	 * unless the server already failed to give it.
	 */
	public synchronized Bitmap get(String uri, int priority) {
		Bitmap tile = tiles.get(uri);
		if (tile == null && !missing.contains(uri)) {
			Integer queued = queue.get(uri);
			if (queued == null || queued < priority) {
				queue.put(uri, priority);
			}
		}
		return tile;
	}

	/** True when nothing is queued or being fetched. */
	public synchronized boolean isDone() {
		return queue.isEmpty() && !working;
	}

	/** Starts fetching the queue in the background, unless that is already running. */
	public synchronized void startWork() {
		if (working || queue.isEmpty()) {
			return;
		}
		working = true;
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String uri;
				while ((uri = next()) != null) {
					Bitmap tile = fetch(getUrl(uri));
					synchronized (WebImageCache.this) {
						if (tile != null) {
							tiles.put(uri, tile);
						} else {
							missing.add(uri);
						}
					}
					if (tile != null) {
						refreshListener.onRefresh();
					}
				}
			}
		}, "map-tiles");
		worker.setDaemon(true);
		worker.start();
	}

	/** Takes the queued uri of highest priority; null (and stops working) when none is left. */
	private synchronized String next() {
		String best = null;
		int bestPriority = Integer.MIN_VALUE;
		for (Map.Entry<String, Integer> e : queue.entrySet()) {
			if (best == null || e.getValue() > bestPriority) {
				best = e.getKey();
				bestPriority = e.getValue();
			}
		}
		if (best == null) {
			working = false;
		} else {
			queue.remove(best);
		}
		return best;
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.d("tile " + conn.getResponseCode() + ": " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtils.d("tile " + e + ": " + url);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
