/*
 * Runs the registration screen for a phone number. onCreate pre-fills the phone from the stored
 * "phoneno" value, or from an intent extra if one is given, and wires the GetYanzm and RegistOk
 * listeners. GetYanzm checks the number and asks the server to send an SMS. RegistOk checks every
 * field and posts the registration. On success it stores the credentials and calls loginAction,
 * which sends a second login request and picks MainActivity, noUser or UserRegActivity from the
 * returned code. The static phoneModel and version_release fields are filled in onCreate and later
 * read by RegistOk, so onCreate must run first.
 */
package com.cn.telsatro.openmydoor.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.Activity.AgreeActivity;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.MainActivity;
import com.cn.telsatro.openmydoor.Apply.UserRegActivity;
import com.cn.telsatro.openmydoor.Bean.RegBean;
import com.cn.telsatro.openmydoor.Login.bean.LoginBean;
import com.cn.telsatro.openmydoor.Login.bean.SendSms;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.http.ApiCoreSevice;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.TwoNet;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.Md5;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.util.TimerCount;
import com.cn.telsatro.openmydoor.visitors.SelectCityActivity;
import com.cn.telsatro.openmydoor.visitors.VisitorH5Activity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RegActivity";
	private EditText et_phone;
	private EditText et_yzm;
	private EditText et_pwd;
	private EditText et_repwd;
	private Button btn_do;
	private Button btn_getYzm;
	private Context mContext;
	private String phone;// 手机号码
	private String yanzm;// 验证码
	/**
	 * Static, so the device model and release string are set on every onCreate and shared by all
	 * instances; RegistOk sends them as sysmodel and sysversion.
	 */
	public static String phoneModel = null;// 手机型号
	public static String version_release = null;// 手机版本号
	private TextView tv_userxml;//用户协议
	 private LinearLayout view_visible;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initView();
		phoneModel = android.os.Build.MODEL;
		version_release = android.os.Build.VERSION.RELEASE;
		// SPUtil.get falls back to "", so phone is "" on first use; a non-null "phoneno" extra
		// then overrides the stored value, e.g. stored "A" with extra "B" shows "B".
		phone = (String) SPUtil.get(this, "phoneno", "");
		if (getIntent().getStringExtra("phoneno")!=null) {
			phone = getIntent().getStringExtra("phoneno");
		}
		et_phone.setText(phone);
		// The two buttons use inner listener classes, while tv_userxml is routed to this
		// activity's own onClick from initView.
		btn_do.setOnClickListener(new RegistOk());
		btn_getYzm.setOnClickListener(new GetYanzm());
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_repwd = (EditText) findViewById(R.id.et_repwd);
		view_visible = (LinearLayout) findViewById(R.id.view_visible);
		btn_do = (Button) findViewById(R.id.btn_do);
		btn_getYzm = (Button) findViewById(R.id.btn_getYzm);
		tv_userxml = (TextView)findViewById(R.id.tv_userxml);
		// Registers the activity itself, whose onClick switch reacts only to this id.
		tv_userxml.setOnClickListener(this);
	}
	class GetYanzm implements View.OnClickListener {
		public void onClick(View v) {
			// Checks run in order: empty input first, then a length of exactly 11; "1380013800"
			// (10 chars) gets the second toast, and no digit check is made.
			if (et_phone.length() == 0) {
				MyToast.showToast(getApplicationContext(), "请输入手机号");
			} else if (et_phone.getText().length() != 11) {
				MyToast.showToast(getApplicationContext(), "请输入正确的手机号");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phoneno", et_phone.getText().toString());
				map.put("appversion",PhoneUtil.getVersion(RegActivity.this));
				// subscribeOn(io) keeps the request off the UI thread, and observeOn(mainThread)
				// lets the callbacks show toasts, dialogs and the timer directly.
				HttpManager.getService().registsendsms( map)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<SendSms>() {

							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable e) {
								// Any transport or parse failure ends here with the generic
								// net_error text.
								MyToast.showToast(RegActivity.this, getString(R.string.net_error));
							}

							@Override
							public void onNext(SendSms sendSms) {
								// Only a "succ" result is handled; any other result shows nothing,
								// and code "0" shows the same net_error toast as a failed request.
								if ("succ".equals(sendSms.getResult())) {
									switch (sendSms.getCode()) {
									case "0":
										MyToast.showToast(RegActivity.this,
												getString(R.string.net_error));
										break;
									case "1":
										yanzm = sendSms.getYzm();
											MyToast.showToast(getApplicationContext(), "验证码已发送");
										// A fresh TimerCount is built per successful send, with
										// 60000 ms in total and 1000 ms steps, bound to
										// btn_getYzm.
										TimerCount timer = new TimerCount(60000, 1000, btn_getYzm);
										timer.start();
										break;
									case "2":
										// Code "2" shows the server's cause, and confirming the
										// dialog closes this screen.
										DialogWithYesOrNoUtils.getInstance()
												.showDialog(RegActivity.this, 
														getString(R.string.dialogtitle), "确定",
														sendSms.getCause(), new DialogWithYesOrNoUtils.DialogCallback() {
															@Override
															public void exectEvent() {
																finish();
															}
														});
										break;

									default:
										break;
									}
								}
							}
						});
			}
		}
	}

	class RegistOk implements View.OnClickListener {
		public void onClick(View v) {
			// pwd is final because the response callback below stores it and passes it to
			// loginAction after the request returns.
			final String yzm = et_yzm.getText().toString();
			final String pwd = et_pwd.getText().toString();
			String repwd = et_repwd.getText().toString();
			// The first failing check shows its toast and stops the rest: pwd "12345" fails the
			// length check even if repwd matches, while "abcdef"/"abcdeg" pass both length checks
			// and fail the equality check.
			if (et_phone.getText().toString().equals("")) {
				MyToast.showToast(getApplicationContext(), "请输入手机号码");
			} 
			else if (yzm.equals("")) {
				MyToast.showToast(getApplicationContext(), "请输入验证码");
			} else if (pwd.length() < 6) {
				MyToast.showToast(getApplicationContext(), "密码长度不能小于6位");
			} else if (repwd.length() < 6) {
				MyToast.showToast(getApplicationContext(), "密码长度不能小于6位");
			} else if (!pwd.equals(repwd)) {
				MyToast.showToast(getApplicationContext(), "两次密码输入不一致");
			} else {
				// The password goes under "pwd" exactly as typed; the login request later sends an
				// MD5 form under a different key.
				Map<String, String> map = new HashMap<>();
				map.put("phoneno", et_phone.getText().toString());
				map.put("pwd", pwd);
				map.put("systype", "android");
				map.put("meid", PhoneUtil.getMeid(RegActivity.this));
				map.put("yzm", yzm);
				map.put("sysmodel", phoneModel);
				map.put("sysversion",version_release);
				map.put("appversion",PhoneUtil.getVersion(RegActivity.this));

				HttpManager.getService().regOkUrl(map)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ProgressSubscriber(new SubscriberOnNextListener<RegBean>() {
							@Override
							public void onNext(RegBean t) {

								// On "succ" the phone and typed password are saved, then used at
								// once to log in; any other result shows the server's cause in a
								// dialog whose confirm does nothing.
								if (t.getResult().equals("succ")) {
									// 注册成功后直接登录
									SPUtil.put(getApplication(), "phoneno", et_phone.getText().toString());
									SPUtil.put(getApplication(), "pwd", pwd);
									// The phone number is read again from et_phone here rather
									// than from the value that was sent.
									loginAction(et_phone.getText().toString(), pwd);
								} else {
									DialogWithYesOrNoUtils.getInstance()
											.showDialog(RegActivity.this, getString(R.string.dialogtitle), "确定",
													t.getCause(), new DialogWithYesOrNoUtils.DialogCallback() {

												@Override
												public void exectEvent() {
												}
											});
								}
							}
							@Override
							public void onFail() {
								MyToast.showToast(
										RegActivity.this,
										getString(R.string.net_error));
							}

						}, RegActivity.this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_userxml:
			Intent intent = new Intent(RegActivity.this, AgreeActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Logs in through TwoNet's Retrofit instance rather than HttpManager, sending
	 * Md5.getMd5(strpwd) as "password" along with device details. The result branches on the
	 * returned code: "4", "0" or anything else.
	 */
	public void loginAction(final String strphone, final String strpwd)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneno", strphone);
		map.put("password", Md5.getMd5(strpwd));
		map.put("system", "android");
		map.put("meid", PhoneUtil.getMeid(this));
		map.put("model", PhoneUtil.getMobileModel(this));
		map.put("version", PhoneUtil.getSystemVersion());
		map.put("appversion",PhoneUtil.getVersion(this));
		TwoNet.getRetrofit().create(ApiCoreSevice.class).getLogin(map).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<LoginBean>() {
					@Override
					public void onNext(LoginBean loginBean) {
						// Code "4" opens a two-button dialog: the DialogCallback runs noUser, and
						// the CancelDialogCallback opens UserRegActivity with the phone number and
						// an empty "doorid".
						if ("4".equals(loginBean.getCode())) {
							DialogWithYesOrNoUtils.getInstance()
							.showCancelDialog(
									RegActivity.this,
									"提示",
									RegActivity.this.getString(R.string.walkaround),
									 RegActivity.this.getString(R.string.authentication),
									loginBean.getCodeMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
										public void exectEvent() {
											noUser();
										}
									}, new DialogWithYesOrNoUtils.CancelDialogCallback() {

										@Override
										public void exectEvent() {
											Intent intent = new Intent(RegActivity.this,
													UserRegActivity.class);
											intent.putExtra("phoneno", strphone);
											intent.putExtra("doorid", "");
											startActivity(intent);
										}
									});
						} else if ("0".equals(loginBean.getCode())){
							Intent intent = new Intent(RegActivity.this, MainActivity.class);
							SPUtil.put(RegActivity.this, "phoneno", strphone);
							SPUtil.put(RegActivity.this, "pwd", strpwd);
							SPUtil.put(RegActivity.this, "userId", loginBean.getData().getUserId());
							intent.putExtra("phoneno", strphone);
							intent.putExtra("pwd", strpwd);
							startActivity(intent);
							finish();
						}else {
							DialogWithYesOrNoUtils.getInstance().showDialog(RegActivity.this, "提示", "确认",
									loginBean.getCodeMsg(), new DialogWithYesOrNoUtils.DialogCallback() {
								@Override
								public void exectEvent() {
								}
							});
						}
					}

					public void onFail() {
						MyToast.showToast(RegActivity.this, getString(R.string.net_error));
					}
				}, this));

	}
	/**
	 * Takes a View so it can serve as a click handler; it only closes the screen.
	 */
	public void back(View view) {
		finish();
	}


	 /**
	  * Reads the stored community id and name (String.valueOf turns a stored null into "null", not
	  * ""). If either is empty it opens SelectCityActivity; otherwise it opens VisitorH5Activity
	  * with both as extras. For example, id "12" with name "" goes to city selection.
	  */
	 public void noUser(){
		 String xiaoquid=String.valueOf(SPUtil.get(RegActivity.this, "communityId", ""));
			String xiaoquname=String.valueOf(SPUtil.get(RegActivity.this, "communityName", ""));
			if (xiaoquid.equals("")||xiaoquname.equals("")) {
				Intent intent = new Intent(RegActivity.this, SelectCityActivity.class);
				startActivity(intent);
			} else {
				Intent intent2 = new Intent(RegActivity.this, VisitorH5Activity.class);
				intent2.putExtra("communityId",xiaoquid);
				intent2.putExtra("communityName",xiaoquname);
				startActivity(intent2);
			}
	 }
}
