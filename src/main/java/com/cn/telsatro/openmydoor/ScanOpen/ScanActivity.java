/*
 * Opens a door by reading a QR code off the camera preview. surfaceCreated opens the camera and
 * starts the preview, with this class receiving the frames. onPreviewFrame tries ZXing on each
 * frame until one decodes, then sets scanned and calls openDoor with the text. openDoor sends the
 * phone number, the MD5 of the stored password, the door id and the app version, shows the
 * outcome, and closes the screen in every case. surfaceDestroyed stops and releases the camera.
 */
package com.cn.telsatro.openmydoor.ScanOpen;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.SaoMaBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.IToast;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫码开门：从相机预览帧中识别门上的二维码（内容为门编号），交给服务器开门
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    /**
     * Never reset once set, so each visit to this screen sends at most one open request, even
     * though frames keep arriving.
     */
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The frame callback is attached before the preview starts, so no early frame is missed.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback is cleared before stop and release, so no frame is delivered for a released
        // camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    //每一帧预览（NV21，前width*height字节为亮度）尝试识别二维码，识别到一次即停止
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Drops the frames that keep coming while the open request is in flight and afterwards.
        if (scanned) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // In NV21 the first width*height bytes are luminance. The crop here covers the whole
        // frame, unmirrored; for example, at 640x480 the first 307200 bytes are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // HybridBinarizer thresholds each block of the image locally. decode throws a
            // ReaderException subclass when this frame has no readable code, and the decoded text
            // is used as the door id as it stands.
            String doorno = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Set before the request, so frames that arrive meanwhile are skipped at the top.
            scanned = true;
            openDoor(doorno);
        } catch (ReaderException e) {
            //本帧没有二维码，等下一帧
        }
    }

    private void openDoor(String doorno) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", (String) SPUtil.get(this, "phoneno", ""));
        // The stored password is sent only as its MD5 hash.
        map.put("pwd", Md5.getMd5((String) SPUtil.get(this, "pwd", "")));
        map.put("doorid", doorno);
        map.put("appversion", PhoneUtil.getVersion(this));
        HttpManager.getService().smkaimenUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SaoMaBean>(new SubscriberOnNextListener<SaoMaBean>() {
                    @Override
                    public void onNext(SaoMaBean saoMaBean) {
                        if (saoMaBean.getResult().equals("succ")) {
                            MyToast.showToast(ScanActivity.this, "开门成功");
                            // Compared from the literal side, so a null isintegralup simply shows
                            // no points toast.
                            if ("true".equals(saoMaBean.getIsintegralup())) {
                                IToast.showToast(ScanActivity.this, saoMaBean.getIntegralnum());
                            }
                        } else {
                            MyToast.showToast(ScanActivity.this, saoMaBean.getCause());
                        }
                        // Success, refusal and network failure all close the screen; scanning
                        // again means opening it anew.
                        finish();
                    }

                    @Override
                    public void onFail() {
                        MyToast.showToast(ScanActivity.this, getString(R.string.net_error));
                        finish();
                    }
                }, this));
    }

    public void back(View view) {
        finish();
    }
}
