/*
 * Runs the home management screen: a grid of ten tiles that each open a screen or an action, and a
 * weather and headcount widget for the current project. The current project arrives as an EventBus
 * MenuEvent, including a sticky one replayed once the view exists. Each event updates the shared
 * project, refreshes the weather and requests the project detail. Between onResume and onStop a
 * background thread repeats that request every 30 seconds, and each parsed response is cached
 * under "projectDetails" so initView can show the last headcount at once. The navigation tile
 * hands the project's coordinates to AMap navigation, with this fragment as the callback that
 * forwards spoken prompts to a TTS controller.
 */
package com.meldelix.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.android.hgy.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.activity.ActSelectWorker;
import com.meldelix.activity.CaptureActivity;
import com.meldelix.activity.CheckEnvironmentActivity;
import com.meldelix.activity.HgyHomeQualityActivity;
import com.meldelix.activity.HgyHomeSaftyActivity;
import com.meldelix.activity.VideoActivityNew;
import com.meldelix.activity.build.HgyBuildingMaterialHome;
import com.meldelix.activity.production.ActSelectFloor;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.ManageMentItemVo;
import com.meldelix.domain.OnWorkVo;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.ui.pager.project.ProjectsParams;
import com.meldelix.event.Event;
import com.meldelix.main.WeatherManager;
import com.meldelix.main.adapter.MyGridAdapter;
import com.meldelix.model.SimplePro;
import com.meldelix.pager.WorkGroupListActivityNew;
import com.meldelix.utils.AmapTTSController;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.SpTools;
import com.meldelix.view.PagerIndicator;
import com.meldelix.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the tile click listener, the callback for its own API requests and the AMap navigation
 * page callback all at once.
 */
public class ManagementFragment extends NewBaseFragment implements View.OnClickListener, RequestHandler<ApiRequest, ApiResponse>, INaviInfoCallback {
    private GridView gridview;
    private PagerIndicator mIndicator;
    /**
     * Written on the main thread in onResume and onStop and read by the polling thread's loop, so
     * volatile keeps the loop from looping on a stale value.
     */
    private volatile boolean isVisible; //页面是否显示
    private Thread refreshThread;
    private static final String TAG = "MainActivity";
    private WeatherManager weatherMangager; //天气获取
    private MyGridAdapter adapter;
    /**
     * Tile labels. The index of each label lines up with the onClick branch whose comment names
     * it, for example index 6 is navigation.
     */
    public String[] img_text = {"现场人员", "面对面打卡",  "视频监控", "安全", "质量", "环境检测","一键导航", "工序验收","违章拍照上传", "特种车辆及材料验收"};
    /**
     * Icons parallel to img_text. initView reads imgs[i] for every index of img_text, so this
     * array must be at least as long.
     */
    public int[] imgs = {R.mipmap.zero, R.mipmap.clock, R.mipmap.img_video,R.mipmap.safety, R.mipmap.quality, R.mipmap.icon_env,R.mipmap.onkey_direction, R.mipmap.gongxu_check,R.mipmap.carmera_upload, R.mipmap.buildings_check};
    /**
     * Filled in initView and read by showExitDialog to size the dialog.
     */
    public static int screenWidth; // 声明一个静态变量保存屏幕宽
    public static int screenHeight; // 声明一个静态变量保存屏幕高
    private Intent intet;
    private int mBannerPosition = 0;
    private Project mDetailProject;
    private ProjectsParams projects;
    private OnWorkVo mOnWorkVo; //人员情况
    private final int FAKE_BANNER_SIZE = 100;  //虚拟的长度
    private final int DEFAULT_BANNER_SIZE = 3; //默认长度
    private boolean mIsUserTouched = false;
    private Gson gson = new Gson();
    private final int CHANGE_NUMBER_ICON = 100;
    private SampleDialog delDialog;
    private int onworkNumber;
    private View mMainView;
    /**
     * 属性轮播
     */
    private int[] mImagesSrc = {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3};
    /**
     * Tile models built in initView. Entry 0 is the on-site staff tile, the one whose number shows
     * the online headcount.
     */
    private ArrayList<ManageMentItemVo> mentItemVos = new ArrayList<>();
    private AmapTTSController amapTTSController;

    /**
     * Does nothing until onCreateView has inflated the layout. A non-empty event copies five
     * fields from the menu's SimplePro into the existing mDetailProject, or into a new one if
     * there is none. It then shares that same object through BaseApplication, refreshes the
     * weather, requests the full detail and swaps the no-project tip for the main content. An
     * empty event shows the tip instead.
     */
    @Subscribe
    public void onEventMainThread(Event.MenuEvent event) {
        if (mMainView == null)
            return;
        if (!event.getEmpty()){
            SimplePro pro = event.getPro();
            if(mDetailProject==null)
                mDetailProject = new Project();
            mDetailProject.setProject_id(pro.getProject_id());
            mDetailProject.setProject_name(pro.getProject_name());
            mDetailProject.setCity_name(pro.getCity_name());
            mDetailProject.setLatitude_and_longitude(pro.getLatitude_and_longitude());
            mDetailProject.setProject_type(pro.getProject_type());
            BaseApplication.setmCurrentProInfo(mDetailProject);
            weatherMangager.updateWeather(mDetailProject);
            initOnworkData();
            mMainView.findViewById(R.id.mian_no_project_tip).setVisibility(View.GONE);
            mMainView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        }else{
            mMainView.findViewById(R.id.mian_no_project_tip).setVisibility(View.VISIBLE);
            mMainView.findViewById(R.id.main_content).setVisibility(View.GONE);
        }
    }

