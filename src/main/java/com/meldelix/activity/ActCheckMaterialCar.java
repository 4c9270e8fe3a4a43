/*
 * Runs the acceptance screen for one special vehicle, taking its record from the "_data" intent
 * extra and showing the driver, plate and entry time. The user builds two image groups,
 * maintenance records and operator certificates, through the shared ImagePicker; onActivityResult
 * keeps both lists and their grid adapters in step. Saving checks that neither group is empty,
 * then uploads every image on a new thread and collects the returned file ids. Only when every
 * image has an id does doSubmitAction send the acceptance request. On success it posts a
 * MaterialEvent and closes the screen.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.MaterialListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.carson.quicker.utils.QStrings;
import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.ImagePickerAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.UplaodImgeVo;
import com.meldelix.domain.UploadFileParams;
import com.meldelix.domain.UploadFileResult;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.responsedata.User;
import com.meldelix.event.Event;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.GlideImageLoader;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utils.Utility;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 特种设备验收
 */


public class ActCheckMaterialCar extends HgyBaseActivity {

     /**
      * The view fields below are assigned by ActCheckMaterialCar_ViewBinding from the layout set
      * in setUpContentView, and are set back to null when it unbinds.
      */
     @BindView(R.id.fixture_type)
     TextView fixtureType;
     @BindView(R.id.car_name)
     TextView carName;
     @BindView(R.id.car_phone)
     TextView carPhone;
     @BindView(R.id.car_number)
     TextView carNumber;
     @BindView(R.id.car_in_time)
     TextView carInTime;
     @BindView(R.id.keep_image)
     RecyclerView keepImage;
     @BindView(R.id.operater_image)
     RecyclerView operaterImage;
     @BindView(R.id.check_status)
     AppCompatSpinner checkStatus;
     @BindView(R.id.check_desc)
     EditText checkDesc;
     @BindView(R.id.check_people)
     TextView checkPeople;
     @BindView(R.id.material_layout)
     LinearLayout materialLayout;
     @BindView(R.id.save_btn)
     Button saveBtn;

     /**
      * Caps each image group at five. It is also the column count of the operator grid and the
      * base of the remaining select limit when the picker opens.
      */
     private int maxImgCount = 5;                               //允许选择图片最大数
     /**
      * The position the adapter reports for its add tile. Both click listeners match it to choose
      * between opening the picker and opening the preview.
      */
     public static final int IMAGE_ITEM_ADD = -1;
     /**
      * Each group has its own select and preview codes, so onActivityResult can tell which list a
      * returned result belongs to: 100/101 for maintenance images, 200/201 for operator images.
      */
     public static final int REQUEST_KEEP_SELECT = 100;
     public static final int REQUEST_KEEP_PREVIEW = 101;
     public static final int REQUEST_OPER_SELECT = 200;
     public static final int REQUEST_OPER_PREVIEW = 201;

     /**
      * 每张图片的宽高
      */
     public static final int IMAGE_WIDTH_HEIGHT = 300;

     /**
      * Read from the intent in setUpContentView. It supplies the car type and display fields, and
      * its id is sent with the acceptance request.
      */
     MaterialListMode.MaterialMode materialMode;

     /**
      * 显示选择的图片
      */
     ArrayList<ImageItem> images = null;

     /**
      * These lists are handed to the adapters and changed in place by onActivityResult.
      * doCheckParams reads their sizes to require at least one image per group and to check that
      * every image was uploaded.
      */
     private ArrayList<ImageItem> slecttedKeepImages;
     private ArrayList<ImageItem> slecttedOperImages;


     ImagePickerAdapter adapterKeep;               //维修图片适配器

     ImagePickerAdapter adapterOperater;           //操作证图片适配器


     /**
      * Replaced with a fresh upload descriptor for each image inside the background loop.
      */
     UplaodImgeVo uplaodImgeVo;

     /**
      * 维修图片请求回来的id
      */
     ArrayList<String> mKeepImagesId = new ArrayList<>();

     /**
      * 操作证图片请求回来的id
      */
     ArrayList<String> mOperImagesId = new ArrayList<>();

     @Override
     protected void setUpContentView() {
          setContentView(R.layout.activity_check_materialcar, R.string.talk, 0);
          materialMode = (MaterialListMode.MaterialMode) getIntent().getSerializableExtra("_data");
          // A missing record closes the screen at once.
          if (materialMode == null) {
               finish();
          }
     }

