/*
 * Lets the user search the projects of one city and pick one. The city comes from the launching
 * intent or, if the intent has none, from the stored city id. Every edit of the search box sends a
 * query on a pool thread, and the parsed reply replaces the list through the UI-thread handler.
 * Tapping a row sends an add request for that project's id, and the title bar's city area switches
 * to CityActivity.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.AddressDao;
import com.meldelix.domain.AddProjectParams;
import com.meldelix.domain.ProjectNameParams;
import com.meldelix.domain.responsedata.ProjectName;
import com.meldelix.holder.ProjectNameHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.SpTools;
import com.meldelix.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectorProjectActivity extends BaseActivity {
	/**
	 * Request template for the project query. initData replaces it with each parsed reply, and
	 * later request bodies are created from that replaced object.
	 */
	private ProjectNameParams projectName = new ProjectNameParams("hgeProjectsComponent.chooseProjectList");
	/**
	 * Template for the add request; it is replaced by the parsed reply after each row tap.
	 */
	private AddProjectParams addProject = new AddProjectParams("hgeProjectsComponent.addProject");
	private String etProjectName = "";
	/**
	 * Rows shown by the adapter and read by position on row taps. It is swapped on the UI thread
	 * for the newest non-null project list.
	 */
	private List<ProjectName> data = new ArrayList<>();
	private AddressDao aDao;
	private ClearEditText mClearEditText;
	
	private String cityId;
	private String cityName;
	private ListView lv;
	private View viewLine;
	private RelativeLayout rlFromCity;
	
	public void showAlertDialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.show();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_selcetor_project);
		mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
		lv = (ListView) findViewById(R.id.select_project_lv);
		viewLine = findViewById(R.id.select_project_view);
		rlFromCity = (RelativeLayout) findViewById(R.id.title_from_city);
		cityId = getIntent().getStringExtra("cityId");
		cityName = getIntent().getStringExtra("cityName");
		// Without a city in the intent, the stored city_id is used. It is parsed with
		// Integer.parseInt, so it must hold digits, and its name is looked up through AddressDao.
		if (cityId == null) {
			aDao = new AddressDao();
			cityId = SpTools.getString(getApplicationContext(), "city_id", "");
			cityName = aDao.getCityById(Integer.parseInt(cityId)).getName();
		}
		getBackTitle(cityName); // 初始title
	}

	@Override
	protected void initView() {
		// Binds the layout and city first, then attaches an adapter over the data list, which is
		// empty until the first reply arrives.
		findViewById();
		adapter = new MyAdapter(data);
		lv.setAdapter(adapter);
	}

	/**
	 * Every query asks for page 1 with a page size of 10, filtered by the given name and city.
	 */
	private ProjectNameParams.ReqBody getReqBody(String projectName, String cityId) {
		ProjectNameParams.ReqBody reqBody = this.projectName.new ReqBody();
		reqBody.setCity(cityId); // 城市
		reqBody.setPage_num(1); // 页数
		reqBody.setPage_size(10); // 每页数量
		reqBody.setProject_name(projectName); // 工程名称
		return reqBody;
	}

	@Override
	public void initData() {
		// The trimmed search text is the name filter; an empty box sends an empty name.
		etProjectName = mClearEditText.getText().toString().trim();
		ProjectNameParams.ReqBody reqBody = getReqBody(etProjectName, cityId);
		byte[] parms = projectName.getSendMsgAES(reqBody);
		ThreadPoolFact.getNormalPool().execute(new LoadDataTask(parms,
				new MyStringRequest2.OnSuccess() {
					@Override
					public void getData(String response) {
						Gson gson = new Gson();
						projectName = gson.fromJson(response,ProjectNameParams.class);
						// Reads the project list off the parsed body on the pool thread, so the
						// list change is posted to mHandler.
						final List<ProjectName> projects = projectName.getBody().getData().projects;
						mHandler.post(new Runnable() {
							public void run() {
								// A null list leaves the previous rows on screen; otherwise data
								// is replaced, the adapter refreshed and the divider line shown.
								if (projects !=null) {
									data = projects;
									adapter.updateData(data);
									adapter.notifyDataSetChanged();
									viewLine.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}, new MyStringRequest2.OnError() {
					@Override
					public void onError(Exception e) {
						mHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),"网络访问异常", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
	}

	@Override
	public void initEvent() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// The tapped row's project_id, turned into a string by concatenation, is the only
				// field of the add request.
				final String projectId = data.get(position).getProject_id()+"";
				AddProjectParams.ReqBody reqBody = addProject.new ReqBody();
				reqBody.setProject_id(projectId);
				byte[] parms = addProject.getSendMsgAES(reqBody);
				ThreadPoolFact.getNormalPool().execute(new LoadDataTask(parms,
						new MyStringRequest2.OnSuccess() {
							@Override
							public void getData(String response) {
								Gson gson = new Gson();
								addProject = gson.fromJson(response,AddProjectParams.class);
								mHandler.post(new Runnable() {
									public void run() {
									}
								});
							}
						}, new MyStringRequest2.OnError() {
							@Override
							public void onError(Exception e) {
								mHandler.post(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(),"网络访问异常", Toast.LENGTH_LONG).show();
									}
								});
							}
						}));
			}
		});
		
		// Tapping the city area in the title starts CityActivity and finishes this screen.
		rlFromCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(CityActivity.class);
				AppManager.getInstance().killActivity(CityActivity.class);
				finish();
			}
		});
		
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change to the text, including clearing it, starts a new search with the
				// current text.
				initData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		super.initEvent();
	}

	/**
	 * Project row adapter; each row gets a new ProjectNameHolder.
	 */
	private class MyAdapter extends SuperBaseAdapter<ProjectName> {

		public MyAdapter(List<ProjectName> list) {
			super(null, list);
		}

		@Override
		public BaseHolder<ProjectName> getSpecialHolder(int position) {
			return new ProjectNameHolder();
		}
	}

	private MyAdapter adapter;
	/**
	 * Created with the activity on the UI thread, so runnables posted from pool threads run there.
	 * Message code 2 redraws the list from data.
	 */
	private Handler mHandler = new Handler() {
	public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				adapter.updateData(data);
				adapter.notifyDataSetChanged();
				viewLine.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
}
