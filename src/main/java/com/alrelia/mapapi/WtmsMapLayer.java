/*
 * Draws a tiled base map as an Android View over a MapView: on each draw it finds the tiles
 * covering the view, takes each from the previous frame's buffer, offline files, a prioritized web
 * image cache or a placeholder, and paints them aligned to the map center. Two bitmap arrays
 * alternate as current and previous frame, and onSizeChanged must allocate them before drawing.
 * When a visible overlay layer's outline contains the whole view, drawing is skipped.
 * Projection-derived values are recomputed only when the map ratio changes.
 */
package com.alrelia.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import com.alrelia.mapapi.offline.RSOfflineMap;
import com.alrelia.mapapi.utils.GeoAlgorithm;
import com.alrelia.mapapi.utils.LogUtils;
import com.alrelia.mapapi.utils.Point;

import java.util.Arrays;
import java.util.List;

public class WtmsMapLayer extends View{

	/** 地图中心点的地理坐标 */
	private GeoPoint center;
	private int tileSize=256;
	
	private int MAX_TILE_NUM;//该级别下能显示的地图图片数的最大值，初始化时赋值
	private int MAX_ROW_NUM;//一行能显示的图片数的最大值，初始化时赋值
	/**
	 * Increments after each drawn frame and raises fetch priority, so tiles requested in newer
	 * frames outrank older requests.
	 */
	private int count=0;//标识图片新旧
	
	/** 保存本次及上次绘制的bitmap快照*/
	private Bitmap[] bitmaps1,bitmaps2;
	
	/**
	 * Caches tile URIs by tile number so getTileUri runs once per tile; onDraw clears it once it
	 * holds more than 128 entries.
	 */
	private SparseArray<String> urls=new SparseArray<String>(32);
	private WebImageCache cache;	

	private Rect bounds;

	private int height;
	private int width;
	
	private int oldTileX=0,oldTileY=0;
	/**
	 * True when bitmaps1 is being filled and bitmaps2 holds the previous frame; flips after every
	 * drawn frame.
	 */
	private boolean isFirst=true;
	private int zoomLevel=-1;

	private MapView mapView;

	/** x方向偏移量*/
	private int dx;
	/** y方向偏移量*/
	private int dy;

	private OfflineMapFileManager offlineMapManager;
	
	private MapSourceInfo mapInfo;
	private int mapType;//底图类型
	
	private int minZoom=0, maxZoom=0;//最小级别，最大级别
	private Bitmap placeHolder;
	
	Paint paint=null;
	private boolean visible=true;
	
	private Rect dst=new Rect();//绘制图片的矩形
	private Rect overBounds;
	private WtmsMapLayer overLayer=null;
	private GeoAlgorithm algorithm= new GeoAlgorithm();
	
	private boolean surportOffline=false;
	
	/** 要覆盖的区域*/
	private RectF overMapBounds=null;
	/** 要覆盖的区域轮廓线*/
	private List<Point> overMapTileBounds=null;
	
	/** 标识是否能观察到要覆盖的底图的区域*/
	private boolean viewInNoSeeBounds=false;
	
	/** 可见的最小级别*/
	private int minNoSeeLevel=3;
	
	private WtmsProjection prj;
	/**
	 * 构造
	 * @param mapView
	 * @param mapSourceInfo 
	 * 			地图信息
     * @param placeHolder 
     * 			缺失地图块时的替代图块
	 */
	public WtmsMapLayer(MapView mapView,MapSourceInfo mapSourceInfo, Bitmap placeHolder) {
		// A null source leaves the layer invisible, and bounds stays unset until onDraw or
		// setMapSourceInfo computes it.
		super(mapView.getContext());

		this.mapView=mapView;
		this.mapInfo=mapSourceInfo;
		this.cache=mapView.getCache();		
		prj=new WtmsProjection(mapView);
		this.placeHolder=placeHolder;
		if(mapSourceInfo!=null){
			offlineMapManager=new OfflineMapFileManager(RSOfflineMap.getDataRoot(getContext())+"/"+mapSourceInfo.getName(),mapView,placeHolder);
			this.surportOffline=offlineMapManager.isAvailable();

			mapType=mapSourceInfo.getType();

			minZoom=mapInfo.getMinZoom();
			maxZoom=mapInfo.getMaxZoom();
		}
		else visible=false;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean isVisible)
	{
		if(isVisible&&mapInfo!=null){
			this.visible = true;
			// Setting the projection ratio to 1 makes onDraw's ratio check fail unless the map
			// ratio is exactly 1, so bounds and offsets are recomputed on the next draw.
			prj.set(1, 1);
		} else this.visible=false;
	}
	
