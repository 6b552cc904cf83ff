/*
 * Hosts a four-page home screen: a NoScrollViewPager shows OpenFragment, MsgFragment,
 * MyWorkFragment and UserFragment, and four bottom buttons switch pages, with change() recoloring
 * icons and labels for whichever page is current. On creation it reads the saved phone number
 * through SPUtil and calls getMainData. When that request returns, the code registers JPush tags,
 * stores the unread count for the badge and may offer an update through updateApp. The update
 * download runs in UpdateAppService only once the storage-read permission is held; otherwise
 * PermissionsActivity is opened, and onActivityResult starts the service with the URL kept in
 * upUrl. onResume restores the badge from preferences and shows the baoxiu_guide tip while its
 * flag is unset.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cn.telsatro.openmydoor.Adapter.ViewPagerAdapter;
import com.cn.telsatro.openmydoor.Fragment.LazyFragment;
import com.cn.telsatro.openmydoor.Fragment.OpenFragment;
import com.cn.telsatro.openmydoor.Fragment.UserFragment;
import com.cn.telsatro.openmydoor.Login.bean.MainBean;
import com.cn.telsatro.openmydoor.PushReceiver;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.SysApplication;
import com.cn.telsatro.openmydoor.UpdateAppService;
import com.cn.telsatro.openmydoor.Widget.NoScrollViewPager;
import com.cn.telsatro.openmydoor.Widget.UpdataPop;
import com.cn.telsatro.openmydoor.forum.FindFragment;
import com.cn.telsatro.openmydoor.guiehelper.GuideHelper;
import com.cn.telsatro.openmydoor.http.ApiCoreSevice;
import com.cn.telsatro.openmydoor.http.work.TwoNet;
import com.cn.telsatro.openmydoor.notification.MsgFragment;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PermissionsChecker;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.MyWorkFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends FragmentActivity {

    OpenFragment openFragment;
    MsgFragment msgFragment;
    FindFragment luntanFragment;
    private static final String TAG = "MainActivity";
    private NoScrollViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Page order here is the index order hard-coded in change() and btnListener: 0 OpenFragment, 1
     * MsgFragment, 2 MyWorkFragment, 3 UserFragment. initFragment fills it once, before the
     * adapter is built.
     */
    private ArrayList<LazyFragment> fragmentsList = new ArrayList<>();
    private ImageView img_open, img_msg, img_user, img_luntan, profile_image;
    private TextView tv_open, tv_msg, tv_user, tv_luntan;
    private View open, msg, user;
    private View btn_luntan;
    private String phoneno, pwd;
    /**
     * Unread count behind the profile_image badge. getMainData writes it to preferences and
     * onResume reads it back, and any value above 0 makes the badge visible.
     */
    private int msgcount;
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * Matched in onActivityResult to recognise the return from the PermissionsActivity opened by
     * startPermissionsActivity.
     */
    private static final int REQUEST_CODE = 0; // 请求码

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Update URL from the latest getMainData reply. It is kept in a field because the update
     * callbacks and onActivityResult run later and read it from here.
     */
    private String upUrl;
    /**
     * Anchor of the baoxiu_guide tip. Its background is white_circle while the tip is due and
     * shap_new_gray once it has been shown.
     */
    private View view_baoxiu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers with SysApplication, whose exit call in onKeyDown is the app's exit path.
        SysApplication.getInstance().addActivity(this);
        SPUtil.put(this, "lastVersion", PhoneUtil.getVersion(this));
        // initView must run first: it assigns mViewPager, which the adapter setup below
        // dereferences.
        initView();
        // Fills fragmentsList, which must be complete before the ViewPagerAdapter is created from
        // it.
        initFragment();
        // 实例化一个PermissionsChecker做权限检查
        mPermissionsChecker = new PermissionsChecker(this);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPagerChange());
        // With four pages, a limit of 3 keeps every page other than the current one alive, so no
        // fragment is torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setNoScroll(false);
        // Empty strings are the defaults when no login data is stored, in which case the request
        // carries an empty phone number.
        phoneno = (String) SPUtil.get(this, "phoneno", "");
        pwd = (String) SPUtil.get(this, "pwd", "");
        SPUtil.put(this, "time", new Date().getTime());
        Map<String, String> map = new HashMap<>();
        map.put("phoneno", phoneno);
        map.put("appversion", PhoneUtil.getVersion(this));
        // Asynchronous: the reply updates the tags, badge and update prompt later, on the main
        // thread.
        getMainData(map);

        // A launchBundle extra means the screen was opened from a push. With both title and url
        // present, PushReceiver.startActivity opens the target; otherwise only code goes to
        // startDetailActivity. For example, a bundle holding title and code but no url takes the
        // second branch.
        Bundle bundle = getIntent().getBundleExtra("launchBundle");
        if (bundle != null) {
            Log.d(TAG, "onCreate: 不为空");
            if (bundle.getString("title") != null && bundle.getString("url") != null) {
                String title = bundle.getString("title");
                String url = bundle.getString("url");
                String code = bundle.getString("code");
                PushReceiver.startActivity(title, code, url);
            } else {
                Log.d(TAG, "onCreate: 启动消息类");
                String code = bundle.getString("code");
                PushReceiver.startDetailActivity(this, code);
            }
        } else {
            Log.d(TAG, "onCreate: 为空");
        }
    }

    @Override
    @TargetApi(16)
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Forces portrait each time the screen returns to the foreground.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Reads the count saved by the last successful getMainData, so the badge shows the latest
        // known value before any new reply arrives. The default is 0 when nothing was saved.
        msgcount = (int) SPUtil.get(this, "msgcount", 0);
        Log.d(TAG, "onResume:dddd " + msgcount);
        if (msgcount > 0) {
            profile_image.setVisibility(View.VISIBLE);
        } else {
            profile_image.setVisibility(View.GONE);
        }
        // The tip is due when the flag is "false" or was never written (default ""). showOneTips
        // writes "true" at once, so later resumes skip the tip unless the flag is reset.
        if ("false".equals(SPUtil.get(this, "baoxiu_guide", "")) || "".equals(SPUtil.get(this, "baoxiu_guide", ""))) {
            view_baoxiu.setBackground(getResources().getDrawable(R.drawable.white_circle));
            showOneTips();
        } else {
            view_baoxiu.setBackground(getResources().getDrawable(R.drawable.shap_new_gray));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // Pairs with the JPushInterface.onResume call in onResume.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");

    }

    /**
     * Creates the four pages in index order 0 to 3. change() and btnListener hard-code those
     * indices, so reordering the add calls means updating both.
     */
    private void initFragment() {
        msgFragment = new MsgFragment();
        openFragment = new OpenFragment();
        UserFragment userFragment = new UserFragment();
        luntanFragment = new FindFragment();
        fragmentsList.add(openFragment);
        fragmentsList.add(msgFragment);
        fragmentsList.add(new MyWorkFragment());
        fragmentsList.add(userFragment);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        img_open = (ImageView) findViewById(R.id.img_open);
        img_msg = (ImageView) findViewById(R.id.img_msg);
        img_user = (ImageView) findViewById(R.id.img_user);
        img_luntan = (ImageView) findViewById(R.id.img_luntan);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_luntan = (TextView) findViewById(R.id.tv_luntan);
        view_baoxiu = (RelativeLayout) findViewById(R.id.view_baoxiu);
        msg = findViewById(R.id.bottom_msg);
        open = findViewById(R.id.bottom_open);
        user = findViewById(R.id.bottom_user);
        btn_luntan = findViewById(R.id.btn_luntan);
        // One shared listener serves all four bottom buttons and dispatches on view id.
        btnListener myOnclick = new btnListener();
        msg.setOnClickListener(myOnclick);
        open.setOnClickListener(myOnclick);
        user.setOnClickListener(myOnclick);
        btn_luntan.setOnClickListener(myOnclick);
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    class MyOnPagerChange implements ViewPager.OnPageChangeListener {
        private static final String TAG = "MyOnPagerChange";

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * change() reads mViewPager's current item rather than the position argument.
         */
        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, position + " onPageSelected");
            change();
        }

    }

    /**
     * Recolors the bottom bar for mViewPager's current item: the matching icon gets its selected
     * image and its label turns green, and every other label turns font_gray. Index 2 highlights
     * img_luntan and tv_luntan. An index outside 0 to 3 leaves the bar unchanged. Each call sets
     * the same resources for the same index, so running it twice for one switch does no harm.
     */
    @TargetApi(23)
    public void change() {
        switch (mViewPager.getCurrentItem()) {
            case 0:
                img_luntan.setImageResource(R.drawable.baoxiu_hui);
                img_open.setImageResource(R.mipmap.open_select);
                img_user.setImageResource(R.mipmap.my);
                img_msg.setImageResource(R.mipmap.news_hui);
                tv_open.setTextColor(getResources().getColor(R.color.green));
                tv_msg.setTextColor(getResources().getColor(R.color.font_gray));
                tv_user.setTextColor(getResources().getColor(R.color.font_gray));
                tv_luntan.setTextColor(getResources().getColor(R.color.font_gray));
                break;
            case 1:
                img_luntan.setImageResource(R.drawable.baoxiu_hui);
                img_msg.setImageResource(R.mipmap.news);
                img_user.setImageResource(R.mipmap.my);
                img_open.setImageResource(R.mipmap.open_hui);
                tv_msg.setTextColor(getResources().getColor(R.color.green));
                tv_open.setTextColor(getResources().getColor(R.color.font_gray));
                tv_user.setTextColor(getResources().getColor(R.color.font_gray));
                tv_luntan.setTextColor(getResources().getColor(R.color.font_gray));
                break;
            case 2:
                img_luntan.setImageResource(R.drawable.baoxiu);
                img_user.setImageResource(R.mipmap.my);
                img_open.setImageResource(R.mipmap.open_hui);
                img_msg.setImageResource(R.mipmap.news_hui);
                tv_user.setTextColor(getResources().getColor(R.color.font_gray));
                tv_msg.setTextColor(getResources().getColor(R.color.font_gray));
                tv_open.setTextColor(getResources().getColor(R.color.font_gray));
                tv_luntan.setTextColor(getResources().getColor(R.color.green));
                break;
            case 3:
                img_luntan.setImageResource(R.drawable.baoxiu_hui);
                img_user.setImageResource(R.mipmap.my_select);
                img_open.setImageResource(R.mipmap.open_hui);
                img_msg.setImageResource(R.mipmap.news_hui);
                tv_user.setTextColor(getResources().getColor(R.color.green));
                tv_msg.setTextColor(getResources().getColor(R.color.font_gray));
                tv_open.setTextColor(getResources().getColor(R.color.font_gray));
                tv_luntan.setTextColor(getResources().getColor(R.color.font_gray));
                break;
            default:
                break;
        }

    }

    //底部按钮
    class btnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Calling change() right after setCurrentItem keeps the bar in step even when no
            // onPageSelected event follows.
            switch (v.getId()) {
                case R.id.bottom_open:
                    mViewPager.setCurrentItem(0);
                    change();
                    break;
                case R.id.bottom_msg:
                    mViewPager.setCurrentItem(1);
                    change();
                    break;
                case R.id.btn_luntan:
                    mViewPager.setCurrentItem(2);
                    change();
                    break;
                case R.id.bottom_user:
                    mViewPager.setCurrentItem(3);
                    change();
                    break;
            }
        }

    }

    // 退出APP
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens a confirmation dialog instead of leaving. Confirming stores the
        // current version as lastVersion and calls SysApplication's exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogWithYesOrNoUtils.getInstance().showYesOrNoDialog(MainActivity.this, getString(R.string.dialogtitle),
                    "退出", "您确定要退出小钥匙吗？", new DialogWithYesOrNoUtils.DialogCallback() {
                        public void exectEvent() {
                            SPUtil.put(MainActivity.this, "lastVersion", PhoneUtil.getVersion(MainActivity.this));
                            SysApplication.getInstance().exit();
                        }

                    });

        }
        return false;
    }

    /**
     * Offers an update according to type: "3" shows DialogWithYesOrNoUtils.upDialog, "2" shows an
     * UpdataPop centred on the window, and any other type shows nothing. Both prompts share one
     * action: a null URL gives a toast, a missing storage-read permission opens
     * PermissionsActivity, and otherwise UpdateAppService starts with the URL as the updateurl
     * extra. Example: type "2" with a URL and the permission already granted starts the service as
     * soon as the popup's callback runs.
     */
    public void updateApp(String type, String url, String msg) {
        // Stored before any prompt appears, so onActivityResult can reuse it after the permission
        // screen returns.
        upUrl = url;
        if ("3".equals(type)) {
            DialogWithYesOrNoUtils.getInstance().upDialog(MainActivity.this,
                    "系统升级", "马上升级", msg, new DialogWithYesOrNoUtils.DialogCallback() {
                        @Override
                        public void exectEvent() {
                            if (upUrl == null) {
                                MyToast.showToast(MainActivity.this, "获取更新失败，请重新尝试更新！");
                                return;
                            }
                            // 缺少权限时, 进入权限配置页面
                            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                startPermissionsActivity();
                            } else {
                                Intent updateIntent = new Intent(MainActivity.this, UpdateAppService.class);
                                updateIntent.putExtra("updateurl", upUrl);
                                startService(updateIntent);
                            }
                        }
                    });

        } else if ("2".equals(type)) {
            Log.d(TAG, "updateApp: ");
            // Built with the application context; showAtLocation then attaches it over this
            // activity's decor view.
            UpdataPop updataPop = new UpdataPop(getApplicationContext(), msg, new UpdataPop.PopCallback() {
                @Override
                public void exectEvent() {
                    if (upUrl == null) {
                        MyToast.showToast(MainActivity.this, "获取更新失败，请重新尝试更新！");
                        return;
                    }
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        Intent updateIntent = new Intent(MainActivity.this, UpdateAppService.class);
                        updateIntent.putExtra("updateurl", upUrl);
                        startService(updateIntent);
                    }
                }
            });
            updataPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Sends the map to the mainpage call, running the request on the io scheduler and delivering
     * results on the main thread so onNext can touch views. onError does nothing, so after a
     * failed request the badge keeps the previously stored count.
     */
    public void getMainData(Map<String, String> map) {
        // Declared final so the anonymous observer can fill it. Being a HashSet, it drops repeated
        // tags: jptags a, b, a yield the two tags a and b.
        final Set<String> set = new HashSet<>();
        TwoNet.getRetrofit().create(ApiCoreSevice.class)
                .mainpage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MainBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MainBean mainBean) {
                        // Code "0" marks success; any other code only shows codeMsg as a toast.
                        if (mainBean.getCode().equals("0")) {
                            Log.d(TAG, "onNext: " + mainBean.getData().getMsgcount());
                            for (int i = 0; i < mainBean.getData().getJptags().size(); i++) {
                                String tag = mainBean.getData().getJptags().get(i).getTag();
                                set.add(tag);
                                Log.d(TAG, "onNext: " + mainBean.getData().getJptags().get(i).getTag());
                            }
                            // Hands the collected tags to JPush for this device; the callback only
                            // logs the alias.
                            JPushInterface.setTags(MainActivity.this, set, new TagAliasCallback() {
                                @Override
                                public void gotResult(int responseCode, String alias, Set<String> tags) {
                                    Log.d(TAG, "gotResult: " + alias);
                                }
                            });
                            msgcount = mainBean.getData().getMsgcount();
                            // Saved so onResume can restore the badge on later visits.
                            SPUtil.put(MainActivity.this, "msgcount", msgcount);
                            if (mainBean.getData().getUpdatemsg() != null) {
                                // Semicolons become line breaks for display, so "Fix A;Fix B"
                                // shows as two lines. When there is no message, the updatamsg
                                // string resource is used instead.
                                String upMsg = mainBean.getData().getUpdatemsg().replace(";", "\n");
                                updateApp(mainBean.getData().getUpdatetype(),
                                        mainBean.getData().getUpdateurl(), upMsg);
                            } else {
                                String upMsg = getString(R.string.updatamsg);
                                updateApp(mainBean.getData().getUpdatetype(),
                                        mainBean.getData().getUpdateurl(), upMsg);
                            }
                            if (msgcount > 0) {
                                profile_image.setVisibility(View.VISIBLE);
                            } else {
                                profile_image.setVisibility(View.GONE);
                            }
                        } else {
                            MyToast.showToast(MainActivity.this, mainBean.getCodeMsg());
                        }

                    }
                });
    }

    //进入权限配置页面
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限未被拒绝时启动更新服务
        if (requestCode == REQUEST_CODE && resultCode != PermissionsActivity.PERMISSIONS_DENIED) {
            // Uses upUrl as saved by updateApp before the permission screen opened.
            Intent updateIntent = new Intent(MainActivity.this, UpdateAppService.class);
            updateIntent.putExtra("updateurl", upUrl);
            startService(updateIntent);
        }
    }

    /**
     * Shows a one-page guide with the baoxiu_guide drawable, anchored on view_baoxiu and placed
     * with the offsets given to setLocation. The flag and gray background are set before show(),
     * so the tip counts as seen even if it is never tapped; the click handler writes the same
     * values again.
     */
    @TargetApi(16)
    private void showOneTips() {
        GuideHelper guideHelper = new GuideHelper(MainActivity.this);
        GuideHelper.TipData data0 = new GuideHelper.TipData(R.drawable.baoxiu_guide, new View[]{view_baoxiu});
        data0.setLocation(Gravity.NO_GRAVITY, 350, -650);
        guideHelper.addPage(data0);
        data0.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 16)
            @Override
            public void onClick(View v) {
                SPUtil.put(MainActivity.this, "baoxiu_guide", "true");
                view_baoxiu.setBackground(getResources().getDrawable(R.drawable.shap_new_gray));
            }
        });
        view_baoxiu.setBackground(getResources().getDrawable(R.drawable.shap_new_gray));
        SPUtil.put(MainActivity.this, "baoxiu_guide", "true");
        guideHelper.show();
    }
}
