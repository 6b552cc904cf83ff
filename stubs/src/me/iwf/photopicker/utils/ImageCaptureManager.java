// Stand-in for PhotoPicker (me.iwf.photopicker.utils): the camera intent that saves its photo to a new file in Pictures.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Makes a camera intent that saves to a new file in public Pictures, creating the folder if it is
 * missing, and keeps that path; galleryAddPic needs this first.
 */
public class ImageCaptureManager {

    private final Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        mContext = context;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        mCurrentPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /** Lets the gallery find the new photo. */
    public void galleryAddPic() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(mCurrentPhotoPath)));
        mContext.sendBroadcast(intent);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
