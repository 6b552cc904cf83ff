/*
 * Sits between the rating screen and the interactor. It calls the interactor and passes itself in
 * as the OnEvaluateListener, then turns each result into view calls. Every request first shows
 * loading, and every callback closes it before acting, so the view's loading state stays paired.
 */
package com.cn.telsatro.openmydoor.workorder.presenter.impl;

import android.content.Context;

import com.cn.telsatro.openmydoor.Bean.ErrorObj;
import com.cn.telsatro.openmydoor.workorder.entity.RepairValuate;
import com.cn.telsatro.openmydoor.workorder.logic.IEvaluateInteractor;
import com.cn.telsatro.openmydoor.workorder.logic.impl.EvaluateInteractorImpl;
import com.cn.telsatro.openmydoor.workorder.logic.listener.OnEvaluateListener;
import com.cn.telsatro.openmydoor.workorder.presenter.IEvaluateCustomerPresenter;
import com.cn.telsatro.openmydoor.workorder.view.IEvaluateCustomerView;

public class EvaluateCustomerPresenterImpl implements IEvaluateCustomerPresenter, OnEvaluateListener{

	private IEvaluateCustomerView mEvaluateCustomerView;
	private IEvaluateInteractor mEvaluateInteractor;
	/**
	 * Holds score descriptions; it starts as five nulls and is replaced by the array from
	 * onGetDescSuccess.
	 */
	private String[] desc = new String[5];
	
	public EvaluateCustomerPresenterImpl(IEvaluateCustomerView evaluateCustomerView) {
		this.mEvaluateCustomerView = evaluateCustomerView;
		// The interactor is created here rather than passed in, so each presenter owns its own
		// instance.
		this.mEvaluateInteractor = new EvaluateInteractorImpl();
	}
	
	@Override
	public void submitEvaluate(Context context, String userId, String repairId, String score, String content) {
		mEvaluateCustomerView.showLoading();
		mEvaluateInteractor.doEvaluateCustomer(context, userId, repairId, score, content, this);
	}

	@Override
	public void getRatingText(int score) {
	}

	@Override
	public void getScoreDesc() {
		mEvaluateCustomerView.showLoading();
		// "grade_des" is the code key handed to the interactor for the description lookup.
		mEvaluateInteractor.getScoreDesc("grade_des", this);
	}

	@Override
	public void onEvaluateSuccess() {
		mEvaluateCustomerView.closeLoading();
		mEvaluateCustomerView.finishEvaluate();
	}

	@Override
	public void onEvaluateError() {
		mEvaluateCustomerView.closeLoading();
		mEvaluateCustomerView.handleEvaluateError();
	}

	@Override
	public void onEvaluateFailed(RepairValuate errorObj) {
		mEvaluateCustomerView.closeLoading();
		mEvaluateCustomerView.handleEvaluateFailed(errorObj);
	}

	@Override
	public void onGetDescSuccess(String[] desc) {
		mEvaluateCustomerView.closeLoading();
		// Replaces the array reference rather than copying into it, so the length follows the
		// response instead of staying at five.
		this.desc = desc;
	}

	@Override
	public void onGetDescFailed(ErrorObj errorObj) {
		mEvaluateCustomerView.closeLoading();
	}

	@Override
	public void onGetDescError() {
		mEvaluateCustomerView.closeLoading();
	}
}
