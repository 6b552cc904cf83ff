/*
 * Screen for filing a repair request. It loads the user's name, phone and communities, lets the
 * user pick a community, a problem type and an address from server lists, attach photos, and
 * submit. Every server call goes through Retrofit and RxJava: the request runs on an io thread and
 * results arrive on the main thread. Chosen photos live in the static list Bimp.tempSelectBitmap,
 * which the grid click handler, the photo picker setup and the submit step all read; onDestroy
 * empties it. Submitting encodes the photos on a worker thread, then mHandler (message 1) calls
 * submitData on the main thread with the ids the pickers stored.
 */
package com.cn.telsatro.openmydoor.workorder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cn.telsatro.openmydoor.Activity.BaseActivity;
import com.cn.telsatro.openmydoor.Activity.PermissionsActivity;
import com.cn.telsatro.openmydoor.R;
import com.cn.telsatro.openmydoor.forum.PostingActivity;
import com.cn.telsatro.openmydoor.http.ProgressSubscriber;
import com.cn.telsatro.openmydoor.http.SubscriberOnNextListener;
import com.cn.telsatro.openmydoor.http.work.ApiRepair;
import com.cn.telsatro.openmydoor.http.work.Net;
import com.cn.telsatro.openmydoor.photoSelector.GalleryActivity;
import com.cn.telsatro.openmydoor.photoSelector.adapter.MyAdapter;
import com.cn.telsatro.openmydoor.photoSelector.adapter.PictureAdapter;
import com.cn.telsatro.openmydoor.photoSelector.model.ImageBean;
import com.cn.telsatro.openmydoor.photoSelector.popwindow.SelectPicPopupWindow;
import com.cn.telsatro.openmydoor.photoSelector.utils.Bimp;
import com.cn.telsatro.openmydoor.photoSelector.utils.BitmapUtils;
import com.cn.telsatro.openmydoor.photoSelector.view.NoScrollGridView;
import com.cn.telsatro.openmydoor.util.Base64Encoder;
import com.cn.telsatro.openmydoor.util.MyToast;
import com.cn.telsatro.openmydoor.util.PermissionsChecker;
import com.cn.telsatro.openmydoor.util.PhoneUtil;
import com.cn.telsatro.openmydoor.util.PickerView;
import com.cn.telsatro.openmydoor.util.SPUtil;
import com.cn.telsatro.openmydoor.workorder.entity.BuildingTree;
import com.cn.telsatro.openmydoor.workorder.entity.RepairLargerType;
import com.cn.telsatro.openmydoor.workorder.entity.SaveRepair;
import com.cn.telsatro.openmydoor.workorder.entity.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads three intent extras: flat (address input mode, also sent to the server unchanged), id (the
 * large problem type, 0 if absent) and title.
 */
public class RepairActivity extends BaseActivity {
  private static final String TAG = "RepairActivity";

  @Bind(R.id.tv_xiaoquname)
  TextView mTvXiaoquname;

  @Bind(R.id.et_name)
  TextView mEtName;
  @Bind(R.id.et_phone)
  TextView mEtPhone;
  @Bind(R.id.tv_wenti)
  TextView mTvWenti;
  @Bind(R.id.et_address)
  EditText mEtAddress;
  @Bind(R.id.tv_address)
  TextView mTvAddress;
  @Bind(R.id.btn_repair)
  Button mBtnRepair;
  @Bind(R.id.et_content)
  EditText mEtContent;
  @Bind(R.id.title)
  TextView mTitle;

  private int repair_type;//问题类型编号
  private String repair_place;//报修地址名称
  private String place_id;//报修地址id
  /**
   * Looked up by hand in onResume rather than bound with the other views.
   */
  NoScrollGridView mNoScrollgridview;
  /**
   * Built by the submit button's worker thread and read by submitData; it is null until the first
   * submit.
   */
  StringBuilder imgs;
  /**
   * The same limit is passed both to the picture adapter and to the photo picker.
   */
  private static final int Max_Size = 3;
  /**
   * Null until a community is known, and selectAddress refuses to run while it is null. It is set
   * either from the single community in initData or from the community picker.
   */
  private String communityId;
  private int largeTypeId;

