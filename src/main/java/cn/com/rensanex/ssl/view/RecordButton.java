/*
 * A touch drives one recording cycle: down calls startRecording, up calls finishRecord and cancel
 * calls cancelRecord. Both end paths go through stopRecording, which restores the button text and
 * closes the dialog. mRecorder doubles as the recording flag: it is non-null only between a
 * successful start and the stop, so an up or cancel with no running recorder does nothing. While
 * recording, mVolumeRunnable reposts itself every 100 ms to pick a mic image from the sound level.
 */
package cn.com.rensanex.ssl.view;

import java.io.File;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.utils.FileCache;

/**
 * Hold-to-talk button. While pressed it records AMR-NB from the microphone into a new file in
 * the audio cache folder and shows a volume dialog (mic_2..mic_5); on release the file and its
 * length in seconds go to the OnFinishedRecordListener. Recordings shorter than a second are
 * deleted.
 */
public class RecordButton extends Button {

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath, int time);
	}

	private static final int MIN_INTERVAL_TIME = 1000;
	private static final int VOLUME_INTERVAL = 100;
	private static final int[] VOLUME_RES = { R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4,
			R.drawable.mic_5 };

	private OnFinishedRecordListener mFinishedListener;
	private MediaRecorder mRecorder;
	private String mFile;
	private long mStartTime;
	private CharSequence mNormalText;
	private Dialog mRecordDialog;
	private ImageView mVolumeView;
	private final Handler mHandler = new Handler();
	private final Runnable mVolumeRunnable = new Runnable() {
		@Override
		public void run() {
			if (mRecorder != null) {
				// getMaxAmplitude gives the peak since the previous call, scaled here into image
				// indexes 0 to 3; e.g. 20000 * 4 / 32768 = 2, which shows mic_4.
				int level = mRecorder.getMaxAmplitude() * VOLUME_RES.length / 32768;
				mVolumeView.setImageResource(VOLUME_RES[Math.min(level, VOLUME_RES.length - 1)]);
				mHandler.postDelayed(this, VOLUME_INTERVAL);
			}
		}
	};

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		mFinishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
			finishRecord();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelRecord();
			break;
		}
		// Returning true for every action keeps the up and cancel events of the gesture coming to
		// this button.
		return true;
	}

	private void startRecording() {
		// The millisecond timestamp names a new file in the audio cache folder for each press.
		mFile = new File(new FileCache(getContext()).getAudioCacheDir(), System.currentTimeMillis() + ".amr")
				.getAbsolutePath();
		// The saved text is put back by stopRecording or by the failure branch below.
		mNormalText = getText();
		setText("松开 结束");
		showVolumeDialog();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mFile);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			mRecordDialog.dismiss();
			setText(mNormalText);
			return;
		}
		// The start time is taken only after a successful start, so preparation time is not
		// counted in the length.
		mStartTime = SystemClock.uptimeMillis();
		mHandler.postDelayed(mVolumeRunnable, VOLUME_INTERVAL);
	}

	private void finishRecord() {
		if (mRecorder == null) {
			return;
		}
		stopRecording();
		// Uptime is not affected by wall-clock changes. A 2500 ms press reports 2 seconds because
		// of integer division, and a 900 ms press deletes the file.
		long intervalTime = SystemClock.uptimeMillis() - mStartTime;
		if (intervalTime < MIN_INTERVAL_TIME) {
			Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			new File(mFile).delete();
			return;
		}
		if (mFinishedListener != null) {
			mFinishedListener.onFinishedRecord(mFile, (int) (intervalTime / 1000));
		}
	}

	private void cancelRecord() {
		if (mRecorder == null) {
			return;
		}
		stopRecording();
		new File(mFile).delete();
	}

	private void stopRecording() {
		// The volume poll is removed before the recorder is released, so no further tick is queued
		// against it.
		mHandler.removeCallbacks(mVolumeRunnable);
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no data to finish the file with.
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
		mRecordDialog.dismiss();
		setText(mNormalText);
	}

	private void showVolumeDialog() {
		// The dialog and its views are built once and reused; each start only resets the image to
		// the lowest level.
		if (mRecordDialog == null) {
			Context context = getContext();
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
					context.getResources().getDisplayMetrics());
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setGravity(Gravity.CENTER);
			content.setBackgroundColor(0xCC000000);
			content.setPadding(padding, padding, padding, padding);
			mVolumeView = new ImageView(context);
			content.addView(mVolumeView);
			TextView hint = new TextView(context);
			hint.setText("松开手指，结束录音");
			hint.setTextColor(0xFFFFFFFF);
			hint.setPadding(0, padding / 2, 0, 0);
			content.addView(hint);
			mRecordDialog = new Dialog(context, R.style.dialog);
			mRecordDialog.setContentView(content);
		}
		mVolumeView.setImageResource(VOLUME_RES[0]);
		mRecordDialog.show();
	}
}
