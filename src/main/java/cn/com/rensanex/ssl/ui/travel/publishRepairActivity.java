/*
 * Collects a publish-demand form and submits it to the "BM_Add" web service. The "flag" intent
 * extra and the incoming category id decide which rows and price-unit labels are shown, and which
 * dictionary list the category picker loads. Each picker dialog fetches its list asynchronously
 * and, on a tap, writes a name into an EditText and an id into a field that publishNeed later
 * reads. Photo paths collect in the static Bimp.drr, and GridAdapter's background loader decodes
 * them into Bimp.bmp. Publishing first turns the paths into one string through ImageBig. A
 * successful submit or a confirmed abandon clears the Bimp lists and the local image cache before
 * finishing.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.AreaAdapter;
import cn.com.rensanex.ssl.adapter.CountyAdapter;
import cn.com.rensanex.ssl.adapter.DictionaryAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.County;
import cn.com.rensanex.ssl.model.DictionaryInfo;
import cn.com.rensanex.ssl.model.LittleHouse;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.Bimp;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.FileUtils;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.PickPhoto;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both listener interfaces so that one onClick serves the page buttons and the buttons
 * inside the photo dialog, while radio changes set the sex code.
 */
public class publishRepairActivity extends BaseActivity implements OnClickListener,OnCheckedChangeListener{
	
	@ViewInject(R.id.title_et)private EditText titleEt;
	@ViewInject(R.id.type_et)private EditText typeEt;
	@ViewInject(R.id.icon_bt2)private Button bt2;
	@ViewInject(R.id.icon_bt5)private Button bt5;
	@ViewInject(R.id.city_et)private EditText cityEt;
	//面议，元/月，元/天，元/年
	@ViewInject(R.id.price_et)private EditText priceEt;
	@ViewInject(R.id.money_et)private EditText moneyEt;
	@ViewInject(R.id.disc_et)private EditText discEt;
	@ViewInject(R.id.phone_et)private EditText phoneEt;
	@ViewInject(R.id.icon_bt1)private Button bt1;
	@ViewInject(R.id.icon_bt3)private Button bt3;
	@ViewInject(R.id.linearlayout)private LinearLayout linearLayout;
	@ViewInject(R.id.right_button)private Button rigthBt;
	@ViewInject(R.id.left_button)private Button leftButton;
	@ViewInject(R.id.publishBt)private Button publishBt;
	@ViewInject(R.id.xiaoqu_et)private EditText xiaoquEet;//小区
	@ViewInject(R.id.icon_bt4)private Button xiaoquBt;
	@ViewInject(R.id.xiaoqu_linear)private LinearLayout xiaoquLlinear;//小区
	@ViewInject(R.id.price_unit_linear)private LinearLayout price_unit_linear;//单位布局
	@ViewInject(R.id.root_type_et)private EditText rootTypeEt;//户型
	@ViewInject(R.id.room_type_linear)private LinearLayout roomTypeLinear;
	private DictionaryAdapter dAdapter;//字段类
	private List<DictionaryInfo> dictionInfo;
	@ViewInject(R.id.username_et)private EditText usernameEt;
	private List<LittleHouse> littleHouses;
	@ViewInject(R.id.sex_linear)private LinearLayout sexLinear;
	@ViewInject(R.id.age_linear)private LinearLayout ageLinear;
	@ViewInject(R.id.city_linear)private LinearLayout cityLinear;
	@ViewInject(R.id.age_et)private EditText ageEt; 
	@ViewInject(R.id.img_linear)private LinearLayout imgLlinear;
	/**
	 * Set by the community picker and sent as CommunityID; it stays 0 when no community is chosen.
	 */
	private int communityID;//小区id
	private AreaAdapter areaAdapter;
	@ViewInject(R.id.type_linear)private LinearLayout typeLinear;
	@ViewInject(R.id.name_linear)private LinearLayout nameLinear;
	/**
	 * Room-type id chosen in mode 3 of getSericeType and sent as HouseType; it stays 0 if never
	 * picked.
	 */
	private int houseType;//类型
	/**
	 * Unit id from a unit picker; publishNeed may replace it from typeId or flag before sending.
	 */
	private int unitId;
	/**
	 * Starts as the categoryId extra (0 if absent) and is replaced when a category is picked; both
	 * initView and publishNeed branch on it.
	 */
	private int typeId;
	/**
	 * 2 matches the "不限" radio option, so a group the user never touches sends that code.
	 */
	private int sexId = 2;
	private String price;
	
	
	
