/*
 * Collects an owner's application: community, building, unit and name. The launching intent
 * supplies phoneno, first and an ApplyXq, which applyInfo uses to prefill the fields. doorid comes
 * from SPUtil preferences. When first is null, the user can pick a community through
 * SearchCommActivity, and onActivityResult stores the chosen name and id. Submitting validates the
 * inputs, builds a "key=value" record joined by "::", Base64-encodes it with jiami and posts it
 * through yezhusqUrl. On "succ", confirming the dialog reruns the dtid "0" application lookup
 * through selectId and closes this screen.
 */
package com.cn.telsatro.openmydoor.Apply;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.SearchCommActivity;
import com.cn.telsatro.openmydoor.Bean.ApplyBean;
import com.cn.telsatro.openmydoor.Bean.ApplyInfo;
import com.cn.telsatro.openmydoor.Bean.ApplyXq;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YezhuActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_add_name;
	private EditText et_add_yezhuphone;
	private EditText et_add_xqname;
	private EditText et_add_xqlh;
	private EditText et_add_xqdy;
	private String phoneno;
	private String first;
	private Button btn_yezhu;
	private Button btn_searchXQ;
	/**
	 * The current community selection. applyInfo fills these from the ApplyXq, onActivityResult
	 * overwrites the name and id, and a submit overwrites louhao and danyuan with the edited text.
	 */
	private String result_xiaoqu;
	private String xiaoquid;
	private String louhao;
	private String danyuan;
	private String name;
	private static final String TAG = "YezhuActivity";
	private ApplyXq  applyXq;
	/**
	 * ResolveApplyInfo clears and refills this list on each call, so it reflects only the latest
	 * lookup.
	 */
	private List<ApplyInfo> applyInfoList = new ArrayList<>();
	private String doorid;

	@Bind(R.id.title)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yezhu);
		ButterKnife.bind(this);
		title.setText(getString(R.string.owner));
		initView();
		// Read from preferences with "" as the default, not from the intent. This value is used
		// only in the lookup sent after a successful submit.
		doorid = (String) SPUtil.get(YezhuActivity.this, "doorid", "");
		phoneno = getIntent().getStringExtra("phoneno");
		first = getIntent().getStringExtra("first");
		Log.d(TAG, "onCreate: " + first);
		// A non-null first, which UserRegActivity sets to either doorid or its own first extra,
		// hides the community search. The community then stays as prefilled.
		if (first != null) {
			btn_searchXQ.setVisibility(View.GONE);
			Log.d("第一次", first);
		}else {
			btn_searchXQ.setVisibility(View.VISIBLE);
			Log.d("第一次","==");
		}
		// Must run after initView, because it writes into the edit texts and the submit button.
		applyInfo();
		et_add_yezhuphone.setText(phoneno);
		btn_searchXQ.setOnClickListener(this);
		btn_yezhu.setOnClickListener(this);

	}

	/**
	 * Does nothing when the intent has no ApplyXq. Otherwise it copies the id, building, unit and
	 * name into fields and inputs. The submit button is enabled unless the community name is
	 * exactly "". A null name leaves the button enabled.
	 */
	private void applyInfo() {
		applyXq = new ApplyXq();
		applyXq = (ApplyXq) getIntent().getSerializableExtra("applyxq");
			if (applyXq !=null){
				Log.d("applyxq", applyXq.toString());
                    if ("".equals(applyXq.toString())){
                        btn_yezhu.setEnabled(false);
                    }else {
                    Log.d(TAG, "applyInfo: "+applyXq.getXiaoquid());
					xiaoquid = applyXq.getXiaoquid();
					louhao = applyXq.getLoudong();
					danyuan = applyXq.getDanyuan();
					result_xiaoqu = applyXq.getXiaoquname();
					et_add_xqname.setText(result_xiaoqu);
					et_add_xqlh.setText(louhao);
					et_add_xqdy.setText(danyuan);
                    if ("".equals(result_xiaoqu)){
                        btn_yezhu.setEnabled(false);
                    }else{
                        btn_yezhu.setEnabled(true);
                    }
				}
			}
	}


	private void initView() {
		et_add_name = (EditText) findViewById(R.id.et_add_name);
		et_add_yezhuphone = (EditText) findViewById(R.id.et_add_yezhuphone);
		et_add_xqname = (EditText) findViewById(R.id.et_add_xqname);
		et_add_xqlh = (EditText) findViewById(R.id.et_add_xqlh);
		et_add_xqdy = (EditText) findViewById(R.id.et_add_xqdy);
		btn_yezhu = (Button) findViewById(R.id.btn_yezhu);
		btn_searchXQ = (Button) findViewById(R.id.btn_searchXQ);
	}


	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_searchXQ:
				Intent intent = new Intent(this, SearchCommActivity.class);
				intent.putExtra("phoneno", phoneno);
				// Request code 1001 must match the check in onActivityResult, which also requires
				// result code 1001.
				startActivityForResult(intent, 1001);
				break;
			case R.id.btn_yezhu:
				String record = "";
				// Checks run in order: building, unit, then name. The first empty one shows a
				// toast, and break leaves the switch without sending anything.
				if (et_add_xqlh.length() == 0) {
					MyToast.showToast(getApplicationContext(), "请输入小区楼号");
					break;
				}
				if (et_add_xqdy.length() == 0) {
					MyToast.showToast(getApplicationContext(), "请输入小区单元");
					break;
				}
				if (et_add_name.length() == 0) {
					MyToast.showToast(getApplicationContext(), "请输入您的姓名");
					break;
				}
                name = et_add_name.getText().toString();
				louhao = et_add_xqlh.getText().toString();
				danyuan = et_add_xqdy.getText().toString();
				//提交到服务器
				StringBuilder sb = new StringBuilder();
				// For example, with xiaoquid 12, building 3, unit 2 and name A, the record is
				// "xiaoquid=12::louhao=3::danyuan=2::yezhuname=A". That record is encoded by jiami
				// before it is put into the map.
				sb.append("xiaoquid=").append(xiaoquid).append("::").append("louhao=")
						.append(louhao).append("::").append("danyuan=").append(danyuan)
						.append("::").append("yezhuname=").append(name);
				record = sb.toString();
				Log.d(TAG, "onClick: " + record);
				Map<String, String> map = new HashMap<>();
				map.put("phoneno", phoneno);
				map.put("records", jiami(record));
				map.put("appversion", PhoneUtil.getVersion(YezhuActivity.this));
				HttpManager.getService().yezhusqUrl(map)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PwdBean>() {

							@Override
							public void onNext(PwdBean pwdBean) {
								// On "succ" the server's cause text is shown in a dialog. The
								// follow-up lookup and finish() run only when its callback fires.
								if (pwdBean.getResult().equals("succ")) {
									DialogWithYesOrNoUtils.getInstance().showDialog(YezhuActivity.this,getString(R.string.dialogtitle), "确定", pwdBean.getCause(),
											new DialogWithYesOrNoUtils.DialogCallback() {
												@Override
												public void exectEvent() {
													// Repeats the owner lookup from UserRegActivity's
													// "0" button, using doorid from preferences. The
													// request is issued before finish() closes this
													// screen.
													Map<String, String> map3 = new HashMap<>();
													map3.put("doorid", doorid);
													Log.d(TAG, "exectEvent: "+doorid);
													map3.put("phoneno", phoneno);
													map3.put("dtid", "0");
													map3.put("appversion", PhoneUtil.getVersion(YezhuActivity.this));
													selectId(map3, YezhuActivity.class, "0");
													finish();
												}
											});
								} else {
									// On any other result, the same dialog shows the cause, and
									// its callback does nothing, so the form stays open for
									// editing.
									DialogWithYesOrNoUtils.getInstance().showDialog(YezhuActivity.this,getString(R.string.dialogtitle), "确定", pwdBean.getCause(),
											new DialogWithYesOrNoUtils.DialogCallback() {
												@Override
												public void exectEvent() {
												}
											});
								}
							}

							@Override
							public void onFail() {
								MyToast.showToast(YezhuActivity.this, getString(R.string.net_error));
							}
						},this));

				break;

		}

	}

	/**
	 * Base64-encodes the string's bytes in the platform default charset. NO_WRAP keeps the output
	 * on one line. For example, "ab" (bytes 0x61 0x62) becomes "YWI=".
	 */
	public static String jiami(String str) {
		return android.util.Base64.encodeToString(str.getBytes(),
				android.util.Base64.NO_WRAP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a SearchCommActivity result with result code 1001 is taken. It sets the community
		// name and id, then enables the building and unit inputs and the submit button.
		if (requestCode == 1001 && resultCode == 1001) {
			result_xiaoqu = data.getStringExtra("xiaoqu");
			xiaoquid = data.getStringExtra("xiaoquid");
				Log.d("返回的小区名称",result_xiaoqu);
				Log.d("返回的小区id",xiaoquid);
				et_add_xqname.setText(result_xiaoqu);
				et_add_xqdy.setEnabled(true);
				et_add_xqlh.setEnabled(true);
				btn_yezhu.setEnabled(true);

		}
	}
	/**
	 * Same copy as in UserRegActivity, but every entry gets dtid "0", because this screen handles
	 * only owners.
	 */
	private List<ApplyInfo> ResolveApplyInfo(ApplyBean applyBean) {
		applyInfoList.clear();
		for (int i = 0; i < applyBean.getApplyinfo().size(); i++) {

			ApplyInfo applyInfo = new ApplyInfo();
			applyInfo.setDtid("0");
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
	 * Sends the application lookup with a plain Subscriber. onCompleted and onError do nothing,
	 * and a non-"succ" result is ignored, so only a successful onNext has any effect.
	 */
	public void selectId(final Map<String, String> mMap, final Class<?> Class,final String type) {

		Subscriber<ApplyBean> subscriber = new Subscriber<ApplyBean>() {
			//请求之后
			@Override
			public void onCompleted() {
			}
			//请求失败
			@Override
			public void onError(Throwable e) {
			}
			//请求成功返回值
			@Override
			public void onNext(ApplyBean applyBean) {
				if ( "succ".equals(applyBean.getResult())){
					// The intent built here carries no "first" extra, so a new YezhuActivity
					// opened from it shows the community search button. The community always comes
					// from the server.
					if ("false".equals(applyBean.getHaveapply())){
						ApplyXq applyXq = new ApplyXq();
						applyXq.setXiaoquid(applyBean.getXiaoquid());
						applyXq.setXiaoquname(applyBean.getXiaoquname());
						applyXq.setLoudong(applyBean.getLoudong());
						applyXq.setDanyuan(applyBean.getDanyuan());
						Intent intent = new Intent(YezhuActivity.this, Class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("applyxq",applyXq);
						intent.putExtras(bundle);
						intent.putExtra("phoneno", phoneno);
						intent.putExtra("type", type);
						intent.putExtra("dtid", mMap.get("dtid"));
						startActivity(intent);
					}else if ("true".equals(applyBean.getHaveapply())){
						Intent i =  new Intent(YezhuActivity.this,StatusActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("applyinfo", (Serializable) ResolveApplyInfo(applyBean));
						i.putExtras(bundle);
						i.putExtra("type", type);
						i.putExtra("phoneno", phoneno);
						startActivity(i);

					}
				}

			}
		};
		HttpManager.getService().getapplyUrl(mMap)
				.subscribeOn(Schedulers.io())				 //在IO线程进行网络请求
				.observeOn(AndroidSchedulers.mainThread())	 //回到主线程去回调请求回来的数据
				.subscribe(subscriber);

	}

}
