package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.syveto.R;

import java.io.IOException;

/**
 * 二维码扫描：相机预览的每一帧用 zxing 解码，解出文字后以 "result" 返回给调用者
 * (RESULT_OK)；取消或返回键为 RESULT_CANCELED。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			// 没有可用的后置摄像头
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** A preview frame (YUV, luminance first); a decoded QR code ends the scan. */
	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		if (isFinishing()) {
			return;
		}
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			handleDecode(text);
		}
	}

	/** The text of the QR code in the frame, or null when none is found. */
	private static String decode(byte[] yuv, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0,
				width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleDecode(String text) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
