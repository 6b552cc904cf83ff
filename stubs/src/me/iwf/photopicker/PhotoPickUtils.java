// Stand-in for PhotoPicker (me.iwf.photopicker): reads PhotoPickerActivity's result for the caller.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPickUtils {

    /** Answers only the picker's own request code; other results are left to the caller. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, PickHandler pickHandler) {
        if (requestCode != PhotoPicker.REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            pickHandler.onPickCancle();
            return;
        }
        ArrayList<String> photos = data == null ? null : data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null) {
            pickHandler.onPickFail("选择图片失败");
        } else {
            pickHandler.onPickSuccess(photos);
        }
    }

    public interface PickHandler {
        void onPickSuccess(ArrayList<String> photos);

        void onPreviewBack(ArrayList<String> photos);

        void onPickFail(String error);

        void onPickCancle();
    }
}
