/*
 * Lets the user write a post, optionally with photos, and send it to the "S_CommunityInsert" web
 * service. The "tag" extra picks the mode: "1" hides the photo grid, and any other value shows it,
 * seeded with the image at the "path" extra. Photos from the camera or gallery are scaled, decoded
 * and appended to the grid's data. On submit the header button builds a one-element JSON array;
 * only when tag is "0" does its ImgStr field carry the Base64 of each image in list, joined with
 * '#'. A reply state of 1 sets RESULT_OK and finishes, and the back key returns result code 9.
 */
package cn.com.rensanex.ssl.ui.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.ImagePageAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.ImageUtils;
import cn.com.rensanex.ssl.utils.PickPhoto;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.EasyGridView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ReleaseInfoActivity extends BaseActivity implements View.OnClickListener, EasyGridView.IHandleGridView {

    private Dialog dialog;
    private FileCache fileCache;
    /**
     * Camera target file, set in onClick just before takePhoto and read again in onActivityResult,
     * so it has to live in a field between those two calls.
     */
    private String OUTPUTFILEPATH;
    @ViewInject(R.id.right_button)
    private Button headerRight;
    @ViewInject(R.id.ly_grid)
    private LinearLayout ly_grid;
    @ViewInject(R.id.my_grid)
    private EasyGridView mGridView;
    private ImagePageAdapter adapter;
    @ViewInject(R.id.info_content)
    private EditText info_content;// 内容
    String tag;
    String id;
    private String content;// 内容
    private String path;
    /**
     * Each entry maps "icon" to a decoded Bitmap and "path" to the image file; the submit code
     * reads only "path" and re-decodes from it.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(this, R.layout.activity_release_info);
        initData();
    }

    @Override
    public void initData() {
        setBarTitle("发布信息");
        fileCache = new FileCache(mContext);
        tag = getIntent().getStringExtra("tag");
        id = getIntent().getStringExtra("id");//CommunityType

        // A null tag also fails this test, so it takes the grid branch and expects a "path" extra.
        if ("1".equals(tag)) {
            ly_grid.setVisibility(View.GONE);
        } else {
            ly_grid.setVisibility(View.VISIBLE);
            path = getIntent().getStringExtra("path");
            Bitmap photo = ImageBig.getimage(path);
            // The loop runs exactly once, so the grid starts with a single entry for the passed-in
            // image.
            for (int i = 0; i < 1; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("icon", photo);
                map.put("path", path);
                list.add(map);
            }

            adapter = new ImagePageAdapter(mContext, true);
            mGridView.initData(false, list, adapter);
            mGridView.setHandleGridView(this);
        }
    }

    @OnClick(R.id.right_button)
    public void rightButtonClick(View v) {
        // The checks run in order: network, then non-empty trimmed text, then a logged-in user (an
        // ID of 0 means nobody is logged in); the JSON is built only when all three pass.
        content = info_content.getText().toString().trim();
        if (!application.isNetworkAvailable()) {
            showToast("网络连接失败，请检查您的网络");
        } else {
            if (TextUtils.isEmpty(content)) {
                showToast("请输入要发布信息");
            } else {
                if (application.getUser_2().getID() == 0) {
                    showToast("登录之后才可以发布信息");
                } else {
                    StringBuffer json = new StringBuffer();
                    json.append("[{\"CommunityType\":\"" + id + "\",");
                    json.append("\"UserID\":\"" + application.getUser_2().getID() + "\",");
                    // The title goes through fastjson, so the text arrives quoted and escaped;
                    // that is why no quotes are added around it here.
                    json.append("\"Title\":" + JSON.toJSONString(content) + ",");
                    if ("0".equals(tag)) {
                        String path = null;
                        for (int i = 0; i < list.size(); i++) {
                            Log.i("path", list.get(i).get("path").toString());
                            Bitmap bitmap = ImageUtils.getimage(list.get(i).get("path").toString());
                            byte[] b = ImageUtils.Bitmap2Bytes(bitmap);
                            String paths = Base64.encodeToString(b, Base64.DEFAULT);
                            path += paths + "#";
                        }
                        // With an empty list, path stays null and becomes "". Otherwise the final
                        // '#' is cut: one image "AAA" gives "nullAAA#", then "nullAAA", and the
                        // step below leaves "AAA".
                        path = path == null ? "" : path.substring(0, path.length() - 1);
                        String paths = null;
                        // strip the leading "null" left by concatenating onto a null string
                        if(path.indexOf("null")!=-1){
                          paths=path.substring(4);
                        }else{
                        paths = path;
                        }
                        Log.i("path", paths);
                        json.append("\"ImgStr\":\"" + paths + "\",");
                    } else {
                        json.append("\"ImgStr\":\"\",");
                    }
                    // VideoStr is always sent empty, and this closes the single object and the
                    // array.
                    json.append("\"VideoStr\":\"\"}]");
                    releaseInfo(json.toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three buttons of the dialog built in showDialog, and each one dismisses it
        // first. The camera file is named by the current time in milliseconds, so each shot gets a
        // new name in the image cache directory.
        switch (v.getId()) {
        case R.id.btn_take_photo:
            dialog.dismiss();
            OUTPUTFILEPATH = fileCache.getImageCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            PickPhoto.takePhoto(this, OUTPUTFILEPATH);
            break;
        case R.id.btn_pick_photo:
            dialog.dismiss();
            PickPhoto.pickPhoto(this);
            break;
        case R.id.btn_cancel:
            dialog.dismiss();
            break;
        }
    }

    /**
     * Sends the JSON as the "strjson" property behind a progress dialog that the callback always
     * dismisses. A null result leaves the screen open with no toast, state 1 shows a success toast
     * and finishes with RESULT_OK, and any other state shows a failure toast.
     */
    public void releaseInfo(String json) {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("strjson", json);
        showDialog("正在发布");
        WebServiceUtils.callWebService("S_CommunityInsert", properties, new WebServiceUtils.WebServiceCallBack() {

            @Override
            public void callBack(Object result) {
                dismissDialog();
                if (result != null) {
                    Bean bean = JSON.parseObject(result.toString(), Bean.class);
                    if (bean.getState() == 1) {
                        application.showToast(mContext, "发表成功！");
                        // The intent has no extras, so the caller learns only that the result is
                        // RESULT_OK.
                        Intent intent = new Intent(mContext, CommunityActivity.class);
                        setResult(RESULT_OK ,intent); 
                        finish();
                    } else {
                        application.showToast(mContext, "发表失败！");
                    }
                }
            }

            @Override
            public Context connectException() {
                return mContext;
            }
        });
    }

    @Override
    public void addImage() {
        // The limit is checked against list.size(); below three, the photo source dialog opens.
        if (list.size() == 3) {
            showToast("最多三张");
        } else {
            showDialog();
        }
    }

    @Override
    public void delImage(int position) {
        mGridView.getData().remove(position);
    }

    @Override
    public void queryImage(int position) {
    }

    /**
     * Builds a new bottom-anchored dialog each time it is called and sets its size from the
     * display: width 0.99 and height 0.5 of the screen. This activity is the click listener for
     * all of its buttons.
     */
    private void showDialog() {
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // 设置它的ContentView
        dialog.setContentView(R.layout.dialog_photo_select);
        Button btnTakePhoto = (Button) dialog.findViewById(R.id.btn_take_photo);
        Button btnPickPhoto = (Button) dialog.findViewById(R.id.btn_pick_photo);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btnTakePhoto.setOnClickListener(this);
        btnPickPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (d.getWidth() * 0.99);
        params.height = (int) (d.getHeight() * 0.5);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. Both cases scale the image with
        // ImageBig.scalePicture using 800 and 800, decode the scaled file, append an icon/path map
        // and re-run initData so the grid redraws.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case PickPhoto.CAMERA_WITH_DATA:
                String path = ImageBig.scalePicture(mContext, OUTPUTFILEPATH, 800, 800);
                Log.d("path", path);
                Bitmap bmp = ImageBig.getimage(path);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("icon", bmp);
                map.put("path", path);
                mGridView.getData().add(map);
                mGridView.initData(false, list, adapter);
                break;
            case PickPhoto.PHOTO_PICKED_WITH_DATA:
                HashMap<String, Object> maps = new HashMap<String, Object>();
                // The returned content URI is resolved to a file path through the MediaStore DATA
                // column of its first row.
                Cursor cursor = mContext.getContentResolver().query(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                String paths = ImageBig.scalePicture(mContext, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 800, 800);
                cursor.close();
                Log.d("path", paths);
                Bitmap bmps = ImageBig.getimage(paths);
                maps.put("icon", bmps);
                maps.put("path", paths);
                mGridView.getData().add(maps);
                mGridView.initData(false, list, adapter);
                break;
            }
        }
    }
    
    @Override
    public void onBackPressed()
    {
      // Result code 9 differs from RESULT_OK (-1), so the caller can tell a back-out from a
      // successful post.
      setResult(9);
      super.onBackPressed();
    }

}
