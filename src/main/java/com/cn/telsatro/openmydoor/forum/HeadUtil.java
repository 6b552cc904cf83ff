/*
 * Maps a one-letter head image code to a drawable. Codes a to e use drawables of the same name, f
 * uses louzhu and g uses wo. Any other code leaves the view's current image unchanged.
 */
package com.cn.telsatro.openmydoor.forum;

import android.widget.ImageView;

import com.cn.telsatro.openmydoor.R;

public class HeadUtil {

    public static void setHeadImage(String headimg, ImageView view){
        switch (headimg){

            case "a":
                view.setImageResource(R.drawable.a);
                break;
            case "b":
                view.setImageResource(R.drawable.b);
                break;
            case "c":
                view.setImageResource(R.drawable.c);
                break;
            case "d":
                view.setImageResource(R.drawable.d);
                break;
            case "e":
                view.setImageResource(R.drawable.e);
                break;
            case "f":
                view.setImageResource(R.drawable.louzhu);
                break;
            case "g":
                view.setImageResource(R.drawable.wo);
                break;
        }
    }
}
