/*
 * Scans codes from the camera preview one frame at a time. Once the surface exists, the camera
 * starts and asks for a single frame, which ZXing decodes on a pool thread. The result returns to
 * the main thread through mHandler. A miss asks for the next frame, while a found text sets
 * handling, which stops new frames until that result is dealt with. A one-shot location request
 * runs alongside and stores the last good coordinates.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.dialog.DialogListen;
import com.meldelix.dialog.WorkInfoDialog;
import com.meldelix.domain.WorkerCardInfoParams;
import com.meldelix.event.Event;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫描二维码。"FROM" 为 ActSelectWorker 时把文字作为结果返回, 为 VideoActivity 时以 QRCode 事件发出,
 * 否则按工人二维码查询工卡并弹出打卡卡片; 无法识别的工卡显示 CaptureNoDialogActivity。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, AMapLocationListener {
    /** 定位得到的经纬度, 打卡卡片随打卡请求发送 */
    public double longitude;
    /**
     * Both stay 0.0 until a fix arrives without an error, and a failed fix leaves the previous
     * values.
     */
    public double latitude;
    private Camera camera;
    /** 正在处理一个扫描结果, 期间不再识别 */
    private boolean handling;
    private String from;
    private AMapLocationClient locationClient;
    /**
     * Created on the main thread, so runnables posted through it run pool results on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // A missing extra gives null, which sends results down the worker-card path.
        from = getIntent().getStringExtra("FROM");
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Once-location mode delivers a single fix and then stops.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera, so the next call
            // throws and the catch leaves camera null, which makes nextFrame do nothing.
            camera = Camera.open();
            // Rotates only the on-screen preview for portrait; the frame bytes handed to
            // onPreviewFrame keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            nextFrame();
        } catch (Exception e) {
            // 没有可用的相机时只显示空白预览
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Any decode still running afterwards finds camera null in nextFrame and stops there.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void nextFrame() {
        if (camera != null && !handling) {
            // A one-shot callback delivers one frame per request, so at most one decode runs and
            // the next request waits for its result.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Read before handing off, so the pool thread needs no camera access.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        ThreadPoolFact.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // Decodes the whole frame: the crop starts at 0,0 and spans the full preview width
                // and height, with no horizontal mirroring.
                final String text = decodeText(new PlanarYUVLuminanceSource(data, size.width,
                        size.height, 0, 0, size.width, size.height, false));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Back on the main thread, a found text is handled and a miss requests
                        // another frame.
                        if (text != null) {
                            handleText(text);
                        } else {
                            nextFrame();
                        }
                    }
                });
            }
        });
    }

    private static String decodeText(LuminanceSource source) {
        try {
            // MultiFormatReader tries each supported format; NotFoundException is its only
            // declared failure, and it maps to null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void handleText(String text) {
        if (handling) {
            return;
        }
        handling = true;
        if ("ActSelectWorker".equals(from)) {
            Intent data = new Intent();
            // The text travels under the MediaStore.Images.ImageColumns.DATA key, so the caller
            // must read that same key.
            data.putExtra(MediaStore.Images.ImageColumns.DATA, text);
            setResult(RESULT_OK, data);
            // handling stays true in both finishing branches because the activity closes.
            finish();
        } else if ("VideoActivity".equals(from)) {
            EventBus.getDefault().post(new Event.QRCode(text));
            finish();
        } else {
            findWorkerCard(text);
        }
    }

    /**
     * 按二维码查询工人工卡, 查到则弹出打卡卡片
     */
    private void findWorkerCard(String qrCodeTag) {
        final String projectId = BaseApplication.getProID();
        WorkerCardInfoParams params = new WorkerCardInfoParams("hgeQrCodeComponent.getWorkerCardInfoByQrCode");
        WorkerCardInfoParams.ReqBody body = params.new ReqBody();
        // The project id must parse as an int; otherwise parseInt throws here on the main thread.
        body.setProject_id(Integer.parseInt(projectId));
        body.setQr_code_tag(qrCodeTag);
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(params.getSendMsgAES(body),
                new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String result) {
                        final WorkerCardInfoParams reply = gson.fromJson(result, WorkerCardInfoParams.class);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A card needs result_code "0" plus non-null data and worker; any
                                // other reply counts as an unknown card.
                                if ("0".equals(reply.getBody().result_code) && reply.getBody().getData() != null
                                        && reply.getBody().getData().getWorker() != null) {
                                    showCard(reply, projectId);
                                } else {
                                    // 回到扫码页时预览重新开始, 继续识别
                                    handling = false;
                                    startActivity(new Intent(CaptureActivity.this, CaptureNoDialogActivity.class));
                                }
                            }
                        });
                    }
                }, new MyStringRequest2.OnError() {
                    @Override
                    public void onError(Exception e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CaptureActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
                                // Clears the flag before asking for a frame, since nextFrame does
                                // nothing while handling is set.
                                handling = false;
                                nextFrame();
                            }
                        });
                    }
                }));
    }

    private void showCard(WorkerCardInfoParams reply, String projectId) {
        WorkInfoDialog.Builder builder = new WorkInfoDialog.Builder(this, projectId);
        builder.setWorkerCard(reply.getBody().getData().getWorker());
        final WorkInfoDialog dialog = builder.create();
        dialog.setOnDialogListen(new DialogListen() {
            @Override
            public void ShutDown() {
                dialog.dismiss();
            }
        });
        // Any dismissal, through the close callback or otherwise, resumes scanning.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handling = false;
                nextFrame();
            }
        });
        dialog.show();
    }
}
