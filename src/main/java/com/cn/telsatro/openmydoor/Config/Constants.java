/*
 * Holds app-wide string constants: the key name for a launch bundle and the WeChat app ID,
 * merchant number and API key values.
 */
package com.cn.telsatro.openmydoor.Config;

public class Constants {
    public static final String EXTRA_BUNDLE = "launchBundle";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";    //APPID

    public static final String MCH_ID = "YOUR_MCH_ID";   //商户号
    public static final String API_KEY = "YOUR_API_KEY";    //API密钥


}
