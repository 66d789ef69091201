/*
 * Scans QR codes from the camera preview and returns the first decoded text to the caller. The
 * camera is opened in onResume and released in onPause, while the surface arrives separately
 * through the holder callbacks. Preview needs both, so it starts from whichever of onResume and
 * surfaceCreated comes second. Each preview frame goes to onPreviewFrame, which decodes the frame
 * with the one shared reader and finishes on the first success.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：打开后置摄像头预览，用 zxing 逐帧识别，识别出的文字作为 extra "result" 以 RESULT_OK
 * 返回给启动者（startActivityForResult）；取消或没有摄像头时返回 RESULT_CANCELED。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private int previewWidth;
	private int previewHeight;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() returns null when there is no back-facing camera and throws when the
			// camera cannot be connected; either way the screen ends as cancelled.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The preview size is read once here, and onPreviewFrame uses it as the frame's width and
		// height.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		camera.setPreviewCallback(this);
		if (holder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release, and camera is set to null so surfaceCreated
			// will not start a preview on a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	/** 一帧预览（NV21，前 宽×高 字节是亮度）：识别出二维码就带着文字返回 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames that arrive after a successful decode has called finish are ignored.
		if (isFinishing()) {
			return;
		}
		// The crop is the whole frame, from the top-left corner at full width and height, and is
		// not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight, 0, 0,
				previewWidth, previewHeight, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", result.getText());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧没有可识别的二维码，等下一帧
		} finally {
			// The same reader serves every frame, so its state is reset after each attempt,
			// whether it succeeded or failed.
			reader.reset();
		}
	}
}
