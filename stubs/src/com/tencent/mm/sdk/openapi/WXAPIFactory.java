// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): there is no WeChat here. Shares are kept in
// lastReq; a payment is answered, as WeChat answers, by starting the app's <package>.wxapi.WXPayEntryActivity
// with the result payResult: unpaid unless a test sets payResult to BaseResp.ErrCode.ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** The result every payment gets; only tests may set it to paid (ERR_OK). */
    public static int payResult = BaseResp.ErrCode.ERR_COMM;
    /** The last request sent to WeChat (a SendMessageToWX.Req for a share, a PayReq for a payment). */
    public static BaseReq lastReq;

    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                if (req instanceof PayReq) {
                    Intent intent = new Intent();
                    intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(EXTRA_TYPE, req.getType());
                    intent.putExtra(EXTRA_ERR_CODE, payResult);
                    intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