	/** 返回地图的类型*/
	public int getMapType()
	{
		return mapType;
	}
	
	public void setOfflineMapFileManager(OfflineMapFileManager offlineMapManager) {
		this.offlineMapManager = offlineMapManager;
		this.surportOffline=offlineMapManager.isAvailable();
	}
	
	public void setMapSourceInfo(MapSourceInfo mapInfo) {
		this.mapInfo = mapInfo;
		if(mapInfo==null) 
			visible=false;
		else{
			mapType=mapInfo.getType();
			bounds=((WtmsProjection)getProjection()).getBoudingBox(mapInfo.getGeoBounds());
			
			offlineMapManager=new OfflineMapFileManager(RSOfflineMap.getDataRoot(getContext())+"/"+mapInfo.getName(),mapView,placeHolder);
			this.surportOffline=offlineMapManager.isAvailable();
			
			minZoom=mapInfo.getMinZoom();
			maxZoom=mapInfo.getMaxZoom();
			
			// Overlay fields come from this layer's own source here, replacing any set through
			// setOverLayer.
			setOverMap(mapInfo);
			
			if(urls.size()>0){
				urls.clear();
				Arrays.fill(bitmaps1, null);
				Arrays.fill(bitmaps2, null);
			}
		}
	}

	public MapSourceInfo getMapSourceInfo() {
		return mapInfo;
	}
	
	public void setOverLayer(WtmsMapLayer layer)
	{
		overLayer=layer;
		setOverMap(layer.getMapSourceInfo());
	}
	
	private void setOverMap(MapSourceInfo info)
	{
		// info must be a MapLayerConstant or the cast throws. Without an outline, hiding starts
		// only above the overlay's max zoom; with one, above its min zoom plus 3.
		overMapTileBounds=((MapLayerConstant)info).getTileBounds();
		if(overMapTileBounds==null) 
			minNoSeeLevel=info.getMaxZoom();
		else 
			minNoSeeLevel=info.getMinZoom()+3;
		overMapBounds=info.getGeoBounds();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width=w;
		height=h;

		//初始化数组
		MAX_ROW_NUM=(int)(height/220.0+2);
		MAX_TILE_NUM=(int)((width/220.0+2)*MAX_ROW_NUM);
		bitmaps1=new Bitmap[MAX_TILE_NUM];
		bitmaps2=new Bitmap[MAX_TILE_NUM];
	}
	
