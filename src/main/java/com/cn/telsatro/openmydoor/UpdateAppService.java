/*
 * Downloads a new app package and opens the system installer for it. onStartCommand reads the
 * "updateurl" extra and starts a worker thread that runs download. download streams the file into
 * openmydoor.apk in the external cache directory. Both outcomes are posted to the main-looper
 * handler: success starts the installer, failure shows a toast, and either way the service stops
 * itself.
 */
package com.cn.telsatro.openmydoor;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包(地址: extra "updateurl"), 下载完成后打开安装
 */
public class UpdateAppService extends Service {
    private static final String TAG = "UpdateAppService";
    /**
     * Bound to the main looper so the toast and startActivity run on the UI thread even though
     * download runs on a worker.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String updateurl = intent.getStringExtra("updateurl");
        // The download runs off the main thread, where Android forbids network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(updateurl);
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void download(String updateurl) {
        // A fixed name means each download overwrites the previous package.
        final File file = new File(getExternalCacheDir(), "openmydoor.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpManager.server(updateurl)).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and only len bytes are written. For example, a
            // final read of 3000 bytes writes 3000, not the full 8192.
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The package-archive type makes the system route this intent to its
                    // installer.
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // Starting an activity from a Service context requires NEW_TASK.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                    // The service stops as soon as the installer is launched; it does not wait for
                    // the install.
                    stopSelf();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "download: " + e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MyToast.showToast(UpdateAppService.this, "获取更新失败，请重新尝试更新！");
                    stopSelf();
                }
            });
        }
    }
}
