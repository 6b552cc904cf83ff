/*
 * Shows a QR code that lets another person pay for this user's order. onCreate builds a URL from
 * the intent's community name, payer name, order id and uid plus the stored phone number, each
 * Base64-encoded. A background thread encodes that URL into a bitmap, and the handler sets the
 * bitmap into the image view on the main thread.
 */
package com.cn.telsatro.openmydoor.Pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.SPUtil;

/**
 * 他人帮缴二维码界面
 */

public class UsePayActivity extends BaseActivity {
    private static final String TAG = "UsePayActivity";
    @Bind(R.id.img_QRCode)
    ImageView imgQRCode;
    @Bind(R.id.title)
    TextView title;
    /**
     * Written on the encoding thread and read in the handler; the message is sent only after the
     * write.
     */
    Bitmap qrCodeBitmap;

    private String url;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * update the image view.
     */
    Handler handler = new Handler() {//更新视图的画笔

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent only after a successful encode, so qrCodeBitmap is set by then.
            if (msg.what == 1) {

                imgQRCode.setImageBitmap(qrCodeBitmap);

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_pay);
        ButterKnife.bind(this);
        title.setText(getString(R.string.OthersPay));
        String  xiaoqu_name=getIntent().getStringExtra("xiaoqu_name");
        String uid=getIntent().getStringExtra("uid");
        String  orderid=getIntent().getStringExtra("orderid");
        String payname=getIntent().getStringExtra("payname");

         // proname joins the community name and payer name with two dashes before encoding, and
         // phoneno falls back to an empty string when none is stored.
         url = HttpManager.server("https://pay.example/portalws/smallkey.jsp"
                + "?ispay="
                + "true"
                + "&proname="
                + Base64Encoder.encode(xiaoqu_name+"--"+payname)
                + "&orderid="
                + Base64Encoder.encode(orderid)
                + "&uid="
                + Base64Encoder.encode(uid)
                + "&phoneno="
                + Base64Encoder.encode(String.valueOf(SPUtil.get(this, "phoneno", ""))));
        // Encoding runs off the main thread so building the bitmap does not block the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code is 300 pixels, drawn in the black color resource, with the icon
                // drawable passed as the logo bitmap.
                QRCodeEncoder.encodeQRCode(url, 300, getResources().getColor(R.color.black), BitmapFactory.decodeResource(getResources(), R.drawable.icon), new QRCodeEncoder.Delegate() {
                    @Override
                    public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                        // Stores a full-size copy of the encoded bitmap before signalling the
                        // handler.
                        qrCodeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onEncodeQRCodeFailure() {

                    }
                });
            }
        }).start();
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }
}
