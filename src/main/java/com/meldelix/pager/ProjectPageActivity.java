/*
 * Shows the user's projects in a pull-to-refresh list, first filled from the local ProjectDao and
 * then replaced by a server request sent through the shared loadDataTask on a thread pool. The
 * onSuccess and onError callbacks rewrite the local store and post numbered messages to mHandler
 * (1 loading, 2 data, 3 error, 8 empty), which swaps the list and status views on the main thread.
 * Tapping a project either opens its work group list or shows a dialog for its review state. A
 * per-row popup offers delete and, for rejected projects, reapply; each of these sends its own
 * one-off LoadDataTask and calls initData again on success. A second popup under the title icon
 * leads to scanning or adding a project, and initData depends on views that initView looks up, so
 * initView must run first.
 */
package com.meldelix.pager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.activity.CaptureActivity;
import com.meldelix.activity.CityActivity;
import com.meldelix.activity.SelectorProjectActivity;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.AddProjectBean;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.ui.pager.project.ProjectsBean;
import com.meldelix.domain.ui.pager.project.RemoveProjectBean;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.holder.ProjectPageHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.DensityUtil;
import com.meldelix.utils.SpTools;
import com.meldelix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectPageActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView lv;
	/**
	 * Holds the list that item clicks index into; mHandler replaces it whenever server data
	 * arrives.
	 */
	private List<Project> data = new ArrayList<>();
	private MyAdapter adapter;
	private ProjectsBean projects;
	private RemoveProjectBean removeProject;
	private AddProjectBean resetProject;
	private TextView tvTitle;
	/**
	 * pw is the single popup shared by every row and shows popupView; mPopupWindow is the
	 * title-bar popup and shows mView.
	 */
	private PopupWindow pw, mPopupWindow;
	private ProjectDao pDao;
	private SampleDialog delDialog;
	private TextView tvAddProject;
	private ImageView ivAddProject;
	private View popupView, mView;
	private LinearLayout mLinearLayout;

	/**
	 * Parses every server response in this activity: the refresh, delete and reapply results.
	 */
	Gson gson = new Gson();

	/**
	 * Each holder gets a callback that forwards its popup request to showAtLocationPopupWindow, so
	 * every row reuses the one pw instance.
	 */
	private class MyAdapter extends SuperBaseAdapter<Project> {
		public MyAdapter(AbsListView absListView, List<Project> dataSource) {
			super(absListView, dataSource);
		}

		@Override
		public BaseHolder<Project> getSpecialHolder(int position) {
			// A new holder is built on every call; position is not used to pick a holder type.
			ProjectPageHolder projectHolder = new ProjectPageHolder(
					new ProjectPageHolder.OnpopupWindow() {
						public void showPopupWindow(View parent, int x, int y,
								Project project) {
							showAtLocationPopupWindow(parent, x, y, project);
						}
					});
			return projectHolder;
		}
	}

	@Override
	public void initData() {
		swipeRefreshLayout.setOnRefreshListener(this);
		// Posting defers the work until the layout is attached. The loading message (what 1) is
		// queued and handled after this runnable returns, while onRefresh has already handed the
		// request to the pool.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
				onRefresh();
			}
		});
		ivAddProject.setImageResource(R.mipmap.more);
		// Both popups are dismissed and rebuilt on every initData, including retries and reloads
		// after a delete or reapply.
		initPopupWindow();
		initRightPopupWindow();
	}

	@Override
	public void initView() {
		findViewById();
		tvTitle.setText("项目列表");
		pDao = new ProjectDao(getApplicationContext());
		data = pDao.getProjects();
		// The adapter starts on the locally stored list, so cached projects show before the server
		// answers.
		adapter = new MyAdapter(null, data);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows an information-only dialog whose OK button is hidden. Its width is set after show() to
	 * 60% of the display width; for example, a 1080 px screen gives 648 px.
	 */
	public void showSampleDialog(String msg) {
		final SampleDialog dialog = new SampleDialog(ProjectPageActivity.this,
				R.style.RegisterDialogTheme);
		View customView = dialog.getCustomView();
		TextView tvOk = (TextView) customView.findViewById(R.id.dialog_tv_ok);
		TextView tvDescription = (TextView) customView
				.findViewById(R.id.dialog_register_project_tv);
		tvDescription.setText(msg);
		tvOk.setVisibility(View.GONE);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (d.getWidth() * 0.6);
		window.setAttributes(p);
	}

	@Override
	public void initEvent() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes data, the same list the handler last gave the adapter. Status 1
				// opens the work group list, 0 means pending review and 2 means rejected; any
				// other status does nothing.
				Project p = data.get(position);
				if (p.getProject_status() == 1) {
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("project", p);
					openActivity(WorkGroupListActivity.class, mBundle);
				} else if (p.getProject_status() == 0) {
					showSampleDialog("项目未审核，请等待");
				} else if (p.getProject_status() == 2) {
					showSampleDialog("项目审核未通过，请重新申请 ");
				}
			}
		});
		tvError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying re-runs the whole initData sequence: the loading state, the request and
				// the rebuilt popups.
				initData();
			}
		});
		tvEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		ivAddProject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRightAtLocationPopupWindow();
			}
		});
	}

	@Override
	protected void findViewById() {
		// The content view has to be set here, before any lookup, or every findViewById below
		// would return null.
		setContentView(R.layout.activity_page_project);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvAddProject = (TextView) findViewById(R.id.title_tv_right);
		// The text label is hidden; the image icon below stands in for the add action.
		tvAddProject.setText("添加项目");
		tvAddProject.setVisibility(View.GONE);

		lv = (ListView) findViewById(R.id.page_project_lv);
		ivAddProject = (ImageView) findViewById(R.id.title_iv_right);
		ivAddProject.setVisibility(View.VISIBLE);
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_pupopwindow);

		// Binds swipeRefreshLayout, which initData uses right away.
		findSwipeRefreshLayout();
	}

	@Override
	public void onRefresh() {
		projects = new ProjectsBean("hgeProjectsComponent.findMasterProjectList");
		ProjectsBean.ReqBody reqBody = projects.new ReqBody();
		byte[] sendMsgAES = projects.getSendMsgAES(reqBody);
		loadDataTask.sendMsg(sendMsgAES);
		ThreadPoolFact.getNormalPool().execute(loadDataTask);
	}

	/**
	 * Rebuilds the row popup. Being focusable and outside-touchable, with a background drawable
	 * set, lets a tap outside the popup dismiss it.
	 */
	private void initPopupWindow() {
		// 加载弹出框的布局
		// 设置宽高
		if (pw != null) {
			pw.dismiss();
			pw = null;
		}
		popupView = View.inflate(UIUtils.getContext(),
				R.layout.popup_project_item_btn, null);
		pw = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Builds the title-bar popup in the same way as the row popup, using its own layout.
	 */
	private void initRightPopupWindow() {
		// 加载弹出框的布局
		// 设置宽高
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		mView = View.inflate(UIUtils.getContext(),
				R.layout.popup_project_right, null);
		mPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Builds a delete confirmation dialog sized to half the display width. It stays open after OK
	 * until the server returns code "0", or until the user taps cancel.
	 */
	private void dialogShow(final Project project) {
		delDialog = new SampleDialog(ProjectPageActivity.this,
				R.style.Del_Dialog, R.layout.dialog_choice_del);
		View customView = delDialog.getCustomView();
		TextView tvDel = (TextView) customView
				.findViewById(R.id.dialog_project_del_tv_del);
		tvDel.setText("是否删除该项目？");
		delDialog.show();
		Window window = delDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (d.getWidth() * 0.5);
		window.setAttributes(p);
		Button tvDel1 = (Button) customView
				.findViewById(R.id.dialog_tv_ok);
		tvDel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				projectDel(project);
			}
		});
		Button tvCanel = (Button) customView
				.findViewById(R.id.dialog_tv_cancel);
		tvCanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delDialogDismiss();
			}
		});
	}

	/**
	 * Relies on delDialog having already been created by dialogShow.
	 */
	private void delDialogDismiss() {
		if (delDialog.isShowing()) {
			delDialog.dismiss();
		}
	}
	
	/**
	 * 删除项目
	 */
	private void projectDel(final Project project) {
		// The project id is sent as a string through concatenation; for example, 42 becomes "42".
		removeProject = new RemoveProjectBean("hgeProjectsComponent.removeProject");
		RemoveProjectBean.ReqBody reqBody = removeProject.new ReqBody();
		reqBody.setProject_id(project.getProject_id() + "");
		byte[] sendMsgAES = removeProject.getSendMsgAES(reqBody);
		// 交给线程去处理数据
		ThreadPoolFact.getNormalPool().execute(new LoadDataTask(sendMsgAES,
				new MyStringRequest2.OnSuccess() {
					public void getData(String response) {
						// The response is parsed into the same field that held the request bean,
						// replacing it.
						removeProject = gson.fromJson(response,
								RemoveProjectBean.class);
						String resultCode = removeProject.getBody().result_code;
						final String resultMsg = removeProject.getBody().result_msg;
						// Only result code "0" closes the dialog. Any other code shows the server's
						// message and leaves the dialog open.
						if ("0".equals(resultCode)) {
							// UI work has to happen on the main thread, so it is posted through
							// mHandler. The list is reloaded, then the row popup and the dialog
							// are closed.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											resultMsg,
											Toast.LENGTH_SHORT).show();
									initData();
									closePopupWindow();
									delDialogDismiss();
								}
							});
						} else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), resultMsg,
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}, new MyStringRequest2.OnError() {
					@Override
					public void onError(Exception e) {
						// A network failure only shows a toast, so both the dialog and the popup
						// stay open for another try.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"网络请求失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
	}

	/**
	 * Listeners are rebound each time the popup is shown. The scan entry starts CaptureActivity
	 * with CLEAR_TOP.
	 */
	private void changeRightPopupWindow(View popupView) {
		LinearLayout mLinearLayoutCard = (LinearLayout) popupView
				.findViewById(R.id.popup_to_card);
		LinearLayout mLinearLayoutAdd = (LinearLayout) popupView
				.findViewById(R.id.popup_addproject);

		mLinearLayoutCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProjectPageActivity.this,
						CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		mLinearLayoutAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no city_id is stored, the add flow sends the user to choose a city first;
				// otherwise it goes straight to project selection.
				String city_id = SpTools.getString(getApplicationContext(),
						"city_id", "");
				if ("".equals(city_id)) {
					openActivity(CityActivity.class);
				} else {
					openActivity(SelectorProjectActivity.class);
				}
			}
		});
	}

	/**
	 * Rebinds the row popup to the given project. The delete icon's original layout params are
	 * saved in its tag the first time, so they can be restored for a rejected project after
	 * another project swapped them out.
	 */
	private void changePopupWindow(View popupView, final Project project) {
		ImageView ivDel = (ImageView) popupView
				.findViewById(R.id.popup_project_item_delete);
		ImageView ivReset = (ImageView) popupView
				.findViewById(R.id.popup_project_item_reset);
		if (ivDel.getTag(R.id.popup_project_item_delete) == null) {
			ivDel.setTag(R.id.popup_project_item_delete, ivDel.getLayoutParams());
		}
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogShow(project);
			}
		});
		// Rejected projects (status 2) show the reapply icon, and the delete icon returns to its
		// original layout.
		if (project.getProject_status() == 2) {
			ivReset.setVisibility(View.VISIBLE);
			ivDel.setLayoutParams((ViewGroup.LayoutParams) ivDel
					.getTag(R.id.popup_project_item_delete));
			ivReset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reapplying sends an addProject request with this project's id as a string.
					resetProject = new AddProjectBean("hgeProjectsComponent.addProject");
					AddProjectBean.ReqBody reqBody = resetProject.new ReqBody();
					reqBody.setProject_id(project.getProject_id() + "");
					byte[] sendMsgAES = resetProject.getSendMsgAES(reqBody);
					// 交给线程去处理数据
					ThreadPoolFact.getNormalPool().execute(
							new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
								public void getData(String response) {
									resetProject = gson.fromJson(response,
											AddProjectBean.class);
									final String resultCode = resetProject.getBody().result_code;
									final String resultMsg = resetProject.getBody().result_msg;
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											// On code "0" the list is reloaded so the project's
											// new status shows; any other code displays the
											// server's message.
											if (resultCode.equals("0")) {
												initData();
												Toast.makeText(
														getApplicationContext(),
														"已重新申请",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														getApplicationContext(),
														resultMsg,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
								}
							}, new MyStringRequest2.OnError() {
								@Override
								public void onError(Exception e) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													getApplicationContext(),
													"网络访问异常",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}));
				}
			});
		} else {
			ivReset.setVisibility(View.GONE);
			// Without the reapply icon, the delete icon is centred at a fixed 68x30 dp with an 18
			// dp top margin; the dp values are converted by DensityUtil.dip2px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(UIUtils.getContext(), 68),
					DensityUtil.dip2px(UIUtils.getContext(), 30));
			params.gravity = Gravity.CENTER;
			params.setMargins(0, DensityUtil.dip2px(UIUtils.getContext(), 18),
					0, 0);
			ivDel.setLayoutParams(params);
		}
	}

	/**
	 * Closes any popup already showing, rebinds it to this project, then places it at the row's
	 * x,y offset plus 22 dp right and 10 dp down from the window's top-left corner.
	 */
	private void showAtLocationPopupWindow(View parent, int x, int y,
			Project project) {
		closePopupWindow();

		changePopupWindow(popupView, project);

		pw.showAtLocation(parent, Gravity.TOP | Gravity.LEFT,
				DensityUtil.dip2px(getApplicationContext(), 22) + x,
				DensityUtil.dip2px(getApplicationContext(), 10) + y);
	}

	/**
	 * 显示右上角弹窗
	 */
	private void showRightAtLocationPopupWindow() {
		// Closes any open title-bar popup, rebinds its entries and drops it below the title icon.
		closeRightPopupWindow();

		changeRightPopupWindow(mView);
		mPopupWindow.showAsDropDown(ivAddProject);
	}

	private void closePopupWindow() {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
	}

	private void closeRightPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * The handler is created during activity construction, so handleMessage runs on the main
	 * thread. That makes it the single place where data, the adapter and visibility change after a
	 * request.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				swipeLoading();
				// Logs the list present when loading starts, which at this point is the locally
				// stored one.
				Log.d("ProjectPageActivity", data.toString());
				break;
			case 2:
				// data is replaced before the adapter update, so click positions match the rows on
				// screen.
				data = (List<Project>) msg.obj;
				successShow();
				adapter.updateData(data);
				adapter.notifyDataSetChanged();
				lv.setVisibility(View.VISIBLE);
				break;
			case 3:
				errorShow();
				lv.setVisibility(View.GONE);
				// A null obj comes from onError and means a network failure; otherwise obj holds
				// the server's result_msg.
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "网络请求异常",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), msg.obj + "",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:
				// The empty list replaces data while the adapter keeps its old rows; the list view
				// is hidden, so no stale row can be tapped.
				data = (List<Project>) msg.obj;
				emptyShow();
				lv.setVisibility(View.GONE);
				break;
			}
		}

	};

	/**
	 * Called by loadDataTask once the list request returns. Code "0" clears the local store and
	 * refills it with the server list before signalling the UI, so the next initView starts from
	 * this list. Any other code sends what 3 with the server's message.
	 */
	MyStringRequest2.OnSuccess onSuccess = new MyStringRequest2.OnSuccess() {

		@Override
		public void getData(String response) {
			projects = gson.fromJson(response, ProjectsBean.class);
			if (projects.getBody().result_code.equals("0")) {
				// The server list travels with the message, and the field is set on the main thread
				// together with the adapter, so item clicks always index the shown list.
				final List<Project> list = projects.getBody().getData().projects;

				pDao.delete();
				for (Project p : list) {
					pDao.insert(p);
				}

				// An empty list sends what 8 (empty view); any other size sends what 2 (show
				// list).
				if (projects.getBody().getData().projects.size() == 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = 8;
					msg.obj = list;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.obj = list;
					mHandler.sendMessage(msg);
				}
			} else{
				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				msg.obj = projects.getBody().result_msg;
				mHandler.sendMessage(msg);
			}
		}
	};
	
	MyStringRequest2.OnError onError = new MyStringRequest2.OnError() {

		@Override
		public void onError(Exception e) {
			// No obj is attached, which the handler reads as a network failure.
			Message msg = mHandler.obtainMessage();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Field initializers run in textual order, so onSuccess and onError are already set when this
	 * line runs. The request bytes are supplied later by onRefresh through sendMsg.
	 */
	protected LoadDataTask loadDataTask = new LoadDataTask(onSuccess, onError);
}
