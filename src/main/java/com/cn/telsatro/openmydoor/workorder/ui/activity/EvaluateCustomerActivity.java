/*
 * Shows the customer rating screen for one repair order, with a star bar, a comment box and a
 * commit button. Submitting first checks for a non-zero score. It then hands the user id, order
 * id, score and Base64-encoded comment to the presenter, whose callbacks close the screen on
 * success or show a toast on failure. Text edits are watched to strip emoji, and star changes made
 * by the user are forwarded to the presenter.
 */
package com.cn.telsatro.openmydoor.workorder.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.XRatingBar;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.EmojiFilter;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.entity.RepairValuate;
import com.cn.telsatro.openmydoor.workorder.presenter.IEvaluateCustomerPresenter;
import com.cn.telsatro.openmydoor.workorder.presenter.impl.EvaluateCustomerPresenterImpl;
import com.cn.telsatro.openmydoor.workorder.view.IEvaluateCustomerView;

public class EvaluateCustomerActivity extends BaseActivity implements IEvaluateCustomerView, XRatingBar.OnRatingBarChangeListener, TextWatcher {

	@Bind(R.id.view_rating_bar)
	XRatingBar ratingBar;

	@Bind(R.id.et_evaluate_content)
	EditText etEvaluateContent;

	@Bind(R.id.btn_commit)
	Button btnCommit;

	@Bind(R.id.title)
	TextView mTitle;

	private IEvaluateCustomerPresenter mEvaluateCustomerPrester;
	
	/**
	 * Passed to setResult on success, so the calling screen sees result code 1.
	 */
	public static final int REQUEST_CODE_EVALUATE_FINISHED =1;
	
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_customer);
		// Binding must come before init, which already uses mTitle, ratingBar and
		// etEvaluateContent.
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		mTitle.setText("评价");

		// The order id from the launching intent is sent as repairId, and it is null if the extra
		// is absent.
		orderId = getIntent().getStringExtra("orderId");
		mEvaluateCustomerPrester = new EvaluateCustomerPresenterImpl(this);
		ratingBar.setOnRatingBarChangeListener(this);
		etEvaluateContent.addTextChangedListener(this);
	}

	@OnClick(R.id.btn_commit)
	public void submitEvaluate() {
		if (getEvaluateScore() > 0) {
			// The float rating is truncated to an int, so 3.5 stars is sent as "3".
			mEvaluateCustomerPrester.submitEvaluate(this, (String) SPUtil.get(this, "userId","") ,orderId,Integer.toString((int) getEvaluateScore()), Base64Encoder.encode(getEvaluateContent()));
		} else {
			MyToast.showToast(this, "请给我们的工作人员打分");
		}
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void closeLoading() {
	}

	@Override
	public float getEvaluateScore() {
		return ratingBar.getRating();
	}

	@Override
	public String getEvaluateContent() {
		// trim drops surrounding whitespace, so a comment made only of spaces is sent as an empty
		// string before encoding.
		return etEvaluateContent.getText().toString().trim();
	}

	@Override
	public void modifyTip(String tips) {
		btnCommit.setEnabled(true);
	}

	@Override
	public void finishEvaluate() {
		setResult(REQUEST_CODE_EVALUATE_FINISHED);
		finish();
	}

	@Override
	public void handleEvaluateFailed(RepairValuate errorObj) {
		MyToast.showToast(this, errorObj.getCodeMsg());
	}

	@Override
	public void handleEvaluateError() {
		MyToast.showToast(this, getString(R.string.net_error));
	}

	@Override
	public void onRatingChanged(XRatingBar ratingBar, float rating, boolean fromUser) {
		// Rating changes made in code are ignored; only taps or drags by the user reach the
		// presenter.
		if (fromUser) {
			mEvaluateCustomerPrester.getRatingText((int) rating);
		}
	}

	@Override
	public void onRatingFinished(XRatingBar xRatingBar, float rating) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null) {
			if (EmojiFilter.isHasEmojiCharacter(s.toString())) {
				// setText fires this watcher again, and the loop ends once the filtered text no
				// longer reports an emoji.
				etEvaluateContent.setText(EmojiFilter.filterEmoji(s.toString()));
			}
		}
	}

	public void back(View view){
		finish();
	}
	
}
