/*
 * Builds modal dialogs from custom layouts, fills in a title, message and button labels, and
 * routes button clicks to caller callbacks before dismissing. Apart from the progress dialog, each
 * method creates a new dialog, shows it, then sets its layout on the window and looks up views by
 * id, so each layout must contain the ids its method reads or setText fails on null. Every dialog
 * here is non-cancelable, so only its buttons close it. The one shared instance from getInstance
 * also holds a single progress dialog, opened by showLoading and closed by stopLoading.
 */
package com.cn.telsatro.openmydoor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.telsatro.openmydoor.R;

public class DialogWithYesOrNoUtils {

    private static DialogWithYesOrNoUtils instance = null;
    /**
     * The one progress dialog; null means none is held, which showLoading and stopLoading both
     * rely on.
     */
    private ProgressDialog pd;

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    public void showDialog(Context context, String title, String btn, String cause, final
    DialogCallback callBack) {
        // One-button dialog: the agree button runs the callback, then closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The lookups below rely on dialog_main_info having tv_dialog_title, tv_dialog_message and
        // btn_agree.
        window.setContentView(R.layout.dialog_main_info);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_message.setText(cause);
        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so if it throws the dialog stays open.
                callBack.exectEvent();
                dialog.dismiss();
            }
        });
    }

    public void showEmojiDialog(Context context, String
            cause, final DialogCallback callBack, final CancelDialogCallback cancelDialogCallback) {
        // Two buttons and no title; button labels come from the emojidialog layout, and each
        // button fires its own callback before closing.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.emojidialog);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_emoji);
        // The message goes into tv_dialog_emoji; btn_emoji is the confirm button and btn_cancel
        // the other.
        tv_message.setText(cause);
        Button btn_agree = (Button) window.findViewById(R.id.btn_emoji);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.exectEvent();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialogCallback.exectEvent();
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancel here only closes the dialog; the caller hears of nothing but a press of the agree
     * button.
     */
    public void showYesOrNoDialog(Context context, String title, String btn, String cause,
                                  final DialogCallback callBack) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // dialog_cancel is shared with showChoiceDialog and showCancelDialog, which differ only in
        // what the cancel button does and shows.
        window.setContentView(R.layout.dialog_cancel);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_message.setText(cause);
        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.exectEvent();
                dialog.dismiss();
            }
        });
        // Looking this up after the agree wiring is fine, since both views exist once the layout
        // is set.
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Same wiring as showYesOrNoDialog with the updatadialog layout: agree runs the callback,
     * cancel only closes.
     */
    public void updataDialog(Context context, String title, String btn, String cause,final DialogCallback callBack) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.updatadialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_message.setText(cause);
        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.exectEvent();
                dialog.dismiss();
            }
        });
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Only btn_agree gets a listener, so the agree button is the sole way to close this
     * non-cancelable dialog.
     */
    public void upDialog(Context context, String title, String btn, String cause,final DialogCallback callBack) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.updialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_message.setText(cause);
        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.exectEvent();
                dialog.dismiss();
            }
        });
    }
    /**
     * Uses the dialog_cancel layout with both buttons reporting back; the cancel label stays as
     * the layout defines it.
     */
    public void showChoiceDialog(Context context, String title, String btn, String cause,
                                 final DialogCallback callBack, final CancelDialogCallback cancelDialogCallback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_cancel);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_message.setText(cause);
        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.exectEvent();
                dialog.dismiss();
            }
        });
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelDialogCallback must be non-null, or the cancel press throws before
                // dismissing.
                cancelDialogCallback.exectEvent();
                dialog.dismiss();
            }
        });
    }

    /**
     * Like showChoiceDialog, but also sets the cancel button's label from cancelBtn.
     */
    public void showCancelDialog(Context context, String title, String btn, String cancelBtn,
                                 String cause, final DialogCallback callBack, final CancelDialogCallback cancelDialogCallback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_cancel);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_message.setText(cause);
        Button btn_agree = (Button) window.findViewById(R.id.btn_agree);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.exectEvent();
                dialog.dismiss();
            }
        });
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setText(cancelBtn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialogCallback.exectEvent();
                dialog.dismiss();
            }
        });
    }

    public void showLoading(Context context, String title) {
        // A dialog is built only when none is held, so a second call before stopLoading does
        // nothing and its context and title are ignored.
        if (pd == null) {
            // Holo light theme and non-cancelable, so only stopLoading, which alone dismisses pd,
            // closes it.
            pd = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage(title);
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    public void stopLoading() {
        // Dismisses and clears the field so the next showLoading builds a fresh dialog; does
        // nothing when none is held.
        if (null != pd){
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * 带有文本输入的dialog
     */

    public void reminderDialog(Context context, String btn, String cause,
                                 final StringDialogCallback callBack) {
        // Plain Dialog with CustomDialogStyle and an input field; setCancelable is applied after
        // show but still stops the back key from closing it.
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // The layout is set after show(); tv_dialog_cause shows the message and et_dialog_content
        // holds the user's text.
        window.setContentView(R.layout.dialog_reminder);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_cause);
        tv_title.setText(cause);
        final EditText editText = (EditText) window.findViewById(R.id.et_dialog_content);
        editText.setFocusable(true);

        // Final because the click listener reads it and passes it to PhoneUtil.
        final Button btn_agree = (Button) window.findViewById(R.id.btn_reminder);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and may be empty; the callback gets it before
                // PhoneUtil.collapseSoftInputMethod runs and the dialog closes.
                callBack.exectEvent(editText.getText().toString());
                PhoneUtil.collapseSoftInputMethod(context,btn_agree);
                dialog.dismiss();
            }
        });
        final Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes no text back: it calls PhoneUtil.collapseSoftInputMethod and
                // closes, with no callback.
                PhoneUtil.collapseSoftInputMethod(context,btn_cancel);
                dialog.dismiss();
            }
        });
    }
    /**
     * 到达确认的dialog
     */

    public void arrivedDialog(Context context, String btn, String cause,
                               final DialogCallback callBack) {
        // Confirmation variant of reminderDialog without an input field: agree fires the callback,
        // cancel only closes.
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        window.setContentView(R.layout.dialog_arrived);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_cause);
        tv_title.setText(cause);
        // Reuses the btn_reminder id as the confirm button in dialog_arrived.
        Button btn_agree = (Button) window.findViewById(R.id.btn_reminder);
        btn_agree.setText(btn);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callback first, then PhoneUtil.collapseSoftInputMethod, then dismiss.
                callBack.exectEvent();
                PhoneUtil.collapseSoftInputMethod(context,btn_agree);
                dialog.dismiss();
            }
        });
        final Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.collapseSoftInputMethod(context,btn_cancel);
                dialog.dismiss();
            }
        });
    }

    /**
     * 供获取外部调用者输入文字使用
     */
    public interface StringDialogCallback {
        /**
         * 获取外部Activity输入文本
         */
        public void exectEvent(String string);
    }
    /**
     * dialog回调
     */
    public interface DialogCallback {
        /**
         * 滚回外部Activity方法
         */
        public void exectEvent();
    }
    /**
     * dialog回调
     */
    public interface CancelDialogCallback {
        /**
         * 滚回外部Activity方法
         */
        public void exectEvent();
    }


}