	public void setLayerAlpha(int alpha)
	{
		paint=new Paint();
		paint.setAlpha(alpha);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(Math.abs(prj.getRatio()-mapView.getRatio())>1e-10){

			zoomLevel=mapView.getZoomLevel();
			tileSize=(int)(256*mapView.getTileZoom());
			prj.set(mapView.getRatio(),mapView.getTileZoom());
			if(visible){
				bounds=prj.getBoudingBox(mapInfo.getGeoBounds());
				//增量取正值
				dx=(int) (0.00015/prj.getRatio());
				dy=(int) (0.00005/prj.getRatio());
				
				if(overMapBounds!=null)
					overBounds=prj.getBoudingBox(overMapBounds);
			} else{
				// While hidden, a ratio change drops offline data and both buffers, so stale tiles
				// are not reused later.
				if(mapInfo!=null){
					offlineMapManager.clearData();
					Arrays.fill(bitmaps1, null);
					Arrays.fill(bitmaps2, null);
					return;
				}
			}
		}
		if(visible&&zoomLevel<=maxZoom&&zoomLevel>=minZoom){
			
			// Only the buffer for this frame is cleared; the other keeps the previous frame's
			// tiles for reuse.
			if(isFirst) Arrays.fill(bitmaps1, null);
			else Arrays.fill(bitmaps2, null);

			center=mapView.getMapCenter();
			//左上角的点
			GeoPoint topLeft=prj.fromPixels(-dx, -dy);
			TileCoords leftCoords=prj.getTileCoords(topLeft);
			//右下角的点
			GeoPoint rightBottom=prj.fromPixels(width-dx, height-dy);
			TileCoords rightCoords=prj.getTileCoords(rightBottom);
			
			//初始化中心点
			TileCoords CenterTile = prj.getTileCoords(center);
			// Pixel position of the center inside its own tile, used below to align all tiles to
			// the view center.
			android.graphics.Point centerePoint=prj.geoPointToPoint(center);
			centerePoint.x-=CenterTile.x*tileSize;
			centerePoint.y-=CenterTile.y*tileSize;
			//偏置
			int deltaX=leftCoords.x-oldTileX;//左上角xx坐标的增量
			int deltaY=leftCoords.y-oldTileY;///左上角yy坐标的增量
			//地图拖动增量小于一个图块，且地图是高清的
			boolean tileInUrlEnable=(deltaX*deltaX<=1&&deltaY*deltaY<=1&&zoomLevel-minZoom>3)?true:false;
			if(!tileInUrlEnable)
				LogUtils.d("CenterX:"+CenterTile.x+",CenterY:"+CenterTile.y+",CenterZ:"+CenterTile.zoom);
			//*****************判断图层覆盖***左上坐标、右下坐标、中心、偏移量*******
			boolean showTileBounds=(overLayer!=null&&overLayer.isVisible())?true:false;
			// When a visible overlay covers the center tile above minNoSeeLevel, this layer is
			// skipped if the overlay outline contains the view corners.
			if(showTileBounds&&zoomLevel>minNoSeeLevel&&inBounds(CenterTile.x, CenterTile.y, overBounds)){
			if(viewInNoSeeBounds&&tileInUrlEnable){
				// After a small move while already covered, only the corner keyed by
				// (deltaX+2)*(deltaY+7) is rechecked. Otherwise all four corners are tested.
				switch((deltaX+2)*(deltaY+7)){
				// With both deltas in -1..1 every pair has its own key, e.g. deltaX=1, deltaY=0
				// gives 3*7=21; key 14 (no shift) matches no case and keeps the previous result.
				case 16:
				case 8:
				case 7:
					viewInNoSeeBounds=algorithm.InPolygon(overMapTileBounds, rightBottom.getLatitude(), rightBottom.getLongitude());
					break;
				case 6:
					viewInNoSeeBounds=algorithm.InPolygon(overMapTileBounds, rightBottom.getLatitude(), topLeft.getLongitude());
					break;
				case 12:
				case 18:
				case 21:
					viewInNoSeeBounds=algorithm.InPolygon(overMapTileBounds, topLeft.getLatitude(), topLeft.getLongitude());
					viewInNoSeeBounds=algorithm.InPolygon(overMapTileBounds, topLeft.getLatitude(), rightBottom.getLongitude());
					break;
				case 24:
					viewInNoSeeBounds=algorithm.InPolygon(overMapTileBounds, topLeft.getLatitude(), rightBottom.getLongitude());
					break;
				}
			}
			else viewInNoSeeBounds=boundsInTileBounds(topLeft, rightBottom);
			
				// The old tile position is still recorded so the next small move can use the
				// one-corner check.
				if(viewInNoSeeBounds){
					oldTileX=leftCoords.x;
					oldTileY=leftCoords.y;
					return;
				}
			}
			//*****************判断图层覆盖***左上坐标、右下坐标、中心、偏移量*******
			//**************确定绘图区域**********************
			int leftX=Math.max(leftCoords.x, bounds.left);
			int rightX=Math.min(rightCoords.x, bounds.right);
			int leftY=Math.max(leftCoords.y, bounds.top);
			int rightY=Math.min(rightCoords.y, bounds.bottom);
			int tileSum=(rightX-leftX+1)*(rightY-leftY+1);	
			
			int pictureSum=tileSum-2;//上一幅图的总数
			int i=0,j=0;//新图中的行列数
			// Moving the top-left one column right (deltaX=1) with MAX_ROW_NUM=6 gives offset 6:
			// the tile now in column 0 sat in column 1, six slots later, in the previous buffer.
			int offset=MAX_ROW_NUM*deltaX+deltaY;//内存增量
			/***************填充数据区域************************/
			for(int tileX = leftX; tileX <= rightX; tileX++) {
				for(int tileY = leftY; tileY <= rightY; tileY++) {
					Bitmap mapTile=null; 
					
					//**********************缓冲区存储算法****************
					//i、j为新图中的行列数
					//MAX_ROW_NUM为一行能显示的图片数的最大值，初始化时赋值
					
					int m=j*MAX_ROW_NUM+i;//行列数对应的内存映射
					int n=m+offset;//上一幅图中行列数对应的内存映射
					
					if(tileInUrlEnable&&n>=0&&n<pictureSum)
					{
						if(isFirst)//如果填充bitmaps1
						{
							bitmaps1[m]=bitmaps2[n];//将旧图放入新图
							mapTile=bitmaps1[m];
						}else
						{
							bitmaps2[m]=bitmaps1[n];
							mapTile=bitmaps2[m];
						}
					}
					//新图中没有旧图或者求出错时
					if(mapTile==null){
						int urid=OfflineMapFileManager.getTileNumURI(tileX, tileY, zoomLevel);
						if(surportOffline){
							mapTile=offlineMapManager.getDrawable(urid);
						}
						if(mapTile==null){
							// Priority falls with distance from the center tile and rises each
							// frame: with count=5, the center tile gets 10-1=9 and a diagonal
							// neighbour 10-4=6.
							int privority=2*count-(1+Math.abs(tileX-CenterTile.x))*(1+Math.abs(tileY-CenterTile.y));
							String urlGen=urls.get(urid);
							if(urlGen==null){
								urlGen=mapInfo.getTileUri(tileX, tileY, zoomLevel);
								urls.put(urid, urlGen);
							}
							//获取失败，采用替代图片
							mapTile=cache.get(urlGen, privority);
							// The placeholder is drawn but not stored, so the tile is looked up
							// again next frame.
							if(mapTile==null) mapTile=placeHolder;
		        		}
					if(mapTile!=placeHolder){
						//如果不是替代图块,则根据参数,决定应该填写在那一个图层数据区
						if(isFirst) bitmaps1[m]=mapTile;else bitmaps2[m]=mapTile;
					}
					}
					
					
					// The center tile's left edge lands at width/2-centerePoint.x+dx; e.g. width
					// 1080, center 100 px into its tile and dx 0 give 440, with neighbours at
					// 440±256.
					int left=(tileX-CenterTile.x)*tileSize+getWidth()/2-centerePoint.x+dx;
					int top=(tileY-CenterTile.y)*tileSize+getHeight()/2-centerePoint.y+dy;
					dst.set(left,top,left+tileSize,top+tileSize);
					canvas.drawBitmap(mapTile, null,dst, paint);
					
					//*****************************************
					i++;//新图中的行列数加一
				}
				j++;//下半列	
				i=0;
			}
				
			if(urls.size()>128) urls.clear();

			isFirst=!isFirst;
			count++;
			oldTileX=leftCoords.x;
			oldTileY=leftCoords.y;
			
			// Network fetching starts only after offline loading reports it is done.
			if(OfflineMapFileManager.isDone()&&!cache.isDone()) cache.startWork();
		}
	}
	
	boolean inBounds(int x,int y,Rect bounds)
	{
		return x>=bounds.left&&x<=bounds.right&&y<=bounds.bottom&&y>=bounds.top;
	}

	/**
	 * True only when all four view corners lie in the overlay outline.
	 */
	private boolean boundsInTileBounds(GeoPoint topLeft, GeoPoint rightBottom)
	{
		return algorithm.InPolygon(overMapTileBounds, topLeft.getLatitude(), topLeft.getLongitude())&&
				algorithm.InPolygon(overMapTileBounds, rightBottom.getLatitude(), rightBottom.getLongitude())&&
				algorithm.InPolygon(overMapTileBounds, topLeft.getLatitude(), rightBottom.getLongitude())&&
				algorithm.InPolygon(overMapTileBounds, rightBottom.getLatitude(), topLeft.getLongitude());
	}
	
	
	public Projection getProjection() {
		return prj;
	}


}
