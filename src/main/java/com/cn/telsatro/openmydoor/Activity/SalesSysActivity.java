/*
 * Hosts a sales web app inside a BridgeWebView and connects the page's JavaScript to native
 * features. onCreate loads a fixed page at once, and isSales, triggered by the page's "reloading"
 * handler, logs in with the stored phone number and reloads the view with the URL, token and
 * session id the server returns. Handlers registered in testLoadWebView let the page open a photo
 * popup, ask to leave, or share a link through WeiXinApi. A camera or album picture comes back
 * through onActivityResult, is compressed and Base64-encoded on a worker thread, and reaches the
 * page's "getpicturebyte" handler through the main-thread Handler, with pathUrl, imageUri and
 * bitmapStr carrying state between these steps.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cn.telsatro.openmydoor.Bean.SalesBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.TakePhotoPopWin;
import com.cn.telsatro.openmydoor.http.APIService;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.photoSelector.AlbumActivity;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SDCardUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.WeiXinApi;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 销售系统
 */
public class SalesSysActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SalesSysActivity";
    private String phoneno;
    private static Context mContext;
    private ProgressBar progressBar;
    private String webviewUrl;
    private String jsid;
    private String token;
    private SalesSysActivity instence;
    TakePhotoPopWin takePhotoPopWin;
    /**
     * Starts at the wjhl folder and is replaced by pickFile with a per-shot file; the
     * "takepicture" handler reports whatever value it holds when called.
     */
    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/wjhl/"));
    /**
     * pickFile overwrites this with the new photo's path, and onActivityResult reads it for
     * request code 1, so a camera result only refers to a real file after pickFile has run.
     */
    String pathUrl = Environment.getExternalStorageDirectory() + "";
    private static final int REQUEST_CODE_GALLERY = 1001;
    private BridgeWebView webView;
    public static final String TEST_URL = "http://203.0.113.20:8080/h5-web/homepage/home";

    @Override
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_sys);
        instence = this;
        // The stored phone number, defaulting to "", feeds the login parameters, the auth header
        // and the share URLs.
        phoneno = (String) SPUtil.get(SalesSysActivity.this, "phoneno", "");
        SPUtil.put(SalesSysActivity.this, "wxapi", false);
        progressBar = (ProgressBar) findViewById(R.id.index_progressBar);
        // token and jsid are only assigned by a successful isSales response, so this first load
        // passes whatever they hold, which is null by default.
        testLoadWebView(HttpManager.server(TEST_URL), token, jsid);
    }

    /**
     * 是否是销售
     */
    private void isSales() {
        //判断网络是否连接
        if (!isNetworkAvailable(SalesSysActivity.this)) {
            MyToast.showToast(SalesSysActivity.this, getString(R.string.net_error));
        } else {
            // Every path through the callback closes this dialog: success and code "1" reach
            // stopLoading at the end of onResponse, and a null body or network error reaches it in
            // onFailure.
            DialogWithYesOrNoUtils.getInstance().showLoading(SalesSysActivity.this, "正在验证......");
            String url = HttpManager.server("http://203.0.113.10:8081/sales-web/homepage/login?phone=" + Base64Encoder.encode(phoneno) + "&t=" + Md5.getMd5(phoneno + (getString(R.string.sale_md5))));
            // Connect, read and write are each capped at 5 seconds, so a slow server ends in
            // onFailure and the network-error toast.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .build();
            // The base URL passes through HttpManager.server like every other address here, and
            // Gson parses the reply into SalesBean.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(HttpManager.server("http://203.0.113.10:8081/sales-web/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            APIService.gitapi service = retrofit.create(APIService.gitapi.class);
            // "phone" is the Base64 form of phoneno, and "t" is the MD5 of phoneno joined to the
            // sale_md5 string resource, so both values change together with the phone number.
            Map<String, String> map = new HashMap<String, String>();  //添加参数
            map.put("phone", Base64Encoder.encode(phoneno));
            map.put("t", Md5.getMd5(phoneno + (getString(R.string.sale_md5))));
            Call<SalesBean> model = service.saleLoginUrl(map);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so views and dialogs can be touched directly.
            model.enqueue(new retrofit2.Callback<SalesBean>() {
                @Override
                public void onResponse(retrofit2.Call<SalesBean> call, Response<SalesBean> response) {
                    // A missing body is treated as a failure, and the return stops the body from
                    // being dereferenced and stopLoading from running a second time.
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    // Code "0" stores the returned credentials in the fields and reloads the view;
                    // any code other than "0" or "1" only closes the loading dialog.
                    if ("0".equals(response.body().getCode())) {
                        token = response.body().getData().getToken();
                        webviewUrl = response.body().getData().getUrl();
                        jsid = response.body().getData().getJsid();
                        Log.d(TAG, "onResponse: 服务器返回---" + webviewUrl);
                        testLoadWebView(HttpManager.server(webviewUrl), token, jsid);
                    } else if ("1".equals(response.body().getCode())) {
                        // The dialog's callback is empty, so it only shows the server's codeMsg
                        // and the page stays as it is.
                        DialogWithYesOrNoUtils.getInstance().showDialog(SalesSysActivity.this, getString(R.string.dialogtitle), "确定", response.body().getCodeMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
                            @Override
                            public void exectEvent() {
                            }
                        });
                    }
                    DialogWithYesOrNoUtils.getInstance().stopLoading();
                }

                @Override
                public void onFailure(retrofit2.Call<SalesBean> call, Throwable t) {
                    DialogWithYesOrNoUtils.getInstance().stopLoading();
                    MyToast.showToast(SalesSysActivity.this, getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 加载销售系统
     *
     * @param webviewUrl
     * @param token
     * @param jsid
     */
    private void testLoadWebView(String webviewUrl, String token, String jsid) {
        // Each call looks up the view again and reapplies settings, headers and handlers; this
        // happens in onCreate and after every successful isSales.
        webView = (BridgeWebView) findViewById(R.id.webView);
        WebSettings websettting = webView.getSettings();
        // 启用JavaScript
        websettting.setJavaScriptEnabled(true);
        websettting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置是否支持自动打开新窗口
        websettting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置字符编码
        websettting.setDefaultTextEncodingName("UTF-8");
        // 不屏蔽网页中的图片
        websettting.setBlockNetworkImage(false);
        websettting.setDomStorageEnabled(true); // 打开本地缓存提供JS调用,至关重要
        websettting.setDatabaseEnabled(true);
        websettting.setAllowFileAccess(true);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // 设置缓存模式,一共有四种模式
        websettting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The auth header is the Base64 of token, a fixed literal and phoneno concatenated; an
        // unset token becomes the text "null" through Java string concatenation.
        String referer = Base64Encoder.encode(token + "xiaoyaoshi" + phoneno);
        progressBar.setVisibility(View.VISIBLE);
        //建立map集合，传入请求头,制定固定的格式
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("auth", referer);
        extraHeaders.put("imei", PhoneUtil.getMeid(this));
        // The session id goes out both as a header on this request and, through synCookies, into
        // the WebView cookie store for the page's later requests.
        extraHeaders.put("cookie", "JSESSIONID=" + jsid);
        // This runs before loadUrl so the cookie store already holds the session when the page
        // starts fetching its resources.
        synCookies(this, webviewUrl, jsid);
        webView.loadUrl(webviewUrl, extraHeaders);
        webView.setMap(extraHeaders);
        Log.d(TAG, "testLoadWebView: 加载url" + webviewUrl);
        webView.registerHandler("takepicture", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply goes back to the page at once, carrying the current imageUri; the
                // picture itself is delivered later through "getpicturebyte" after
                // onActivityResult.
                showPopFormBottom();
                function.onCallBack("成功" + imageUri);
            }
        });
        //返回native事件
        webView.registerHandler("returnNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // toBack only shows a confirmation dialog, so the page gets "成功" whether or not
                // the user confirms leaving.
                toBack();
                function.onCallBack("成功");
            }
        });
        // 进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every update so it reappears for each new navigation,
                // and it is hidden once progress reaches 100.
                progressBar.setVisibility(View.VISIBLE);
                Log.e("newProgress", newProgress + "");
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        //返回入口
        webView.registerHandler("reloading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page is answered right away; the login result appears only as a reload, a
                // server message or a toast.
                isSales();
                function.onCallBack("成功");
            }
        });

        webView.registerHandler("nt_share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler: ==============" + data);
                try {
                    JSONObject json = new JSONObject(data);
                    // optInt returns 0 when "type" is missing, which matches neither share branch,
                    // so nothing is sent.
                    int type = json.optInt("type");
                    String url;
                    String title;
                    String description;
                    // A missing or empty "url" selects the default agent share page; otherwise the
                    // page's relative path is appended to the sales base and the Base64 phone
                    // number is added as a query.
                    if (json.optString("url").equals("")) {
                        url = HttpManager.server("http://203.0.113.10:8081/sales-web/share/toagentsharepage?phoneno=" + Base64Encoder.encode(phoneno));
                    } else {
                        url = HttpManager.server("http://203.0.113.10:8081/sales-web/" + json.optString("url") + "?phoneno=" + Base64Encoder.encode(phoneno));
                    }

                    // A missing title or description falls back to the sale_title and
                    // sale_description string resources.
                    if (json.optString("title").equals("")) {
                        title = getString(R.string.sale_title);
                    } else {
                        title = json.optString("title");
                    }

                    if (json.optString("description").equals("")) {
                        description = getString(R.string.sale_description);
                    } else {
                        description = json.optString("description");
                    }

                    //  1：微信对话    2：朋友圈
                    if (1 == type) {
                        // The final argument maps type 1 to 0 and type 2 to 1 for doUrlSend.
                        WeiXinApi.getInstance().doUrlSend(SalesSysActivity.this, url, title, description, 0);
                    } else if (2 == type) {
                        WeiXinApi.getInstance().doUrlSend(SalesSysActivity.this, url, title, description, 1);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so no share happens.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears every cookie in the app's WebView store and then sets only JSESSIONID for url.
     * createInstance has to come before CookieSyncManager.getInstance, which needs an existing
     * instance.
     */
    public static void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, "JSESSIONID=" + cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 底部弹窗
     */
    public void showPopFormBottom() {
        /**底部弹窗**/
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_image, null);
        // The activity is passed as the listener argument, so the popup's buttons arrive in
        // onClick.
        takePhotoPopWin = new TakePhotoPopWin(this, this);
        //下面这个就相对于底部而言特别重要，第一个参数是获取当前的view
        //第二个参数则是位置设置
        takePhotoPopWin.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the popup's album and camera button ids are handled; other ids fall through.
        switch (v.getId()) {
            case R.id.btn_img_phone: //选择手机图片
                intent = new Intent(instence, AlbumActivity.class);
                // Request code 2 is matched in onActivityResult, which reads the chosen pictures
                // from Bimp.tempSelectBitmap.
                startActivityForResult(intent, 2);
                takePhotoPopWin.closePop();
                break;
            case R.id.btn_img_camera:   //选择拍照
                pickFile();
                takePhotoPopWin.closePop();
                break;
        }
    }

    /**
     * 拍照
     */
    public void pickFile() {
        // Needs a card to be present and SDCardUtil.getSDFreeSize to report more than 10, in that
        // utility's units; otherwise only a toast is shown.
        if ((SDCardUtil.ExistSDCard() && SDCardUtil.getSDFreeSize() > 10)) {
            // 初始化Uri,并作为全局变量使用，便于onActivityResult()中imageUri的获取

            Date currentTime = new Date();
            // The file is named by the current time in milliseconds so each shot gets a new file,
            // and both pathUrl and imageUri keep it for onActivityResult.
            pathUrl = Environment.getExternalStorageDirectory() + "/wjhl/" + currentTime.getTime() + ".jpg";
            imageUri = Uri.fromFile(new File(pathUrl));
            // Creates the wjhl folder before the camera app writes into it; the mkdirs result is
            // ignored.
            new File(pathUrl).getParentFile().mkdirs();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(chooserIntent, 1);
        } else {
            MyToast.showToast(this, "SD卡不存在或剩余容量不足");
        }
    }

    /**
     * Written by the worker threads in onActivityResult and read by the Handler on the main
     * thread, which is messaged only after the write.
     */
    private String bitmapStr;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and no loading dialog is opened for them.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                DialogWithYesOrNoUtils.getInstance().showLoading(SalesSysActivity.this, "正在上传......");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If the file can't be decoded, compressImage returns an empty array and
                        // the page receives "".
                        String s = Base64.encodeToString(compressImage(pathUrl), Base64.NO_WRAP);// 把图片转换成String
                        Log.d(TAG, "onActivityResult: 拍照图片" + s);
                        bitmapStr = s;
                        handler.sendEmptyMessage(1); // 发送消息
                    }
                }).start();
            } else if (requestCode == 2) {   //选择手机相册
                DialogWithYesOrNoUtils.getInstance().showLoading(SalesSysActivity.this, "正在上传......");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each selected entry is encoded in turn into the same field, so bitmapStr
                        // ends with the last entry's string; an empty selection leaves its
                        // previous value.
                        for (int j = 0; j < Bimp.tempSelectBitmap.size(); j++) {
                            bitmapStr = Base64.encodeToString(compressImage(Bimp.tempSelectBitmap.get(j).getPath()), Base64.NO_WRAP);
                        }
                        handler.sendEmptyMessage(1);
                    }
                }).start();

            }
        }
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper, where WebView calls must be made.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Pushes the encoded picture to the page's "getpicturebyte" handler and
                    // ignores its reply before closing the upload dialog.
                    webView.callHandler("getpicturebyte", bitmapStr, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                    //上传图片成功关闭dialog
                    DialogWithYesOrNoUtils.getInstance().stopLoading();
                    break;
            }
        }
    };

    /**
     * Decodes the file at full size, encodes it as JPEG at quality 100, then lowers quality in
     * steps of 10 while the result is still over 100 KB by integer division, stopping at quality
     * 10 at the lowest.
     */
    private byte[] compressImage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = 1;
        Bitmap image = BitmapFactory.decodeFile(srcPath, newOpts);
        if (image == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        Log.d(TAG, "compressImage: 压缩之前" + baos.toByteArray().length);
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            //重置baos即清空baos
            baos.reset();
            //每次都减少10
            options -= 10;
            //这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        Log.d(TAG, "compressImage: 压缩后长度" + baos.toByteArray().length);
        return baos.toByteArray();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation; super.onKeyDown is never called and false is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toBack();
        }
        return false;
    }

    /**
     * 返回提示
     */
    public void toBack() {
        // finish runs only when the user confirms; dismissing leaves the web view as it was.
        DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(SalesSysActivity.this, getString(R.string.dialogtitle), "确定", "您确定要退出应用吗？", new DialogWithYesOrNoUtils.DialogCallback() {
            @Override
            public void exectEvent() {
                finish();
            }
        });
    }
}
