/*
 * Shows three identity choices for applying to a door and routes the user onward based on a server
 * lookup. Each button builds a request map from the doorid, phoneno and first values read from the
 * launching intent in onCreate, adds a dtid code and the app version, and passes it to selectId.
 * selectId sends the map through getapplyUrl on an IO thread and handles the ApplyBean on the main
 * thread. If no application exists yet, it opens the form for the chosen identity with a prefilled
 * ApplyXq. If one exists, it opens StatusActivity with the entries from ResolveApplyInfo. Any
 * other result shows a toast.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Bean.ApplyBean;
import com.cn.telsatro.openmydoor.Bean.ApplyInfo;
import com.cn.telsatro.openmydoor.Bean.ApplyXq;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.CommonUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRegActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout btn_yezhu;
	private LinearLayout btn_fangke;
	private LinearLayout btn_qinyou;
	/**
	 * These are read from the launching intent in onCreate and may be null if an extra is missing;
	 * every request map and forwarded intent uses them as they are.
	 */
	private String doorid;
	private String phoneno;
	private String first;
	/**
	 * ResolveApplyInfo reuses this list and clears it on each call, so it holds only the entries
	 * of the latest "already applied" response.
	 */
	private List<ApplyInfo> applyInfoList = new ArrayList<>();
	private static final String TAG = "UserRegActivity";


	@Bind(R.id.title)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reg);
		// Must come after setContentView so that R.id.title exists when ButterKnife binds the
		// title field.
		ButterKnife.bind(this);
		title.setText(getString(R.string.ChooseIdentity));
		initView();
		doorid = getIntent().getStringExtra("doorid");
		first = getIntent().getStringExtra("first");
		phoneno = getIntent().getStringExtra("phoneno");
		btn_yezhu.setOnClickListener(this);
		btn_fangke.setOnClickListener(this);
		btn_qinyou.setOnClickListener(this);
	}

	private void initView() {
		btn_yezhu = (LinearLayout) findViewById(R.id.btn_sf_yezhu);
		btn_fangke = (LinearLayout) findViewById(R.id.btn_sf_fanke);
		btn_qinyou = (LinearLayout) findViewById(R.id.btn_sf_qinyou);
	}



	@Override
	public void onClick(View v) {
		// The three cases build the same map and differ only in dtid and target: "0" opens
		// YezhuActivity, "1" opens FriendApplyActivity and "2" opens GuestActivity. The same code
		// is also passed as type.
		switch (v.getId()) {
			case R.id.btn_sf_yezhu:
				// A click is dropped when CommonUtils.isFastDoubleClick() returns true, so a rapid
				// second tap does not send a second lookup.
				if (!CommonUtils.isFastDoubleClick()) {
					Map<String, String> map = new HashMap<>();
					map.put("doorid", doorid);
					map.put("phoneno", phoneno);
					map.put("dtid", "0");
					map.put("appversion", PhoneUtil.getVersion(UserRegActivity.this));
					Log.d("getMyInfo", map.toString());
					selectId(map,YezhuActivity.class,"0");
				}
				break;
			case R.id.btn_sf_qinyou:
				if (!CommonUtils.isFastDoubleClick()) {
					Map<String, String> map2 = new HashMap<>();
					map2.put("doorid", doorid);
					map2.put("phoneno", phoneno);
					map2.put("dtid", "1");
					map2.put("appversion", PhoneUtil.getVersion(UserRegActivity.this));
					Log.d("getMyInfo", map2.toString());
					selectId(map2,FriendApplyActivity.class,"1");

				}
				break;
			case R.id.btn_sf_fanke:
				if (!CommonUtils.isFastDoubleClick()) {
					Map<String, String> map3 = new HashMap<>();
					map3.put("doorid", doorid);
					map3.put("phoneno", phoneno);
					map3.put("dtid", "2");
					map3.put("appversion", PhoneUtil.getVersion(UserRegActivity.this));
					Log.d("getMyInfo", map3.toString());
					selectId(map3,GuestActivity.class,"2");
				}
				break;
		}
	}
	/**
	 * Copies seven fields of each server entry into a new ApplyInfo and stamps each one with the
	 * caller's dtid. For example, after the "1" button every entry carries dtid "1" whatever the
	 * server sent. If the server list is empty, an empty list is returned.
	 */
	private List<ApplyInfo> ResolveApplyInfo(ApplyBean applyBean,String dtid) {
		applyInfoList.clear();
		Log.d("dtid:=======",dtid);
		for (int i = 0; i < applyBean.getApplyinfo().size() ; i++) {
			ApplyInfo applyInfo = new ApplyInfo();
			applyInfo.setDtid(dtid);
			applyInfo.setId(applyBean.getApplyinfo().get(i).getId());
			applyInfo.setXiaoquname(applyBean.getApplyinfo().get(i).getXiaoquname());
			applyInfo.setLouhao(applyBean.getApplyinfo().get(i).getLouhao());
			applyInfo.setDanyuan(applyBean.getApplyinfo().get(i).getDanyuan());
			applyInfo.setApplystatus(applyBean.getApplyinfo().get(i).getApplystatus());
			applyInfo.setApplydesc(applyBean.getApplyinfo().get(i).getApplydesc());
			applyInfo.setYezhutel(applyBean.getApplyinfo().get(i).getYezhutel());
			applyInfoList.add(applyInfo);
		}
		return applyInfoList;
	}



	/**
	 * mMap is sent as the request and read again in the callback for dtid. Class is the form to
	 * open when nothing has been applied for yet, and type is forwarded unchanged as an extra.
	 */
	public void selectId(final Map<String, String> mMap,final Class<?> Class,final String type) {

		SubscriberOnNextListener listener = new SubscriberOnNextListener<ApplyBean>() {
			@Override
			public void onNext(ApplyBean applyBean) {
				// Only "succ" continues. If haveapply is neither "true" nor "false", nothing
				// happens.
				if ( "succ".equals(applyBean.getResult())){
					if ("false".equals(applyBean.getHaveapply())){
						ApplyXq applyXq = new ApplyXq();
						Intent intent = new Intent(UserRegActivity.this, Class);
                        // A non-empty communityName and communityId on this screen's intent
                        // override the server's community. For example, with communityId "12" and
                        // communityName "A", the form receives those values, while the building
                        // and unit still come from the server.
                        if(UserRegActivity.this.getIntent().getStringExtra("communityName")!=null
                                &&!UserRegActivity.this.getIntent().getStringExtra("communityName").equals("")&& UserRegActivity.this.getIntent().getStringExtra("communityId")!=null
                                &&!"".equals(UserRegActivity.this.getIntent().getStringExtra("communityId"))){
                            applyXq.setXiaoquid(UserRegActivity.this.getIntent().getStringExtra("communityId"));
                            applyXq.setXiaoquname(UserRegActivity.this.getIntent().getStringExtra("communityName"));
                            // In this branch the "first" extra is set to doorid instead of the
                            // received first. YezhuActivity hides its community search button
                            // whenever "first" is non-null.
                            intent.putExtra("first", doorid);
                        }else {
                            applyXq.setXiaoquid(applyBean.getXiaoquid());
                            applyXq.setXiaoquname(applyBean.getXiaoquname());
                            intent.putExtra("first", first);
                        }
						applyXq.setLoudong(applyBean.getLoudong());
						applyXq.setDanyuan(applyBean.getDanyuan());
						Bundle bundle = new Bundle();
						bundle.putSerializable("applyxq",applyXq);
						intent.putExtras(bundle);
						intent.putExtra("phoneno", phoneno);
						intent.putExtra("type", type);
						// dtid is forwarded from the request map, which equals type for every
						// caller shown here.
						intent.putExtra("dtid", mMap.get("dtid"));
						startActivity(intent);
					}else if ("true".equals(applyBean.getHaveapply())){
						Intent i =  new Intent(UserRegActivity.this,StatusActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("applyinfo",(Serializable)ResolveApplyInfo(applyBean,mMap.get("dtid")));
						i.putExtras(bundle);
						i.putExtra("type", type);
						i.putExtra("phoneno", phoneno);
						startActivity(i);

					}
				}else {
					// The raw result string from the server is shown as the toast text.
					MyToast.showToast(UserRegActivity.this,applyBean.getResult());
				}
			}

			@Override
			public void onFail() {
				// Request or network failures reported through onFail only show the generic
				// network error string.
				MyToast.showToast(UserRegActivity.this,getString(R.string.net_error));
			}
		};

		HttpManager.getService().getapplyUrl(mMap)
				.subscribeOn(Schedulers.io())				 //在IO线程进行网络请求
				.observeOn(AndroidSchedulers.mainThread())	 //回到主线程去回调请求回来的数据
				.subscribe(new ProgressSubscriber(listener,UserRegActivity.this));

	}


	public void back(View v) {
		finish();
	}



}
