/*
 * Shows the people attached to one project, loaded from the remote call
 * "hgeProjectsComponent.findMastersInProject", in a list the user can search by name and call
 * from. The project creator can also choose a new super admin. setUpContentView reads the project
 * id, initUI binds the adapter to data, and initData sends the load request. onRequestFinish fills
 * data and keeps a full copy in data2, which the search watcher filters back into data. Picking an
 * admin takes three steps: pressing the bottom button disables it, tapping a row then opens a
 * confirm dialog, and confirming sends setSuperMasterForProject, whose response re-enables the
 * button.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.SubjectContactsAdapter;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.domain.ProjectContactVo;
import com.meldelix.utils.GSONUtils;
import com.meldelix.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工地联系人
 * @fileName ProjectContactsActivity.java
 */
public class ProjectContactsActivity extends HgyBaseActivity implements
		View.OnClickListener,RequestHandler<ApiRequest, ApiResponse> {
	private LinearLayout mLinearLayoutBottom;
	private ImageView mImageSearch;
	private EditText mEditSearch;
	private TextView mViewSearch;
	private TextView bottom;
	private ListView listView;
	private SubjectContactsAdapter adapter;
	private boolean isProjectCreator;
	/**
	 * Filled from the display in initUI and used by showExitDialog to size the dialog.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * Maps keys 0 to 4 to background drawables, filled in initData; RandomColor looks keys up
	 * here, so it must be filled before the first response arrives.
	 */
	public Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * The list the adapter shows; the search watcher clears and refills it, so it can be a subset
	 * of data2.
	 */
	private ArrayList<ContactsInfo> data = new ArrayList<ContactsInfo>();
	/**
	 * Full copy of the loaded contacts, used as the source whenever the search text changes.
	 */
	private ArrayList<ContactsInfo> data2 = new ArrayList<ContactsInfo>();

	Gson gson = new Gson();

	/**
	 * Both request objects are kept so onRequestFinish can tell the responses apart by reference.
	 */
	private BaseApiRequest findMastersInProjectRequset;
    private BaseApiRequest setSuperMasterRequset;
    private String projectId;
    
    
	/**
	 * 设置布局并读取工地ID
	 */
	@Override
	protected void setUpContentView() {
	    setContentView(R.layout.activity_project_contacts_layout,R.string.project_contacts, 0);
	    // getStringExtra returns null when the extra is absent, and the null is then sent as
	    // project_id.
	    projectId = getIntent().getStringExtra("project_id");
	}

	/**
	 * UI initialization
	 */
	@Override
	protected void initUI() {
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    screenWidth = dm.widthPixels;
	    screenHeight = dm.heightPixels;
	    mLinearLayoutBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bottom = (TextView) findViewById(R.id.tv_bottom);
	    bottom.setOnClickListener(this);
	    listView = (ListView) findViewById(R.id.lv_contacts);
	    mViewSearch = (TextView) findViewById(R.id.phone_text);
	    mEditSearch = (EditText) findViewById(R.id.query);
	    mEditSearch.addTextChangedListener(new watcher());
        // The activity is passed as the adapter's click listener; onClick reads the ContactsInfo
        // from the clicked view's tag under temp_tag1 or temp_tag2.
        adapter = new SubjectContactsAdapter(this, data, this);
	    listView.setAdapter(adapter);
	    mImageSearch = (ImageView) findViewById(R.id.phone_search);
	}

	/**
	 * Data initialization
	 */
	@Override
	protected void initData() {
	    // Keys match the 0 to 4 range of random.nextInt(5) in RandomColor.
	    map.put(0, color[0]);
	    map.put(1, color[1]);
	    map.put(2, color[2]);
	    map.put(3, color[3]);
	    map.put(4, color[4]);
	    findMastersInProjectRequset = new BaseApiRequest("hgeProjectsComponent.findMastersInProject", 1);
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("project_id", projectId);
        findMastersInProjectRequset.setBodysparams(param);
        // The result comes back through onRequestFinish or onRequestFailed.
        getApiService().exec(findMastersInProjectRequset, this);
	}
	
	/**
	 * 为控件设置事件监听
	 */
	@Override
	protected void initEvent() {
	    mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	            // The hint text and search icon are hidden while the box has focus and shown again
	            // when it loses focus.
	            if (hasFocus) {
	                mViewSearch.setVisibility(View.GONE);
	                mImageSearch.setVisibility(View.GONE);
	            } else {
	                mViewSearch.setVisibility(View.VISIBLE);
	                mImageSearch.setVisibility(View.VISIBLE);
	            }
	        }
	    });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_call:
			// Call button: the contact is read from the view's temp_tag1 tag.
			ContactsInfo ci = (ContactsInfo) view.getTag(R.string.temp_tag1);
			String phoneNum = ci.getMobile_no();
			// A missing or empty number shows a toast, and no call intent is started.
			if (TextUtils.isEmpty(phoneNum)) {
				Toast.makeText(this, "此用户无号码", 0).show();
				return;
			}
			// 创建打电话的意图
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNum));
			// 开启意图
			startActivity(intent);
			break;
		case R.id.rl_project_contact:
		    // Row taps do nothing for users who are not the project creator.
		    if(!isProjectCreator){
		        return;
		    }
			// An enabled bottom button means admin selection has not been started, so the user is
			// told to press it first.
			if(bottom.isEnabled()){
				Toast.makeText(this, "如果要更改工地超管，请先点击“设置工地超管员”按钮", 0).show();
				return;
			}
			// Keeps the button disabled while the dialog is open; Cancel or a successful response
			// turns it back on.
			bottom.setEnabled(false);
			ContactsInfo clickContactsInfo = (ContactsInfo) view.getTag(R.string.temp_tag2);
		    // Kept in a field because both the dialog's confirm handler and the set-admin response
		    // read it later.
		    change = clickContactsInfo;
			showExitDialog(clickContactsInfo.getUser_name());
			break;
		case R.id.tv_bottom:
			// The first press starts admin selection by disabling the button, and further presses
			// while it is disabled are ignored.
			if(bottom.isEnabled()){
				bottom.setEnabled(false);
			}else{
				return;
			}
			break;
		}
	}

	/**
	 * Sends the request that makes user_id the project's super admin; the result comes back in
	 * onRequestFinish as setSuperMasterRequset.
	 */
	private void setMasterPeople(String user_id,String project_id) {	
	    setSuperMasterRequset = new BaseApiRequest("hgeProjectsComponent.setSuperMasterForProject", 1);
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("project_id", project_id);
        param.put("user_id", user_id);
        setSuperMasterRequset.setBodysparams(param);
        getApiService().exec(setSuperMasterRequset, this);
	}

	/* -----class watcher------ */
	class watcher implements TextWatcher {
		// when text change ,call this function
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each change rebuilds data from data2. An empty query shows everyone again, and any
			// other text keeps only names that contain it anywhere, case-sensitively; for example,
			// "an" keeps "Zhang" but not "ZHANG".
			data.clear();
			String quest = s.toString();
			if (quest.length() == 0) {
				data.addAll(data2);
				adapter.notifyDataSetChanged();
				return;
			}
			// The query is compiled as a literal, not a regular expression, so characters such as
			// "." or "*" match themselves.
			Pattern p = Pattern.compile(quest, Pattern.LITERAL);
			for (int i = 0; i < data2.size(); i++) {
				ContactsInfo item = data2.get(i);
				Matcher m = p.matcher(item.user_name);
				if (m.find()) {
					data.add(item);
				}
			}
			adapter.notifyDataSetChanged();
		}

		/**
		 * This method is called to notify you that, somewhere within
		 * <code>s</code>, the text has been changed. It is legitimate to make
		 * further changes to <code>s</code> from this callback, but be careful
		 * not to get yourself into an infinite loop, because any changes you
		 * make will cause this method to be called again recursively. (You are
		 * not told where the change took place because other afterTextChanged()
		 * methods may already have made other changes and invalidated the offset
		 * positions in <code>s</code>)
		 */
		@Override
		public void afterTextChanged(Editable s) {

		}

		/**
		 * This method is called to notify you that, within <code>s</code>, the
		 * <code>count</code> characters beginning at <code>start</code> are
		 * about to be replaced by new text with length <code>after</code>. It
		 * is an error to attempt to make changes to <code>s</code> from this
		 * callback.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
	};

	@Override
	public void onRequestStart(ApiRequest request) {
	    
	}

	@Override
	public void onRequestFinish(ApiRequest request, ApiResponse response,
			JsonObject jsonObject) {
		// A response without a body is ignored for both requests.
		if(jsonObject==null){
			return ;
		}
		if(request==findMastersInProjectRequset){
		    // Clears the shown list before adding the newly loaded contacts.
		    data.clear();
			ProjectContactVo projectContactVo=GSONUtils.parseJsonOBJ(jsonObject, ProjectContactVo.class);
			if(projectContactVo==null){
				return;
			}
			List<ContactsInfo> contactsInfo_datas = projectContactVo.getMasters();
            // The creator flag decides whether the bottom bar is shown and whether row taps in
            // onClick do anything.
            isProjectCreator = projectContactVo.isProjectCreator();
			for (ContactsInfo info : contactsInfo_datas) {
                // Each contact gets one of the five backgrounds, picked at random per load.
                info.setBackroundColor(RandomColor());
                data.add(info);
                
            }
			if(isProjectCreator){
			    mLinearLayoutBottom.setVisibility(View.VISIBLE);
			} else{
			    mLinearLayoutBottom.setVisibility(View.GONE);
			}
		    adapter.notifyDataSetChanged();
		    // data2 receives the same ContactsInfo objects as data, so a role set through either
		    // list shows in both.
		    data2.addAll(data);
		}else if(request==setSuperMasterRequset){
			// Every contact is set to role "2", and then only the chosen contact is set to "1", so
			// one person holds role "1" at a time.
			for(ContactsInfo data2Info:data2){
				data2Info.setRole("2");
			}
			for(ContactsInfo dataInfo:data){
				dataInfo.setRole("2");
			}
			change.setRole("1");
			adapter.notifyDataSetChanged();
			// Ends admin selection, so the next row tap shows the toast again until the button is
			// pressed.
			bottom.setEnabled(true);
		}
	}

	/**
	 * The contact picked in onClick, read by the dialog's confirm handler and by the set-admin
	 * response.
	 */
	private ContactsInfo change;
	@Override
	public void onRequestProgress(ApiRequest request, int flag, int total) {
	}

	@Override
	public void onRequestFailed(ApiRequest request, ApiResponse response,
			String code) {
        try {
            // The error code is parsed as an integer and passed to SWUtils.APIException; the
            // message of any exception it throws, including NumberFormatException for a
            // non-numeric code, is shown in a toast.
            SWUtils.APIException(Integer.valueOf(code));
        } catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(this, e.getMessage(), 0).show();
        }
	}
	
	/**
	 * Five entries; the trailing comma does not add a sixth.
	 */
	private static int[] color = { R.drawable.contacts_bgcolor_random1,
		R.drawable.contacts_bgcolor_random2,
		R.drawable.contacts_bgcolor_random3,
		R.drawable.contacts_bgcolor_random4,
		R.drawable.contacts_bgcolor_random5
		, };
    /**
     * 产生随机颜色
     */
    public int RandomColor(){ 
        // 随机数对象
        Random random = new Random();
        //随机在5个颜色中选取一个
        int RandKey=random.nextInt(5);
        //获取颜色
        int index=map.get(RandKey);
        // The lookup is unboxed to int, so the map needs all five keys before this runs.
        return index;
    }
    private SampleDialog delDialog;
    /**
     * Confirm sends the request for the stored contact, and Cancel only re-enables the bottom
     * button. The dialog is 80% of the screen width, so 864 pixels on a 1080-pixel-wide screen.
     */
    private void showExitDialog(String name) {
		MyDialog dialog = new MyDialog(this);
		dialog.setMessage("设置" + name + "为工地超管员？");
		dialog.btnLeft("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appending "" turns the user id into the String that setMasterPeople takes.
				setMasterPeople(change.getUser_id()+"", projectId);
			}
		});
		dialog.btnRight("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottom.setEnabled(true);
			}
		});
		dialog._width((int) (screenWidth * 0.8));
		dialog.show();
	}

	
}
