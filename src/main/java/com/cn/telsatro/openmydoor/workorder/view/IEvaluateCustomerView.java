/*
 * Defines the contract for an evaluation screen: it supplies the text and score and receives the
 * error, failure, success and tip callbacks.
 */
package com.cn.telsatro.openmydoor.workorder.view;

import com.cn.telsatro.openmydoor.base.MVPBaseView;
import com.cn.telsatro.openmydoor.workorder.entity.RepairValuate;

public interface IEvaluateCustomerView extends MVPBaseView
{
    void handleEvaluateError();//请求评价失败

    void handleEvaluateFailed(RepairValuate repairValuate);//评价失败：code非0，返回错误信息

    void finishEvaluate();//评价成功，关闭页面

    String getEvaluateContent();//获取评价内容

    float getEvaluateScore();//获取评价分数

    void modifyTip(String tip);//提示语
}
