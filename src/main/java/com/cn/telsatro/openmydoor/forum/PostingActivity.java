/*
 * Lets the user write a post, or a reply when type is "2", with up to six photos, and keeps an
 * unsent draft on external storage. onCreate reads the draft for the key xiaoquid+type on a worker
 * thread, and handler message 3 refills the fields and the shared image lists from it. Posting
 * encodes every selected image to Base64 on a worker thread, then message 1 sends the request
 * through addPost or proPost, and message 2 clears state and finishes. Leaving while offline saves
 * a draft through messages 17, 4 and 5. The static lists Bimp.tempSelectBitmap and
 * MyAdapter.mSelectedImage hold the selection and are shared with the grid adapter and the
 * gallery.
 */
package com.cn.telsatro.openmydoor.forum;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.PermissionsActivity;
import com.cn.telsatro.openmydoor.MyApplication;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.Widget.IToast;
import com.cn.telsatro.openmydoor.Bean.PwdBean;
import com.cn.telsatro.openmydoor.forum.bean.AddPost;
import com.cn.telsatro.openmydoor.forum.bean.localPost;
import com.cn.telsatro.openmydoor.http.HttpManager;
import com.cn.telsatro.openmydoor.photoSelector.GalleryActivity;
import com.cn.telsatro.openmydoor.photoSelector.adapter.MyAdapter;
import com.cn.telsatro.openmydoor.photoSelector.adapter.PictureAdapter;
import com.cn.telsatro.openmydoor.photoSelector.model.ImageBean;
import com.cn.telsatro.openmydoor.photoSelector.popwindow.SelectPicPopupWindow;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;
import com.cn.telsatro.openmydoor.photoSelector.utils.BitmapUtils;
import com.cn.telsatro.openmydoor.photoSelector.view.NoScrollGridView;
import com.cn.telsatro.openmydoor.util.Base64Decoder;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.DialogWithYesOrNoUtils;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PermissionsChecker;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class PostingActivity extends BaseActivity{

	/**
	 * TAKE_PICTURE and REQUEST_CODE_CAMARE are both 1, so the camera result branch in
	 * onActivityResult matches the code the camera intent was started with.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int REQUEST_CODE_CAMARE = 1;
	private static final int CHANGED = 16;

	private static final String TAG = "PostingActivity";

	private static String type;//0代表拍客  1代表生活吧 2代表求职
	private static String xiaoquid;//代表哪个小区
	private static String postid;//当前回复的帖子id
	/**
	 * Static, so the value is shared by every instance; initViews overwrites it from the "size"
	 * extra, which defaults to 0, before the adapter is built.
	 */
	private static int size = 6;


	private MyApplication mAPP = null;
	private FindFragment.MyHandler mHandler = null;

	/* 权限监测 */
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/* 请求码*/
	private static final int REQUEST_CODE_FILE = 2;
	private PermissionsChecker mPermissionsChecker; // 权限检测器

	/**
	 * Draft file name, made of xiaoquid followed by type, for example "12" + "0" gives "120"; both
	 * saving and deleting the draft use it.
	 */
	private static String SAVA_NIMING_TYPE = "";

	@Bind(R.id.et_title)
	EditText etTitle;
	@Bind(R.id.btn_posting)
	Button btnPosting;

	@Bind(R.id.tv_feedback_size)
	TextView tvFeedbackSize;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.et_subTitle)
	EditText etSubTitle;

	private ImageCaptureManager captureManager;
	private NoScrollGridView noScrollGridView;
	private PictureAdapter adapter;
	private ProgressDialog pd;

	private String filepath;


	private SelectPicPopupWindow menuWindow;
	private PostingActivity instence;

	private ConnectivityManager manager;// 网络连接对象
	private NetworkInfo info;


	String[] strings;

	InputMethodManager imm;

	/**
	 * Decoded draft text, written by the worker thread in readSDFile and parsed by handler message
	 * 3.
	 */
	public String json = "";
	public localPost post;
	List<String> result = new ArrayList<>();

	/**
	 * Folder for draft files under the external storage root; saveToSDCard creates it on demand.
	 */
	public static File dir = new File(Environment.getExternalStorageDirectory()
			+ "/wjhl/json/");

	/**
	 * Runs every network and file result on the main thread; worker threads only post a message
	 * code and leave the UI work to this switch.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
				// Sent by getPicdatas once strings holds one encoded entry per selected image, or
				// none.
				case 1:
					if(type.equals("2")){//求职
						proPost(PostingActivity.this, strings, etSubTitle.getText().toString());
					}else{
						addPost(PostingActivity.this, strings, getParameter());
					}
					break;

				// Sent after a successful post or reply; it also tells the application handler
				// (code 16) so the list screen can refresh.
				case 2:
					imm.hideSoftInputFromWindow(etTitle.getWindowToken() , 0) ;
					imm.hideSoftInputFromWindow(etSubTitle.getWindowToken() , 0) ;
					Bimp.tempSelectBitmap.clear();
					MyAdapter.mSelectedImage.clear();
					mHandler.sendEmptyMessage(CHANGED);
					PostingActivity.this.finish();
					break;

				// Sent by readSDFile after the read, whether it worked or not, so the progress
				// dialog is always closed here.
				case 3:
					post = jsonToPost(json);
					if(post == null){
						dismissProgressDialog();
					}else{
						etSubTitle.setText(post.getPostSubTitle());
						etTitle.setText(post.getPostTitle());
						String IMAGE_NAME = String.valueOf(System.currentTimeMillis());
						// Draft images are stored as Base64 text, which becomes both the bitmap
						// source and the stored path; savePost and getPicdatas later spot those
						// long paths and send them unchanged.
						if(post.getStrings()!=null){
							for(int i=0;i<post.getStrings().length;i++){
								Bitmap bm = BitmapUtils.stringtoBitmap(post.getStrings()[i]);
								if(readPictureDegree(post.getStrings()[i]) == 90){//照片角度
									bm = toturn(bm);
								}
								ImageBean takePhoto = new ImageBean();
								takePhoto.setBitmap(bm);
								takePhoto.setPath(post.getStrings()[i]);
								Bimp.tempSelectBitmap.add(takePhoto);
								MyAdapter.mSelectedImage.add(post.getStrings()[i]);
							}
							adapter.notifyDataSetChanged();
						}
						dismissProgressDialog();
					}
					Log.d(TAG, "handleMessage: "+Bimp.tempSelectBitmap.size());
					break;

				// Draft save, step two: strings is already filled by savePost and is written with
				// the current title and text.
				case 4:
					SAVA_NIMING_TYPE = xiaoquid + type;
					saveToSDCard(PostingActivity.this,SAVA_NIMING_TYPE,
							postToJson(etTitle.getText().toString(),
									etSubTitle.getText().toString(), strings));
					break;

				// Sent after the draft write, even when storage was not mounted or the write
				// failed, so leaving never waits on the file.
				case 5:
					dismissProgressDialog();
					Bimp.tempSelectBitmap.clear();
					MyAdapter.mSelectedImage.clear();
					PostingActivity.this.finish();
					break;
				// Draft save, step one, reached from the quit dialog when there is no network.
				case 17:
					initProgressDialog();
					savePost();
					break;
			}
		}
	};

	/**
	 * Same encoding as getPicdatas but on the calling thread, and it ends with message 4 instead
	 * of 1, so the result goes to the draft file rather than the server.
	 */
	private void savePost() {
		if(Bimp.tempSelectBitmap.size() > 0){
			strings = new String[Bimp.tempSelectBitmap.size()];
			for(int i = 0;i < Bimp.tempSelectBitmap.size() ;i++){
				// Paths longer than 200 characters are taken to be Base64 data restored from a
				// draft; shorter ones are file paths that getimage shrinks and encodes.
				if(Bimp.tempSelectBitmap.get(i).getPath().length()  >200){
					strings[i] =(Bimp.tempSelectBitmap.get(i).getPath());
				}else{
					byte[] by = getimage(Bimp.tempSelectBitmap.get(i).getPath());
					strings[i] = Base64.encodeToString(by, Base64.DEFAULT);
				}
			}
			handler.sendEmptyMessage(4);
		}else{
			strings = new String[0];
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instence = this;
		setContentView(R.layout.activity_posting);
		ButterKnife.bind(this);
		// type is used with equals further on, so a missing "type" extra would stop initViews with
		// an exception.
		type = getIntent().getStringExtra("type");
		xiaoquid = getIntent().getStringExtra("xiaoquId");
		mAPP = (MyApplication) getApplication();
		mHandler = mAPP.getHandler();
		initViews();//初始化控件
		captureManager = new ImageCaptureManager(this);
		initEvent();
		// Must be set before readSDFile, because message 3 restores into fields that are already
		// bound and the save path later reuses this key.
		SAVA_NIMING_TYPE = xiaoquid+type;
		try {
            readSDFile(SAVA_NIMING_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPermissionsChecker = new PermissionsChecker(this);
	}

	private void initEvent(){
		etTitle.addTextChangedListener(new TextWatcher() {
			      @Override  
			      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	
			      }  
	  
			      @Override  
			      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			      } 
							  
        		  // Setting the text again fires this watcher once more; the second pass finds no
        		  // newline and stops, so the title always stays on one line.
        		  @Override  
			      public void afterTextChanged(Editable editable) {
			    	String str = editable.toString();
			    	if(str.contains("\n")){
			    		str =str.replaceAll("\n", "");
			    		etTitle.setText(str);
			    	}
			      }
		});
		etSubTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
 
            @Override  
            public void onTextChanged(CharSequence charSequence, int start,int before, int count) {  
            	// Example: 300 characters shows 50 left and keeps the button on; 360 characters
            	// disables the button and reports 10 too many in red; empty text shows the full
            	// 350.
            	if(charSequence.length()>0 && charSequence.length()<=350){
            		btnPosting.setEnabled(true);
            		tvFeedbackSize.setText("可输入" + (350 - charSequence.length()) + "字");
            		tvFeedbackSize.setTextColor(getResources().getColor(R.color.font_black));
            	}else if(charSequence.length() > 350){
            		btnPosting.setEnabled(false);
            		int size = charSequence.length() - 350;
            		tvFeedbackSize.setText("已超过" + size + "字");
            		tvFeedbackSize.setTextColor(getResources().getColor(R.color.myred));
            	}else{
            		btnPosting.setEnabled(true);
            		tvFeedbackSize.setText("可输入" + 350 + "字");
            		tvFeedbackSize.setTextColor(getResources().getColor(R.color.font_black));
            	}
            }  
  
            @Override  
            public void afterTextChanged(Editable editable) {
            }  
	   });
	}
	private void initViews(){
		imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		title.setText(getIntent().getStringExtra("title"));
		etSubTitle.setHint(getIntent().getStringExtra("subtitle"));
		postid = getIntent().getStringExtra("postid");//当前所回复的帖子id
		if(type.equals("0")){//对应小区拍客
			etTitle.setVisibility(View.VISIBLE);
		}else if(type.equals("1")){//代表生活吧
			etTitle.setVisibility(View.VISIBLE);
		}else{//回复求职贴，只需发文字
			etTitle.setVisibility(View.GONE);
		}
		// A grid cell whose position equals the selection count is the add cell; any other cell
		// opens GalleryActivity at that index.
		size = getIntent().getIntExtra("size", 0);
		noScrollGridView = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		//禁止gridview点击时黄色显示
		noScrollGridView.setSelector(new ColorDrawable(0));
		adapter = new PictureAdapter(PostingActivity.this, size);
		noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!PhoneUtil.isFastDoubleClick()) {
					if (position == Bimp.getTempSelectBitmap().size()) {// 添加照片
						selectImgs();
					}else{
						Intent intent = new Intent(instence, GalleryActivity.class);
						intent.putExtra("ID", position);
						startActivity(intent);
					}
				}
			}
		});
		noScrollGridView.setAdapter(adapter);
	}

	/**
	 * 添加照片
	 */
	private void selectImgs(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(instence.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				menuWindow = new SelectPicPopupWindow(PostingActivity.this, itemsOnClick);
		//显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.activity_posting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.item_popupwindows_camera:
					if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
						startPermissionsActivity(REQUEST_CODE_CAMARE);
					} else{
						try {
							Intent intent = captureManager.dispatchTakePictureIntent();
							Log.d(TAG, "onClick: 打开相机");
							startActivityForResult(intent, TAKE_PICTURE);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				case R.id.item_popupwindows_Photo:
					if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
						startPermissionsActivity(REQUEST_CODE_FILE);
					} else {
						// Gives the picker one empty placeholder for each image already chosen, so
						// earlier picks count toward its limit of 6.
						result.clear();
						for(int i = 0;i<Bimp.tempSelectBitmap.size();i++){
							result.add("");
						}
						PhotoPicker.builder()
								.setPhotoCount(6)
								.setShowCamera(false)//不显示拍照按钮
								.setPreviewEnabled(false)
								.setSelected((ArrayList<String>) result)
								.start(PostingActivity.this);
					}
					break;
				default:
					break;
			}
		}
	};

	private void startPermissionsActivity(int requestCode) {
		PermissionsActivity.startActivityForResult(this, requestCode, PERMISSIONS);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the permission screen with permission granted opens the picker directly,
		// the same way the popup does.
		if(requestCode == REQUEST_CODE_FILE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED){//返回重新选择图片
			result.clear();
			for(int i=0;i<Bimp.tempSelectBitmap.size() ; i++){
				result.add("");
			}
			PhotoPicker.builder()
					.setPhotoCount(6)
					.setShowCamera(false)//不显示拍照按钮
					.setPreviewEnabled(false)
					.setSelected((ArrayList<String>) result)
					.start(PostingActivity.this);
		}
		//拍摄照片
		if(requestCode == REQUEST_CODE_CAMARE && resultCode == RESULT_OK){
			// Camera photo: it is added to the gallery, shrunk, turned if its EXIF says 90
			// degrees, and appended to both shared lists; the grid updates in onResume.
			captureManager.galleryAddPic();
			String IMAGE_NAME = String.valueOf(System.currentTimeMillis());
			Bitmap bm = BitmapUtils.getCompressedBitmap(instence,captureManager.getCurrentPhotoPath());
			if(readPictureDegree(captureManager.getCurrentPhotoPath()) == 90){
				bm = toturn(bm);
			}
			ImageBean takePhoto = new ImageBean();
			takePhoto.setBitmap(bm);
			takePhoto.setPath(captureManager.getCurrentPhotoPath());
			Bimp.tempSelectBitmap.add(takePhoto);
			MyAdapter.mSelectedImage.add(captureManager.getCurrentPhotoPath());
		}

		// Handles the photo picker's result; each returned path goes through the same shrink, turn
		// and append steps as a camera photo.
		PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
		@Override
		public void onPickSuccess(ArrayList<String> photos) {
			for(int i = 0;i < photos.size() ;i++){
				String IMAGE_NAME = String.valueOf(System.currentTimeMillis());
				Bitmap bm = BitmapUtils.getCompressedBitmap(instence,photos.get(i));
				if(readPictureDegree(photos.get(i)) == 90){
					bm = toturn(bm);
				}
				ImageBean takePhoto = new ImageBean();
				takePhoto.setBitmap(bm);
				takePhoto.setPath(photos.get(i));
				Bimp.tempSelectBitmap.add(takePhoto);
				MyAdapter.mSelectedImage.add(photos.get(i));
			}
		}

		@Override
		public void onPreviewBack(ArrayList<String> photos) {
		}

		@Override
		public void onPickFail(String error) {
		}

		@Override
		public void onPickCancle() {
		}
	});
	}

	@Override  
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so this refresh shows images added there or
		// removed in the gallery.
		adapter.notifyDataSetChanged();
	}
	
	public void back(View v) {
		imm.hideSoftInputFromWindow(etTitle.getWindowToken() , 0) ;
		imm.hideSoftInputFromWindow(etSubTitle.getWindowToken() , 0) ;
		goBack();
	}

	public void goBack(){
		// Leaves at once only when both text fields and both shared image lists are empty;
		// otherwise the user is asked to confirm.
		if(etTitle.getText().toString().equals("")&&etSubTitle.getText().toString().equals("")
				&&Bimp.tempSelectBitmap.size()<=0&&MyAdapter.mSelectedImage.size()<=0){
			finish();
		}else{
			DialogWithYesOrNoUtils.getInstance().showCancelDialog(
					PostingActivity.this, "提示", "取消", "确定", "退出此次编辑",
					new DialogWithYesOrNoUtils.DialogCallback() {
			            @Override
			            public void exectEvent() {
			            }
			        }, new DialogWithYesOrNoUtils.CancelDialogCallback() {
			            // Confirming the quit: offline, the work is saved as a draft before
			            // finishing (message 17); online, the selection is dropped and nothing is
			            // saved.
			            @Override
			            public void exectEvent() {
			            	manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			        		info = manager.getActiveNetworkInfo();
			        		if(info == null || !info.isAvailable()){//当前网络不可用
			        			handler.sendEmptyMessage(17);
			        		}else{//可用的话
			        			Bimp.tempSelectBitmap.clear();
			    				MyAdapter.mSelectedImage.clear();
			        			PostingActivity.this.finish();
			        		}
			            }
			        });
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the back key through goBack so that unsaved work triggers the confirm dialog; the
		// method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
        }
        return false;
    }

	/**
	 * 获取参数
	 * */
	public String getParameter() {
		// The server receives this map as JSON text encoded with Base64Encoder, sent in the
		// "Records" field; type and xiaoquid are read again from the intent extras.
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", etTitle.getText().toString());
		map.put("type", getIntent().getStringExtra("type"));
		map.put("xiaoquid",	getIntent().getStringExtra("xiaoquId"));
		map.put("content",	etSubTitle.getText().toString());
		JSONObject json = new JSONObject(map);
		return Base64Encoder.encode(json.toString());
	}
	
	/**
	 *获取base64格式的图片数组
	 */
	public void getPicdatas() {
		// Encoding runs off the main thread because each image is decoded, scaled and JPEG
		// compressed; the result goes to the handler through the shared strings field.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(Bimp.tempSelectBitmap.size() > 0){
					strings = new String[Bimp.tempSelectBitmap.size()];
					for(int i = 0;i < Bimp.tempSelectBitmap.size() ;i++){
						if(Bimp.tempSelectBitmap.get(i).getPath().length()  >200){
							strings[i] =(Bimp.tempSelectBitmap.get(i).getPath());
						}else{
							byte[] by = getimage(Bimp.tempSelectBitmap.get(i).getPath());
							strings[i] = Base64.encodeToString(by, Base64.DEFAULT);
						}
					}
					handler.sendEmptyMessage(1);
				}else{
					strings = new String[0];
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	@OnClick(R.id.btn_posting)
	public void onClick() {
		// Checks the network before the fields: offline shows an error and stops; a reply (type
		// "2") needs only the text, other types need title and text.
		manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		info = manager.getActiveNetworkInfo();
		if(info == null || !info.isAvailable()){//当前网络无法使用
			MyToast.showToast(this,getString(R.string.net_error));
		}else{//可用的话
			if(type.equals("2")){//求职
				if(etSubTitle.getText().toString().equals("")){
					MyToast.showToast(this,"请输入内容");
				}else{
					initProgressDialog();
					getPicdatas();
				}
			}else{
				if(etTitle.getText().toString().equals("") || etSubTitle.getText().toString().equals("")){
					MyToast.showToast(this,"请输入标题或内容");
				}else{
					initProgressDialog();
					getPicdatas();
				}
			}
		}
	}

	/**
	 * 图片质量压缩，大于200KB时逐步降低质量
	 * */
	private byte[] compressImage(Bitmap image) {
		// Starts at quality 100 and lowers it by 10 while the output is over 200 KB, stopping at
		// 10. Example: a 500 KB image is re-encoded at 90, 80 and so on until it fits, at most
		// nine times.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		Log.d(TAG, "compressImage: 压缩之前"+baos.toByteArray().length);
		while (baos.toByteArray().length / 1024 > 200 && options > 10 ) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		Log.d(TAG, "compressImage: 压缩后长度"+baos.toByteArray().length);
		return baos.toByteArray();
	}

	private byte[] getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first decode reads only the size; no pixels are loaded.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// Picks a subsample factor from the longer side: 1920x1080 gives 1920/480 = 4 and
		// 3000x4000 gives 4000/800 = 5. Square images match neither branch and keep factor 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0){
			be = 1;
		}
		newOpts.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		// The turn is done before compressing, so the uploaded bytes are already upright.
		if(readPictureDegree(srcPath) == 90){
			bitmap = toturn(bitmap);
		}
		return compressImage(bitmap);
	}


	/**
	 * 发布帖子
	 * */
	public void addPost(final Context cont, String[] strings, String records) {
		// If onClick already made the dialog, this does nothing, because initProgressDialog only
		// builds one while pd is null.
		initProgressDialog();
		try {
			final RequestParams params = new RequestParams();
			params.put("phoneno", (String) SPUtil.get(cont, "phoneno", ""));
			params.put("appversion", PhoneUtil.getVersion(cont));
			params.put("Records", records);
			if(strings != null){
				// Images go out as picdata1 to picdataN, one-based, in the order of the selection.
				for(int i = 1;i<=strings.length;i++){
					params.put("picdata"+i, strings[i-1]);
				}
			}
			String url = HttpManager.server("https://api.example/portalws/post!addpost.action");
            Log.d(TAG, "addPost: "+params.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			client.setConnectTimeout(5000);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  byte[] responseBody) {
					dismissProgressDialog();
					Log.d(TAG, "onSuccess: "+Base64Decoder.decode(new String(responseBody)));
					Gson gson=new Gson();
					// The addpost response body is Base64 text that is decoded before Gson parses
					// it; proPost parses its response without decoding.
					AddPost addPost = gson.fromJson(Base64Decoder.decode(new String(responseBody)), AddPost.class);
					if (addPost.getResult().equals("succ")) {
						if(addPost.getIsintegralup().equals("true")){
							IToast.showToast(PostingActivity.this,addPost.getIntegralnum());
						}
						// Deletes the draft only after the server reports success, so a failed
						// post keeps the draft.
						SavaToLocal.deleteTextFile(SAVA_NIMING_TYPE);
						handler.sendEmptyMessage(2);
					} else {
						MyToast.showToast(PostingActivity.this, addPost.getCause());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// On failure the dialog closes and the screen stays as it was, with its fields
					// and images, so the user can try again.
					dismissProgressDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回复求职帖
	 * */
	public void proPost(Context cont, String[] strings, String remark) {
		initProgressDialog();
		try {
			final RequestParams params = new RequestParams();
			params.put("phoneno", (String) SPUtil.get(cont, "phoneno", ""));
			params.put("pwd", (String) SPUtil.get(cont, "pwd", ""));
			params.put("appversion", PhoneUtil.getVersion(cont));
			params.put("postid", postid);
			// The reply text goes alone in the remark field, Base64 encoded; there is no title or
			// JSON wrapper as in addPost.
			params.put("remark", Base64Encoder.encode(remark));

            if(strings != null){
                for(int i = 1;i<=strings.length;i++){
                    params.put("picdata"+i, strings[i-1]);
                }
			}
			String url = HttpManager.server("https://api.example/portalws/post!addjobpostreply.action");
            AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(5000);
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    dismissProgressDialog();
                    PwdBean reply = new Gson().fromJson(new String(responseBody), PwdBean.class);
                    if (reply.getResult().equals("succ")) {
                        handler.sendEmptyMessage(2);
                    } else {
                        MyToast.showToast(PostingActivity.this, reply.getCause());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	/**
	 * 将新发布的信息对象转化为json，并返回字符串
	 */
	public String postToJson(String postTitle,String postSubTitle,String[] strings){
		Gson gson = new Gson();
		localPost post = new localPost(postTitle,postSubTitle,strings);
		String jsonString = gson.toJson(post);
		// The saved draft is Gson JSON of a localPost, Base64 encoded; readSDFile decodes it in
		// the reverse order.
		String encoded = Base64Encoder.encode(jsonString);
        Log.d(TAG, "postToJson: " + encoded);
        return encoded;
	}
	
	/**
	 *将本地存储的josn转化成对象 
	 */
	public localPost jsonToPost(String json){
		
		// Text that starts with "error" means no draft. Empty text, for example when there is no
		// file, also gives null, because Gson returns null for empty input.
		if(json.startsWith("error")){
			return null;
		}
		localPost post = new localPost();
		Gson gson = new Gson();
		post = gson.fromJson(json, localPost.class);
		return post;
	}
	/**
	 * 在SD卡上读取文本文件
	 */
	public void readSDFile(final String fileName) throws IOException {
		initProgressDialog();
		  new Thread(new Runnable() {
			  @Override
			  public void run() {
				  File file = new File (dir + "/"+fileName);

				  try {
					  // Reads the whole file into one buffer sized by available(), then decodes it
					  // as UTF-8 and Base64.
					  FileInputStream fis = new FileInputStream(file);
					  int length = fis.available();
					  byte [] buffer = new byte[length];
					  fis.read(buffer);
					  json = Base64Decoder.decode(EncodingUtils.getString(buffer,"UTF-8"));
					  Log.d(TAG, "readTextFile: "+json);
					  fis.close();
				  } catch (FileNotFoundException e) {

					  e.printStackTrace();
				  } catch (IOException e) {

					  e.printStackTrace();
				  } 
				  // Sent even when the file is missing, so message 3 always runs and closes the
				  // dialog.
				  handler.sendEmptyMessage(3);
			  }
		  }).start();
		  
	}
	
	
	/**
	 * 将数据写到SD卡缓存
	 */
	public void saveToSDCard(Activity mActivity,final String filename,final String content) {

		// 如果SD卡不存在或无法使用，则不写入
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Creates the draft folder the first time a draft is saved, before the
						// file is opened.
						dir.mkdirs();// 创建文件夹
						File file = new File(dir, filename);
						OutputStream out = new FileOutputStream(file);
						out.write(content.getBytes());
						out.close();
					} catch (Exception e) {

						e.printStackTrace();
					} 
					handler.sendEmptyMessage(5);
				}
			}).start();
		} else {
			handler.sendEmptyMessage(5);
		}
    
	}

	private void initProgressDialog() {
		// Builds and shows a dialog only when none exists, so calls that overlap share one dialog;
		// it cannot be cancelled by the user.
		if (pd == null) {
			pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setCancelable(false);
			pd.setMessage("正在加载，请稍后...");
			if (!pd.isShowing()) {
				pd.show();
			}
		}
	}

	private void dismissProgressDialog() {
		if (pd != null) {
			pd.dismiss();
			// Clearing the reference lets the next initProgressDialog build a new dialog.
			pd = null;
		}
	}

	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270. Any other value, or a path that cannot
	 * be read, gives 0. Callers turn images only when the result is 90.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: degree = 90;break;
				case ExifInterface.ORIENTATION_ROTATE_180: degree = 180;break;
				case ExifInterface.ORIENTATION_ROTATE_270:  degree = 270;
			}} catch (IOException e) {e.printStackTrace();}
		return degree;}

	/**
	 * Always turns the image by 90 degrees, so a 400x300 image comes back 300x400; filtering is on
	 * for smoother scaling.
	 */
	public static Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90); /*翻转90度*/
		int width = img.getWidth();
		int height = img.getHeight();
		return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);}

}
