/*
 * Shows the current project's cameras in a pull-to-refresh RecyclerView, and opens either the
 * matching player or an add-device screen. initUI builds the list and the add-device popup,
 * initData attaches VideoAdapter to the shared data list and sends the first request, and
 * initEvent wires pull-to-refresh. Each request goes through getApiService().exec with this
 * activity as its handler. onRequestFinish replaces the list contents with the returned cameras
 * and shows the empty-state view when none come back. Popup buttons and list rows both report to
 * onClick, and add screens start with RQ_CODE so that a successful add reloads from page one.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.activity.news.PlayActivity;
import com.meldelix.adapter.decoration.UserItemDecoration;
import com.meldelix.adapter.workgroup.VideoAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.hkvideo.DemoActivity;
import com.meldelix.hkvideo.YSVideoPlayer;
import com.meldelix.model.VideoListBean;
import com.meldelix.utils.GSONUtils;
import com.meldelix.view.NoProTipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoActivityNew extends HgyBaseActivity implements View.OnClickListener,RequestHandler<ApiRequest, ApiResponse>,OnRefreshListener{
   private View parentView;
    private int circleIDs[] = {//旋转的图片资源
            R.mipmap.img_circle1,
            R.mipmap.img_circle2,
            R.mipmap.img_circle3,
            R.mipmap.img_circle4,
            R.mipmap.img_circle5
    };
    /**
     * Request code used to start every add-device screen. onActivityResult does not compare
     * against it; it reloads on any result that carries ADD_VIDEO equal to "success".
     */
    private static final int RQ_CODE = 2;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private Gson gson = new Gson();
    /**
     * Page number sent as page_num. It starts at 1 and is set back to 1 before a pull-to-refresh
     * and after a successful add.
     */
    private int currentPage = 1;
    private final int pagesize = 10;
    private int totalPages = 0;
    /**
     * Passed to VideoAdapter at construction, then cleared and refilled in place by
     * onRequestFinish rather than reassigned.
     */
    private List<VideoListBean> data = new ArrayList<>();
    private boolean isRefresh = false;
    private BaseApiRequest findCCTVListRequest;
    /**
     * Intent extra key under which the tapped VideoListBean is handed to the player activity.
     */
    private static final String PROJECT="project";
    private LinearLayout mLayoutAddMumber;
    private PopupWindow mPopupWindow = null;
    private LayoutInflater mInflater;
    /**
     * Empty-state view, made visible when a response holds no cameras and hidden when it holds at
     * least one.
     */
    private View layNoDivice;
    @Override
    protected void setUpContentView() {
        // parentView is inflated separately from the displayed content and is not attached to the
        // window, so AddMumber anchors the popup to the decor view instead.
        parentView = getLayoutInflater().inflate(
                R.layout.activity_video, null);
        setContentView(R.layout.activity_video, R.string.video_title, 4);
    }

    /**
     * Sets up the list's layout manager and divider and builds the popup. initData later uses the
     * recyclerView assigned here.
     */
    @Override
    protected void initUI() {
        mInflater = getLayoutInflater();
        layNoDivice = findViewById(R.id.lay_no_divice);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        Drawable mDivider_shape = getResources().getDrawable(R.drawable.shape_list_divider);
        RecyclerView.ItemDecoration divider = new UserItemDecoration(this, 1, mDivider_shape);
        recyclerView.addItemDecoration(divider);
        // Builds the popup once. AddMumber and closePopwindow reuse mPopupWindow and
        // mLayoutAddMumber, so both depend on this having run.
        initPopWindow();

    }

    @Override
    protected void initData() {
        adapter = new VideoAdapter(this,this,data);
        recyclerView.setAdapter(adapter);
        // The first load sends currentPage, which is still 1 at this point.
        httpData();
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        // Style 0 selects the twitter-style header; see initpullHeader for the other choices.
        initpullHeader(0);
    }

    /**
     * Builds a new findCCTVListInProject request for the page held in currentPage and sends it
     * through the API service. The result arrives in onRequestFinish or onRequestFailed. For
     * example, right after onRefresh, page_num is "1".
     */
    private void httpData() {
        //此处完成请求
        findCCTVListRequest = new BaseApiRequest("hgeProjectsComponent.findCCTVListInProject", 1);
        HashMap<String, Object> bodysparams = new HashMap<>();
        bodysparams.put("page_num", currentPage + "");
        // page_size is written as the literal "10", the same value as the pagesize field. Every
        // parameter except project_id is sent as a string.
        bodysparams.put("page_size", "10");
        bodysparams.put("msg_type", "0");
        bodysparams.put("project_id", BaseApplication.getProID());
        findCCTVListRequest.setBodysparams(bodysparams);
        getApiService().exec(findCCTVListRequest, this);
    }
    /**
     * onKnowBtnClick does nothing here. onCreateBtnClick opens EquipmentActivity with RQ_CODE, so
     * a successful add there triggers a reload in onActivityResult.
     */
    private  void showTip()
    {
        NoProTipDialog tip = new NoProTipDialog(this,"您还没有添加设备，请您点击\"+\"或者联系工地超管进行添加","添加设备", "我知道了");
        tip.setOnBtnClickListener(new NoProTipDialog.BtnClickListener() {

            @Override
            public void onKnowBtnClick(View positionView) {}

            @Override
            public void onCreateBtnClick(View positionView) {
                Intent intent = new Intent(VideoActivityNew.this,EquipmentActivity.class);
                startActivityForResult(intent,RQ_CODE);
            }
        });
        tip.show();
    }
    /**
     * The title bar's add button slides up the bottom popup of add-device choices.
     */
    @Override
    protected void onAddBtnClick(View view) {
        AddMumber();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        httpData();
    }

    @Override
    public void onRequestStart(ApiRequest apiRequest) {

    }

    @Override
    public void onRequestFinish(ApiRequest source, ApiResponse response, JsonObject data) {
        // A null body leaves the list, the empty view and currentPage exactly as they were.
        if (data == null){
          return;
        }
       String  result_data = data.toString();
        // Reads the "cctvs" array of the body as VideoListBean items; the result may be null or
        // empty.
        List<VideoListBean> list = GSONUtils.getListBean(data,VideoListBean.class,"cctvs");
        swipeToLoadLayout.setRefreshing(false);
        // The list is cleared before the emptiness check. An empty or missing "cctvs" array
        // therefore empties the displayed list as well as showing layNoDivice.
        this.data.clear();
        if (list != null && list.size() > 0 ){
            layNoDivice.setVisibility(View.GONE);
            this.data.addAll(list);
            adapter.notifyDataSetChanged();
            // currentPage advances after every non-empty response; onRefresh and an add reset it.
            currentPage++;
        }else {
            adapter.notifyDataSetChanged();
            layNoDivice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestProgress(ApiRequest apiRequest, int i, int i1) {

    }

    @Override
    public void onRequestFailed(ApiRequest source, ApiResponse response, String data) {
        // Stops the refresh animation before reporting the error.
        swipeToLoadLayout.setRefreshing(false);
        try {
            // data is read as an integer error code and passed to SWUtils.APIException. Any
            // exception raised, including NumberFormatException when data is not an integer
            // string, is caught and its message is shown as a toast.
            SWUtils.APIException(Integer.valueOf(data));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks neither requestCode nor resultCode; only a returned Intent whose ADD_VIDEO extra
        // equals "success" reloads the list from page 1.
        if (data != null){
            String add_resulte = data.getStringExtra("ADD_VIDEO");
            if ("success".equals(add_resulte)){
                currentPage = 1;
                httpData();
                Log.e("hgy","videoActivity--onActivityResult->add_resulte = "+add_resulte);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles clicks from the popup buttons, the popup's parent area and list rows, told apart
        // by view id.
        switch (view.getId()) {
            case R.id.add_mumber_from_addresslist:
                closePopwindow();
                Intent intent = new Intent(VideoActivityNew.this,EquipmentHkVideoActivity.class);
                startActivityForResult(intent,RQ_CODE);
                break;
            case R.id.add_mumber_from_hand:
                closePopwindow();
                Intent intent1 = new Intent(VideoActivityNew.this,EquipmentActivity.class);
                startActivityForResult(intent1,RQ_CODE);
                break;
            case R.id.add_mumber_quit:
                closePopwindow();
                break;
            case R.id.parent:
                closePopwindow();
                break;
            case R.id.add_camera_yingshi:
                closePopwindow();
                Intent intent2 = new Intent(this,EquipmentYSActivity.class);
                startActivityForResult(intent2, RQ_CODE);
                break;
            case R.id.rl_item_content:
                //此处跳转功能
                VideoListBean videoListBean = (VideoListBean)view.getTag(R.string.temp_tag1);
                if (videoListBean != null){
                    // Only status "1" opens a player. Any other status shows a long toast saying
                    // the camera is disabled.
                    if ("1".equals(videoListBean.getStatus())){
                        Intent intent3 = null;
                        // The manufacturer string picks the player, ignoring case: "hk" opens
                        // DemoActivity, "gxd" opens PlayActivity, and "ys" opens YSVideoPlayer.
                        if ("hk".equalsIgnoreCase(videoListBean.getDevice_manufacturer())){
                            intent3 = new Intent(this,DemoActivity.class);
                        }else if ("gxd".equalsIgnoreCase(videoListBean.getDevice_manufacturer())){
                            intent3 = new Intent(this,PlayActivity.class);
                        }else if ("ys".equalsIgnoreCase(videoListBean.getDevice_manufacturer())){
                            intent3 = new Intent(this, YSVideoPlayer.class);
                        }

                        // Any other manufacturer leaves intent3 null, so the tap starts nothing.
                        if (intent3 != null) {
                            intent3.putExtra(PROJECT,videoListBean);//此处填充数据
                            startActivity(intent3);
                        }
                    }else {
                        Toast.makeText(this,"摄像头已被禁用",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
    /**
     * Style 0 inflates the twitter header and style 3 the jd header. Any other value leaves the
     * current refresh header unchanged.
     */
    private void initpullHeader(int style) {
        View view = null;
        switch (style) {
            case 0:
                view = mInflater.inflate(R.layout.layout_twitter_header, swipeToLoadLayout, false);
                break;
            case 3:
                view = mInflater.inflate(R.layout.layout_jd_header, swipeToLoadLayout, false);
                break;
        }

        if (view != null) {
            swipeToLoadLayout.setRefreshHeaderView(view);
        }
    }

    /**
     * Only style 0 sets a footer, the classic load-more footer. Any other style leaves the footer
     * unchanged.
     */
    private void initpullFooter(int style) {
        View view = null;
        switch (style) {
            case 0:
                view = mInflater.inflate(R.layout.layout_classic_footer, swipeToLoadLayout, false);
                break;
        }
        if (view != null) {
            swipeToLoadLayout.setLoadMoreFooterView(view);
        }
    }
    /**
     * The popup fills the screen width and is as tall as its content.
     */
    private void initPopWindow() {
        mPopupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(
                R.layout.add_video_popupwindows, null);

        mLayoutAddMumber = (LinearLayout) view.findViewById(R.id.ll_popup);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the popup a background. Combined with the focusable and outside-touchable
        // settings, this lets a touch outside the popup or the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt_playscene = (Button) view
                .findViewById(R.id.add_camera_yingshi);
        Button bt_takepic = (Button) view
                .findViewById(R.id.add_mumber_from_hand);
        Button btcancel = (Button) view.findViewById(R.id.add_mumber_quit);

        // Tapping the popup's outer area closes it without starting any screen.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopwindow();
            }
        });
        // These three buttons route to this activity's onClick, which closes the popup before
        // starting an add screen.
        bt_takepic.setOnClickListener(this);
        btcancel.setOnClickListener(this);
        bt_playscene.setOnClickListener(this);
    }

    /**
     * 关闭popuwindow
     */
    private void closePopwindow() {
        // Dismisses the popup and clears the slide-in animation that AddMumber started on its
        // content.
        mPopupWindow.dismiss();
        mLayoutAddMumber.clearAnimation();
    }

    /**
     * 点击添加按钮事件
     */
    private void AddMumber() {
        // Starts the slide-in animation on the popup content, then shows the popup at the bottom
        // of the decor view.
        mLayoutAddMumber.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));

        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