	@ViewInject(R.id.unit_tv)private TextView unitTv;
/*******************处理图片*********************/
	private Bitmap photo;
	@ViewInject(R.id.noScrollgridview)private GridView noScrollgridview;
	private GridAdapter adapter;
	/**
	 * Filled by setBitmap just before publishNeed builds its request; null means no photos were
	 * compressed and is sent as an empty string.
	 */
	private String imgStream;
	private byte[] mContent;
	
	private List<County> countyList;
	
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Shared by every list picker; the item handlers dismiss through this field, so they close
	 * whichever picker was opened last.
	 */
	private Dialog dialog,dialog2,dialog3;
	private Dialog photoDialog; //拍照弹出框
	
	/**系统图库相关*/
    private static final int PHOTOZOOM = 3021; //相册标识
    private static final int PHOTOHRAPH = 3022;// 拍照标识
    private String OUTPUTFILEPATH; //拍照后的路径
    
    private FileCache fileCache;
    String flag; //页面标识
    /**
     * Backs the fixed two-entry unit list built by dialogShowPrice2.
     */
    private List<DictionaryInfo> dictionaryInfos = new ArrayList<DictionaryInfo>();

    private String sex = "男";
	/**
	 * The flag and categoryId extras are read before initView, which branches on both; initView
	 * calls flag.equals, so the intent must carry a "flag" string.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_publish_repair);
		fileCache = new FileCache(mContext);
		flag = getIntent().getStringExtra("flag");//标志
		typeId = getIntent().getIntExtra("categoryId", 0);//小类标识,点击item时传递此参数
		initView();
		initData();
	}

	/**
	 * The visibility blocks run in order and later ones override earlier ones: for flag "2" with
	 * SupplyAndDemand 2, the name row stays visible but the sex and age rows are hidden again. The
	 * grid adapter is built and update() started here, on the main thread, so its Handler binds to
	 * the main looper.
	 */
	@Override
	public void initView() {
		setBarTitle("发布需求");
		if(flag.equals("2")){//招聘
			nameLinear.setVisibility(View.VISIBLE);
			sexLinear.setVisibility(View.VISIBLE);
			ageLinear.setVisibility(View.VISIBLE);
		}else if(flag.equals("1")){//找房
			typeLinear.setVisibility(View.GONE);
			xiaoquLlinear.setVisibility(View.VISIBLE);
			roomTypeLinear.setVisibility(View.VISIBLE);
		}else if(flag.equals("4")){//请求服务
			price_unit_linear.setVisibility(View.GONE);
		}else if(flag.equals("3")){//家居维修
			price_unit_linear.setVisibility(View.GONE);
			unitTv.setText("元/次");
			unitTv.setVisibility(View.VISIBLE);
		}
		//按小类设置单位显示
		if(typeId==414||typeId==415){
			// Categories 414 and 415 show the label without changing its text, so it keeps the
			// layout text or the "元/次" set for flag "3"; 416 and 417 force "元/套".
			price_unit_linear.setVisibility(View.GONE);
			unitTv.setVisibility(View.VISIBLE);
		}else if(typeId==416||typeId==417){
			price_unit_linear.setVisibility(View.GONE);
			unitTv.setText("元/套");
			unitTv.setVisibility(View.VISIBLE);
		}
		if(application.getSupplyAndDemand()==2){//需求显示姓名
			nameLinear.setVisibility(View.VISIBLE);
			sexLinear.setVisibility(View.GONE);
			ageLinear.setVisibility(View.GONE);
		
		}
		rigthBt.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		bt1.setOnClickListener(this);//类型
		bt2.setOnClickListener(this);//区域
		bt3.setOnClickListener(this);//单位
		xiaoquBt.setOnClickListener(this);
		bt5.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		publishBt.setOnClickListener(this);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置点击类别背景色
		dictionInfo = new ArrayList<DictionaryInfo>();
		countyList = new ArrayList<County>();
		dAdapter = new DictionaryAdapter(mContext);
		dAdapter.setList(dictionInfo);
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent , View v, int position,
					long id) {
				// The last cell, at index bmp.size(), is the add tile and opens the photo source
				// dialog; any other cell opens DelPhotoActivity with that photo's index.
				if (position == Bimp.bmp.size()) {
					photoDialog();
				}else {
					
					Intent intent = new Intent(publishRepairActivity.this,DelPhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		
	}
	 
	

	@Override
	public void initData() {
		
	}

	/**
	 * Routes both the page buttons and the photo-dialog buttons by view id.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.icon_bt1://类别
			dialogShowType();
			break;
		
		case R.id.icon_bt3:
			// Under any other flag this button does nothing.
			if(flag.equals("2")){//招聘状态下
				dialogShowPrice2();
			}
			break;
		case R.id.icon_bt2://区域
			dialogShowCity();
			break;
		case R.id.icon_bt4://小区
			dialogShowXiaoQu();
			break;
		case R.id.icon_bt5:
			dialogShowType();
			break;
		case R.id.publishBt: //发布
			//压缩图片
			Log.i("info", "path size="+Bimp.drr.size());
			for(int i=0;i<Bimp.drr.size();i++){
				String path =Bimp.drr.get(i);
				Log.i("info", "path="+path);
			}
			// setBitmap runs before publishNeed because the request copies imgStream; it runs even
			// when validation then fails.
			setBitmap(Bimp.drr);
			//发布需求总线
			publishNeed();
			break;
			//以下为照相设置
		case R.id.btn_cancel:
			photoDialog.dismiss();
			break;

		case R.id.btn_take_photo://拍照
			photoDialog.dismiss();
			// The timestamped path in the image cache directory is kept in OUTPUTFILEPATH so that
			// the PHOTOHRAPH result can find the file the camera wrote.
			OUTPUTFILEPATH = fileCache.getImageCacheDir()
					.getAbsolutePath()
					+ File.separator
					+ String.valueOf(System.currentTimeMillis()) + ".jpg";
			PickPhoto.takePhoto(this, OUTPUTFILEPATH);
			break;

		case R.id.btn_pick_photo://系统图库获取照片
			photoDialog.dismiss();
			// The gallery screen is started without a request code; onStart re-runs adapter.update
			// when this screen returns, decoding any paths added to Bimp.drr meanwhile.
			startActivity(new Intent(mContext, SystemPicActivity.class));
			break;
		case R.id.left_button: //取消
			showDialog2(mContext, "提示", "放弃此次编辑?", new DialogInterface.OnClickListener() {       

			    public void onClick(DialogInterface dialog, int which) {

			           switch (which) {

			           case Dialog.BUTTON_POSITIVE: //确定

			        	   // Resetting max together with both lists keeps the loader's rule that
			        	   // max counts the decoded entries of drr.
			        	   Bimp.bmp.clear();
							Bimp.drr.clear();
							Bimp.max = 0;
							FileUtils.deleteDir();//清本地缓存图片文件file
			        	   finish();
			        	   break;
			           case Dialog.BUTTON_NEGATIVE:
			             dialog.cancel();
			           break;
			           }
			    }
			});
			break;
		}
	}
	
	//** 显示选择类别dialog*/
	
	public void dialogShowType(){
		// Parent ids per flag: 424 for "1", 342 for "2", 331 for "3", 418 for "4". Flag "1" uses
		// mode 3, so its list fills the room-type field rather than the category; any other flag
		// value opens an empty dialog.
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_list);
		ListView listView = (ListView) dialog.findViewById(R.id.dlistView1);
		Log.i("info", "flag========="+flag);
		if(flag.equals("1")){//找房
			getSericeType(listView,424,3);
		}else if(flag.equals("2")){//招聘
			getSericeType(listView,342,1);
		}else if(flag.equals("3")){//家居维修
			getSericeType(listView,331,1);
		}else if(flag.equals("4")){//上门请求服务
			getSericeType(listView,418,1);
		}
		dialog.show();
	}
	
	//**显示小区列表dialog*/
	public void dialogShowXiaoQu(){
		// Opens a picker listing the communities of the county chosen in the county picker.
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_list);
		ListView listView = (ListView) dialog.findViewById(R.id.dlistView1);
		getTest(listView);
		dialog.show();
	}
	
