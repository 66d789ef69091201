/*
 * Holds the static tables that layer sources read by MapType code. Names, zoom ranges and
 * geographic bounds sit in parallel arrays indexed by that code, sub-layer names sit in their own
 * array, and outline polygons are stored per code in a SparseArray filled by static initializers.
 * SERVER_HOST is shared mutable state: MapSourceManager.setServerHost can replace it, and a source
 * reads it when it is built. Subclasses answer getTileBounds, and MapZkSourceInfo answers it from
 * that SparseArray.
 */
package com.alrelia.mapapi;

import android.graphics.RectF;
import android.util.SparseArray;

import com.alrelia.mapapi.utils.Point;

import java.util.ArrayList;
import java.util.List;

abstract class MapLayerConstant implements MapType {

	/**
	 * getRatio in MapZkSourceInfo divides this by 2 to the zoom level, so each zoom step halves
	 * the result and zoom 0 returns the value unchanged.
	 */
	protected static final double MIM_RATIOS = 0.3519572078484874;
	protected static final int tileSize = 256;

	/**
	 * Each rectangle is filled as (west longitude, north latitude, east longitude, south
	 * latitude), so top is numerically larger than bottom here.
	 */
	private static RectF bounds_shongshanhuA3 = new RectF(113.81557f, 23.00259f, 113.95552f, 22.84177f);

	private static RectF bounds_mv_guangdong = new RectF(109.07074f, 25.948833f, 118.42029f, 19.806166f);

	private static RectF bounds_sshVectorRoad = new RectF(113.80883f, 23.00976f, 113.95967f, 22.84405f);

	private static RectF bounds_mv_sw_china = new RectF(70.40651f, 56.16093f, 138.18927f, -0.9954432f);

	private static RectF bounds_mi_tm_china = new RectF(-180f, 83.60431f, 180f, -90.0f);

	private static RectF bounds_mi_gf_hebei_shijiazhuang = new RectF(114.31259f, 38.239025f, 114.826416f, 37.83243f);

	private static RectF bounds_mi_qinhuandao = new RectF(119.32241f, 39.96738f, 119.582855f, 39.838276f);

	private static RectF bounds_ssh_land = new RectF(113.86953f, 22.98307f, 113.91129f, 22.939507f);
	
	private static RectF bounds_ssh_tdly104 = new RectF(113.86953f, 22.98308f, 113.91129f, 22.939507f);
	
	private static RectF bounds_tdlybhjc_2011_2014 = new RectF(113.86953f,22.98308f,113.91129f,22.939507f);
	
	private static RectF  bounds_mt_pm2dot5_20140227_jingjinji = new RectF(112.66079f,42.677624f,119.52233f,36.52851f);

	/**
	 * This field points at the same RectF object as the PM2.5 bounds rather than a copy, so a
	 * change to one rectangle shows in both table slots. The two zbzshc fields below share one
	 * object in the same way.
	 */
	private static RectF bounds_zt_tdlyfl_2013_jingjinji = bounds_mt_pm2dot5_20140227_jingjinji;
	
	private static RectF bounds_mt_zt_zbzshc_20140101_20140110_jingjinji = new RectF(113.14728f,42.621284f,119.96063f,36.012287f);

	private static RectF bounds_mt_zt_zbzshc_20140201_20140210_jingjinji = bounds_mt_zt_zbzshc_20140101_20140110_jingjinji;
	
	private static RectF bounds_mt_zt_zbzshc_20140216_20140225_jingjinji = bounds_mt_zt_zbzshc_20140101_20140110_jingjinji;

	/**
	 * Index i matches MapType code i. Slots 7 to 10 hold null names, -1 zooms and null bounds to
	 * fill the gap in the codes, so all four tables must stay 19 entries long and in step when a
	 * layer is added.
	 */
	protected static final String[] mapNames = new String[] { "sshA3MIXED",

	"mv_guangdong",

	"sshVectorRoad",

	"mv-ne_sw-2013_world_china-0public",

	"mi-tm-china_guangdong",

	"mi-gf-hebei_shijiazhuang",

	"mi-wrj-qinhuangdao_2q-0public",

	null, null, null,

	null,

	"mt-zt-tdly_2011_northern_ssh",

	"mt-zt-tdly_2014_northern_ssh",

	"mt-zt-tdlybh_2011_2014_northern_ssh",

	"mt-zt-pm2dot5_20140227_jingjinji",

	"mt-zt-tdlyfl_2013_jingjinji",

	"mt-zt-zbzshc_20140101_20140110_jingjinji",

	"mt-zt-zbzshc_20140201_20140210_jingjinji",

	"mt-zt-zbzshc_20140216_20140225_jingjinji"

	};

