package cn.com.rensanex.ssl.ui.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.Bimp;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Shows picture "ID" (an index into Bimp.bmp and Bimp.drr) of the publish screen; 删除 takes it
 * out of both lists and goes back, where the grid is redrawn.
 */
public class DelPhotoActivity extends BaseActivity {
	@ViewInject(R.id.right_button)
	private Button rightButton;
	@ViewInject(R.id.image)
	private ImageView image;

	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_del_photo);
		setBarTitle("预览");
		id = getIntent().getIntExtra("ID", 0);
		rightButton.setText("删除");
		image.setImageBitmap(Bimp.bmp.get(id));
	}

	@OnClick(R.id.right_button)
	public void onClickDelete(View v) {
		Bimp.bmp.remove(id);
		Bimp.drr.remove(id);
		Bimp.max--;
		finish();
	}
}