     @Override
     protected void initUI() {
          // The labels and inspector are filled only when the car type parses to 1. Any other
          // value leaves the layout's default text, and checkPeople gets no tag.
          if (StringUtil.toDigits(materialMode.getCarType()) == 1d) {
               fixtureType.setText("特种车辆");
               carName.setText(StringUtil.initStr(materialMode.getDriven()));
               carPhone.setText(StringUtil.initStr(materialMode.getTelephone()));
               carNumber.setText(StringUtil.initStr(materialMode.getCarPlanNo()));
               // The creation time is formatted through Utility.timestamp before initStr is
               // applied.
               carInTime.setText(StringUtil.initStr(Utility.timestamp(materialMode.getCreateTime())));
               UserDao mUserDao = new UserDao(getApplicationContext());
               User user = mUserDao.getUser();
               if (user != null) {
                    checkPeople.setText(user.getName());
                    // The tag stores the current user's id, which doSubmitAction sends as
                    // operatorId.
                    checkPeople.setTag(user.getUser_id());
               }
          }
     }

     /**
      * 初始化图片
      */
     private void initKeepImagePicker() {
          // A new list is created and the adapter gets this same reference. onActivityResult then
          // fills it and calls setImages to refresh the grid.
          slecttedKeepImages = new ArrayList<>();
          adapterKeep = new ImagePickerAdapter(this, slecttedKeepImages, maxImgCount);
          adapterKeep.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
               @Override
               public void onItemClick(View view, int position) {
                    switch (position) {
                         // The picker's limit is lowered by the images already chosen. For
                         // example, with 5 allowed and 2 picked, the user may add 3, so the group
                         // never goes past maxImgCount.
                         case IMAGE_ITEM_ADD:
                              //打开选择
                              ImagePicker.getInstance().setSelectLimit(maxImgCount - slecttedKeepImages.size());
                              Intent intent1 = new Intent(getApplicationContext(), ImageGridActivity.class);
                              startActivityForResult(intent1, REQUEST_KEEP_SELECT);
                              break;
                         default:
                              //打开预览
                              Intent intentPreview = new Intent(getApplicationContext(), ImagePreviewDelActivity.class);
                              // The preview gets the adapter's current list and the tapped
                              // position. The edited list comes back with RESULT_CODE_BACK under
                              // REQUEST_KEEP_PREVIEW.
                              intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapterKeep.getImages());
                              intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                              intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                              startActivityForResult(intentPreview, REQUEST_KEEP_PREVIEW);
                              break;
                    }
               }
          });
          // Lays the maintenance images out in a five-column grid.
          keepImage.setLayoutManager(new GridLayoutManager(this, 5));
          keepImage.setHasFixedSize(true);
          keepImage.setAdapter(adapterKeep);
          // ImagePicker is a single shared instance. initOperImagePicker sets the same values
          // again, so these settings apply to both groups. The crop box is 800x800 pixels, and
          // saved files are 300x300.
          ImagePicker imagePicker = ImagePicker.getInstance();
          imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
          imagePicker.setShowCamera(true);                      //显示拍照按钮
          imagePicker.setCrop(true);                            //允许裁剪
          imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
          imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
          imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
          imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
          imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
          imagePicker.setOutPutX(IMAGE_WIDTH_HEIGHT);           //保存文件的宽度。单位像素
          imagePicker.setOutPutY(IMAGE_WIDTH_HEIGHT);           //保存文件的高度。单位像素
     }

     /**
      * Works the same way as initKeepImagePicker, but for operator certificate images with request
      * codes 200 and 201.
      */
     private void initOperImagePicker() {
          slecttedOperImages = new ArrayList<>();
          adapterOperater = new ImagePickerAdapter(this, slecttedOperImages, maxImgCount);
          adapterOperater.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
               @Override
               public void onItemClick(View view, int position) {
                    switch (position) {
                         case IMAGE_ITEM_ADD:
                              //打开选择
                              ImagePicker.getInstance().setSelectLimit(maxImgCount - slecttedOperImages.size());
                              Intent intent1 = new Intent(getApplicationContext(), ImageGridActivity.class);
                              startActivityForResult(intent1, REQUEST_OPER_SELECT);
                              break;
                         default:
                              //打开预览
                              Intent intentPreview = new Intent(getApplicationContext(), ImagePreviewDelActivity.class);
                              intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapterOperater.getImages());
                              intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                              intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                              startActivityForResult(intentPreview, REQUEST_OPER_PREVIEW);
                              break;
                    }
               }
          });
          // The column count follows maxImgCount, so the grid has one row of five.
          operaterImage.setLayoutManager(new GridLayoutManager(this, maxImgCount));
          operaterImage.setHasFixedSize(true);
          operaterImage.setAdapter(adapterOperater);
          ImagePicker imagePicker = ImagePicker.getInstance();
          imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
          imagePicker.setShowCamera(true);                      //显示拍照按钮
          imagePicker.setCrop(true);                            //允许裁剪
          imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
          imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
          imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
          imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
          imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
          imagePicker.setOutPutX(IMAGE_WIDTH_HEIGHT);           //保存文件的宽度。单位像素
          imagePicker.setOutPutY(IMAGE_WIDTH_HEIGHT);           //保存文件的高度。单位像素
     }

     @Override
     protected void initEvent() {
          // Both groups configure the shared picker here, once the views are bound.
          initKeepImagePicker();
          initOperImagePicker();
     }

     private void doCheckParams() {
          // Each group needs at least one image. The first empty group shows its toast and stops
          // the save.
          if (slecttedKeepImages.size() == 0) {
               ToastUtils.showToast("请添加维保记录图片");
               return;
          }
          if (slecttedOperImages.size() == 0) {
               ToastUtils.showToast("请添加操作证书图片");
               return;
          }
          // Clearing the ids means a retry after a failed attempt does not count ids left over
          // from the earlier run.
          mKeepImagesId.clear();
          mOperImagesId.clear();
          showLoadingDialog();
          // Uploads run off the main thread, and their outcome comes back as one number on the
          // main thread: the total of ids collected.
          Observable.create(new ObservableOnSubscribe<Integer>() {
               @Override
               public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    //维修记录
                    for (ImageItem item : slecttedKeepImages) {
                         // Each image is decoded down toward 300x300. A null bitmap is skipped, so
                         // that image gets no id and the final total falls short.
                         Bitmap bitmap = AddCommentActivity.decodeSampledBitmapFromResource(item.path, IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT);
                         if (bitmap != null) {
                              String imageString = AddCommentActivity.bitmap2string(bitmap);
                              uplaodImgeVo = new UplaodImgeVo("hgeBasicComponent.uploadImage");
                              RequestBody requestBody = new RequestBody();
                              requestBody.put("file_data", imageString);
                              byte[] bt = uplaodImgeVo.getSendMsgAES(requestBody);
                              // An id is recorded only when the response's result_code is "0" and
                              // the returned file_id is not blank. Errors are only printed and add
                              // no id.
                              LoadDataTask task = new LoadDataTask(bt, new MyStringRequest2.OnSuccess() {
                                   @Override
                                   public void getData(String data) throws JSONException {
                                        Gson gson = new Gson();
                                        UploadFileParams params = gson.fromJson(data, UploadFileParams.class);
                                        if (params.getBody().result_code.equals("0")) {
                                             UploadFileResult uploadFileResult = params.getBody().getData();
                                             if (uploadFileResult != null && QStrings.isNotBlank(uploadFileResult.getFile_id())) {
                                                  mKeepImagesId.add(uploadFileResult.getFile_id());
                                             }
                                        }
                                   }
                              }, new MyStringRequest2.OnError() {
                                   @Override
                                   public void onError(Exception e) {
                                        e.printStackTrace();
                                   }
                              });
                              task.run();
                         }
                    }
                    // Operator images are uploaded only if every maintenance image produced an id.
                    // Otherwise the emitted total stays short and the save fails.
                    if (mKeepImagesId.size() == slecttedKeepImages.size()) {
                         for (ImageItem item : slecttedOperImages) {
                              Bitmap bitmap = AddCommentActivity.decodeSampledBitmapFromResource(item.path, IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT);
                              if (bitmap != null) {
                                   String imageString = AddCommentActivity.bitmap2string(bitmap);
                                   uplaodImgeVo = new UplaodImgeVo("hgeBasicComponent.uploadImage");
                                   RequestBody requestBody = new RequestBody();
                                   requestBody.put("file_data", imageString);
                                   byte[] bt = uplaodImgeVo.getSendMsgAES(requestBody);
                                   LoadDataTask task = new LoadDataTask(bt, new MyStringRequest2.OnSuccess() {
                                        @Override
                                        public void getData(String data) throws JSONException {
                                             Gson gson = new Gson();
                                             UploadFileParams params = gson.fromJson(data, UploadFileParams.class);
                                             if (params.getBody().result_code.equals("0")) {
                                                  UploadFileResult uploadFileResult = params.getBody().getData();
                                                  if (uploadFileResult != null && QStrings.isNotBlank(uploadFileResult.getFile_id())) {
                                                       mOperImagesId.add(uploadFileResult.getFile_id());
                                                  }
                                             }
                                        }
                                   }, new MyStringRequest2.OnError() {
                                        @Override
                                        public void onError(Exception e) {
                                             e.printStackTrace();
                                        }
                                   });
                                   task.run();
                              }
                         }
                    }
                    // The collected totals are read after both loops. An id counts only if its
                    // success callback had added it by this point.
                    e.onNext(mKeepImagesId.size() + mOperImagesId.size());
               }
          }).subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<Integer>() {
                       @Override
                       public void accept(Integer integer) throws Exception {
                            // For example, 2 maintenance and 1 operator images need a total of 3.
                            // A match leaves the loading dialog up and submits; any other total
                            // hides it and reports failure.
                            if (integer == slecttedKeepImages.size() + slecttedOperImages.size()) {
                                 doSubmitAction();
                            } else {
                                 hideLoadingDialog();
                                 ToastUtils.showToast("提交失败");
                            }
                       }
                  }, new Consumer<Throwable>() {
                       // An exception thrown inside subscribe ends up here, with the same failure
                       // toast.
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                            hideLoadingDialog();
                            ToastUtils.showToast("提交失败");
                       }
                  });
     }


     /**
      * Builds and sends the acceptance request from the record id, the inspector tag, the remark,
      * the status and the two lists of uploaded ids.
      */
     private void doSubmitAction() {
          //验收提交
          String check_desc = checkDesc.getText().toString().trim();
          BaseParams params = new BaseParams("hgeAcceptanceComponent.acceptanceSpecial");
          RequestBody body = new RequestBody();
          body.put("id", materialMode.getId());
          body.put("operatorId", checkPeople.getTag());
          // The remark is sent only when the trimmed text is not empty.
          if (StringUtil.isNotEmpty(check_desc)) {
               body.put("remark", check_desc);
          }
          // The status is the spinner position plus one, so the first entry sends 1 and the second
          // sends 2.
          body.put("status", checkStatus.getSelectedItemPosition() + 1);
          // The ids are joined through StringUtil.toString in the order their uploads succeeded.
          body.put("maintenanceRecord", StringUtil.toString(mKeepImagesId));
          body.put("operationCertificate", StringUtil.toString(mOperImagesId));
          byte[] bt = params.getSendMsgAES(body);
          // The request runs on the io scheduler, and the result is handled on the main thread.
          // bindToLifecycle ties the subscription to this activity's lifecycle.
          BaseApplication.getAppContext().dataSource.onServerAction(bt)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(ActCheckMaterialCar.this.<BaseMode>bindToLifecycle())
                  .subscribe(new HgyObserver<BaseMode>() {
                       @Override
                       public void onSubscribe(Disposable d) {
                            showLoadingDialog();
                       }

                       @Override
                       public void onNext(BaseMode mode) {
                            hideLoadingDialog();
                            if (mode != null) {
                                 // On success it posts MaterialEvent(0) on the default EventBus
                                 // and finishes. A null or unsuccessful response shows the retry
                                 // toast instead.
                                 if (mode.isSuccess()) {
                                      ToastUtils.showToast("验收成功");
                                      EventBus.getDefault().post(new Event.MaterialEvent(0));
                                      finish();
                                 } else {
                                      ToastUtils.showToast("提交失败，请稍后再试。");
                                 }
                            } else {
                                 ToastUtils.showToast("提交失败，请稍后再试。");
                            }
                       }

                       @Override
                       public void onError(Throwable e) {
                            hideLoadingDialog();
                            ToastUtils.showToast("提交失败，请稍后再试。");
                       }
                  });
     }

     /**
      * The save button is wired through the binding's debounced listener.
      */
     @OnClick(R.id.save_btn)
     public void onViewClicked() {
          doCheckParams();
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // RESULT_CODE_ITEMS comes back from the picker grid. The picked images are appended to
          // the group that matches the request code.
          if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //图片添加成功后，接收返回的图片
               if (data != null) {
                    if (requestCode == REQUEST_KEEP_SELECT) { //维修记录图片
                         images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                         if (images != null) {
                              slecttedKeepImages.addAll(images);
                              adapterKeep.setImages(slecttedKeepImages);
                         }
                    } else if (requestCode == REQUEST_OPER_SELECT) {//操作证图片
                         images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                         if (images != null) {
                              slecttedOperImages.addAll(images);
                              adapterOperater.setImages(slecttedOperImages);
                         }
                    }
               }
          } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//点击预览界面图片后，返回更新选择集合
               // The preview returns the whole list after any deletions, so it replaces the
               // group's contents instead of adding to them.
               if (data != null) {
                    if (requestCode == REQUEST_KEEP_PREVIEW) {
                         images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                         if (images != null) {
                              slecttedKeepImages.clear();
                              slecttedKeepImages.addAll(images);
                              adapterKeep.setImages(slecttedKeepImages);
                         }
                    } else if (requestCode == REQUEST_OPER_PREVIEW) {
                         images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                         if (images != null) {
                              slecttedOperImages.clear();
                              slecttedOperImages.addAll(images);
                              adapterOperater.setImages(slecttedOperImages);
                         }
                    }
               }
          }
     }
}
