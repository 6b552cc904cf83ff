/*
 * Downloads an APK over HTTP into a folder under external storage while a horizontal progress
 * dialog is shown, then asks the system to open the file as a package archive. downFile builds and
 * shows the dialog, then starts DownloadApkAsyncTask. Its background step copies the response to
 * disk and publishes percentages, onProgressUpdate moves the bar, and onPostExecute opens the
 * installer view or shows a toast. The file field is shared between the background step and
 * onPostExecute. It is set to the target path before the request and reset to null on a
 * MalformedURLException or IOException, which is how the two outcomes are told apart. The URL used
 * is the apkurl given to the constructor.
 */
package com.cn.telsatro.openmydoor.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UpdateManager {
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    HashMap<String, String> mHashMap;
    private String mSavePath;
    private int progress;
    private boolean cancelUpdate = false;
    private Context mContext;
    private ProgressBar mProgressBar;
    private Dialog mDownloadDialog;
    long length;
    ProgressDialog m_pDialog;
    File file ;
    String UPDATE_SERVERAPK="xiaoyaoshi.apk";
    private  String apkurl;


    public UpdateManager(Context context,String apkurl) {
        this.mContext = context;
        this.apkurl=apkurl;
    }


    public void update(){
    }


    public void downFile(final String url) {
        m_pDialog = new ProgressDialog(mContext);
        // A system-alert window type lets the dialog appear above other windows; on Android this
        // window type needs the overlay permission.
        m_pDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setTitle("提示");
        m_pDialog.setMessage("正在下载最新的apk");
        m_pDialog.setIndeterminate(false);
        // The user cannot dismiss the dialog, so it closes only through the cancel() calls in the
        // task.
        m_pDialog.setCancelable(false);
        m_pDialog.show();
        new DownloadApkAsyncTask().execute("");
    }

    private class DownloadApkAsyncTask extends AsyncTask<String, Integer, String>{

        @Override
        protected String doInBackground(String... params) {
            String apkUrl = apkurl;
            String apkName = UPDATE_SERVERAPK;
            String savePath = Environment.getExternalStorageDirectory().getPath();//保存路径
            File dir = new File(savePath + "/wjhl");
            // mkdir creates only the last folder level, so this relies on the external storage
            // root already existing.
            if(!dir.exists()){dir.mkdir();}

            String apkFile = savePath + "/wjhl/" + apkName;//最终下载完成的Apk的名称和地址
            // This assignment marks success until a caught exception sets it back to null for
            // onPostExecute.
            file = new File(apkFile);
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    inputStream = conn.getInputStream();
                    // The declared body size in bytes is the denominator for the percentage sent
                    // to the dialog.
                    int lenghtOfFile = conn.getContentLength();
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    conn.connect();
                    long total = 0;
                    // A status of 400 or above shows a toast and closes the dialog without copying
                    // any bytes.
                    if(conn.getResponseCode()>= 400){
                        MyToast.showToast(mContext, "连接超时");
                        m_pDialog.cancel();
                    } else {
                        while ((ch = inputStream.read(buf)) > 0) {
                            total += ch;
                            System.out.println((int)((total * 100) / lenghtOfFile));
                            // total is a long, so total * 100 cannot overflow; for a
                            // 2,048,000-byte body, after 20,480 bytes this gives 2,048,000 /
                            // 2,048,000 = 1 percent.
                            publishProgress((int)((total * 100) / lenghtOfFile));
                            fileOutputStream.write(buf, 0, ch);
                        }
                    }
                    conn.disconnect();
                    fileOutputStream.close();
                    inputStream.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    file = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                // file is null only when one of the two catch blocks ran.
                if (file!=null) {
                    m_pDialog.cancel();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/wjhl", UPDATE_SERVERAPK)),
                            "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                } else {
                    m_pDialog.cancel();
                    MyToast.showToast(mContext, "连接超时");
                }
            }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            System.out.println(values[0]);
            // Values under 100 move the bar, and exactly 100 closes the dialog as the last chunk
            // arrives, before onPostExecute cancels it again.
            if (values[0] < 100) {
                m_pDialog.setProgress(values[0]);
            }
            if (values[0]==100) {
                m_pDialog.cancel();
            }
        }
    }
}
