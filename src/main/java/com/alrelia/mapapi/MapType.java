/*
 * These integer codes select a layer and a tile service. Codes below 100 index the
 * MapLayerConstant tables, and 7–10 are skipped to match their null slots. Negative codes make
 * MapSourceManager skip or clear a layer.
 */
package com.alrelia.mapapi;

public interface MapType {

	int MAPTYPE_SONG_SHAN_HU_A3 = 0;

	int MAPTYPE_DONG_GUAN_4D = 1;
	
	int MAPTYPE_SSH_VECTOR_ROAD = 2;
	

	// Mapzoo公开地图
	int MAPTYPE_MV_SW_CHINA = 3;

	int MAPTYPE_MI_TM_CHINA = 4;

	int MAPTYPE_MI_SHIJIAZHUANG = 5;

	int MAPTYPE_MI_QINHUANGDAO = 6;

	// 松山湖项目
	int MAPTYPE_SSH_LAND = 11;

	int MAPTYPE_SSH_LAND_2014 = 12;

	int MAPTYPE_SSH_LAND_2011_2014 = 13;

	/**
	 * For a sub-layer code, the hundreds give the parent layer and the remainder gives the
	 * sub-layer name. For 1100, 1100/100 = 11 reuses MAPTYPE_SSH_LAND's zooms and bounds, and
	 * 1100%100 = 0 picks the first partMapNames entry.
	 */
	int MAPTYPE_PART_SSH_LAND_2011_jianzhuwu = 1100;

	int MAPTYPE_PART_SSH_LAND_2011_zhibei = 1101;

	int MAPTYPE_PART_SSH_LAND_2011_shuiti = 1102;

	int MAPTYPE_PART_SSH_LAND_2011_luodi = 1103;

	int MAPTYPE_PART_SSH_LAND_2011_daolu = 1104;
	
	int MAPTYPE_PART_SSH_LAND_2014_jianzhuwu = 1205;

	int MAPTYPE_PART_SSH_LAND_2014_zhibei = 1206;

	int MAPTYPE_PART_SSH_LAND_2014_shuiti = 1207;

	int MAPTYPE_PART_SSH_LAND_2014_luodi = 1208;

	int MAPTYPE_PART_SSH_LAND_2014_daolu = 1209;
	
	int MAPTYPE_mt_pm2dot5_20140227_jingjinji = 14;
	
	int MAPTYPE_zt_tdlyfl_2013_jingjinji = 15;
	
	int MAPTYPE_mt_zt_zbzshc_20140101_20140110_jingjinji = 16;

	int MAPTYPE_mt_zt_zbzshc_20140201_20140210_jingjinji = 17;

	int MAPTYPE_mt_zt_zbzshc_20140216_20140225_jingjinji = 18;

	int MAPTPYE_NONE = -1;
	
	/** 使用WTMS服务 */
	int SERVICE_TYPE_WTMS = 0;
	
	/** 使用TMS服务 */
	int SERVICE_TYPE_TMS = 1;
	
	/** 使用WMS服务 */
	int SERVICE_TYPE_WMS = 2;

}
