/*
 * Full-screen popup for choosing or typing a wish and sending it to the server. The constructor
 * records the zfcd analytics event, reads the stored phone number, and starts loadWish. loadWish
 * fetches preset wishes for that number on an IO thread and fills the ListView on the main thread.
 * The field value holds the text to submit: it is set by the first loaded wish, by tapping a list
 * item, or by typing after the edit box is tapped. upWish Base64-encodes value, posts it with the
 * phone number and app version, and dismisses the popup when the server answers.
 */
package com.cn.telsatro.openmydoor.Wish;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.UMeng.APPYOUMENG;
import com.cn.telsatro.openmydoor.Widget.ChoiceListItemView;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//弹出留言窗口
public class MyPopWindows extends PopupWindow implements View.OnClickListener {
    InputMethodManager inputMethodManager;//模拟键盘
    ImageView img_cancel;
    Button btn_next;
    EditText et_el;
    private View view;
    /**
     * Static, so the context from the latest instance is used by every instance, including the
     * adapter's row views.
     */
    private static Context mContext;

    private static final String TAG = "MyPopWindows";
    /**
     * Text that upWish will submit; null or empty means nothing is sent.
     */
    private String value;
    private Activity activity;
    private BlessingAdapter blessingAdapter;
    private ListView listview_blessing;
    /**
     * Starts empty so the adapter reports zero rows until the server responds.
     */
    private List<Wish.WishsBean> data = new ArrayList<>();
    String phoneno;
    ChoiceListItemView choiceListItemView;
    LinearLayout linear_layout_up;

    public MyPopWindows(final Context context, Activity activity) {
        mContext = context;
        this.activity = activity;
        view = LayoutInflater.from(context).inflate(R.layout.mydialog, null);
        this.setContentView(view);
        // 设置弹出框的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出框的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        APPYOUMENG.onEvent(mContext, "zfcd");


        // Stored phone number, defaulting to an empty string; it keys both the wish request and
        // the submission.
        phoneno = (String) SPUtil.get(mContext, "phoneno", "");
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        et_el = (EditText) view.findViewById(R.id.et_el);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        img_cancel = (ImageView) view.findViewById(R.id.mydialog_cancel);
        listview_blessing = (ListView) view.findViewById(R.id.listview_blessing);
        linear_layout_up = (LinearLayout) view.findViewById(R.id.linear_layout_up);

        et_el.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        // 设置允许在外点击消失
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // The request is asynchronous, so the item listener below is attached before any results
        // arrive.
        loadWish();
        listview_blessing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the box first matters: if the text watcher is attached, setText fires
                // it and resets value to empty, so the chosen wish must be assigned afterwards.
                et_el.setText("");
                value = data.get(position).getValue();
                inputMethodManager.hideSoftInputFromWindow(et_el.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                upWish();
                break;
            case R.id.mydialog_cancel:
                dismiss();
                break;
            case R.id.et_el:
                // Tapping the edit box drops any chosen wish, rebuilds the adapter over the
                // current data, and starts tracking typed text; each tap adds one more watcher.
                value = "";
                blessingAdapter = new BlessingAdapter(activity, data);
                listview_blessing.setAdapter(blessingAdapter);
                blessingAdapter.notifyDataSetChanged();
                et_el.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // value mirrors the whole current text, so typing overrides a list choice.
                        value = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
        }
    }

    public void loadWish() {
        // Network work runs on the IO scheduler while the callbacks run on the main thread, which
        // lets onNext update views directly.
        HttpManager.getService().getwish(phoneno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wish>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a toast is shown and the list keeps whatever it showed
                        // before.
                        MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Wish wish) {
                        if (wish.getResult().equals("succ")) {
                            if (wish.getWishs().size() > 0) {
                                data = wish.getWishs();
                                // Posted to the view's queue, so it runs after this onNext has set
                                // the new adapter below; checking row 0 any earlier would address
                                // the old adapter.
                                listview_blessing.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listview_blessing.setItemChecked(0, true);
                                        value = data.get(0).getValue();
                                    }
                                });

                            } else {
                                MyToast.showToast(mContext, "数据为空");
                            }

                        } else {
                            // A result other than succ is shown to the user as the toast text.
                            MyToast.showToast(mContext, wish.getResult());
                        }
                        // Rebuilt in every branch because the adapter keeps the list reference it
                        // was given; after data is replaced, the old adapter would still show the
                        // old list.
                        blessingAdapter = new BlessingAdapter(activity, data);
                        listview_blessing.setAdapter(blessingAdapter);
                        blessingAdapter.notifyDataSetChanged();
                    }
                });
    }


    public void upWish() {
        // With no text, nothing is sent and the popup stays open; the keyboard is still hidden at
        // the end.
        if (value == null || value.equals("")) {
        } else {
            et_el.clearFocus();
            Log.d(TAG, "upWish: " + value);
            Map<String, String> map = new HashMap<>();
            map.put("phoneno", phoneno);
            // The wish text goes Base64-encoded under records, next to the phone number and the
            // app version from PhoneUtil.
            map.put("records", Base64Encoder.encode(value));
            map.put("appversion", PhoneUtil.getVersion(mContext));
            HttpManager.getService().subwish(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PwdBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyToast.showToast(mContext, mContext.getString(R.string.net_error));
                            // On failure the popup closes after the toast, so the typed text is
                            // lost.
                            dismiss();
                        }

                        @Override
                        public void onNext(PwdBean pwdBean) {
                            if (pwdBean.getResult().equals("succ")) {
                            }
                            // Dismisses whether or not the result is succ.
                            dismiss();
                        }
                    });
        }
        inputMethodManager.hideSoftInputFromWindow(et_el.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sets the alpha of the host activity's window, e.g. 0.5f to dim it behind the popup and 1f to
     * restore it.
     */
    public void setBg(float f) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Adapter over a list of wishes whose rows show each entry's value; getItem and getItemId
     * return placeholders, so callers read entries from data by position.
     */
    public class BlessingAdapter extends BaseAdapter {

        private List<Wish.WishsBean> blessings;


        public BlessingAdapter(Context c, List<Wish.WishsBean> blessings) {

            this.blessings = blessings;
        }

        @Override
        public int getCount() {
            return blessings.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A new row view is built on every call, ignoring convertView, and the latest one is
            // kept in the outer choiceListItemView field.
            choiceListItemView = new ChoiceListItemView(mContext, null);
            choiceListItemView.setName(blessings.get(position).getValue());

            return choiceListItemView;
        }
    }

}
