/*
 * Form screen that collects a project name, a location, an address and a member list, then sends
 * them to the server as one request. initData starts a one-shot AMap location whose callback fills
 * province, city and district and the city label. The user can override these through
 * SelectCityFragment (resultCity) or the CITY_RESULT_OK branch of onActivityResult. Members come
 * from a bottom popup offering either the contacts picker or a manual-entry dialog; both go
 * through checkPhone into contactsData, which ContactAdapter displays and a swipe menu deletes
 * from. CheckAndCreateProject validates and posts the createProject request, and onRequestFinish
 * then flags Main2Activity, finishes and broadcasts an UpdateEvent.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dialog.AddMumberDialog;
import com.meldelix.dialog.MumberDialogListen;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.event.Event;
import com.meldelix.holder.AddMunmberHolder;
import com.meldelix.main.Main2Activity;
import com.meldelix.utils.DensityUtil;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.ClearEditText;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateProjectActivity extends HgyBaseActivity implements View.OnClickListener,
        SelectCityFragment.CityResult, AMapLocationListener, RequestHandler<ApiRequest, ApiResponse> {

    private static final String TAG = CreateCompanyActivity.class.getSimpleName();
    /**
     * Result codes matched in onActivityResult; inside this class RESULT_OK shadows
     * Activity.RESULT_OK (-1) with the value 1.
     */
    public static final int RESULT_OK = 1;
    public static final int CITY_RESULT_OK = 2;
    /**
     * Editor on the "hgy" preferences; here it is only used to reset the
     * selectCityFromCreateProject flag after a city comes back.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    private TextView mTextBack;
    private TextView mTextTitle;
    private ClearEditText mClearEditProjectName;
    private TextView mTextCity;
    private ClearEditText mClearEditProjectAddress;
    private RelativeLayout mLinearSelectCity;
    private RelativeLayout mLinearAddMumber;
    private Button mButtonCreateProject;

    private Context mContext;
    /**
     * A second inflation of the layout with no parent, used only as the anchor view passed to
     * showAtLocation in AddMumber.
     */
    private View parentView;

    private SwipeMenuListView mSwipeMenuListView;
    private LinearLayout mLayoutAddMumber;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * The single member list: ContactAdapter holds this same reference, checkPhone appends to it,
     * the swipe menu removes from it, and it is sent as "masters".
     */
    private ArrayList<ContactsInfo> contactsData = new ArrayList<>();
    private ContactAdapter mContactAdapter;
    private PopupWindow mPopupWindow = null;
    private Handler mHandler = new Handler(){

    };

    private Gson gson = new Gson();

    /**
     * The next three fields are filled only when CheckAndCreateProject runs.
     */
    private String projectName;
    private String projectCity;
    private String projectAddress;

    private BaseApiRequest createProjectRequset;
    AddMumberDialog addMumberDialog;

    /**
     * mContext is assigned here and is read later by initData, the popup, the dialog and the
     * toasts.
     */
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_create_project, R.string.create_project, 0);
        mContext = this;
    }

    @Override
    protected void initUI() {
        parentView = getLayoutInflater().inflate(R.layout.activity_create_project, null);
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mTextCity = (TextView) findViewById(R.id.project_city);
        mTextBack = (TextView) findViewById(R.id.actionbar_back);
        mTextTitle = (TextView) findViewById(R.id.actionbar_title);
        mClearEditProjectName = (ClearEditText) findViewById(R.id.project_name);
        mLinearSelectCity = (RelativeLayout) findViewById(R.id.rl_project_city);
        mClearEditProjectAddress = (ClearEditText) findViewById(R.id.project_address);
        mLinearAddMumber = (RelativeLayout) findViewById(R.id.rl_add_mumber);
        mButtonCreateProject = (Button) findViewById(R.id.craete_company_button);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.mumber_listview);
    }

    @Override
    protected void initData() {
        // initPopWindow must run before AddMumber or closePopwindow, which use mPopupWindow and
        // mLayoutAddMumber.
        initSwipeMenu();
        initPopWindow();
        lacate();
        // The adapter wraps contactsData by reference, so later changes only need
        // notifyDataSetChanged.
        mContactAdapter = new ContactAdapter(mContext, contactsData);
        mSwipeMenuListView.setAdapter(mContactAdapter);
    }

    @Override
    protected void initEvent() {

        mLinearSelectCity.setOnClickListener(this);
        mButtonCreateProject.setOnClickListener(this);
        mLinearAddMumber.setOnClickListener(this);

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item initSwipeMenu adds, the delete button, so it removes
                // the swiped row and refreshes the list.
                switch (index) {
                    case 0:
                        contactsData.remove(position);
                        mContactAdapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where lacate never ran; clearing the fields drops the
        // references after the client is destroyed.
        if(locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 高德定位
     */
    private void lacate() {
        // Built on the application context, so the client does not keep a reference to this
        // activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // One-shot mode: onLocationChanged fires once for this start, so no stopLocation call is
        // needed.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 初始化添加成员弹窗
     */
    private void initPopWindow(){
        mPopupWindow = new PopupWindow(mContext);
        View view = getLayoutInflater().inflate(R.layout.add_mumber_popupwindows, null);
        mLayoutAddMumber = (LinearLayout) view.findViewById(R.id.ll_popup);
        //设置宽高
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹框背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置popwindow是否可以获取focus
        mPopupWindow.setFocusable(true);
        //设置点击Outside的位置是否可以退出
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);

        // Tapping the dimmed root area of the popup closes it directly through this listener.
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.parent);
        Button button1 = (Button) view.findViewById(R.id.add_mumber_from_addresslist);
        Button button2 = (Button) view.findViewById(R.id.add_mumber_from_hand);
        Button button3 = (Button) view.findViewById(R.id.add_mumber_quit);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopwindow();
            }
        });

        // All three popup buttons are routed into the activity's onClick switch.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    AddMumberDialog.Builder dialog;
    private void getContactFromHand() {
        // The popup is closed first so the dialog is not shown on top of it.
        closePopwindow();
            dialog = new AddMumberDialog.Builder(mContext);
            addMumberDialog = dialog.create();
            addMumberDialog.setCanceledOnTouchOutside(true);
            dialog.setOnMumberListen(mumberDialogListen);
            addMumberDialog.show();
    }

    /**
     * Four flag combinations are possible. Saved but invalid only dismisses the dialog. Saved and
     * valid adds the member and dismisses. Not saved but valid adds the member and leaves the
     * dialog open for another entry. Not saved and invalid does nothing.
     */
    MumberDialogListen mumberDialogListen = new MumberDialogListen() {
        @Override
        public void SaveNameAndPhone(String name, String phone, boolean isSaved, boolean isValid) {
            if(isSaved && !isValid){
                addMumberDialog.dismiss();
            }
            if(isSaved && isValid){
                ContactsInfo contactsInfo = new ContactsInfo();
                contactsInfo.setUser_name(name);
                contactsInfo.setMobile_no(phone);
                checkPhone(contactsInfo);
                addMumberDialog.dismiss();
            }
            if(!isSaved && isValid){
                ContactsInfo contactsInfo = new ContactsInfo();
                contactsInfo.setUser_name(name);
                contactsInfo.setMobile_no(phone);
                checkPhone(contactsInfo);
            }
        }
    };

    /**
     * 从通讯录读取联系人信息到成员列表中
     */
    private void getContactFromAddressList() {
        closePopwindow();
        // Request code 1 and the extra fromCreateProject=1 go to the picker; its reply is handled
        // by result code in onActivityResult.
        Intent intent = new Intent(mContext, ContactsActivityProxy.class);
        intent.putExtra("fromCreateProject", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * country stays fixed at this default; province, city and district start empty and are filled
     * by the location callback or resultCity, then sent with the request.
     */
    private String country = "中国";
    private String province = "";
    private String city = "";
    private String district = "";
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation != null){
            // Error code 0 is success; any other code is only logged, and the city label keeps its
            // current text.
            if(aMapLocation.getErrorCode() == 0){
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                district = aMapLocation.getDistrict();
                StringBuilder builder = new StringBuilder();
                builder.append(province + " ");
                builder.append(city + " ");
                // The district is dropped when it is "市辖区". For example, province "北京市", city
                // "北京市" and that district give "北京市 北京市 ", and the trailing space is trimmed away
                // in CheckAndCreateProject.
                if(!"市辖区".equals(district)) {
                    builder.append(district);
                }
                mTextCity.setText(builder.toString());
            }else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode alone; requestCode is not checked.
        switch (resultCode){
            case RESULT_OK:
                ContactsInfo contactsInfo  = new ContactsInfo();
                Random random = new Random();
                // Contacts-picker members get a random colour index from 0 to 4; manually entered
                // members are not given one here.
                contactsInfo.setColor(random.nextInt(5));
                contactsInfo.setUser_name(data.getStringExtra("addName"));
                contactsInfo.setMobile_no(data.getStringExtra("addPhone"));
                checkPhone(contactsInfo);
                break;

            case CITY_RESULT_OK:
                String selectCityName = data.getStringExtra("selectCityName");
                // The city id is read but not stored.
                data.getStringExtra("selectCityId");
                mTextCity.setText(selectCityName);
                // Resets the shared flag; apply writes it asynchronously.
                editor.putBoolean("selectCityFromCreateProject", false);
                editor.apply();
                break;
        }
    }

    /**
     * Duplicate detection relies on ContactsInfo.equals to recognise an existing member; a match
     * only shows a toast and leaves the list unchanged.
     */
    private void checkPhone(ContactsInfo contactsInfo){
       if(contactsData.contains(contactsInfo)){
           ToastUtils.showToast("成员已存在");
       }else {
           contactsData.add(contactsInfo);
           mContactAdapter.notifyDataSetChanged();
           ToastUtils.showToast("添加成功");
       }
    }

    /**
     * 隐藏PopWindow
     */
    private void closePopwindow(){
        // Clearing the animation resets the slide-in started in AddMumber, so the next show starts
        // the animation from the beginning.
        mPopupWindow.dismiss();
        mLayoutAddMumber.clearAnimation();
    }

    private void initSwipeMenu(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.extrude_typeface)));
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(mContext, 90));
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title
                deleteItem.setTitle("删除");
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setSwipeDirection(1);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the form views and the popup buttons, told apart by view id.
        switch (v.getId()){
            case R.id.rl_project_city:
                selectCity();
                break;

            case R.id.craete_company_button:
                CheckAndCreateProject();
                break;

            case R.id.rl_add_mumber:
                // The keyboard is hidden before the member popup slides up from the bottom.
                UIUtils.hindKeyBorad(this, v);
                AddMumber();
                break;

            case R.id.add_mumber_from_addresslist:
                getContactFromAddressList();
                break;

            case R.id.add_mumber_from_hand:
                getContactFromHand();
                break;

            case R.id.add_mumber_quit:
                closePopwindow();
                break;

            case R.id.parent:
                closePopwindow();
                break;
        }
    }

    private void CheckAndCreateProject() {
        // All three fields are read and trimmed first, so the checks below see values without
        // surrounding whitespace.
        projectName = mClearEditProjectName.getText().toString().trim();
        projectCity = mTextCity.getText().toString().trim();
        projectAddress = mClearEditProjectAddress.getText().toString().trim();
        // The name is checked first, then the city; the first empty one shows a toast and stops.
        // The address is not required.
        if(TextUtils.isEmpty(projectName)){
            Toast.makeText(mContext, "请输入项目名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(projectCity)){
            Toast.makeText(mContext, "请输入所在城市", Toast.LENGTH_SHORT).show();
            return;
        }
        createProjectRequset = new BaseApiRequest("hgeProjectsComponent.createProject",
                1);
        // The body combines the fixed country, the stored location parts and the city label text,
        // sent under "project_add".
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("project_name", projectName);
        mHashMap.put("country", country);
        mHashMap.put("province", province);
        mHashMap.put("city", city);
        mHashMap.put("district", district);
        mHashMap.put("project_add", projectCity);
        // The live list is put in the map by reference, so its contents are exactly the members
        // shown on screen.
        mHashMap.put("masters", contactsData);
        createProjectRequset.setBodysparams(mHashMap);
        // The reply comes back through this activity's RequestHandler callbacks.
        getApiService().exec(createProjectRequset, this);
    }

    private void AddMumber() {
        // The animation is started on the content view before showAtLocation displays the popup at
        // the bottom.
        mLayoutAddMumber.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
        mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    SelectCityFragment cityFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private void selectCity() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        // The create button is disabled while the picker fragment is showing. resultCity or the
        // back key turns it back on.
        mButtonCreateProject.setClickable(false);
        // The current province, city and district are passed to the fragment as arguments.
        cityFragment = new SelectCityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("province", province);
        bundle.putString("city", city);
        bundle.putString("district", district);
        cityFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The transaction is added to the back stack, so popBackStack in resultCity or the back
        // key removes the fragment again.
        fragmentTransaction.replace(R.id.container, cityFragment);
        fragmentTransaction.addToBackStack("cityFragment");
        fragmentTransaction.commit();
        // commit is asynchronous, so the listener is already set by the time the fragment runs.
        cityFragment.setOnCityListen(this);
    }

    @Override
    public void resultCity(String province, String city, String district, String selectCityId) {
        // Overwriting the fields means the next create request sends the picked values instead of
        // the located ones.
        this.province = province;
        this.city = city;
        this.district = district;
        mTextCity.setText(province + " " + city + " " + district);
        fragmentManager.popBackStack();
        mButtonCreateProject.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // super pops the city fragment if one is on the back stack, and otherwise finishes the
        // activity.
        super.onBackPressed();
        mButtonCreateProject.setClickable(true);
    }


    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int progress, int max) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse methodResult, JsonObject response) {
        // A null response returns silently and the form stays open.
        if(response == null){

            return;
        }
        // Sets a static flag on Main2Activity before this screen closes.
        Main2Activity.mMessageNotify = true;
        finish();
        // finish does not stop this method, so the event is still posted and the toast still shown
        // afterwards.
        EventBus.getDefault().post(new Event.UpdateEvent());
        Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse methodResult, String failureMsg) {

    }

    /**
     * Adapter over the shared member list; each row is built and filled by an AddMunmberHolder.
     */
    public class ContactAdapter extends BaseAdapter {

        private Context mContext;
        private List<ContactsInfo> data;

        public ContactAdapter(Context mContext, List<ContactsInfo> data){
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddMunmberHolder mAddMunmberHolder = null;
            // With no recycled view a new holder is created; otherwise the holder stored in the
            // recycled view's tag is reused.
            if (convertView == null) {
                mAddMunmberHolder = new AddMunmberHolder();
            } else {
                mAddMunmberHolder = (AddMunmberHolder) convertView.getTag();
            }

            ContactsInfo bean = data.get(position);
            // A null entry leaves the holder unchanged, so a recycled row keeps its previous
            // content.
            if (bean != null) {
               mAddMunmberHolder.setDataAndRefreshHolderView(bean);
            }

            return mAddMunmberHolder.getHolderView();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so the analytics agent sees each visible session.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    @Subscribe
    public void onEventMainThread(){
    }
}
