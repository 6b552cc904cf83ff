/*
 * Shows a full-screen, four-page intro pager with dot indicators and then routes the user onward.
 * The pages are inflated once in onCreate and handed to ViewPagerAdapter, which adds and removes
 * those same View objects. A page-change listener recolours the dots and, on the last page, swaps
 * the skip button for the enter button. Either button calls isFirst, which reads the "first"
 * preference: if it is true, LoginActivity opens; otherwise loginAction replays the stored phone
 * number and password and opens MainActivity on code "0", or LoginActivity on any other code or
 * error. Each path finishes this activity.
 */
package com.cn.telsatro.openmydoor.GuidePages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Login.LoginActivity;
import com.cn.telsatro.openmydoor.Login.bean.LoginBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.ApiCoreSevice;
import com.cn.telsatro.openmydoor.http.work.TwoNet;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuidePageActivity extends Activity implements View.OnClickListener {
    private ViewPager mGuidePager;
    private View view1, view2, view3, view4;
    private List<View> viewList;
    private ImageView btn_login_ljty;
    private ImageButton btn_skip;  //跳过按钮
    private ImageView[] dots;
    /**
     * ids[j] is the dot for page j, so its order must match viewList; it needs at least
     * viewList.size() entries, or the loop in onCreate throws.
     */
    private int[] ids = {R.id.img_baoxiu, R.id.img_one, R.id.img_two, R.id.img_three};//底部小点图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_page);
        mGuidePager = (ViewPager) findViewById(R.id.guide_viewpager);
        btn_login_ljty = (ImageView) findViewById(R.id.btn_login_ljty);
        btn_skip = (ImageButton) findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(GuidePageActivity.this);
        btn_login_ljty.setOnClickListener(GuidePageActivity.this);
        //将要分页显示的View装入数组中
        LayoutInflater mLi = LayoutInflater.from(this);
        // view4 (the baoxiu layout) is added first, so it becomes page 0 and pairs with the
        // img_baoxiu dot.
        view4 = mLi.inflate(R.layout.baoxiu, null);
        view1 = mLi.inflate(R.layout.one, null);
        view2 = mLi.inflate(R.layout.two, null);
        view3 = mLi.inflate(R.layout.three, null);
        //每个页面的view数据
        viewList = new ArrayList<View>();
        viewList.add(view4);
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        // One dot per page; the dots are looked up in the activity layout, not inside the pages.
        dots = new ImageView[viewList.size()];
        for (int j = 0; j < viewList.size(); j++) {
            dots[j] = (ImageView) findViewById(ids[j]);
        }
        //给viewPager设置适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList, this);
        mGuidePager.setAdapter(adapter);
        // With the limit set to the page count, every page stays within the offscreen range, so
        // pages are kept attached instead of destroyed and rebuilt while swiping.
        mGuidePager.setOffscreenPageLimit(viewList.size());
        //viewpage监听事件
        mGuidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //position:当前选中的索引值；positionOffset:选中值偏移的百分比；positionOffsetPixels:选中值偏移的像素
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On position 2, for example, dots[2] turns black and dots 0, 1 and 3 turn white.
                for (int i = 0; i < ids.length; i++) {
                    if (position == i) {
                        dots[i].setImageResource(R.drawable.black_radius);
                    } else {
                        dots[i].setImageResource(R.drawable.white_radius);
                    }
                }
                // Index 3 is the last of the four pages; adding or removing pages means this
                // number must change with them.
                if (position == 3) {
                    btn_login_ljty.setVisibility(View.VISIBLE);
                    btn_skip.setVisibility(View.GONE);
                } else {
                    btn_skip.setVisibility(View.VISIBLE);
                    btn_login_ljty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pages are the prebuilt views themselves, not fragments; the adapter only attaches and
     * detaches them.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;
        private Context context;

        //构造方法，参数是页面的view数据以及上下文
        public ViewPagerAdapter(List<View> views, Context context) {
            this.views = views;
            this.context = context;
        }

        /**
         * Removes the exact View instance that instantiateItem added. A view can have only one
         * parent, so it must be removed before the same instance is added again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The page view itself is returned as the page's key object, which is why
            // isViewFromObject only needs an identity comparison.
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same routing decision; they differ only in which page shows
        // them.
        switch (v.getId()) {
            case R.id.btn_login_ljty:
                isFirst();
                break;
            case R.id.btn_skip:
                isFirst();
                break;
            default:
                break;
        }

    }

    public void isFirst() {
        // The default of true sends a user with no stored flag to LoginActivity. The cast throws
        // ClassCastException if something other than a Boolean is stored under "first".
        boolean isFirst = (Boolean) SPUtil.get(this, "first", true);
        Log.d("GifHeaderParser", "isFirst: " + isFirst);
        if (isFirst) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Missing values fall back to empty strings, which are still sent; a non-"0" reply or
            // an error then leads to LoginActivity.
            final String phoneno = (String) SPUtil.get(this, "phoneno","");
            final String pwd = (String) SPUtil.get(this, "pwd","");
            loginAction(phoneno, pwd);
        }
    }

    public void loginAction(final String strphone, final String strpwd) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("phoneno", strphone);
        // The password is passed through Md5.getMd5 before it is sent, while on success the
        // untransformed strpwd is what gets stored.
        stringMap.put("password", Md5.getMd5(strpwd));
        stringMap.put("system", "android");
        stringMap.put("meid", PhoneUtil.getMeid(GuidePageActivity.this));
        stringMap.put("model", PhoneUtil.getMobileModel(GuidePageActivity.this));
        stringMap.put("version", PhoneUtil.getSystemVersion());
        stringMap.put("appversion", PhoneUtil.getVersion(GuidePageActivity.this));

        ApiCoreSevice login = TwoNet.getRetrofit().create(ApiCoreSevice.class);
        Observable<LoginBean> loginObservable = login.getLogin(stringMap);
        // The request runs on the io scheduler. observeOn switches the callbacks to the main
        // thread, so startActivity and finish run on the UI thread.
        loginObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request or parsing failure falls back to manual login.
                        startActivity(new Intent(GuidePageActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Calling equals on the literal means a null code takes the else branch
                        // instead of throwing. On success, getData() must be non-null or reading
                        // the user id throws.
                        if ("0".equals(loginBean.getCode())) {
                            Intent intent = new Intent(GuidePageActivity.this, MainActivity.class);
                            SPUtil.put(GuidePageActivity.this, "phoneno", strphone);
                            SPUtil.put(GuidePageActivity.this, "pwd", strpwd);
                            SPUtil.put(GuidePageActivity.this, "userId",loginBean.getData().getUserId());
                            intent.putExtra("phoneno",R.string.phoneno);
                            intent.putExtra("pwd",R.string.pwd);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(GuidePageActivity.this, LoginActivity.class);
                            intent.putExtra("phoneno",R.string.phoneno);
                            intent.putExtra("pwd",R.string.pwd);
                            // REORDER_TO_FRONT brings an existing LoginActivity in this task to
                            // the front instead of starting a second instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            GuidePageActivity.this.startActivity(intent);
                            finish();
                        }
                    }
                });
    }

}
