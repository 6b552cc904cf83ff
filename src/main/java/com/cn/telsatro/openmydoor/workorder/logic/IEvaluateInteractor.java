/*
 * Declares data-layer calls for submitting a repair rating and fetching score descriptions, both
 * reporting results through an OnEvaluateListener.
 */
package com.cn.telsatro.openmydoor.workorder.logic;

import android.content.Context;

import com.cn.telsatro.openmydoor.workorder.logic.listener.OnEvaluateListener;

public interface IEvaluateInteractor {
	
	void doEvaluateCustomer(Context context, String userId, String repairId, String score, String content, OnEvaluateListener listener);
	void getScoreDesc(String codes, OnEvaluateListener listener);
}