	/***************小区数据请求**********/
	public void getTest(final ListView listView){
		// The list is requested with CountyID as "code", which is still null if no county was
		// picked. The callback replaces littleHouses with the parsed "data" array, and the click
		// handler indexes that same list, so rows and positions line up; a parse failure is
		// printed and no rows are set.
		areaAdapter = new AreaAdapter(mContext);
		areaAdapter.setList(littleHouses);
		if(littleHouses!=null){
			areaAdapter.removeAll();
		}
		//***********获取县名返回code**********//
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("code", CountyID);
		WebServiceUtils.callWebService("BM_CommunityGet", map,
				new WebServiceUtils.WebServiceCallBack() {
					
					@Override
					public Context connectException() {
						return mContext;
					}
		
					@Override
					public void callBack(Object result) {
						try {
							String data =JSON.parseObject(result.toString()).getString("data");
							littleHouses =JSON.parseArray(data, LittleHouse.class);
							areaAdapter.addAll(littleHouses);
							listView.setAdapter(areaAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			});
		//***********获取点击小区返回ID **********//
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
						// A tap copies the community name into the field and keeps its id for the
						// CommunityID parameter.
						LittleHouse model = littleHouses.get(position);
						xiaoquEet.setText(model.getCommunityName());
						communityID = model.getID();
						dialog.dismiss();
					}
				});
			}
					
