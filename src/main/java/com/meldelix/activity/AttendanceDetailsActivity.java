/*
 * Shows one worker's clock-in records for a single day, with buttons that step to the previous or
 * next day. Each day change calls httpData, which encrypts a request and runs a shared
 * LoadDataTask on a thread pool. On success the records go through a Handler message, and
 * handleMessage refills the shared list and attaches a new adapter. The same onClick also opens a
 * tapped check-in image and shows or hides a row's detail area using data kept in view tags.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.InnerAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.request.AttendanceDetails;
import com.meldelix.domain.request.AttendanceResult;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.UIUtils;
import com.loveplusplus.demo.image.ImagePagerActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceDetailsActivity extends HgyBaseActivity implements View.OnClickListener {

    /**
     * time holds the day being shown, as a date string; the day buttons replace it and it is sent
     * as the request date.
     */
    String userName="" ,time = "";
    private String projectId, UserId;
    ImageButton lastBntImage;
    ImageButton nexttBntImage;
    InnerAdapter adapter;
    TextView mCheckCount, nowTime;
    RecyclerView mTimeLineRecyclerView;
    AttendanceDetails mAttendanceDetails;
    Gson gson = new Gson();
    /**
     * The same list instance is given to every adapter; handleMessage clears it and refills it for
     * each day.
     */
    List<AttendanceResult.RecordsBean> records=new ArrayList<>();
    private int totalNumber;
    private final int INIT_RECYCLEVIEW = 1;
    private String projectName;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.attendance_details_layout);
        Intent intent = getIntent();
        if(intent!=null)
        {
            userName   =intent.getStringExtra("realName");
            time  =intent.getStringExtra("time");
            UserId  =intent.getStringExtra("userId");
            projectId  =intent.getStringExtra("projectId");
        }
    }

    @Override
    protected void initUI() {

        lastBntImage = (ImageButton) findViewById(R.id.ib_last_day);
        nexttBntImage = (ImageButton) findViewById(R.id.ib_next_day);
        mTimeLineRecyclerView = (RecyclerView) findViewById(R.id.rv_recycle);
        mTimeLineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCheckCount = (TextView) findViewById(R.id.tv_check_number);
        nowTime = (TextView) findViewById(R.id.tv_time_day);
    }

    @Override
    protected void initData() {
        // The adapter is attached while records is still empty, and the first day's data follows
        // from httpData.
        projectName = BaseApplication.getmCurrentProName();
        setUpTitle(userName);
        nowTime.setText(time);
        adapter = new InnerAdapter(records, this,AttendanceDetailsActivity.this,projectName);
        mTimeLineRecyclerView.setAdapter(adapter);
        httpData(time);
    }

    @Override
    protected void initEvent() {
        lastBntImage.setOnClickListener(this);
        nexttBntImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_last_day:
                time=getSpecifiedDayBefore(time);
                nowTime.setText(time);
                httpData(time);
                break;

            case R.id.ib_next_day:
                time=getSpecifiedDayAfter(time);
                nowTime.setText(time);
                httpData(time);
                break;

            case R.id.iv_checkin_image:
                // The single URL is wrapped in a one-item list of ImageThumb, so the pager opens
                // at index 0.
                String imageUrl = (String) v.getTag(R.string.temp_tag3);
                ImageThumb imageThumb=new ImageThumb();
                List list=new ArrayList<>();
                imageThumb.setImage_url(imageUrl);
                list.add(imageThumb);
                Intent intent77 = new Intent(UIUtils.getContext(), ImagePagerActivity.class);
                // Starting an activity from a context other than an Activity requires NEW_TASK, so
                // this flag lets the call work whatever UIUtils.getContext() returns.
                intent77.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent77.putExtra("image_urls", (Serializable) list);
                intent77.putExtra("image_index", 0);
                UIUtils.getContext().startActivity(intent77);
                break;

            case R.id.iv_pull_icon:
                // The row's detail layout and checkbox are kept in the clicked view's tags; the
                // checkbox state decides whether the details show or are gone.
                RelativeLayout detailsRl = (RelativeLayout) v.getTag(R.string.temp_tag1);
                CheckBox isPushImage = (CheckBox) v.getTag(R.string.temp_tag2);
                if (isPushImage.isChecked()) {
                    detailsRl.setVisibility(View.VISIBLE);
                } else {
                    detailsRl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 获取指定日期的前一天
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        // Calendar is lenient by default, so a day of 0 rolls back into the previous month. For
        // example, "2024-03-01" gives day 1, setting DATE to 0 yields "2024-02-29".
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day - 1);

        // Output is always written with a four-digit year and two-digit month and day.
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c
                .getTime());
        return dayBefore;
    }

    /**
     * 获取指定日期的后一天
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Going past the month's last day rolls forward, so "2024-01-31" becomes "2024-02-01".
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
        return dayAfter;
    }

    /**
     * Every call reuses the one loadDataTask, giving it the new AES-encrypted body before sending
     * it to the normal thread pool.
     */
    private void httpData(String time) {
        mAttendanceDetails = new AttendanceDetails("hgeClockinComponent.findProjectWorkerDayClockinInfoWithPic");
        AttendanceDetails.ReqBody reqBody = mAttendanceDetails.new ReqBody();
        reqBody.setDate(time);
        reqBody.setProject_id(projectId);
        reqBody.setUser_id(UserId);
        byte[] sendMsg = mAttendanceDetails.getSendMsgAES(reqBody);

        loadDataTask.sendMsg(sendMsg);
        ThreadPoolFact.getNormalPool().execute(loadDataTask);
    }
    private LoadDataTask loadDataTask;

    MyStringRequest2.OnSuccess onSuccess =   new MyStringRequest2.OnSuccess() {
        @Override
        public void getData(String p_resultInfo) {
            mAttendanceDetails = gson.fromJson(p_resultInfo, AttendanceDetails.class);
            // Only result code "0" is used. Other codes, and a null data object, leave the
            // previous day's list on screen.
            if (mAttendanceDetails.getBody().result_code.equals("0")) {
                AttendanceResult data = mAttendanceDetails.getBody().getData();
                if (data != null) {
                    // Set here and read by handleMessage, where it fills the count label.
                    totalNumber = data.getTotal_count();
                    List<AttendanceResult.RecordsBean> records = data.getRecords();
                    // The shown list is refilled on the main thread, where the recycler view reads it.
                    Message message = new Message();
                    message.what = INIT_RECYCLEVIEW;
                    message.obj = records;
                    mHandler.sendMessage(message);
                }
            }
        }
    };
    /**
     * The Handler has no Looper argument, so it is bound to the thread that creates the activity.
     * A null obj leaves the list empty after the clear.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_RECYCLEVIEW:
                    records.clear();
                    if (msg.obj != null) {
                        records.addAll((List<AttendanceResult.RecordsBean>) msg.obj);
                    }
                    mCheckCount.setText("" + totalNumber);
                    // A new adapter is built over the refilled list each time, instead of reusing
                    // the one from initData.
                    adapter = new InnerAdapter(records, AttendanceDetailsActivity.this,AttendanceDetailsActivity.this,projectName);
                    mTimeLineRecyclerView.setAdapter(adapter);
                    break;
            }
        }
    };
    MyStringRequest2.OnError onError  =  new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception p_e) {
            // what stays at its default of 0, which matches no case in handleMessage, so an error
            // leaves the list and count unchanged.
            Message message=new Message();
            mHandler.sendMessage(message);
        }
    };
    {
        // Instance initializers run in textual order at construction, after onSuccess and onError
        // are set and before initData calls httpData, so the task always exists with both
        // callbacks.
        loadDataTask = new LoadDataTask(onSuccess, onError);
    }
}
