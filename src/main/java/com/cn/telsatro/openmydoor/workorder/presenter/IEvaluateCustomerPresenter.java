/*
 * Actions the rating screen asks of its presenter: submit a rating, react to a star change, and
 * load score descriptions.
 */
package com.cn.telsatro.openmydoor.workorder.presenter;

import android.content.Context;

public interface IEvaluateCustomerPresenter {

	void submitEvaluate(Context context, String userId, String repairId, String score, String content);
	
	void getRatingText(int score);

	void getScoreDesc();
}
