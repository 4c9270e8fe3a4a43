/*
 * Builds a change or acceptance post: the user picks a project from a list fetched at start, types
 * text, chooses people to remind and attaches up to five photos, then publishes. Each photo is
 * uploaded on a pool thread as soon as it is added, whether it was just taken with the camera or
 * restored from the static Bimp.tempSelectBitmap list. The returned file id goes into mListFileId,
 * and publish only proceeds once that count equals the number of selected images. Before the album
 * screen opens, the text and project name are stored in the "pickuser" preferences and the rest
 * goes into intent extras; initData restores them when the "isOk" flag reads 10. Network callbacks
 * run off the UI thread and post any view or toast work through mHandler.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.BasicAdapter;
import com.meldelix.adapter.ImageGridAdapter;
import com.meldelix.domain.UploadFileParams;
import com.meldelix.domain.UploadFileResult;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.request.BasicListParams;
import com.meldelix.domain.request.BasicProject;
import com.meldelix.domain.request.CreateMsgStreamParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.FileUtils;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;
import com.king.photo.activity.AlbumActivity2;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;
import com.king.photo.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickPublishActivity extends Activity implements OnClickListener
{
	private static final String TAG = "PickPublishActivity";
	//提醒人
	private RelativeLayout mLayoutRemind;
	private TextView mViewProjectname;
	private TextView mViewRemindName;
	private  Context mContext;
	//头部布局
	private TextView mViewBack;
	private TextView mViewTitle;
	private TextView mViewRight;
	private LinearLayout mLayoutSelect;
	private ImageView mImageViewProject;
	
	/**
	 * Project list shown in the dropdown; the server response in basicProjectRequest replaces it
	 * wholesale.
	 */
	private List<BasicProject> data=new ArrayList<BasicProject>();
	private ListView mViewList;
	private BasicAdapter mBasicAdapter;
	private BasicListParams mBasicListParams;
	private CreateMsgStreamParams mCreateMsgStreamParams;
	
	private EditText mEditText;
	
	//拍照，添加图片
	private ImageView mViewPhoto;
	private ImageView mViewAddImage;
	private LinearLayout mLinearLayoutImage;
	private ImageGridAdapter mGridImageAdapter;
	
	SharedPreferences mSharePerferences;
	private ImageView mImageView;
	private GridView mGridViewImage;
	private String savePickName="";
	/**
	 * Read from the "msg_id" extra. A value of 1 titles the screen as a change post and 2 as an
	 * acceptance post, and the value is sent as the message type when publishing.
	 */
	private int msgType=0;
	/**
	 * Zero means no project is chosen; publish and the reminder picker both refuse to proceed
	 * until it is positive.
	 */
	private int projectId=0;
	private String projectName="请选择项目";
	/**
	 * True while the project dropdown is hidden, so the next tap on the selector shows it.
	 */
	private boolean isListView=true;
	private UploadFileParams mUploadFileParams;
	
	/**
       * 拍照
       */
      private static final int TAKE_PICTURE = 0x000001;
	  /**
	   * Restored from the saved state in onCreate so the camera result can still find the file if
	   * the activity was recreated while the camera was open.
	   */
	  private String capturePath = null;// 照相后生照片的路径

	  private UploadFileResult mUploadFileResult=new UploadFileResult();
	  /**
	   * File ids returned by successful uploads, in completion order. They are sent as the image
	   * id array and compared with the selected image count before publishing.
	   */
	  private ArrayList<String> mListFileId=new ArrayList<String>();
	  /**
	   * Bound to the looper of the thread that constructs the activity, the main thread, so
	   * callbacks running on the pool post their UI work through it.
	   */
	  private Handler mHandler=new Handler(){};
	  private Gson gson=new Gson();
	  /**
	   * Reminder user ids and their display names, taken from the picker result (request code 2)
	   * or the restored extras. Only the ids go into the published body.
	   */
	  private ArrayList<Integer> surrentData=new ArrayList<Integer>();
	  private ArrayList<String> surrentString=new ArrayList<String>();
		private boolean isEmpty;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which is why it comes ahead of everything else here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}
		AppManager.getInstance().addActivity(this);
		mContext=this;
		Res.init(this);
		PublicWay.activityList.add(this);
		setContentView(R.layout.activity_publishpick);
		initView();
		initData();
		initEvent();
	}

	private void initView()
	{
		mViewBack =(TextView) findViewById(R.id.actionbar_back);
		mViewTitle =(TextView) findViewById(R.id.actionbar_title);
		mViewRight =(TextView) findViewById(R.id.actionbar_right);
		mLayoutSelect =(LinearLayout) findViewById(R.id.rl_project_select);
		mImageViewProject =(ImageView) findViewById(R.id.publish_leftimage);
		mLayoutRemind =(RelativeLayout) findViewById(R.id.ll_remind);
		mViewProjectname=(TextView) findViewById(R.id.project_name);
		mViewRemindName=(TextView) findViewById(R.id.remind_name);
		
		mViewList=(ListView) findViewById(R.id.lv_pickpublish);
		mBasicAdapter=new BasicAdapter(null, data);
		mViewList.setAdapter(mBasicAdapter);
		mViewList.setVisibility(View.GONE);
		
		mEditText =(EditText) findViewById(R.id.et_publishpick);
		mGridViewImage=(GridView) findViewById(R.id.grid_addImage);
		
		//图片布局
		mViewPhoto=(ImageView) findViewById(R.id.pick_photo);
		mViewAddImage=(ImageView) findViewById(R.id.pick_addImage);
		mLinearLayoutImage=(LinearLayout) findViewById(R.id.ll_addImage);
		
		mImageView =(ImageView) findViewById(R.id.iv_remind);
	}
	private void initData()
	{
		mViewRight.setText("发布");
		mViewRight.setTextColor(getResources().getColor(R.color.detele_hint));
		mSharePerferences=getSharedPreferences("pickuser", Context.MODE_PRIVATE);
		// A stored value of 10 marks a return from the album screen with a draft in progress. Any
		// other value is a fresh start that only reads the message type.
		if(mSharePerferences.getInt("isOk", 0)==10){
			Bundle bundle=getIntent().getExtras();
			msgType=bundle.getInt("msg_id");
			projectId=bundle.getInt("projectId");
			
			surrentData= bundle.getIntegerArrayList("result");
			surrentString= bundle.getStringArrayList("resultString");
			savePickName=mSharePerferences.getString("allname", "");
			
			// Joins names with commas and no trailing comma, e.g. ["A","B","C"] gives "A,B,C"; a
			// null or empty list leaves the label blank.
			String allSurrent="";
			if(surrentString!=null && surrentString.size()>0){
				for (int j = 0; j < surrentString.size(); j++){
					if(j==surrentString.size()-1){
						allSurrent+=surrentString.get(j);
					}else {
						allSurrent+=surrentString.get(j)+",";
					}						
				}
			}
			mViewRemindName.setText(allSurrent);
			mEditText.setText(mSharePerferences.getString("content", ""));
			mViewProjectname.setText(mSharePerferences.getString("projectName", "请选择项目"));
			mImageViewProject.setImageDrawable(getResources().getDrawable(R.mipmap.project_select));
			// Redraws every restored thumbnail, then uploads each image again, because this new
			// instance starts with an empty mListFileId.
			drawImage(Bimp.tempSelectBitmap);
			
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++)
			{
				upload(Bimp.tempSelectBitmap.get(i).getBitmap());
			}
		}else {
			Bundle bundle=getIntent().getExtras();
			msgType=bundle.getInt("msg_id");
		}
		if(msgType==1){
			mViewTitle.setText("发布变更");
		}else if(msgType==2){
			mViewTitle.setText("发布验收");
		}
		loadProject();
	}
	private void initEvent()
	{
		mViewBack.setOnClickListener(this);
		mViewRight.setOnClickListener(this);
		mLayoutSelect.setOnClickListener(this);
		mLayoutRemind.setOnClickListener(this);
		
		mViewPhoto.setOnClickListener(this);
		mViewAddImage.setOnClickListener(this);
		
		mViewList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mViewProjectname.setText(data.get(position).getProject_name());
				projectName=data.get(position).getProject_name();
				projectId=data.get(position).getProject_id();
				mViewList.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				// Leaving discards the draft: it clears the shared image list and resets the
				// stored project name, text, names and "isOk" flag so the next open starts fresh.
				finish();
				Bimp.tempSelectBitmap.clear();
				SharedPreferences.Editor editor=mSharePerferences.edit();
				editor.putString("projectName", "请选择项目");
				editor.putString("content", "");
				editor.putString("allname", "");
				editor.putInt("isOk", 0);
				editor.commit();
				break;
			case R.id.actionbar_right:
				//发布
					publish();
				break;
			case R.id.ll_remind:
			{
				//提醒人
				if(projectId>0){
					Intent intent=new Intent(mContext, PickUserActivity2.class);
					Bundle bundle=new Bundle();
					bundle.putInt("msg_id", projectId);
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
				}else {
					Toast.makeText(mContext, "请先选择项目", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case R.id.rl_project_select:{
				//项目联动
				if (isListView)
				{
					mImageViewProject.setImageDrawable(getResources().getDrawable(R.mipmap.project_select));
					mViewList.setVisibility(View.VISIBLE);
					isListView=false;
				}else {
					mImageViewProject.setImageDrawable(getResources().getDrawable(R.mipmap.project_select));
					mViewList.setVisibility(View.GONE);
					isListView=true;
				}
			}
				break;
				//拍照
			case R.id.pick_photo:
			{
				toPhoto();
				
			}
				break;
				//添加图片
			case R.id.pick_addImage:
			{
				toAddImage();
			}
				break;
				
			default:
				break;
		}
	}

	//添加图片
	private void toAddImage()
	{
		// The limit is five images. The current text and project name go to preferences and the
		// rest of the state into extras, because this activity finishes after starting the album
		// screen and initData must rebuild the draft from them.
		if(Bimp.tempSelectBitmap.size()==5){
			Toast.makeText(mContext, "最多只能上传5张", Toast.LENGTH_SHORT).show();
		}else {
			SharedPreferences.Editor editor=mSharePerferences.edit();
			editor.putString("projectName", mViewProjectname.getText().toString().trim());
			editor.putString("content", mEditText.getText().toString().trim());
			editor.commit();
			Bundle bundle=new Bundle();
			bundle.putInt("msg_id", msgType);
			bundle.putInt("projectId", projectId);
			bundle.putStringArrayList("resultString", surrentString);
			bundle.putIntegerArrayList("result", surrentData);
			Intent intent=new Intent(mContext, AlbumActivity2.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}
	
	//拍照
	private void toPhoto()
	{
		if(Bimp.tempSelectBitmap.size()==5)
		{
			Toast.makeText(mContext, "最多只能传5张图片", Toast.LENGTH_SHORT).show();
		}else {
			photo();
		}
	}
	/**
  	  * 拍照
  	 */
  	public void photo() {
		// The camera writes a timestamped JPEG under FileUtils.SDPATH, passed as EXTRA_OUTPUT, so
		// the result is read from capturePath rather than from the returned intent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
    			Intent intent = new Intent(MediaStore
    					.ACTION_IMAGE_CAPTURE);
    				File file = new File(FileUtils.SDPATH);
    				if (!file.exists()) {
    					file.mkdirs();
    				}
    				capturePath = FileUtils.SDPATH + System.currentTimeMillis()
    						+ ".jpg";
    				Uri uri = Uri.fromFile(new File(capturePath));
    				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    				startActivityForResult(intent, TAKE_PICTURE);
    		} else {
    			Toast.makeText(mContext, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
    		}
    	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case TAKE_PICTURE:
				//照相
				
				if (Bimp.tempSelectBitmap.size() < 5
			               		&& resultCode == RESULT_OK) 
				{
			               	Options options = new BitmapFactory.Options();
		               		// The first pass reads only the dimensions, without allocating pixels,
		               		// to choose a sample size.
		               		options.inJustDecodeBounds = true;
		               		BitmapFactory.decodeFile(capturePath, options);
		               		int height = options.outHeight;
			               	int width = options.outWidth;
			              	options.inSampleSize = 1;
			              	// Portrait images are bounded by 800 tall by 480 wide, and all others
			              	// (square included) by 320 by 480; the smaller of the two rounded
			              	// ratios is used. Example: 3264 tall by 2448 wide gives round(4.08)=4
			              	// and round(5.1)=5, so inSampleSize is 4. For 2448 tall by 3264 wide,
			              	// round(7.65)=8 and round(6.8)=7 give 7.
			              	if(height>width)
			              	{
			               		if(height>800||width>480)
						{
							int heightTemp = Math.round(height
			                                   		/ (float) 800);
							int widthTemp = Math.round(width
			                                   		/ (float) 480);
			                                   	options.inSampleSize = heightTemp >= widthTemp ? widthTemp
			                                   			: heightTemp;
						}
			                     }else{
			                    			if(height>320||width>480)
				                    		{
				                    			int heightTemp = Math.round(height
				                            			/ (float) 320);
				                    			int widthTemp = Math.round(width
				                            			/ (float) 480);
				                    			options.inSampleSize = heightTemp >= widthTemp ? widthTemp
				                            			: heightTemp;
				                    		}
			                    }
			                    options.inJustDecodeBounds = false;
				             	// The second pass decodes the downsampled bitmap, which is then
				             	// uploaded, added to the shared selection and appended as one
				             	// thumbnail.
				             	Bitmap bitmap = BitmapFactory.decodeFile(capturePath, options);
				             	ImageItem takePhoto = new ImageItem();
				             	takePhoto.setBitmap(bitmap);
				             	upload(bitmap);
				             	Bimp.tempSelectBitmap.add(takePhoto);
				             	
				             	mViewAddImage.setVisibility(View.VISIBLE);
				             	drawImage(bitmap);
				             	
			    }
				break;
			case 2:
			{
				// A null intent means the picker closed without returning a selection, so the
				// current reminders stay.
				if (data == null) {
					break;
				}
				// Replaces both reminder lists and shows the names comma-joined, the same way as
				// initData.
				surrentData= data.getExtras().getIntegerArrayList("result");
				surrentString= data.getExtras().getStringArrayList("resultString");
				
				String allSurrent="";
				for (int j = 0; j < surrentString.size(); j++)
				{
					if(j==surrentString.size()-1){
					allSurrent+=surrentString.get(j);
				}else {
					allSurrent+=surrentString.get(j)+",";
				}						
			}
				mViewRemindName.setText(allSurrent);
				mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.special_icon_pre));
			}
				break;
			default:
				break;
		}
		
	}
	/**
	 * 上传图片
	 */
	 private void upload(Bitmap bitmap) 
	 {
		// Sends the bitmap, encoded to a string by ImageUtils, under "file_data". Only a "0"
		// result appends the returned file id, so each upload adds at most one entry; a failed or
		// rejected upload leaves the count short, which blocks publish.
		String bitmapToString=ImageUtils.bitmaptoString(bitmap);
		mUploadFileParams=new UploadFileParams("hgeBasicComponent.uploadImage");
		RequestBody body=new RequestBody();
		body.put("file_data", bitmapToString);
		byte[] sendMsgAES=mUploadFileParams.getSendMsgAES(body);
 		ThreadPoolFact.getNormalPool().execute(new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
				
				@Override
				public void getData(String s) {
					mUploadFileParams=gson.fromJson(s, UploadFileParams.class);
					String result_code = mUploadFileParams.getBody().result_code;
					
					if (result_code.equals("0")) {
						mUploadFileResult=mUploadFileParams.getBody().getData();
						mListFileId.add(mUploadFileResult.getFile_id());
					}else if (result_code.equals("1003")) {//1003 为图片过大
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "图片过大", Toast.LENGTH_SHORT).show();
							}
						});
					}
					
				} 
				
		}, new MyStringRequest2.OnError(){
 			
 			@Override
 			public void onError(Exception e) {
 				mHandler.post(new Runnable() {
 					
 					@Override
 					public void run() {
 						Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
 					}
 				});
 			}
 		}));
	}
	private void loadProject()
	{
		basicProjectRequest();
	}
	//-------------------------------网络请求-------------------------
		/**
		 * 项目接口
		 */
		public void basicProjectRequest() {
			// Fetches the project list with a request body that sets no fields.
			mBasicListParams=new BasicListParams("hgeProjectsComponent.findMasterBasicProjectList");
			BasicListParams.ReqBody body=mBasicListParams.new ReqBody();
			byte[] sendMsgAES=mBasicListParams.getSendMsgAES(body);
			ThreadPoolFact.getNormalPool().execute(new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
				
				@Override
				public void getData(String s) {
					mBasicListParams=gson.fromJson(s, BasicListParams.class);
                		// On code "0" the list is replaced and the adapter is rebuilt on the UI
                		// thread. Any other code disables the project selector and shows the
                		// server's message.
                		if(mBasicListParams.getBody().result_code.equals("0")) {
							data.clear();
                			data=mBasicListParams.getBody().getData().getProjects();
                			mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									if(data!=null)
									{
										mBasicAdapter =new BasicAdapter(null, data);
										mViewList.setAdapter(mBasicAdapter);
										mBasicAdapter.notifyDataSetChanged();
								}
								}
							});
                		}else {
                			mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									mLayoutSelect.setClickable(false);
									Toast.makeText(UIUtils.getContext(), mBasicListParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
								}
							});
                			
                		}
                		
				} 
			}, new MyStringRequest2.OnError() {
				
				@Override
				public void onError(Exception e) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}));
		}
		
		/**
	      * 把已选图片显示到图片布局中
	      */
	    public void drawImage(ArrayList<ImageItem> list) 
	    {
	    	// When thumbnails already exist, it first removes list.size()-1 views from the start,
	    	// then adds one view per item; otherwise it just adds one view per item. Each
	    	// thumbnail is an eighth of the screen width wide, with a 10 pixel left margin.
	    	if(list!=null && list.size()>0 && mLinearLayoutImage.getChildCount()!=0)
	    	{
	    		mLinearLayoutImage.removeViews(0, list.size()-1);
	    		for (int i = 0; i < list.size(); i++)
	    		{
	    			ImageView imageView=new ImageView(UIUtils.getContext());
	    			LayoutParams layoutParams=new LayoutParams(getWindowManager()
	    					.getDefaultDisplay().getWidth()/8, LayoutParams.MATCH_PARENT);
	    			imageView.setScaleType(ScaleType.FIT_XY);
	    			imageView.setImageBitmap(list.get(i).getBitmap());
	    			layoutParams.leftMargin=10;
	    			mLinearLayoutImage.addView(imageView, layoutParams);
	    			
	    			
				}
	    	}else if(list!=null && list.size()>0 && mLinearLayoutImage.getChildCount()==0)
	    	{
	    		for (int i = 0; i < list.size(); i++) 
	    		{
	    			ImageView imageView=new ImageView(UIUtils.getContext());
	    			LayoutParams layoutParams=new LayoutParams(getWindowManager()
	    					.getDefaultDisplay().getWidth()/8, LayoutParams.MATCH_PARENT);
	    			imageView.setScaleType(ScaleType.FIT_XY);
	    			imageView.setImageBitmap(list.get(i).getBitmap());
	    			layoutParams.leftMargin=10;
	    			mLinearLayoutImage.addView(imageView, layoutParams);
				}
	    	}
		}
	    /**
	     * 把单张图片添加到图片布局中
	     * @param bitmap 
	     */
	    public void drawImage(Bitmap bitmap) 
	    {
	    	 // Appends a single thumbnail with the same width, scaling and margin as the list
	    	 // version.
	    	 ImageView imageView=new ImageView(UIUtils.getContext());
 			 LayoutParams layoutParams=new LayoutParams(getWindowManager()
 					.getDefaultDisplay().getWidth()/8, LayoutParams.MATCH_PARENT);
 			imageView.setScaleType(ScaleType.FIT_XY);
 			imageView.setImageBitmap(bitmap);
 			layoutParams.leftMargin=10;
 			mLinearLayoutImage.addView(imageView, layoutParams);
		}
		
		/**
		 * 发布
		 */
		private void publish()
		{
			// Checks run in order and only the first failure is shown: a project is chosen, the
			// text is non-empty, the text is at most 255 characters, then every selected image has
			// an uploaded file id.
			isEmpty = projectId <= 0;
			if (isEmpty)
			{
				Toast.makeText(this, "请选择项目", Toast.LENGTH_SHORT).show();
				
			}  else if (mEditText.getText().toString().length() == 0)
			{
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}else if(mEditText.getText().toString().length()>255){
				Toast.makeText(this, "内容不能超过255个字符", Toast.LENGTH_SHORT).show();
			}else if (mListFileId.size()!=Bimp.tempSelectBitmap.size()) {
				Toast.makeText(mContext, "请查看网络", Toast.LENGTH_SHORT).show();
			}
			else {
				toPublish();
			}

		}
		private void toPublish()
		{
				// Posts the type, project, trimmed text, reminder ids and file ids. On code "0"
				// the draft preferences and shared images are reset and the screen closes;
				// otherwise the server message is shown.
				mCreateMsgStreamParams=new CreateMsgStreamParams("hgeMsgStreamComponent.createMsgStream");
				CreateMsgStreamParams.ReqBody body=mCreateMsgStreamParams.new ReqBody();
				body.setMsg_type(msgType);
				body.setProject_id(projectId);
				body.setContent(mEditText.getText().toString().trim());
				body.setReminds(surrentData);
				body.setImg_file_id_array(mListFileId);
				byte[] sendMsgAES=mCreateMsgStreamParams.getSendMsgAES(body);
				ThreadPoolFact.getNormalPool().execute(new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
					
					@Override
					public void getData(String s) {
						mCreateMsgStreamParams=gson.fromJson(s, CreateMsgStreamParams.class);
						String result_code=mCreateMsgStreamParams.getBody().result_code;
						final String resultMessage=mCreateMsgStreamParams.getBody().result_msg;
						if("0".equals(result_code)){
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									SharedPreferences.Editor editor=mSharePerferences.edit();
									editor.putString("projectName", "请选择项目");
									editor.putString("content", "");
									editor.putString("allname", "");
									editor.putInt("isOk", 0);
									editor.commit();
									Toast.makeText(mContext,"发布成功", Toast.LENGTH_SHORT).show();
									Bimp.tempSelectBitmap.clear();
									finish();
								}
							});
						}else {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), resultMessage+"网络请求异常", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}, new MyStringRequest2.OnError() {
					
					@Override
					public void onError(Exception e) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
		}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending photo path across recreation so onActivityResult can decode it.
		outState.putString("capturePath", capturePath);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor=mSharePerferences.edit();
		// Resets the "isOk" flag whenever the screen is destroyed, including after toAddImage
		// finishes it.
		editor.putInt("isOk", 0);
		editor.commit();
	}
	
}
