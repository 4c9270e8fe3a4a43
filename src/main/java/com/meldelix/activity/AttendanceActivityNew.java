/*
 * Shows one worker's attendance summary for a project and lets the user follow or unfollow that
 * worker. setUpContentView reads the worker, project and start page from the launching intent.
 * initUI builds three tab pages that share one argument bundle and keeps the tab strip and the
 * ViewPager in step with each other. initData sends a summary request, and onRequestFinish fills
 * the header views from it. The follow icon flips as soon as it is clicked and a request is sent;
 * if that request fails, onRequestFailed puts the icon and status back.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dao.UserDao;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.responsedata.WorkerInfo;
import com.meldelix.event.Event;
import com.meldelix.fragment.worker.DutyFragment;
import com.meldelix.fragment.worker.MoreCommentFragment;
import com.meldelix.fragment.worker.RecordFragment;
import com.meldelix.pager.TabEntity;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 工人出勤 包括评价和履历
 */
public class AttendanceActivityNew extends HgyBaseActivity implements View.OnClickListener, RequestHandler<ApiRequest,ApiResponse> {
    private String userId;
    private String projectId;

    /**
     * Callbacks tell which call finished by comparing the request object's identity with these
     * fields, and the follow and unfollow fields are replaced on each click, so only the latest
     * request of each kind is matched.
     */
    private BaseApiRequest WorkerKpiRequset,followWorkerRequset,ConcleWorkerRequset;
    private  User u;
    private UserDao uDao;
    private String realName;

    /**
     * Tab order; index i here must match index i of mFragments and of the two icon arrays.
     */
    private static final String[] TITLE = { "出勤", "评价", "履历"};
    /**
     * Holds four icons, but the loop in initUI reads only the first three, one for each title.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.tab_home_unselect, R.mipmap.tab_speech_unselect,
            R.mipmap.tab_contact_unselect, R.mipmap.tab_more_unselect};
    private int[] mIconSelectIds = {
            R.mipmap.tab_home_select, R.mipmap.tab_speech_select,
            R.mipmap.tab_contact_select, R.mipmap.tab_more_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private CommonTabLayout mTabLayout_1;
    private ViewPager mViewPager;
    private View mDecorView;

    private TextView tvRealName,tvDays,tvLouhao;
    private TextView firstSingIn;
    private TextView lastSingIn;
    private TextView tvSumSingIn;
    private ImageView ivAttendance;
    private ImageView ivImg;
    /**
     * Page shown first, taken from the "position" extra, or 0 if it is missing.
     */
    private int mCurrentPage;

