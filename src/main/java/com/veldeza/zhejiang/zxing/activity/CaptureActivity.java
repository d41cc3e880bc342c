/*
 * Ties the camera to the activity lifecycle: onResume opens and configures it, onPause releases
 * it, and the preview starts once both the camera and the surface exist, whichever comes second.
 * Decoding is a loop of one-shot callbacks: requestPreviewFrame arms one, onPreviewFrame decodes
 * that frame, and the handler either handles the text or arms the next frame. The flag decoded
 * ends the loop; it also stops a resumed scanner from opening the camera again and makes the next
 * regained focus close the screen.
 */
package com.veldeza.zhejiang.zxing.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.scan.view.ViewfinderResultPointCallback;
import com.veldeza.zhejiang.scan.view.ViewfinderView;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The QR scanner. It previews the back camera into preview_view and decodes one preview frame at
 * a time; a frame that holds no QR code asks the camera for the next one. On a decode it beeps,
 * then either shows the text itself (Constants.click 2, started from my info) or returns it as
 * the String extra "result" with result code 0x01 (join and cash scans) and finishes.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * The surface and the camera can become ready in either order; this flag lets surfaceCreated
	 * and onResume tell which of them comes second and starts the preview.
	 */
	private boolean hasSurface = false;
	private ViewfinderView viewfinderView;
	/** Size of the preview frames, as the camera delivers them. **/
	private int previewWidth;
	private int previewHeight;
	/**
	 * Mirrors the flash mode last set; reset in onPause because the camera is released there, so
	 * the next press after a resume turns the torch on.
	 */
	private boolean torchOn = false;
	/** Set once a text has been decoded; from then on no frame is decoded. **/
	private boolean decoded = false;

	/**
	 * One reader and one hints map are reused for every frame.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
			DecodeHintType.class);

	/** Decode results come back here, on the main thread. **/
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				handleDecode((String) msg.obj);
				break;
			case R.id.decode_failed:
				// No code in that frame: the next one is requested, which keeps the scan going one
				// frame at a time.
				requestPreviewFrame();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// The candidate points zxing finds while decoding are drawn over the preview.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ViewfinderResultPointCallback(viewfinderView));

		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);

		findViewById(R.id.btn_cancel_scan).setOnClickListener(this);
		findViewById(R.id.light_btn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A scanner that already decoded opens no camera when it comes back to the front; it only
		// waits to finish.
		if (decoded) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// In use by another app, or not permitted.
			Log.e(TAG, "Camera.open failed", e);
		}
		// camera stays null when open threw, or when the device has no back-facing camera; the
		// scanner cannot work then and closes.
		if (camera == null) {
			Toast.makeText(getApplicationContext(), "无法打开相机！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The preview size is read rather than set, so decode uses the dimensions the frames
		// really have.
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous focus is set only where the camera lists it as supported.
		if (focusModes != null
				&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// The back camera's sensor lies landscape: in portrait the preview is turned a quarter.
		boolean portrait = getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT;
		if (portrait) {
			camera.setDisplayOrientation(90);
		}
		// The viewfinder is told the frame size and whether the preview is turned.
		viewfinderView.setPreviewSize(previewWidth, previewHeight, portrait);

		// The one-shot callback is armed before the preview starts, so the first frame is already
		// wanted.
		requestPreviewFrame();
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopPreview and release, so no frame arrives for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		torchOn = false;
		super.onPause();
	}

	/**
	 * In the my info flow the text stays on screen in a dialog; the scanner closes once the dialog
	 * is gone and the scanner has the focus again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && decoded) {
			finish();
		}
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

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay failed", e);
			// Without a display the preview is not started.
			return;
		}
		camera.startPreview();
	}

	/** The camera hands the next preview frame, once, to onPreviewFrame. **/
	private void requestPreviewFrame() {
		if (camera != null && !decoded) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * Decodes the frame (NV21, whose first width*height bytes are the luminance) on the thread the
	 * camera calls back on, and tells the handler how it went.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera previewCamera) {
		if (decoded || data == null) {
			return;
		}
		// previewWidth and previewHeight were read in onResume from the same camera, so they match
		// the buffer's layout.
		String text = decode(data, previewWidth, previewHeight, hints, reader);
		if (text != null) {
			// Set before the message is posted, so a frame already requested is ignored and no
			// further frame is armed.
			decoded = true;
			handler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
		} else {
			handler.sendEmptyMessage(R.id.decode_failed);
		}
	}

	/** The QR code's text in the whole frame, or null when none is found. **/
	private static String decode(byte[] data, int width, int height,
			Map<DecodeHintType, Object> hints, QRCodeReader reader) {
		// The crop is the whole frame (offset 0,0, full width and height), not mirrored; only the
		// luminance plane is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0,
				0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			return reader.decode(bitmap, hints).getText();
		} catch (ReaderException e) {
			// Every ReaderException (no code found, a bad checksum, an unreadable format) counts
			// as no text.
			return null;
		}
	}

	private void handleDecode(String text) {
		Log.i(TAG, "handleDecode text=" + text);
		playBeep();
		if (Constants.click == 2) {
			// Started from my info without waiting for a result: the text is shown here.
			MyAlertDialogUtil.ShowScanResultAlertDialog(this, false, text, handler);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			// The result is set before finish, so the calling screen receives it.
			setResult(0x01, intent);
			finish();
		}
	}

	/** A missing or unplayable sound does not stop the scan. **/
	private void playBeep() {
		try {
			// MediaPlayer.create returns null when the sound can't be prepared; each beep gets its
			// own player, released once playback completes.
			MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "beep failed", e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_scan:
			finish();
			break;
		case R.id.light_btn:
			// Toggled first and set back if the camera refuses, so torchOn follows what the device
			// accepted.
			torchOn = !torchOn;
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			try {
				camera.setParameters(parameters);
			} catch (RuntimeException e) {
				// A camera without a flash refuses the torch.
				Log.w(TAG, "torch failed", e);
				torchOn = false;
			}
			break;
		}
	}

}
