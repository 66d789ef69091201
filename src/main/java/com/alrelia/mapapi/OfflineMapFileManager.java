package com.alrelia.mapapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tiles of one layer from an offline folder: dir/zoom/x_y.png, where x and y are the low ten bits
 * of the tile column and row (an offline pack covers a small area). Files load in the background;
 * each that arrives redraws the map.
 */
public class OfflineMapFileManager {

	/** offline tiles being loaded, over every layer */
	private static final AtomicInteger loading = new AtomicInteger();

	private static final ExecutorService loader = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "map-offline");
			t.setDaemon(true);
			return t;
		}
	});

	private final File dir;
	private final MapView mapView;
	private final SparseArray<Bitmap> tiles = new SparseArray<Bitmap>();
	private final Set<Integer> requested = new HashSet<Integer>();

	/**
	 * placeHolder is what the layer draws for a missing tile; a tile this folder lacks comes back
	 * null so the layer can still fetch it.
	 */
	public OfflineMapFileManager(String dir, MapView mapView, Bitmap placeHolder) {
		this.dir = new File(dir);
		this.mapView = mapView;
	}

	public boolean isAvailable() {
		return dir.isDirectory();
	}

	/** A key unique among the tiles of a screen: low 10 bits of x and y, and the zoom (5 bits). */
	public static int getTileNumURI(int x, int y, int zoom) {
		return ((x & 0x3FF) << 15) | ((y & 0x3FF) << 5) | zoom;
	}

	/** The tile of the key if loaded; otherwise null, and its file (if any) starts loading. */
	public Bitmap getDrawable(int key) {
		synchronized (tiles) {
			Bitmap tile = tiles.get(key);
			if (tile != null || !requested.add(key)) {
				return tile;
			}
		}
		final int k = key;
		final File file = new File(dir, (key & 0x1F) + "/" + ((key >> 15) & 0x3FF) + "_"
				+ ((key >> 5) & 0x3FF) + ".png");
		if (!file.isFile()) {
			return null;
		}
		loading.incrementAndGet();
		loader.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap tile = BitmapFactory.decodeFile(file.getPath());
				synchronized (tiles) {
					if (tile != null) {
						tiles.put(k, tile);
					}
				}
				loading.decrementAndGet();
				mapView.onRefresh();
			}
		});
		return null;
	}

	public void clearData() {
		synchronized (tiles) {
			tiles.clear();
			requested.clear();
		}
	}

	/** True when no offline tile is loading. */
	public static boolean isDone() {
		return loading.get() == 0;
	}
}
