/*
 * Drives the scan loop on the UI thread. The constructor starts a DecodeThread, starts the camera
 * preview and asks for the first frame. Messages sent back by the decoder either request another
 * frame, deliver a decoded Result to CaptureActivity, finish the activity with a result Intent, or
 * restart the loop. The state field gates restartPreviewAndDecode() so a frame is requested only
 * after a success. quitSynchronously() stops the loop and joins the decoder thread.
 */
package com.welderia.imo.zxing.capture;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.welderia.imo.activity.scan.CaptureActivity;
import com.welderia.imo.zxing.camera.ZxingCameraManager;
import com.welderia.imo.zxing.decode.DecodeThread;
import com.welderia.imo.zxing.view.ViewfinderCallback;

public final class CaptureActivityHandler extends Handler {

	private static final String TAG = "b";

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;
	private final ZxingCameraManager cameraManager;

	private enum State {
		PREVIEW, //预览识别中
		SUCCESS, //识别成功
		DONE //识别完成
	}

	public CaptureActivityHandler(CaptureActivity activity, ZxingCameraManager cameraManager) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, new ViewfinderCallback(activity.getViewfinderView()));
		decodeThread.start();//启动线程，解码开始
		// Set to SUCCESS only so that restartPreviewAndDecode() below passes its check and issues
		// the first frame request.
		state = State.SUCCESS;
		// Start ourselves capturing previews and decoding.
		this.cameraManager = cameraManager;

		cameraManager.startPreview();

		restartPreviewAndDecode();
	}

	@Override
    public void handleMessage(Message message) {
		switch (message.what) {
		case 2:

			// Decoding gave nothing, so the next preview frame is requested for the decode thread.
			state = State.PREVIEW;
			// 重新请求预览帧解码
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
			break;
		case 3:

			// Once in SUCCESS, a later restartPreviewAndDecode() is allowed to scan again.
			state = State.SUCCESS;
			// 走CaptureActivity预览解码结果
			activity.onScanResult((Result) message.obj);
			break;
		case 7:
			// 给照片提供解码的结果
			activity.setResult(-1, (Intent) message.obj);
			activity.finish();
			break;
		case 6:
			// 再次执行解码操作
			restartPreviewAndDecode();
			break;
		}
		
	}

	public void quitSynchronously() {
		state = State.DONE;
		// Preview stops first, so no new frames are sent to the decode thread while it shuts down.
		cameraManager.stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), 5);
		quit.sendToTarget();
		// The join waits at most 500 ms; an interrupt is ignored and shutdown continues.
		try {
			// Wait at most half a second
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(3);
		// Clears any pending result or re-request messages so none is handled after shutdown.
		removeMessages(2);
	}

	public void restartPreviewAndDecode() {
		// In the PREVIEW state a frame is already pending, so repeated calls do not stack
		// requests.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			// 请求预览帧解码
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), 1);
			activity.drawViewfinder();
        }
    }

}