  /**
   * These three lists back the pickers and are replaced wholesale by server responses; each picker
   * callback indexes into the list as it stands when the user picks.
   */
  ArrayList<UserInfo.DataBean.CommunitysBean> mCommunitysBeanArrayList = new ArrayList<>();
  ArrayList<RepairLargerType.DataBean> wenti = new ArrayList<>();
  ArrayList<BuildingTree.DataBean> mDataBeanArrayList = new ArrayList<>();


  private PictureAdapter adapter;//gridview适配器
  private SelectPicPopupWindow menuWindow; //图片弹框
  private ImageCaptureManager captureManager;//拍照类

  //相册读取及相机权限
  private PermissionsChecker mPermissionsChecker; // 权限检测器
  /**
   * A result with this code can come back from the permission screen or from the camera;
   * onActivityResult only processes a photo when resultCode is RESULT_OK.
   */
  private static final int REQUEST_CODE_CAMARE = 1;
  private static final int REQUEST_CODE_FILE = 2;
  /**
   * Both permissions are checked together, so lacking either one sends the user to the permission
   * screen.
   */
  static final String[] PERMISSIONS = new String[]{
      Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE
  };


  /**
   * The views must be bound before initData and the flat check touch them, and the capture manager
   * and permission checker must exist before any click can reach itemsOnClick.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_repair);
    ButterKnife.bind(this);
    captureManager = new ImageCaptureManager(this);
    mPermissionsChecker = new PermissionsChecker(this);

    // When flat is absent, neither branch runs and both address views keep their layout
    // visibility.
    if (getIntent().getStringExtra("flat") != null) {
      if ("a".equals(getIntent().getStringExtra("flat"))) {//手动填入地址
        mTvAddress.setVisibility(View.GONE);
        mEtAddress.setVisibility(View.VISIBLE);
      } else {
        mTvAddress.setVisibility(View.VISIBLE);
        mEtAddress.setVisibility(View.GONE);
      }
    }
    Intent intent = getIntent();
    largeTypeId = intent.getIntExtra("id", 0);//获取大类编号
    initData();
    initEvent();
  }

  /**
   * The grid, a new PictureAdapter and the click listener are set up again on every resume, so the
   * grid reflects photos added while another screen was on top.
   */
  @Override protected void onResume() {
    super.onResume();
    //设置标题
    mTitle.setText(getIntent().getStringExtra("title"));
    mNoScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
    mNoScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

    adapter = new PictureAdapter(this, Max_Size);
    mNoScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come too soon after the previous one are ignored.
        if (!PhoneUtil.isFastDoubleClick()) {
          // The cell just past the last photo is the add cell. For example, with two photos,
          // positions 0 and 1 open the gallery at that index and position 2 opens the camera or
          // album chooser.
          if (position == Bimp.getTempSelectBitmap().size()) {
            // 添加图片
            selectImgs();
          } else {
            //显示大图
            Intent intent = new Intent(RepairActivity.this, GalleryActivity.class);
            intent.putExtra("ID", position);
            startActivity(intent);
          }
        }
      }
    });
    mNoScrollgridview.setAdapter(adapter);
  }

  /**
   * Fills the name, phone and community fields from the user-info request. A failed request leaves
   * the form unchanged.
   */
  private void initData() {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("phoneno", String.valueOf(SPUtil.get(this, "phoneno", "")));
    map.put("appversion", PhoneUtil.getVersion(this));
    map.put("userId", String.valueOf(SPUtil.get(RepairActivity.this, "userId", "")));

    Log.d(TAG, "initData: " + map.toString());
    ApiRepair apiRepair = Net.getRetrofit().create(ApiRepair.class);

    apiRepair.apiUserInfo(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<UserInfo>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onNext(UserInfo userInfo) {
            // A code of "0" marks a successful response here and in the other handlers.
            if ("0".equals(userInfo.getCode())) {
              mEtName.setText(userInfo.getData().getName());
              mEtPhone.setText(String.valueOf(SPUtil.get(RepairActivity.this, "phoneno", "")));
              // With several communities, the list is kept and mTvXiaoquname stays tappable so the
              // user can choose. Otherwise the first entry is filled in and locked, and
              // communityId is set at once.
              if (userInfo.getData().getCommunitys().size() > 1) {//一个人包含多个小区
                mTvXiaoquname.setEnabled(true);
                mCommunitysBeanArrayList = userInfo.getData().getCommunitys();
              } else {
                mTvXiaoquname.setEnabled(false);
                mTvXiaoquname.setText(userInfo.getData().getCommunitys().get(0).getCommunityName());
                communityId = String.valueOf(userInfo.getData().getCommunitys().get(0).getCommunityId());
                // The building list is preloaded only in picker mode, that is, when flat is
                // present and is not "a".
                if (getIntent().getStringExtra("flat") != null && !"a".equals(getIntent().getStringExtra("flat"))) {
                  HashMap<String, String> map = new HashMap<String, String>();
                  map.put("phoneno", String.valueOf(SPUtil.get(RepairActivity.this, "phoneno", "")));
                  map.put("communityId", communityId);
                  ApiRepair apiRepair = Net.getRetrofit().create(ApiRepair.class);
                  apiRepair.apiBuildingTree(map)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Subscriber<BuildingTree>() {
                        @Override public void onCompleted() {
                        }

                        @Override public void onError(Throwable e) {
                        }

                        @Override public void onNext(BuildingTree buildingTree) {
                          // Only a single-entry list fills the address automatically. With more
                          // entries, the address stays empty until the user taps mTvAddress, which
                          // calls selectAddress.
                          if ("0".equals(buildingTree.getCode()) && buildingTree.getData().size() == 1) {//地址无二级联动
                            mTvAddress.setEnabled(false);
                            mTvAddress.setText(buildingTree.getData().get(0).getText());
                            repair_place = buildingTree.getData().get(0).getText();
                            place_id = buildingTree.getData().get(0).getId();
                          }
                        }
                      });
                }
              }
            }
          }
        });
  }

  private void initEvent() {
    // The picker's options1 index maps straight into mCommunitysBeanArrayList, because data is
    // built from it in the same order.
    mTvXiaoquname.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PhoneUtil.collapseSoftInputMethod(RepairActivity.this, v);
        ArrayList<String> data = new ArrayList<String>();
        for (int i = 0; i < mCommunitysBeanArrayList.size(); i++) {
          data.add(mCommunitysBeanArrayList.get(i).getCommunityName());
        }
        PickerView.getInstance().showOptionsPickerView(RepairActivity.this, data, new OptionsPickerView.OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int option2, int options3) {//选择小区
            mTvXiaoquname.setText(mCommunitysBeanArrayList.get(options1).getCommunityName());
            communityId = String.valueOf(mCommunitysBeanArrayList.get(options1).getCommunityId());
            // Switching community clears the previous address text, place and id, then loads the
            // new community's buildings straight away.
            mTvAddress.setEnabled(true);
            mTvAddress.setText("");
            repair_place = "";
            place_id="";
            selectAddress();
          }
        });
      }
    });
    // Problem types are fetched again on every tap. The communityId sent with them comes from
    // stored preferences, not from the community chosen on this screen.
    mTvWenti.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PhoneUtil.collapseSoftInputMethod(RepairActivity.this, v);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phoneno", String.valueOf(SPUtil.get(RepairActivity.this, "phoneno", "")));
        map.put("appversion", PhoneUtil.getVersion(RepairActivity.this));
        map.put("userId", String.valueOf(SPUtil.get(RepairActivity.this, "userId", "")));
        map.put("communityId", String.valueOf(SPUtil.get(RepairActivity.this, "communityId", "")));
        map.put("largeTypeId", String.valueOf(largeTypeId));
        ApiRepair apiRepair = Net.getRetrofit().create(ApiRepair.class);
        apiRepair.apiRepairType(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<RepairLargerType>() {
              @Override public void onCompleted() {
              }

              @Override public void onError(Throwable e) {
              }

              @Override public void onNext(RepairLargerType repairLargerType) {
                if ("0".equals(repairLargerType.getCode())) {
                  wenti = repairLargerType.getData();
                  ArrayList<String> data = new ArrayList<String>();
                  for (int i = 0; i < wenti.size(); i++) {
                    data.add(wenti.get(i).getText());
                  }
                  PickerView.getInstance().showOptionsPickerView(RepairActivity.this, data, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override public void onOptionsSelect(int options1, int option2, int options3) {//选择问题
                      mTvWenti.setText(wenti.get(options1).getText());
                      // Only the id is kept; submitData sends it as a string.
                      repair_type = wenti.get(options1).getId();

                    }
                  });
                } else {
                  MyToast.showToast(RepairActivity.this, repairLargerType.getCodeMsg());
                }
              }
            });
      }
    });
    mTvAddress.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        PhoneUtil.collapseSoftInputMethod(RepairActivity.this, v);
        selectAddress();
      }
    });
    // Checks run in order, and the first empty field produces the only toast; nothing is sent
    // until all of them pass.
    mBtnRepair.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if ("".equals(mEtName.getText().toString())) {
          MyToast.showToast(RepairActivity.this, "姓名不能为空");
        } else if ("".equals(mTvXiaoquname.getText().toString())) {
          MyToast.showToast(RepairActivity.this, "请选择小区");
        } else if ("".equals(mTvWenti.getText().toString())) {
          MyToast.showToast(RepairActivity.this, "请选择报修问题");
        } else if ("".equals(mEtAddress.getText().toString()) && "".equals(mTvAddress.getText().toString())) {
          MyToast.showToast(RepairActivity.this, "请填写或选择报修地址");
        } else {
          // In manual mode the typed text is used; otherwise repair_place is taken from
          // mTvAddress, which matches what the address pickers showed.
          if ("a".equals(getIntent().getStringExtra("flat"))) {
            repair_place = mEtAddress.getText().toString();
          } else {
            repair_place = mTvAddress.getText().toString();
          }
          // Images are encoded off the main thread. The request is then started on the main thread
          // through mHandler (what == 1); the button stays off until then.
          mBtnRepair.setEnabled(false);
          new Thread(new Runnable() {
            @Override public void run() {
              imgs = new StringBuilder();
              // Each image is encoded by BitmapUtils.getImage and followed by ";;". Two photos A
              // and B give "A;;B;;", and no photos leave imgs empty.
              for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                imgs.append(BitmapUtils.getImage(Bimp.tempSelectBitmap.get(i).getPath()));
                imgs.append(";;");
                // The logged size is the encoded length divided by 1024. For example, 20480
                // characters log as 20.
                Log.d(TAG, "run: 图片大小：" + BitmapUtils.getImage(Bimp.tempSelectBitmap.get(i).getPath()).length() / 1024);
              }
              Log.d(TAG, "run: " + imgs.toString());
              mHandler.sendEmptyMessage(1);
            }
          }).start();
        }
      }
    });

  }

  //  网络提交
  private void submitData() {
    // Name, place and content are sent through Base64Encoder, and the image string goes as built.
    // The place, place_id and communityId sent are whatever the pickers or initData last stored.
    ApiRepair apiRepair = Net.getRetrofit().create(ApiRepair.class);
    apiRepair.apiSaveRepair(String.valueOf(SPUtil.get(RepairActivity.this, "phoneno", "")),
        "" + SPUtil.get(RepairActivity.this, "userId", ""),
        Base64Encoder.encode(mEtName.getText().toString()),
        communityId,
        getIntent().getStringExtra("flat"),
        repair_type + "",
        Base64Encoder.encode(repair_place),
        place_id,
        Base64Encoder.encode(mEtContent.getText().toString()),
        imgs.toString()
    )
        .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
        .observeOn(AndroidSchedulers.mainThread())//返回数据 在UI线程
        .subscribe(new ProgressSubscriber<SaveRepair>(new SubscriberOnNextListener<SaveRepair>() {
          @Override public void onNext(SaveRepair saveRepair) {
            // On success the server message is shown and the screen closes. Any other code shows
            // the message and keeps the form so the user can retry.
            if ("0".equals(saveRepair.getCode())) {
              MyToast.showToast(RepairActivity.this, saveRepair.getCodeMsg());
              finish();
            } else {
              MyToast.showToast(RepairActivity.this, saveRepair.getCodeMsg());
            }
          }

          // Called by ProgressSubscriber when the request fails, for example with no network.
          @Override public void onFail() {
            MyToast.showToast(RepairActivity.this, getString(R.string.net_error));

          }
        }, this));
  }


  //选择地址
  private void selectAddress() {
    // Without a community there is no building list to ask for, so the user is asked to pick one
    // first.
    if (communityId == null) {
      MyToast.showToast(this, "请先选择小区");
    } else {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("phoneno", String.valueOf(SPUtil.get(RepairActivity.this, "phoneno", "")));
      map.put("communityId", communityId);
      ApiRepair apiRepair = Net.getRetrofit().create(ApiRepair.class);
      apiRepair.apiBuildingTree(map)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<BuildingTree>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
            }

            @Override public void onNext(BuildingTree buildingTree) {
              if ("0".equals(buildingTree.getCode())) {
                // More than one entry opens a picker. Otherwise the entry is filled in and
                // mTvAddress is disabled, so there is nothing left to choose.
                if (buildingTree.getData().size() > 1) {//地址存在二级联动
                  mTvAddress.setEnabled(true);
                  mDataBeanArrayList = buildingTree.getData();
                  ArrayList<String> data = new ArrayList<String>();
                  for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                    data.add(mDataBeanArrayList.get(i).getText());
                  }
                  PickerView.getInstance().showOptionsPickerView(RepairActivity.this, data, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override public void onOptionsSelect(int options1, int option2, int options3) {//选择地址
                      mTvAddress.setText(mDataBeanArrayList.get(options1).getText());
                      repair_place = mDataBeanArrayList.get(options1).getText();
                      place_id = mDataBeanArrayList.get(options1).getId();
                    }
                  });
                } else {
                  mTvAddress.setEnabled(false);
                  mTvAddress.setText(buildingTree.getData().get(0).getText());
                  repair_place = buildingTree.getData().get(0).getText();
                  place_id = buildingTree.getData().get(0).getId();
                }
              }
            }
          });
    }
  }

  /**
   * Created on the main thread, so its messages run there. Message 0 refreshes the grid after
   * photos are added on a worker thread; message 1 submits after encoding ends.
   */
  Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        adapter.notifyDataSetChanged();
      }
      if (msg.what == 1) {//提交
        // The button is turned back on before the request starts.
        mBtnRepair.setEnabled(true);
        // An exception thrown while building the request is printed, and the form stays as it is.
        try {
          submitData();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  };


  /**
   * Holds one empty string per photo already chosen and is passed to setSelected. Only its length
   * carries real state.
   */
  List<String> result = new ArrayList<>();

  /**
   * 弹出拍照或相册选择框
   */
  private void selectImgs() {
    // The keyboard is hidden first so the popup is not covered.
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
        .getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
    //实例化SelectPicPopupWindow
    menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
    //显示窗口
    menuWindow.showAtLocation((View) this.findViewById(R.id.activity_repair), Gravity.BOTTOM
        | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
  }

  //为弹出窗口实现监听类
  private View.OnClickListener itemsOnClick = new View.OnClickListener() {
    // The popup is dismissed before either action, so it is gone when the camera or picker opens.
    @Override public void onClick(View v) {

      menuWindow.dismiss();
      switch (v.getId()) {
        case R.id.item_popupwindows_camera:
          // When permission is missing, the permission screen opens with the camera code. After a
          // grant, onActivityResult does not relaunch the camera; only the album code relaunches
          // its picker.
          if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity(REQUEST_CODE_CAMARE);
          } else {
            Intent intent = null;
            try {
              // If dispatchTakePictureIntent throws, the error is printed and no camera is
              // started.
              intent = captureManager.dispatchTakePictureIntent();
              startActivityForResult(intent, REQUEST_CODE_CAMARE);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          break;
        case R.id.item_popupwindows_Photo:
          if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity(REQUEST_CODE_FILE);
          } else {
            result.clear();
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
              result.add("");
            }
            PhotoPicker.builder()
                .setPhotoCount(Max_Size)//设置可选择图片的数量
                .setShowCamera(false)//true 会显示相机照片拍摄（默认），false不显示相机照片拍摄
                .setPreviewEnabled(false)//设置图片是否可以预览（默认true）
                .setSelected((ArrayList<String>) result)//设置已选中的照片列表
                .start(RepairActivity.this);//从哪个activity启动
          }
          break;
      }
    }
  };

  private void startPermissionsActivity(int requestCode) {
    PermissionsActivity.startActivityForResult(this, requestCode, PERMISSIONS);
  }

  //回调函数

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // After the permission screen grants access for the album, the picker is launched again with
    // the same settings as in itemsOnClick.
    if (requestCode == REQUEST_CODE_FILE) {
      if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
        result.clear();
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
          result.add("");
        }
        PhotoPicker.builder().setPhotoCount(Max_Size).setShowCamera(false).setPreviewEnabled(false).setSelected((ArrayList<String>) result).start(RepairActivity.this);
      }
    }
    if (requestCode == REQUEST_CODE_CAMARE) {
      if (resultCode == RESULT_OK) {
        // resultCode为拍照页面传递过来，RESULT_OK表示拍照成功
        captureManager.galleryAddPic();
        Bitmap bm = BitmapUtils.getCompressedBitmap(RepairActivity.this, captureManager.getCurrentPhotoPath());
        int degree = PostingActivity.readPictureDegree(captureManager.getCurrentPhotoPath());
        if (degree == 90) {
          bm = PostingActivity.toturn(bm);
        }
        ImageBean takePhoto = new ImageBean();
        takePhoto.setBitmap(bm);
        takePhoto.setPath(captureManager.getCurrentPhotoPath());
        // The path is added both to Bimp and to MyAdapter.mSelectedImage. No handler message is
        // sent; the grid picks it up when onResume rebuilds it after this result.
        Bimp.tempSelectBitmap.add(takePhoto);
        MyAdapter.mSelectedImage.add(captureManager.getCurrentPhotoPath());
      }
    }
    // Called after both checks above for every result, whatever its request code.
    PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
      @Override public void onPickSuccess(final ArrayList<String> photos) {
        // Decoding and compressing several pictures runs off the main thread. Message 0 then
        // refreshes the grid once all of them are added.
        new Thread(new Runnable() {
          @Override public void run() {
            for (int i = 0; i < photos.size(); i++) {
              Bitmap bm = BitmapUtils.getCompressedBitmap(RepairActivity.this, photos.get(i));
              int degree = PostingActivity.readPictureDegree(photos.get(i));
              if (degree == 90) {
                bm = PostingActivity.toturn(bm);
              }
              ImageBean takePhoto = new ImageBean();
              takePhoto.setBitmap(bm);
              takePhoto.setPath(photos.get(i));
              Bimp.tempSelectBitmap.add(takePhoto);
              MyAdapter.mSelectedImage.add(photos.get(i));
            }
            mHandler.sendEmptyMessage(0);
          }
        }).start();
      }

      @Override public void onPreviewBack(ArrayList<String> photos) {
      }

      @Override public void onPickFail(String error) {
      }

      @Override public void onPickCancle() {
      }
    });
  }

  /**
   * Clearing the static list keeps photos from this screen out of the next screen that uses Bimp.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    Bimp.tempSelectBitmap.clear();//清空图片选择列表
  }

  /**
   * 返回事件
   *
   * @param view
   */
  public void back(View view) {
    // The keyboard is hidden before finishing.
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hidden through the decor view's token, so it works whichever field has focus.
    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
        .getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
    finish();
  }

  /**
   * The keyboard is hidden only after super has already started finishing the activity.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
        .getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
