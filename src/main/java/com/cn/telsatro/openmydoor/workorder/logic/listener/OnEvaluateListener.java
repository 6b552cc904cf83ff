/*
 * Callbacks for the two interactor requests, each split into success, a failure that carries the
 * server response, and an error with no response.
 */
package com.cn.telsatro.openmydoor.workorder.logic.listener;

import com.cn.telsatro.openmydoor.Bean.ErrorObj;
import com.cn.telsatro.openmydoor.workorder.entity.RepairValuate;

public interface OnEvaluateListener {

	void onEvaluateSuccess();
	
	void onEvaluateFailed(RepairValuate errorObj);

	void onEvaluateError();

	void onGetDescSuccess(String[] desc);

	void onGetDescFailed(ErrorObj errorObj);

	void onGetDescError();
}