	/**
	 * MapZkSourceInfo subtracts this minimum from the requested zoom. For code 1, a zoom of 7
	 * becomes tile level 2.
	 */
	protected static final int[] mapMinZooms = new int[] { 9, 5, 9, 0, 0, 9, 9,

	-1, -1, -1, -1,

	10, 10, 10,

	4, 4, 4, 4, 4 };

	protected static final int[] mapMaxZooms = new int[] { 19, 16, 18, 16, 19, 13, 18,

	-1, -1, -1, -1,

	14, 14, 14,

	7, 7, 7, 7, 7

	};

	protected static final RectF[] mapBoundsRects = new RectF[] { bounds_shongshanhuA3,

	bounds_mv_guangdong,

	bounds_sshVectorRoad,

	bounds_mv_sw_china,

	bounds_mi_tm_china,

	bounds_mi_gf_hebei_shijiazhuang,

	bounds_mi_qinhuandao,

	null, null, null, null,

	bounds_ssh_land,
	
	bounds_ssh_tdly104,
	
	bounds_tdlybhjc_2011_2014,
	
	bounds_mt_pm2dot5_20140227_jingjinji,
	
	bounds_zt_tdlyfl_2013_jingjinji,
	
	bounds_mt_zt_zbzshc_20140101_20140110_jingjinji,
	
	bounds_mt_zt_zbzshc_20140201_20140210_jingjinji,
	
	bounds_mt_zt_zbzshc_20140216_20140225_jingjinji

	};

	/**
	 * These entries are reached as code % 100, so codes 1100–1104 give entries 0–4 and codes
	 * 1205–1209 give entries 5–9.
	 */
	protected static final String[] partMapNames = new String[] { "mt-zt-tdly_jzw_2011_northern_ssh",

	"mt-zt-tdly_zb_2011_northern_ssh",

	"mt-zt-tdly_st_2011_northern_ssh",

	"mt-zt-tdly_gd_2011_northern_ssh",

	"mt-zt-tdly_dl_2011_northern_ssh",

	"mt-zt-tdly_jzw_2014_northern_ssh",

	"mt-zt-tdly_zb_2014_northern_ssh",

	"mt-zt-tdly_st_2014_northern_ssh",

	"mt-zt-tdly_gd_2014_northern_ssh",

	"mt-zt-tdly_dl_2014_northern_ssh" };

	/** 地图瓦片边界 */
	protected static SparseArray<List<Point>> mapTileBounds = new SparseArray<List<Point>>();

	/** 服务器地址 */
	public static String SERVER_HOST = "http://203.0.113.10:8080/";

	static {
		// These are the outline vertices for code 0. Each Point takes the latitude-range value
		// first and the longitude second, the reverse of the RectF order above.
		ArrayList<Point> tileBoundsSSHA3 = new ArrayList<Point>();
		tileBoundsSSHA3.add(new Point(22.99934, 113.87523));
		tileBoundsSSHA3.add(new Point(22.92957, 113.83296));
		tileBoundsSSHA3.add(new Point(22.92424, 113.84344));
		tileBoundsSSHA3.add(new Point(22.87389, 113.81835));
		tileBoundsSSHA3.add(new Point(22.85945, 113.84963));
		tileBoundsSSHA3.add(new Point(22.88549, 113.94268));
		tileBoundsSSHA3.add(new Point(22.93481, 113.91734));
		tileBoundsSSHA3.add(new Point(22.97262, 113.93022));
		mapTileBounds.put(0, tileBoundsSSHA3);
	}

	static {
		ArrayList<Point> tileBoundsQinHD = new ArrayList<Point>();
		tileBoundsQinHD.add(new Point(39.927, 119.335));
		tileBoundsQinHD.add(new Point(39.85, 119.387));
		tileBoundsQinHD.add(new Point(39.903, 119.58));
		tileBoundsQinHD.add(new Point(39.968, 119.55));
		// Only codes 0 and 6 get an outline, so SparseArray.get returns null for every other code.
		mapTileBounds.put(6, tileBoundsQinHD);
	}

	abstract List<Point> getTileBounds();
}
