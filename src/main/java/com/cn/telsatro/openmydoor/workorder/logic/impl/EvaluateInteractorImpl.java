/*
 * Builds the form for a rating request, adds the stored phone number and the app version, and
 * sends it through the repair API with RxJava. The request runs on the io scheduler and its result
 * is delivered on the Android main thread. There the response code decides which
 * OnEvaluateListener callback fires, so listeners may touch views directly.
 */
package com.cn.telsatro.openmydoor.workorder.logic.impl;

import android.content.Context;

import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.entity.RepairValuate;
import com.cn.telsatro.openmydoor.workorder.logic.IEvaluateInteractor;
import com.cn.telsatro.openmydoor.workorder.logic.listener.OnEvaluateListener;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateInteractorImpl implements IEvaluateInteractor{

	@Override
	public void doEvaluateCustomer(Context context, String userId, String repairId, String score, String content, final OnEvaluateListener listener) {
		HashMap<String, String> params = new HashMap<>();
		// String.valueOf turns whatever SPUtil returns into a string, with an empty string as the
		// stored default.
		params.put("phoneno", String.valueOf(SPUtil.get(context, "phoneno", "")));
		params.put("appversion", PhoneUtil.getVersion(context));
		params.put("userId", userId);
		params.put("repairId", repairId);
		params.put("evaluate_score", score);
		params.put("evaluate_content", content);
		Net.getRetrofit().create(ApiRepair.class).apiSaveRepairValuate(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(new SubscriberOnNextListener<RepairValuate>() {
			@Override
			public void onNext(RepairValuate repairValuate) {
				// Only a code of exactly "0" counts as success; any other code, null included,
				// hands the whole response to onEvaluateFailed so its message can be shown.
				if ("0".equals(repairValuate.getCode())) {
					listener.onEvaluateSuccess();
				} else {
					listener.onEvaluateFailed(repairValuate);
				}
			}

			@Override
			public void onFail() {
				listener.onEvaluateError();
			}
		}, context));
	}

	@Override
	public void getScoreDesc(String codes, OnEvaluateListener listener) {

	}
}
