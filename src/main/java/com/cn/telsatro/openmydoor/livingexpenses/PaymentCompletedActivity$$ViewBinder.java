/*
 * Binds eleven views of the paid-notice screen to the activity's fields by resource id: ten text
 * views and one list view. No click handlers are set, and unbind clears all eleven fields.
 */
package com.cn.telsatro.openmydoor.livingexpenses;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.telsatro.openmydoor.R;

public class PaymentCompletedActivity$$ViewBinder<T extends PaymentCompletedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is absent from source.
   * castView converts the found view to the field's type, so each id must exist in the layout and
   * match the declared view class.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.jine, "field 'jine'");
    target.jine = finder.castView(view, R.id.jine, "field 'jine'");
    view = finder.findRequiredView(source, R.id.monney, "field 'monney'");
    target.monney = finder.castView(view, R.id.monney, "field 'monney'");
    view = finder.findRequiredView(source, R.id.tv_xiaoquname, "field 'tvXiaoquname'");
    target.tvXiaoquname = finder.castView(view, R.id.tv_xiaoquname, "field 'tvXiaoquname'");
    view = finder.findRequiredView(source, R.id.tv_chargetype, "field 'tvChargetype'");
    target.tvChargetype = finder.castView(view, R.id.tv_chargetype, "field 'tvChargetype'");
    // The resource name keeps its mixed case, tv_Payment_cycle, while the field is camel-cased
    // tvPaymentCycle.
    view = finder.findRequiredView(source, R.id.tv_Payment_cycle, "field 'tvPaymentCycle'");
    target.tvPaymentCycle = finder.castView(view, R.id.tv_Payment_cycle, "field 'tvPaymentCycle'");
    view = finder.findRequiredView(source, R.id.tv_roomname, "field 'tvRoomname'");
    target.tvRoomname = finder.castView(view, R.id.tv_roomname, "field 'tvRoomname'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tv_sendtime, "field 'tvSendtime'");
    target.tvSendtime = finder.castView(view, R.id.tv_sendtime, "field 'tvSendtime'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    // The list view is bound like the text views; the activity sets its adapter later.
    view = finder.findRequiredView(source, R.id.listview_otherinfo, "field 'listviewOtherinfo'");
    target.listviewOtherinfo = finder.castView(view, R.id.listview_otherinfo, "field 'listviewOtherinfo'");
  }

  /**
   * Clears every field bound above so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.jine = null;
    target.monney = null;
    target.tvXiaoquname = null;
    target.tvChargetype = null;
    target.tvPaymentCycle = null;
    target.tvRoomname = null;
    target.tvRemark = null;
    target.tvSendtime = null;
    target.tvPayType = null;
    target.listviewOtherinfo = null;
  }
}