		//*************获取其他各个字段*************/
			public void getSericeType(final ListView listView, int parentId, final int flag) {
				// The int parameter flag hides the String field of the same name, so the checks
				// below compare the mode: 1 sets the category name and typeId, 2 sets "/name" in
				// the price field and unitId, 3 sets the room type and houseType. The callback
				// replaces dictionInfo with the parsed list, which the click handler indexes by
				// position.
				if (dictionInfo != null) {
					dAdapter.removeAll(); 
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("parentid", parentId);
				map.put("depth", 0);
				WebServiceUtils.callWebService("DictionaryList", map,
						new WebServiceUtils.WebServiceCallBack() {
		
							@Override
							public Context connectException() {
								return mContext;
							}
		
							@Override
							public void callBack(Object result) {
								try {
									String data = JSON.parseObject(
											result.toString()).getString("data");
									dictionInfo = JSON.parseArray(data, DictionaryInfo.class);
									dAdapter.addAll(dictionInfo);
									listView.setAdapter(dAdapter);
		
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
		
						});
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View v, int position, long id) {
						DictionaryInfo dictionaryInfo = dictionInfo.get(position);
						if(flag==1){
							typeEt.setText(dictionaryInfo.getDtyName());
							typeId = dictionaryInfo.getID();
						}else if(flag==2){
							// A unit named "月" shows as "/月".
							priceEt.setText("/"+dictionaryInfo.getDtyName());
							unitId = dictionaryInfo.getID();
						}else if(flag==3){
							rootTypeEt.setText(dictionaryInfo.getDtyName());
							houseType = dictionaryInfo.getID();
						}
						dialog.dismiss();
					}
				});
			}
			
			//*******区县数据请求**/
		
		public void dialogShowCity(){
			// Opens the county picker; the chosen county's code later drives both the community
			// request and the County parameter.
			dialog = new Dialog(mContext, R.style.dialog);
			dialog.setContentView(R.layout.dialog_list);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			ListView listview = (ListView) dialog.findViewById(R.id.dlistView1);
			getcounty(listview);
			dialog.show();
		}
		
