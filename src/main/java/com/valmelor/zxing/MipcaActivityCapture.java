/*
 * Scans a QR code from the camera preview. The camera is opened in onResume and released in
 * onPause, while the surface callbacks record whether the preview surface exists. Whichever of the
 * two comes last starts the preview, so it does not matter whether the surface or the resume comes
 * first. Frames reach the decoder one at a time, and the first code found ends the activity with
 * its text.
 */
package com.valmelor.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valmelor.xiaobao.R;
import com.norvevik.webapp.app.activity.BaseActivity;

import java.io.IOException;

/**
 * 扫描二维码：相机预览显示在 preview_view 上，逐帧解码，解出后把文字作为 "result" 返回（RESULT_OK）。
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set by the surface callbacks and read in onResume, to decide whether the preview can start
	 * now or must wait for surfaceCreated.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader serves every frame and is reset after each one, whether or not a code was found.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		previewSize = camera.getParameters().getPreviewSize();
		// Rotates only the shown preview for portrait; the frame bytes passed to onPreviewFrame
		// are not rotated.
		camera.setDisplayOrientation(90);
		// Frames are asked for one at a time; a frame without a code asks for the next one.
		camera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// Clears the frame request before the camera is stopped and released. Nulling the field
		// makes surfaceCreated skip the preview until the next onResume opens a camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void startPreview() {
		try {
			// A failed display binding is only printed, and startPreview is still called.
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

	/**
	 * The frame is NV21: its first width*height bytes are the luminance the decoder reads.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The whole frame is the decoding area: the crop starts at 0,0 and spans the preview size
		// read in onResume. The final false means the image is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		try {
			// A found code puts its text in the result and finishes. No further frame is
			// requested, and onPause then releases the camera.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，等下一帧
			camera.setOneShotPreviewCallback(this);
		} finally {
			// Runs on both paths, so state left by this frame never carries into the next decode.
			reader.reset();
		}
	}
}