    /**
     * Starts as an empty instance so onClick has an object to read and flip before the summary
     * response arrives; a successful response replaces it.
     */
    private WorkerInfo workerInfo = new WorkerInfo();

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_attendance_new_layout,R.string.workgroup_title,0);
        // The intent keys use different casing from the keys put into the fragment bundle below,
        // so both spellings matter.
        userId = getIntent().getStringExtra("user_Id");
        projectId = getIntent().getStringExtra("project_Id");
        realName = getIntent().getStringExtra("realName");
        mCurrentPage = getIntent().getIntExtra("position", 0);

        // The decor view is the root that ViewFindUtils searches for the pager and the tab layout.
        mDecorView = getWindow().getDecorView();
    }

    @Override
    protected void initUI() {

        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_2);

        // The same Bundle instance becomes the arguments of all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("projectId",projectId);
        bundle.putString("userId",userId);
        bundle.putString("realName",realName);
        DutyFragment dutyFragment = new DutyFragment();
        dutyFragment.setArguments(bundle);
        MoreCommentFragment moreCommentFragment = new MoreCommentFragment();
        moreCommentFragment.setArguments(bundle);
        RecordFragment recordFragment = new RecordFragment();
        recordFragment.setArguments(bundle);

        // The order of adds decides which page each tab selects, and it follows TITLE.
        mFragments.add(dutyFragment);
        mFragments.add(moreCommentFragment);
        mFragments.add(recordFragment);

        mTabLayout_1 = ViewFindUtils.find(mDecorView, R.id.tl_1);


        tvRealName = (TextView) findViewById(R.id.attendance_tv_name);
        tvLouhao = (TextView) findViewById(R.id.attendance_tv_louhao);
        firstSingIn = (TextView) findViewById(R.id.attendance_tv_first_SignIn);
        lastSingIn = (TextView) findViewById(R.id.attendance_tv_last_SignIn);
        tvSumSingIn = (TextView) findViewById(R.id.attendance_tv_sum_day);
        tvDays = (TextView) findViewById(R.id.attendance_tv_SignIn_days);

        ivAttendance = (ImageView) findViewById(R.id.attendance_iv_attendance);
        ivImg = (ImageView) findViewById(R.id.attendance_iv);

        setUpTitle(realName);
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        // The adapter is set before tl_2 because tl_2 ends by moving the pager to mCurrentPage.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        tl_2();
    }

    @Override
    protected void initData() {

        uDao = new UserDao(getApplicationContext());

        u = uDao.getUser();

        WorkerKpiRequset = new BaseApiRequest("hgeClockinComponent.findProjectWorkerInfo",1);
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("project_id",projectId);
        hashMap.put("user_id",userId);
        WorkerKpiRequset.setBodysparams(hashMap);
        // The reply arrives in onRequestFinish, which recognizes it through WorkerKpiRequset.
        getApiService().exec(WorkerKpiRequset, AttendanceActivityNew.this);

    }

    @Override
    protected void initEvent() {

        ivAttendance.setOnClickListener(this);

    }

    /**
     * Hands back the fragments that initUI built in advance, rather than creating them on demand.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Links both directions: picking a tab moves the pager, and swiping the pager moves the
     * selected tab. The final setCurrentItem opens the page named by the intent, and the page
     * listener then updates the tab to match.
     */
    private void tl_2() {
        mTabLayout_1.setTabData(mTabEntities);
        mTabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
               mViewPager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                mTabLayout_1.setCurrentTab(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(mCurrentPage);
    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject resultData) {
        // A null result ends the call for every request type, so neither the header nor the follow
        // toast is updated.
        if(resultData == null) {
            return ;
        }
        if(request == WorkerKpiRequset) {
            WorkerInfo parsedInfo = GSONUtils.parseJsonOBJ(resultData, WorkerInfo.class);
            // A result that fails to parse, or one that arrives after the activity is destroyed,
            // is dropped so no views are touched.
            if (parsedInfo == null || isDestroyed()) {
                return;
            }
            workerInfo = parsedInfo;
            tvRealName.setText(realName);
            tvLouhao.setText(workerInfo.getWork_in_building());
            // Adding an empty string turns the number into text; a bare int passed to setText
            // would pick the string-resource overload instead.
            tvDays.setText(workerInfo.getClockin_total_count() + "");
            firstSingIn.setText(workerInfo.getFirst_clockin_time());
            lastSingIn.setText(workerInfo.getLast_clockin_time());
            tvSumSingIn.setText(workerInfo.getClockin_total_days() + "");
            // A status of 0 shows the not-followed icon, and any other value shows the followed
            // icon.
            if(workerInfo.getFollow_status()==0){
                ivAttendance.setImageResource(R.mipmap.big_no_attendance_icon);
            }else{
                ivAttendance.setImageResource(R.mipmap.big_attendance_icon);
            }
            ImageUtils.loadImgHead(null,workerInfo.getIdcard_head_img(),ivImg);
        }else if(request == ConcleWorkerRequset){
            // Subscribers get 0 after an unfollow and 1 after a follow, which matches the new
            // follow status.
            Event.UpdateAttentionperson updateAttentionperson = new Event.UpdateAttentionperson(0);
            EventBus.getDefault().post(updateAttentionperson);
            Toast.makeText(this,"取消关注成功",Toast.LENGTH_SHORT).show();
        }else if(request == followWorkerRequset){
            Event.UpdateAttentionperson updateAttentionperson = new Event.UpdateAttentionperson(1);
            EventBus.getDefault().post(updateAttentionperson);
            Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestProgress(ApiRequest request, int loaded, int total) {

    }

    /**
     * onClick has already flipped the icon and status, so a failed follow or unfollow switches
     * both back. A failed summary request changes nothing and only shows the error.
     */
    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String code) {
        if (request == ConcleWorkerRequset) {
            ivAttendance.setImageResource(R.mipmap.big_attendance_icon);
            workerInfo.setFollow_status(1);
        } else if (request == followWorkerRequset) {
            ivAttendance.setImageResource(R.mipmap.big_no_attendance_icon);
            workerInfo.setFollow_status(0);
        }
        try {
            // Any exception raised here is caught, and its message is shown as a toast; a null or
            // non-numeric code also lands here through Integer.valueOf's NumberFormatException.
            SWUtils.APIException(Integer.valueOf(code));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    /**
     * The icon and status flip before the request goes out. For example, status 0 becomes 1 with
     * the followed icon, and Attention then sends followWorker.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.attendance_iv_attendance){
            if(workerInfo.getFollow_status() == 0) {
                ivAttendance.setImageResource(R.mipmap.big_attendance_icon);
                workerInfo.setFollow_status(1);
            }else{
                ivAttendance.setImageResource(R.mipmap.big_no_attendance_icon);
                workerInfo.setFollow_status(0);
            }
            Attention(workerInfo);
        }
    }

    /**
     * Reads the status that onClick already flipped, so 0 means the user has just unfollowed and
     * the unfollow call is sent.
     */
    private void Attention(WorkerInfo workerInfo) {
        Log.e("FOLLOW_STATUS", workerInfo.getFollow_status()+"");
        if(workerInfo.getFollow_status() == 0) {
            ConcleWorkerRequset = new BaseApiRequest("hgeAttentionComponent.unfollowWorker", 1);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("attention_to_userid", userId);
            hashMap.put("project_id", projectId);
            ConcleWorkerRequset.setBodysparams(hashMap);
            getApiService().exec(ConcleWorkerRequset, AttendanceActivityNew.this);
        }else{
            followWorkerRequset = new BaseApiRequest("hgeAttentionComponent.followWorker", 1);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("attention_to_userid", userId);
            hashMap.put("project_id", projectId);
            followWorkerRequset.setBodysparams(hashMap);
            getApiService().exec(followWorkerRequset, AttendanceActivityNew.this);
        }
    }
}