    public ManagementFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fraement_management_layout, null);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run before the replay below, because the handler uses weatherMangager,
        // which initView assigns.
        initView();
        // The menu may have published the current project before this page existed.
        Event.MenuEvent last = EventBus.getDefault().getStickyEvent(Event.MenuEvent.class);
        if (last != null) onEventMainThread(last);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the polling thread starts, so its first loop check passes.
        this.isVisible = true;
        refreshData();
    }

    /**
     * 定时刷新页面HOME所有信息
     */
    private void refreshData() {
        // Each onResume replaces the previous polling thread with a new one. The loop sleeps
        // before each request, so the first refresh comes 30 seconds after resuming. onStop
        // interrupts the thread, which ends it.
        if (refreshThread != null)
            refreshThread.interrupt();
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is read on each pass, so clearing it alone ends the loop only after the
                // current 30-second sleep. The interrupt in onStop ends it at once through the
                // catch below.
                while (isVisible) {
                    try {
                        Thread.sleep(30000); //半分钟刷新一次
                        initOnworkData();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        refreshThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag and interrupting are both needed. Clearing stops further passes, and
        // interrupting wakes the thread from sleep so it returns.
        this.isVisible = false;
        if (refreshThread != null)
            refreshThread.interrupt();
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Each tile starts with a number of 0 until cached or fresh detail data sets tile 0.
        for (int i = 0; i < img_text.length; i++) {
            ManageMentItemVo broadCastVo = new ManageMentItemVo(imgs[i], 0, img_text[i]);
            mentItemVos.add(broadCastVo);
        }

        gridview = (GridView) mMainView.findViewById(R.id.gridview);
        weatherMangager = (WeatherManager) mMainView.findViewById(R.id.weather_manager);
        adapter = new MyGridAdapter(getActivity(), this, mentItemVos);
        gridview.setAdapter(adapter);
        //不论请求是否成功直接先显示之前请求数据
        String detailPro = SpTools.getString(getActivity(), "projectDetails", "");
        if (!TextUtils.isEmpty(detailPro)) {
            Project projectResult = GSONUtils.parseJsonOBJ(detailPro, Project.class);
            int count = projectResult.getTotal_online_people();
            mentItemVos.get(0).setNumber(count);
            weatherMangager.updateNum(projectResult);
            adapter.notifyListDataChanged(mentItemVos);
        }
    }


    @Override
    public void onClick(View v) {
        // The tile index is read from a view tag stored under the key R.string.temp_tag1.
        if (v.getId() == R.id.ll_item) {
            int tag = (int) v.getTag(R.string.temp_tag1);
            if (tag == 0){
                // Without a project from the menu event or a detail response, the staff tile does
                // nothing.
                if (mDetailProject != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("project", mDetailProject);
                    Intent intent = new Intent(getActivity(), WorkGroupListActivityNew.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            else if (tag == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CaptureActivity.class);
                    // clear再开
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "Facecard");
            } else if (tag == 2) {
                    startActivity(new Intent(getActivity(), VideoActivityNew.class));
            } else if (tag == 3) {
                    intet = new Intent(getActivity(), HgyHomeSaftyActivity.class);
                    startActivity(intet);
            } else if (tag == 4) {
                    intet = new Intent(getActivity(), HgyHomeQualityActivity.class);
                    startActivity(intet);
            } else if (tag == 5) { //环境检测
                startActivity(new Intent(getActivity(), CheckEnvironmentActivity.class));
            } else if (tag == 6) { //一键导航
                // Navigation also needs a project, so the tile does nothing until one is known.
                if (mDetailProject != null) {
                    //一键导航功能
                    String xKey = mDetailProject.getLatitude_and_longitude();
                    String destinationName = TextUtils.isEmpty(mDetailProject.getProject_name())?"目的地":mDetailProject.getProject_name();
                    String destinationAddress = "";
                    LatLng destination=null;
                    // Expects "first,second". The first part becomes the LatLng latitude and the
                    // second the longitude, so "30.5,114.3" gives LatLng(30.5, 114.3). Text
                    // without a comma, or one that fails to parse, leaves destination null, and
                    // the Poi is still built and passed on.
                    if(!TextUtils.isEmpty(xKey) && xKey.contains(",")) {
                        String xyKeyArray[] = xKey.split(",");
                        try {
                            Double x = Double.parseDouble(xyKeyArray[0]);
                            // For "30.5," split drops the trailing empty part and leaves one
                            // element, so this index throws. The catch swallows it and destination
                            // stays null.
                            Double y = Double.parseDouble(xyKeyArray[1]);
                            destination = new LatLng(x,y);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    Poi end = new Poi(destinationName,destination,destinationAddress);
                    // The start and via-point arguments are null, and this fragment receives the
                    // navigation callbacks.
                    AmapNaviPage.getInstance().showRouteActivity(getActivity().getApplicationContext(),new AmapNaviParams(null,null,end,AmapNaviType.DRIVER),this);
                }
            } else if (tag == 7) { //验收工序
                startActivity(new Intent(getActivity(), ActSelectFloor.class));
            } else if (tag == 8) { //违章拍照
                startActivity(new Intent(getActivity(), ActSelectWorker.class));
            }else if (tag == 9){ //特种车辆及材料验收
                startActivity(new Intent(getActivity(), HgyBuildingMaterialHome.class));
            } else {
                // Any other tag shows the in-development prompt. Type 2 makes both buttons log the
                // schedule_* events.
                showExitDialog(2);
            }
        }
    }

    /**
     * onRequestFinish matches responses by reference against this field. Each initOnworkData call
     * replaces it, so a late response to an older request no longer matches and is dropped.
     */
    BaseApiRequest projectDetailRequest;


    private void initOnworkData() {
        // Without a project id no request is made, and the polling thread just sleeps again.
        if(BaseApplication.getProID()==null)
            return;
        projectDetailRequest = new BaseApiRequest("hgeProjectsComponent.findMasterProjectDetail", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("project_id", BaseApplication.getProID());
        projectDetailRequest.setBodysparams(params);
        this.getApiService().exec(projectDetailRequest, this);
    }

    /**
     * 开发中功能提示
     */
    private void showExitDialog(int type) {
        // Copied into a final local so the anonymous button listeners below can capture it.
        final int tag = type;
        MyDialog dialog = new MyDialog(getActivity());
        dialog.setMessage("程序正在开发中，是否期待此功能?");
        dialog.btnLeft("期待", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Type 1 logs the jaodi_* events and any other type logs schedule_*.
                if (tag == 1) {
                    MobclickAgent.onEvent(getActivity(), "jaodi_confirm");
                } else {
                    MobclickAgent.onEvent(getActivity(), "schedule_confirm");
                }
            }
        });
        dialog.btnRight("不期待", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (tag == 1) {
                    MobclickAgent.onEvent(getActivity(), "jaodi_cancel");
                } else {
                    MobclickAgent.onEvent(getActivity(), "schedule_cancel");
                }
            }
        });
        // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        dialog._width((int) (screenWidth * 0.8));
        dialog.show();

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject responseJson) {
        if(responseJson==null)
            return;
        if (request == projectDetailRequest) { //请求项目详情
            // The project is parsed from the "project" member of the response body.
            Project pro = GSONUtils.parseJsonOBJ(responseJson,Project.class,"project");
            // Keeps the coordinates from the project set by the menu event, replacing any the
            // response carries, because tile 6 reads them for navigation.
            if(pro != null && BaseApplication.getmCurrentProInfo()!=null){
                pro.setLatitude_and_longitude(BaseApplication.getmCurrentProInfo().getLatitude_and_longitude());
            }
            // Assigned before the null check, so a response that fails to parse clears the
            // project. The staff and navigation tiles then stay inert until the next event or a
            // successful response.
            mDetailProject = pro;
            if (mDetailProject == null)
                return;
            // Written through the application context. initView reads this key back the next time
            // the view is built.
            SpTools.putString(BaseApplication.getContext(), "projectDetails", gson.toJson(mDetailProject));
            int count = mDetailProject.getTotal_online_people();
            mentItemVos.get(0).setNumber(count);
            weatherMangager.updateNum(mDetailProject);
            adapter.notifyListDataChanged(mentItemVos);
        }
    }

    @Override
    public void onRequestProgress(ApiRequest request, int progress, int total) {

    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String error) {
        try {
            // Only an all-digit error string is treated as a numeric code. A value too large for
            // int, such as "99999999999", makes Integer.valueOf throw, and the catch absorbs it.
            if (StringUtil.isNotEmpty(error) && TextUtils.isDigitsOnly(error)) {
                    SWUtils.APIException(Integer.valueOf(error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {
        // Forwards each navigation prompt to the shared TTS controller created in onCreate.
        amapTTSController.onGetNavigationText(s);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onStopSpeaking() {
        // Lets the navigation page cut off speech that is in progress.
        amapTTSController.stopSpeaking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the TTS controller that onCreate set up. It is paired with that init for the
        // fragment's lifetime.
        amapTTSController.destroy();
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the application context and initialised here, before any navigation page can
        // call onGetNavigationText or onStopSpeaking.
        amapTTSController = AmapTTSController.getInstance(getActivity().getApplicationContext());
        amapTTSController.init();
    }
}