		/**
		 * BM_CountyGet is called with no parameters. A null result shows nothing, a state other
		 * than 1 shows a "no data" toast, and state 1 parses the data string into counties. The
		 * click handler reads countyList, the list handed to adapter.setList, and stores the
		 * tapped county's code in CountyID.
		 */
		public void getcounty(final ListView listview){
			final CountyAdapter adapter = new CountyAdapter(mContext);
			adapter.setList(countyList);
			if(countyList!=null){
				adapter.removeAll();
			}
			
				
				WebServiceUtils.callWebService("BM_CountyGet",null, new WebServiceUtils.WebServiceCallBack() {
							@Override
							public Context connectException() {
								return mContext;
							}
							@Override
							public void callBack(Object result) {
								Log.i("info", String.valueOf(result));
								if (result != null) {
								Bean list = JSON.parseObject(result.toString(), Bean.class);
								if (list.getState() == 1) {
									List<County> list2 = JSON.parseArray(list.getData(), County.class);
									adapter.addAll(list2);
									listview.setAdapter(adapter);
								} else {
									application.showToast(mContext,"暂无数据");
								}
							}
						}
					});
			
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				cityEt.setText(countyList.get(position).getCounty());
				//code传参数，查询小区
				CountyID = countyList.get(position).getCode();
				Log.i("info", "code===>>>"+CountyID);
				dialog.dismiss();
			}
		});
	}
		
	/**
	 * 价格单位dialog
	 */

	public void dialogShowPrice(){
		// Mode 2 with parent 420, so the tapped entry becomes the unit shown after "/" in the
		// price field.
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(R.layout.dialog_list);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ListView listview = (ListView) dialog.findViewById(R.id.dlistView1);
		getSericeType(listview,420,2);
		dialog.show();
		} 
	
	
	/**
	 * Builds a fixed unit list instead of asking the server: "次" with id 429 and "月" with id 423.
	 * Picking "月" shows "/月" and sets unitId 423, though publishNeed may still replace it for
	 * categories 414 to 417.
	 */
	public void dialogShowPrice2(){
		DictionaryAdapter dAdapter = new DictionaryAdapter(mContext);
		dAdapter.setList(dictionaryInfos);
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(R.layout.dialog_list);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ListView listview = (ListView) dialog.findViewById(R.id.dlistView1);
		if(dictionaryInfos!=null){
			dAdapter.removeAll();
		}
		DictionaryInfo d1 = new DictionaryInfo();
		d1.setID(429);
		d1.setDtyName("次");
		DictionaryInfo d2= new DictionaryInfo();
		d2.setID(423);
		d2.setDtyName("月");
		dictionaryInfos.add(d1);
		dictionaryInfos.add(d2);
		listview.setAdapter(dAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent ,View v, int position,
					long id) {
				DictionaryInfo dictionaryInfo = dictionaryInfos.get(position);
				priceEt.setText("/"+dictionaryInfo.getDtyName());
				unitId = dictionaryInfo.getID();
				dialog.dismiss();
			}
		});
		dialog.show();
	
	}
		/**
		 * 县名请求时的code
		 */
		private String CountyID;
	
	public String getString(String s){
		String str = null;
		if(s==null)
			str = "";
		else{
		for(int i = s.length()-1; i>0; i--){
			s.charAt(i);	
		}		
		}
		return str;
	}
	
	/**
	 * Starts a loader pass each time the screen becomes visible, so paths added while another
	 * screen was in front are decoded and the grid refreshes.
	 */
	@Override
	protected void onStart() {
		adapter.update();
		super.onStart();
	}
	
	/**
	 * Shows one cell per decoded bitmap in Bimp.bmp plus a trailing add tile, and owns the loader
	 * that fills bmp from drr.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public boolean isShape() {
			return shape;
		}
		
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		
		public void update() {
			loading();
		}

		/**
		 * The extra count is the add tile; with no photos the grid has a single cell.
		 */
		@Override
		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add tile is hidden once three photos fill positions 0 to 2.
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created while the adapter is built on the main thread, so it runs there; the loader
		 * thread posts what=1 to have the activity's adapter redraw on the UI thread.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A background thread decodes each path in drr from index Bimp.max onward. It appends each
		 * bitmap to bmp and refreshes the grid after each one. max counts paths already decoded
		 * and only grows after a successful decode; a path that can't be read is dropped from drr,
		 * so bmp and drr stay index-aligned. The threads that update() starts take turns, so two
		 * never decode the same path.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					synchronized (Bimp.drr) {
						while (true) {
							// With nothing pending, one refresh is posted and the thread ends.
							if (Bimp.max == Bimp.drr.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								try {
									String path = Bimp.drr.get(Bimp.max);
									Log.i("info", "Bimp.max="+Bimp.max);
										System.out.println(path);
										Bitmap bm = Bimp.revitionImageSize(path);
										Bimp.bmp.add(bm);
										// The saved copy is named after the file without its
										// folder and extension: "/sdcard/DCIM/IMG_01.jpg" gives
										// "IMG_01".
										String newStr = path.substring(
												path.lastIndexOf("/") + 1,
												path.lastIndexOf("."));
										FileUtils.saveBitmap(bm, "" + newStr);
										Bimp.max += 1;
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
								} catch (IOException e) {
									e.printStackTrace();
									Bimp.drr.remove(Bimp.max);
								}
							}
							// Checked again after each decode so that the thread posts a final
							// refresh and stops as soon as the last path is handled.
							if (Bimp.max == Bimp.drr.size()) {//集合中的图片操作完，发送消息
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} 
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Each button routes back to the activity's onClick, which dismisses this dialog first. The
	 * layout params are set to 99% of the screen width and half its height, at the bottom: on a
	 * 1080 by 1920 display that is 1069 by 960.
	 */
	public void photoDialog() {
		photoDialog = new Dialog(mContext, R.style.avatar_dialog);
		photoDialog.setCancelable(true);
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.setContentView(R.layout.dialog_photo_select);
		// 设置拍照
		Button btnTakePhoto = (Button) photoDialog
				.findViewById(R.id.btn_take_photo);
		// 设置选择图片
		Button btnPickPhoto = (Button) photoDialog
				.findViewById(R.id.btn_pick_photo);
		// 设置取消
		Button btnCancel = (Button) photoDialog.findViewById(R.id.btn_cancel);
		btnTakePhoto.setOnClickListener(this);
		btnPickPhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		@SuppressWarnings("deprecation")
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = photoDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (display.getWidth() * 0.99); // 宽度设置为屏幕的99%
		lp.height = (int) (display.getHeight() * 0.5);
		photoDialog.getWindow().setGravity(Gravity.BOTTOM);
		photoDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOZOOM: //相册
				// Any failure while resolving the picked item's file path, such as a missing DATA
				// column or a null data Intent, shows a toast asking for a gallery photo.
				Cursor cursor1 = null;
				try {
					Uri originalUri = data.getData(); // 获得图片的uri
					cursor1 = mContext.getContentResolver().query(originalUri, null, null,
							null, null);
					cursor1.moveToFirst();
					String photoPath = ImageBig.scalePicture(mContext,
							cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 800, 800);
					cursor1.close();
				} catch (Exception e) {
					showToast("请选择图库中的照片");
				}

				break;
			case PHOTOHRAPH:// 如果是直接从相机获取
				// The camera wrote to the OUTPUTFILEPATH chosen in onClick, and that file is
				// scaled with bounds of 800 by 800.
				String photoPath = ImageBig.scalePicture(mContext,
						OUTPUTFILEPATH, 800, 800);
				// Caps the stored photo paths at nine. The resultCode check repeats the outer one.
				// A picture that could not be scaled is skipped; a new one is decoded into the grid.
				if (photoPath != null && Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
					Log.d("path", photoPath);
					Bimp.drr.add(photoPath);
					adapter.update();
				}
				break;
			}
		}
	}
	
	/**
	 * imgStream 压缩图片返回字符流
	 * @param photoPath
	 */
	private void setBitmap(List<String> photoPath){
		// With a null or empty list, imgStream keeps its earlier value, which is null if no photos
		// were ever compressed; otherwise the whole list becomes one string and a copy is written
		// to external storage.
		if(photoPath !=null&&photoPath.size()>0){
		imgStream = ImageBig.compressImageToBase64(mContext,photoPath);
		writeFileSdcard("test", imgStream); 
		}
	}
	
	/**
	 * 把压缩过的图片转换成流写入local
	 * @param fileName
	 * @param message
	 */
	public void writeFileSdcard(String fileName,String message){
	    // Writes the message as bytes in the platform default charset to test.txt at the external
	    // storage root, replacing earlier content; any failure is printed and skipped.
	    try{
	         File sdCardDir = Environment.getExternalStorageDirectory(); 
	         FileOutputStream fout = new FileOutputStream(sdCardDir.toString()+"/"+"test.txt");
	         Log.i("info", "info----------"+sdCardDir.toString()+"/test.txt");
	         byte[] bytes = message.getBytes();
	         fout.write(bytes);
	         fout.close();
	    }
	    catch(Exception e){
	         e.printStackTrace();
	    }
	}
	
	/**
	 * 发布需求总线
	 */
	public void publishNeed(){
		// Checks stop at the first failure and show its toast: login (user ID 0), title, category
		// unless flag is "1", county, price, phone. The request is sent only after all of them
		// pass.
		if(application.getUser_2().getID()==0){
			showToast("请先登陆");
		}else if(TextUtils.isEmpty(titleEt.getText().toString().trim())){
			showToast("请输入标题");
		}else if(!flag.equals("1")&&TextUtils.isEmpty(typeEt.getText().toString().trim())){
			showToast("请选择类别");
		}else if(TextUtils.isEmpty(cityEt.getText().toString().trim())){
			showToast("请选择区域");
		}else if(TextUtils.isEmpty(moneyEt.getText().toString().trim())){
			showToast("请输入价格");
		}else if(TextUtils.isEmpty(phoneEt.getText().toString().trim())){
			showToast("请输入电话号码");
		}else{
			// Unit derivation runs after validation: categories 414 and 415 force 423, 416 and 417
			// force 428, and flag "3" then forces 429 over either, so flag "3" with category 416
			// sends 429. Other cases keep the unitId from a picker, or 0.
			if(typeId==414||typeId==415){
				unitId = 423;//元/月 
			}else if(typeId==416||typeId==417){
				unitId = 428;//元/套
			}
			if(flag.equals("3")){
				unitId = 429;//元/次
			}
			Log.i("info", "CategoryID="+typeId);
			showDialog("正在发布...");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("UserID",application.getUser_2().getID()); 
			map.put("CategoryID", typeId); //小类
			map.put("County", CountyID);//区县 
			// communityID and houseType stay 0 when their pickers were never used.
			map.put("CommunityID", communityID);//小区
			map.put("UserName", usernameEt.getText().toString());//用户名字
			map.put("Sex", sexId); //性别
			map.put("Age", TextUtils.isEmpty(ageEt.getText().toString().trim())?"0":ageEt.getText().toString().trim());//年龄
			map.put("Stream", imgStream==null?"":imgStream);//imgStream
			map.put("Title", titleEt.getText().toString().trim());//标题
			map.put("Price",moneyEt.getText().toString().trim());//价格
			map.put("Description", discEt.getText().toString().trim());//描述
			map.put("Phone", phoneEt.getText().toString().trim());//手机号
			Log.i("info", "getSupplyAndDemand()="+application.getSupplyAndDemand());
			map.put("SupplyAndDemand", application.getSupplyAndDemand());
	 		map.put("Unit",unitId);//金额单位
	 		map.put("Flag", flag);
	 		map.put("HouseType", houseType);
		 	
				WebServiceUtils.callWebService("BM_Add", map, new WebServiceUtils.WebServiceCallBack() {
						
						@Override
						public Context connectException() {
							return mContext;
						}
						@Override
						public void callBack(Object result) {
							// The progress dialog is closed before the result is read, so a null
							// result only closes it. State 0 shows a failure toast, state 1 clears
							// the photo state and finishes, and other states do nothing.
							dismissDialog();
							Log.i("info", String.valueOf(result));
							if (result != null) {
							Bean list = JSON.parseObject(result.toString(), Bean.class);
							int state =list.getState();
						
							switch(state){
							case 0:
								showToast("提交失败");
								break;
							case 1:
								showToast("提交成功");	
								Bimp.bmp.clear();
								Bimp.drr.clear();
								Bimp.max = 0;
								FileUtils.deleteDir();//清本地缓存图片文件file
								finish();
								break;
							default:
								break;
							}
						}
					}
				});
			}
		}
	
	/**
	 * 物理键返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the same abandon confirmation as the left button; returning true consumes the
		// key, so the screen closes only after the user confirms.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog2(mContext, "提示", "放弃此次编辑?", new DialogInterface.OnClickListener() {       
			    public void onClick(DialogInterface dialog, int which) {
			           switch (which) {
			           case Dialog.BUTTON_POSITIVE: //确定
			        	   Bimp.bmp.clear();
							Bimp.drr.clear();
							Bimp.max = 0;
							FileUtils.deleteDir();//清本地缓存图片文件file
			        	   finish();
			        	   break;
			           case Dialog.BUTTON_NEGATIVE:
			             dialog.cancel();
			           break;
			           }
			    }
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@ViewInject(R.id.radioGroup1)
	private RadioGroup radioGroup;
	/**
	 * Maps the checked button's text to the Sex code that publishNeed sends: "不限" gives 2, "男"
	 * gives 1, "女" gives 0. Any other text leaves sexId as it was.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int id = group.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) findViewById(id);
		sex = rb.getText().toString();
		if(sex.equals("不限")){
			sexId = 2;
		}else if(sex.equals("男")){
			sexId = 1;
		}else if(sex.equals("女")){
			sexId = 0;
		}
	}
	
}
