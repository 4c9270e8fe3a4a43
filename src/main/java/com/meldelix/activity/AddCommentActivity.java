/*
 * Lets the user rate a worker on a project: it loads the worker's name, trade, follow state and
 * average score, toggles following, collects photos and posts a titled, scored comment. The
 * user_Id and project_Id extras feed every request. A photo goes from the camera or gallery to
 * onActivityResult, then a downscaled decode, the thumbnail strip and a base64 upload; the
 * returned file ids collect in mListFileId and toPublish sends them. Background callbacks return
 * to the main thread through mHandler, and the follow, unfollow and publish requests are kept in
 * fields so the result callbacks can tell them apart by reference.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.GridAdapter;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.CommentWorkerParams;
import com.meldelix.domain.UplaodImgeVo;
import com.meldelix.domain.WorkerCommentInfoParams;
import com.meldelix.domain.WorkerCommentInfoResult;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.Base64;
import com.meldelix.utils.CommonApi;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.Utility;
import com.meldelix.widget.CornerImageView;
import com.meldelix.widget.ratingbar.ProperRatingBar;
import com.meldelix.widget.ratingbar.RatingListener;
import com.king.photo.util.Bimp;
import com.king.photo.util.Res;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddCommentActivity extends HgyBaseActivity implements View.OnClickListener,RequestHandler<ApiRequest, ApiResponse> {
    private static int Adaptercount;
    static int index;
    private GridAdapter adapter;
    private SharedPreferences sharedPreferences;
    private String mainEvent, suggestion;
    private UplaodImgeVo uplaodImgeVo;
	private View parentView;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	protected Handler mHandler;
    private PopupWindow pop=null;
    private LinearLayout ll_popup;
    private LinearLayout photoList;
    private ImageView mImage;
    private EditText mMainEvent, mSuggestion;
    private TextView mTextViewName, mTextViewType, mTextViewScore;
    private int HeightScreen, WidthScreen;
    private String userId, projectId,realName;
    private WorkerCommentInfoParams workerCommentInfo;
    private WorkerCommentInfoResult data = new WorkerCommentInfoResult();
    private ImageView mAttention;
    private LinearLayout mLinearLayout;
    private String status = "0";
    private Bundle mBundle;
    private CommentWorkerParams publishComment;
    private BaseApiRequest  ConcleWorkerRequset;
    private BaseApiRequest  followWorkerRequset;
	private BaseApiRequest publisCommendRequset;
	private LinearLayout mLinearLayoutImage;
	private ProperRatingBar lowerRatingBar;
	private Gson gson = new Gson();
    /**
     * Chosen or preloaded rating; 0 means none, and publish refuses to send while it is 0.
     */
    private int score = 0;
    public static Bitmap bimap;
    private String pic_path;
    /**
     * Decode bounds passed to decodeSampledBitmapFromResource: IMGE_SIZE_y is the width argument
     * and IMGE_SIZE_x the height argument.
     */
    private final int IMGE_SIZE_y=375,IMGE_SIZE_x=281;

    @Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_comment, R.string.pulish_commend,5);
		// A second inflation of the same layout, used only as the anchor view that addImage passes
		// to pop.showAtLocation.
		parentView = getLayoutInflater().inflate(R.layout.activity_comment, null);

	}

	@Override
	protected void initUI() {
        lowerRatingBar = (ProperRatingBar) findViewById(R.id.lowerRatingBar);
        lowerRatingBar.setListener(ratingListener);
        photoList = (LinearLayout) findViewById(R.id.my_photo_list);
        // Default camera path; the camera button replaces it with a timestamped name before each
        // capture.
        pic_path = Utility.getPath("cam_pic") + "hgy_cam.jpg";
        Res.init(this);
        setRightTitle("发布","#792d2d");
        bimap = BitmapFactory.decodeResource(getResources(), R.mipmap.add);
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
        // Screen width must be read before showPhotoes at the end of this method, because
        // thumbnail sizes are derived from it.
        WidthScreen = getResources().getDisplayMetrics().widthPixels;
        HeightScreen = getResources().getDisplayMetrics().heightPixels;
        mMainEvent = (EditText) findViewById(R.id.comment_title);
        mSuggestion = (EditText) findViewById(R.id.comment_write);
        mImage = (ImageView) findViewById(R.id.comment_worker_image);
        mTextViewName = (TextView) findViewById(R.id.comment_worker_name);
        mTextViewType = (TextView) findViewById(R.id.comment_worker_job);
        mAttention = (ImageView) findViewById(R.id.iv_comment_attention);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_comment_count);
        mTextViewScore = (TextView) findViewById(R.id.worker_score);
        mLinearLayoutImage= (LinearLayout) findViewById(R.id.ll_addImage);
        mBundle = getIntent().getExtras();
        // Both ids are later passed to Integer.parseInt in initData, so these extras must hold
        // numeric strings or loading throws.
        userId = mBundle.getString("user_Id");
        projectId = mBundle.getString("project_Id");
        realName=mBundle.getString("realName");
        mBundle.getInt("ok");
        // Init must run before any addImage call, since it creates pop and ll_popup.
        Init();
        showPhotoes();
    }

    @Override
	protected void onRightBtnClick(View view) {
		publish();
	}

	@Override
	protected void initData() {
		// score is still 0 on first load, so a fresh request object is built; otherwise the object
		// already holds the parsed previous response and is reused for a new body.
		if (score == 0) {
			workerCommentInfo = new WorkerCommentInfoParams("hgeRatingComponent.getWorkerRatingPersonalInfo");
		}
		WorkerCommentInfoParams.ReqBody body = workerCommentInfo.new ReqBody();
        body.setProject_id(Integer.parseInt(projectId));
        body.setWorker_id(Integer.parseInt(userId));
        byte[] sendMsgAES = workerCommentInfo.getSendMsgAES(body);
        // The encrypted request runs on a pool thread; both callbacks post to mHandler so views
        // and toasts are touched only on the main thread.
        ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
					@Override
					public void getData(String content) {
                        workerCommentInfo = gson.fromJson(content, WorkerCommentInfoParams.class);
                        // Only result_code "0" counts as success; any other code shows the
                        // server's result_msg.
                        if (workerCommentInfo.getBody().result_code.equals("0")) {
                            data = workerCommentInfo.getBody().getData();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateUI();
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), workerCommentInfo.getBody().result_msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
				}, new MyStringRequest2.OnError() {
					@Override
					public void onError(Exception error) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
	}

	@Override
	protected void initEvent() {
		mAttention.setOnClickListener(this);
	}

	{
		// Instance initializer: the no-argument Handler binds to the looper of the thread that
		// constructs the activity, which is the main thread.
		mHandler = new Handler() {};
	}

	private void updateUI() {
		if (data != null) {
			mTextViewName.setText(data.getUser_name());
			mTextViewType.setText(data.getWork_type_name());
            if (data.getFollow_status() == 0) {
                mAttention.setImageResource(R.mipmap.big_no_attendance_icon);
            } else {
                mAttention.setImageResource(R.mipmap.big_attendance_icon);
            }
            ImageUtils.loadImgHead(data.getSns_head_img(), data.getIdcard_head_img(), mImage);

			// avg_score is a string parsed as a float, so it must be numeric. For "4.6", score
			// becomes round(4.6) = 5, the bar shows 5 stars and the text shows "4.6". A value at
			// or below 0 shows the no-data text and leaves score untouched.
			if (Float.parseFloat(data.getAvg_score()) <= 0) {
				mTextViewScore.setText("暂无数据");
			} else {
				// Setting score here means a worker with an existing average can be published
				// without the user touching the rating bar.
				score = Math.round(Float.parseFloat(data.getAvg_score()));
                lowerRatingBar.setRating(score);
				mTextViewScore.setText(data.getAvg_score());
			}

			mTextViewScore.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_comment_attention:
			Attention();
			break;
		case R.id.comment_addImage:
            addImage();
			break;
            // Thumbnails and the trailing add tile share this id; only the add tile carries the
            // "update" tag, so only it opens the picker.
            case R.id.iv_image:
                if("update".equals(view.getTag())){
                    addImage();
                }
                break;
			default:
			break;
		}
	}

    private void addImage() {
        // Refuses when Bimp.tempSelectBitmap holds exactly five entries; otherwise slides in the
        // camera/gallery popup.
        if(Bimp.tempSelectBitmap.size()==5){
            Toast.makeText(this, "最多可上传5张图片", Toast.LENGTH_SHORT).show();
        }else {
            ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
            pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Optimistic toggle: the icon and follow_status flip before the server answers, and
     * onRequestFailed flips them back. Status 1 sends unfollow, status 0 sends follow, and any
     * other value does nothing.
     */
    private void Attention() {
		if (data.getFollow_status() == 1) {
			data.setFollow_status(0);
            mAttention.setImageResource(R.mipmap.big_no_attendance_icon);
            // Each request is stored in its own field because onRequestFinish and onRequestFailed
            // identify it by reference.
            ConcleWorkerRequset=new BaseApiRequest("hgeAttentionComponent.unfollowWorker",1);
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("attention_to_userid", userId);
			paramsMap.put("project_id", projectId);
			ConcleWorkerRequset.setBodysparams(paramsMap);
			getApiService().exec(ConcleWorkerRequset,this);
		} else if (data.getFollow_status() == 0) {
			data.setFollow_status(1);
            mAttention.setImageResource(R.mipmap.big_attendance_icon);
			followWorkerRequset=new BaseApiRequest("hgeAttentionComponent.followWorker",1);
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("attention_to_userid", userId);
			paramsMap.put("project_id", projectId);
			followWorkerRequset.setBodysparams(paramsMap);
			getApiService().exec(followWorkerRequset,this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    /**
     * Checks run in order and the first failure shows its toast and stops: title present, title at
     * most 15 characters, score nonzero, comment present, comment at most 255 characters.
     */
    private void publish() {
		mainEvent = mMainEvent.getText().toString().trim();
		suggestion = mSuggestion.getText().toString().trim();
		if (TextUtils.isEmpty(mainEvent)) {
			Toast.makeText(this, "请填写主体事件", Toast.LENGTH_SHORT).show();
            return;
		}else if(mMainEvent.length()>15){
            Toast.makeText(this, "主体事件不能超过15字", Toast.LENGTH_SHORT).show();
        	return;
        }else if(score == 0){
			Toast.makeText(this, "请选择评分", Toast.LENGTH_SHORT).show();
			return;
        }else if(TextUtils.isEmpty(suggestion)){
			Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
			return;
        }else if(suggestion.length()>255){
        	Toast.makeText(this, "评语不能超过255个字符", Toast.LENGTH_SHORT).show();
        	return;
		}
        toPublish();
    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response,
                                JsonObject responseObj) {
        // A null response body is ignored, so no toast appears and the activity stays open.
        if (responseObj == null) {
            return;
        }
        if (request == publisCommendRequset) {
            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
            // A successful comment closes the screen.
            finish();
        } else if (request ==ConcleWorkerRequset ) {
            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
        } else if (request ==followWorkerRequset){
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response,
                                String errorCode) {
            // Undoes the optimistic icon and status change made in Attention for whichever follow
            // request failed.
            if (request == ConcleWorkerRequset) {
                data.setFollow_status(1);
                mAttention.setImageResource(R.mipmap.big_attendance_icon);
            } else if (request == followWorkerRequset) {
                data.setFollow_status(0);
                mAttention.setImageResource(R.mipmap.big_no_attendance_icon);
            }

            // A non-numeric errorCode makes Integer.valueOf throw; that exception and any thrown
            // by SWUtils.APIException are caught here, and the message is toasted.
            try {
                SWUtils.APIException(Integer.valueOf(errorCode));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

    }

    @Override
    public void onRequestStart(ApiRequest request) {
    }

    @Override
    public void onRequestProgress(ApiRequest request, int curProgress,
                                  int totalProgress) {

    }

    public void Init() {
        // Builds the bottom sheet once. The background drawable, focusable and outside-touchable
        // settings let taps outside the sheet dismiss it. Each button dismisses it and clears
        // ll_popup's slide animation before acting.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows,null);
        ll_popup=(LinearLayout)view.findViewById(R.id.ll_popup);

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A new timestamped file per capture, stored in pic_path because
                    // onActivityResult decodes from that field after the camera returns.
                    pic_path=Utility.getPath("cam_pic" )+System.currentTimeMillis()+".jpg";
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(pic_path)) );
                    startActivityForResult(intent,
                            PHOTO_REQUEST_TAKEPHOTO);
                } catch ( Exception e ) {
                    e.printStackTrace();
                    Toast.makeText(AddCommentActivity.this, "无法打开相机", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(
                                intent,
                                getString(R.string.select_photo)
                        ),
                        PHOTO_REQUEST_GALLERY);
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private RatingListener ratingListener = new RatingListener() {
        @Override
        public void onRatePicked(ProperRatingBar ratingBar) {
            score = ratingBar.getRating();
        }
    };

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap photo_bitmap = null;
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // If the file cannot be decoded, decodeFile yields null and nothing is added or
                // uploaded.
                photo_bitmap = decodeSampledBitmapFromResource(pic_path,IMGE_SIZE_y,IMGE_SIZE_x);
                if (photo_bitmap == null) {
                    return;
                }
                bitmaps.add(photo_bitmap);
                showPhotoes();
                toPushImage(bitmap2string(photo_bitmap));
                break;
            case PHOTO_REQUEST_GALLERY:
                // A null intent, for example when the picker is dismissed, ends here.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String picUrl = null;
                // 将Uri转换为绝对路径
                if (uri.toString().startsWith("file://")) {
                    picUrl = uri.toString().replace("file://", "");
                } else {
                    picUrl = CommonApi.getPath(this, uri);
                }
                if (picUrl != null) {
                    pic_path = picUrl;
                    photo_bitmap = decodeSampledBitmapFromResource(picUrl,IMGE_SIZE_y,IMGE_SIZE_x);
                    if (photo_bitmap == null) {
                        return;
                    }
                    bitmaps.add(photo_bitmap);
                    showPhotoes();
                    toPushImage(bitmap2string(photo_bitmap));
                }
                break;
        }
	}

    /**
     * Compresses to JPEG at quality 100 and base64-encodes the bytes with the project's Base64
     * class; this string is the file_data field of the upload.
     */
    public static String bitmap2string(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Base64 base64 = new Base64();
        return base64.encodeToString(bytes);
    }

    // 上传图片，成功后保存返回的文件id
    private void toPushImage(String filedata) {
        // Each photo is uploaded as soon as it is added. Only successful uploads add a file id, so
        // a failed or still-pending upload leaves its thumbnail with no id in the published
        // comment.
        uplaodImgeVo = new UplaodImgeVo("hgeBasicComponent.uploadImage");
        RequestBody body = new RequestBody();
        body.put("file_data",filedata);
        byte[] data = uplaodImgeVo.getSendMsgAES(body);
        ThreadPoolFact.getNormalPool().execute(
                new LoadDataTask(data, new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String content) {
                        final UplaodImgeVo result = gson.fromJson(content,UplaodImgeVo.class);
                        String result_code = result.getBody().result_code;
                        String result_msg = result.getBody().result_msg;
                        if("0".equals(result_code)){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The id is added on the main thread, the same thread that
                                    // reads mListFileId in toPublish.
                                    mListFileId.add(result.getBody().getData().file_id);
                                }
                            });
                            Log.e("cccccxxxx", result.getBody().getData().file_id);
                        }
                    }
                }, new MyStringRequest2.OnError() {
					@Override
					public void onError(Exception error) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
    }

    /**
     * Server file ids from finished uploads, in completion order; toPublish sends them as
     * img_file_id_array.
     */
    private List<String> mListFileId = new ArrayList<>();
    /**
     * Decoded photos shown in the strip, in the order they were added.
     */
    private ArrayList<Bitmap> bitmaps=new ArrayList<Bitmap>();

    /**
     * Returns the larger-side ratio to the target, rounded; stays 1 when the image already fits.
     * Example: a 3000×4000 image with reqWidth 375 and reqHeight 281 gives heightRatio
     * round(14.23) = 14 and widthRatio 8, so 8 is returned, the smaller ratio, which keeps both
     * decoded sides at least as large as the target.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @SuppressWarnings("deprecation")
    public static Bitmap decodeSampledBitmapFromResource(String pathname,
                                                         int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image bounds into options, so the sample size can be computed
        // without loading pixels; the second pass decodes for real.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathname, options);
    }

    private void editBitmap(Bitmap bitmap) {
    }

    private void toPublish() {
        // Sends project, worker, title, text, score as a string, and the ids of the images
        // uploaded so far; the reply is handled in onRequestFinish.
        publisCommendRequset=new BaseApiRequest("hgeRatingComponent.ratingWorker", 1);
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("project_id", projectId);
        paramsMap.put("worker_id", userId);
        paramsMap.put("title", mainEvent);
        paramsMap.put("rating_remark", suggestion);
        paramsMap.put("rating_score", score+"");
        paramsMap.put("img_file_id_array", mListFileId);
        publisCommendRequset.setBodysparams(paramsMap);
        getApiService().exec(publisCommendRequset,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking needs matching onResume/onPause calls.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private Gallery gallery = null;

	public void showPhotoes() {
		// Rebuilds the whole strip on every call, so it must run after each change to bitmaps.
		photoList.removeAllViews();
		int i = 0;
		for (Bitmap bitmap : bitmaps) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_gridview_poto,null);
            // Each tile is a square one fifth of the screen width; a 1080 px wide screen gives 216
            // × 216.
            int imageWith=WidthScreen/5;
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(imageWith, imageWith);
            view.setLayoutParams(params);
            CornerImageView civ_image = (CornerImageView) view.findViewById(R.id.iv_image);
            civ_image.setIsCornor(true, true, true, true);
            civ_image.setOnClickListener(this);
            civ_image.setImageBitmap(bitmaps.get(i));
            photoList.addView(view);
            i++;
		}
        // The add tile is appended only while fewer than five photos are shown, and its "update"
        // tag lets onClick route it to addImage.
        if(bitmaps.size() < 5){
            View view = LayoutInflater.from(this).inflate(R.layout.item_gridview_poto,null);
            int imageWith=WidthScreen/5;
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(imageWith, imageWith);
            view.setLayoutParams(params);
            CornerImageView civ_image = (CornerImageView) view.findViewById(R.id.iv_image);
            civ_image.setIsCornor(true, true, true, true);
            LoadImageUtils.newInstance.setDisplay(civ_image)
                    .setUrl("http//images.example/146405695155a86033efbbd5.65439154")
                    .setFail(R.mipmap.add).load();
            civ_image.setTag("update");
            civ_image.setOnClickListener(this);
            photoList.addView(view);
        }
    }
}
