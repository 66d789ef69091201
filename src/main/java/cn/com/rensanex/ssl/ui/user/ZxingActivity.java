/*
 * Shows a QR code built from the string in the intent extra "number", with the header's right
 * button hidden and a fixed title. The fields marked @ViewInject are used right after setLayout,
 * so setLayout must already have filled them. If QRcode.Create2DCode throws WriterException, the
 * stack trace is printed and the image view gets no bitmap.
 */
package cn.com.rensanex.ssl.ui.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.QRcode;

import com.google.zxing.WriterException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * zxing二维码
 *
 */
public class ZxingActivity extends BaseActivity {

	@ViewInject(R.id.ivZxing)
	private ImageView ivZxing;

	@ViewInject(R.id.right_button)
	private Button right_button;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_zxing);

		right_button.setVisibility(View.GONE);
		setBarTitle("二维码");

		number = this.getIntent().getStringExtra("number");
		Log.i("info", "二维码唯一标识:" + number);

		Bitmap bitmap;
		try {
			bitmap = QRcode.Create2DCode(number);
			ivZxing.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
