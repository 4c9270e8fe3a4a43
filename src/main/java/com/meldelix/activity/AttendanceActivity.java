/*
 * Shows one worker's attendance on one project, with the user and project ids taken from the
 * launching intent. A worker-info request fills the header and marks this month's clock-in days on
 * a calendar. Moving between months requests that month's clock-in days, and tapping a marked day
 * opens a dialog that loads that day's records, with pull-to-refresh. Every reply and failure
 * comes back through the RequestHandler callbacks. These match the reply to a stored request field
 * by reference and pick the branch from that match.
 */
package com.meldelix.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dao.UserDao;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dialog.CustomProgressDialog;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.dialog.TextViewDialog;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.responsedata.WorkerInfo;
import com.meldelix.domain.ui.perattendance.FollowWorkerParams;
import com.meldelix.domain.ui.perattendance.ProjectWorkerDayClockinInfoParams;
import com.meldelix.domain.ui.perattendance.WorkerAttendanceParams;
import com.meldelix.domain.ui.perattendance.WorkerClockinInfoWidthMothParams;
import com.meldelix.utils.ImageUtils;
import com.meldelix.view.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AttendanceActivity extends HgyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, RequestHandler<ApiRequest, ApiResponse> {

    /**
     * date holds the last tapped day as yyyy-MM-dd; onRefresh sends it and dialogUI shows it as
     * the dialog title.
     */
    private String date, projectId, userId, realName;
    private LinearLayout ll_content, dialog_ll_content;
    private TextView tvRealName;
    private TextView tvLouhao;
    private TextView tvDays;
    private LinearLayout llAttendance, llEvaluate, llRecord;
    private ImageView ivImg;
    /**
     * Compared by reference in onRequestFinish and onRequestFailed to tell the worker-info reply
     * apart from the others.
     */
    private BaseApiRequest WorkerKpiRequset;
    private ImageView ivAttendance;
    private SimpleDateFormat format;
    private CalendarView calendar;
    private ImageButton calendarLeft;
    private TextView calendarCenter;
    private ImageButton calendarRight;
    private WorkerAttendanceParams workerAttendance;
    private FollowWorkerParams followWorker = null;
    private BaseApiRequest workerDayClockinRequset;
    private BaseApiRequest findProjectWorkerRequset;
    private WorkerClockinInfoWidthMothParams workerInfoWidthMoth;
    private TextView firstSingIn, lastSingIn, tvSumSingIn;
    private BaseApiRequest followWorkerRequset;
    private BaseApiRequest unfollowWorkerRequset;
    private ProjectWorkerDayClockinInfoParams dayClockinInfo;
    private ArrayAdapter<String> arrString;
    /**
     * Day strings in yyyy-MM-dd form for the month on screen; a calendar tap opens the dialog only
     * on an exact string match against this list.
     */
    private List<String> records = new ArrayList<String>();
    Gson gson = new Gson();
    private ProjectDao pDao;
    private TextViewDialog dialog;
    /**
     * Handles the ATTENTION and NOATTENTION message codes by swapping the follow icon and storing
     * status, parsed as an int, into data; other codes fall through the switch untouched.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ATTENTION:
                    ivAttendance.setBackgroundResource(R.mipmap.selector_attendance);
                    data.setFollow_status(Integer.parseInt(status));
                    break;
                case NOATTENTION:
                    ivAttendance.setBackgroundResource(R.mipmap.noselector_attendance);
                    data.setFollow_status(Integer.parseInt(status));
                    break;
            }
        }

    };
    private SwipeRefreshLayout dialogSwip;
    /**
     * Message codes for mHandler; the ATTENTION and NOATTENTION values pick the icon branch.
     */
    private static final int ATTENTION = 5;
    private static final int NOATTENTION = 6;
    private static final int DIALOGLOADING = 7;
    private CustomProgressDialog progressDialog = null;
    private View customer;
    /**
     * Starts as an empty WorkerInfo so the handler has an object before any reply; the worker-info
     * reply replaces it and may set it to null.
     */
    private WorkerInfo data = new WorkerInfo();
    private ListView dialog_lv;
    private UserDao uDao;
    private User u;
    /**
     * Kept as a string and parsed with Integer.parseInt inside the handler, so it must hold
     * digits.
     */
    private String status = "0";

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_attendance, R.string.workgroup_title, 0);
    }

    /**
     * Binds the header views and reads the user_Id, project_Id and realName extras that the
     * requests and the title depend on.
     */
    @Override
    protected void initUI() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tvRealName = (TextView) findViewById(R.id.attendance_tv_name);
        tvLouhao = (TextView) findViewById(R.id.attendance_tv_louhao);
        firstSingIn = (TextView) findViewById(R.id.attendance_tv_first_SignIn);
        lastSingIn = (TextView) findViewById(R.id.attendance_tv_last_SignIn);
        tvSumSingIn = (TextView) findViewById(R.id.attendance_tv_sum_day);
        tvDays = (TextView) findViewById(R.id.attendance_tv_SignIn_days);
        ivAttendance = (ImageView) findViewById(R.id.attendance_iv_attendance);
        ivImg = (ImageView) findViewById(R.id.attendance_iv);
        userId = getIntent().getStringExtra("user_Id");
        projectId = getIntent().getStringExtra("project_Id");
        realName = getIntent().getStringExtra("realName");
        Log.d("AttendanceActivity", userId + " " + projectId + realName);
        setUpTitle(realName);
    }

    /**
     * The calendar is wired first because the worker-info reply marks its dates through
     * calendarAddData.
     */
    @Override
    protected void initData() {
        calendarViewUse();
        uDao = new UserDao(getApplicationContext());
        u = uDao.getUser();
        WorkerKpiRequset = new BaseApiRequest("hgeClockinComponent.findProjectWorkerInfo", 1);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("project_id", projectId);
        params.put("user_id", userId);
        WorkerKpiRequset.setBodysparams(params);
        getApiService().exec(WorkerKpiRequset, this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int current, int total) {

    }

    /**
     * Copies the current data into the header. A follow_status of 0 shows the not-followed icon
     * and any other value shows the followed one. When data is null nothing changes.
     */
    private void updateUI() {
        if (null != data) {
            tvRealName.setText(realName);
            tvLouhao.setText(data.getWork_in_building());
            tvDays.setText(data.getClockin_total_count() + "");
            firstSingIn.setText(data.getFirst_clockin_time());
            lastSingIn.setText(data.getLast_clockin_time());
            tvSumSingIn.setText(data.getClockin_total_days() + "");
            if (data.getFollow_status() == 0) {
                ivAttendance.setBackgroundResource(R.mipmap.noselector_attendance);
            } else {
                ivAttendance.setBackgroundResource(R.mipmap.selector_attendance);
            }
            ImageUtils.loadImgHead(data.getSns_head_img(), data.getIdcard_head_img(), ivImg);
        }
    }

    /**
     * Fills the day dialog after a day reply. It needs dialogDayClockIn to have built customer,
     * dialogSwip and pDao, and needs dayClockinInfo to be parsed.
     */
    private void dialogUI() {
        dialogSwip.setRefreshing(false);
        dialog_ll_content.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) customer.findViewById(R.id.dialog_tv_title);
        tvTitle.setText("" + date);
        TextView tvTotal = (TextView) customer.findViewById(R.id.dialog_dayclockin_tv_total_count);
        tvTotal.setText("当天总计打卡" + dayClockinInfo.getBody().getData().getTotal_count() + "次");
        List<Project> projects = pDao.getProjects();
        // No break, so if several stored projects match, the last one sets the name; with no match
        // the project text keeps its layout value.
        for (Project project : projects) {
            if (projectId.equals(project.getProject_id() + "")) {
                TextView tvProject = (TextView) customer.findViewById(R.id.dialog_dayclockin_tv_project);
                tvProject.setText(project.getProject_name());
            }
        }
        arrString.notifyDataSetChanged();
    }

    /**
     * Shows a short message dialog and closes it after 2000 ms.
     */
    public void showTxtViewDialog(String msg) {
        dialog = new TextViewDialog(this, R.style.myDialogTheme);
        TextView tvMsg = (TextView) dialog.getCustomView().findViewById(R.id.dialog_tv);
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
        dialog.show();
        // The runnable reads the dialog field when it runs, so it acts on whichever dialog this
        // method showed last.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

            }
        }, 2000);
    }

    /**
     * Asks for the clock-in days of one month; date here is the year-month string, not the date
     * field.
     */
    public void WorkerClockinInfoWidthMoth(String date) {
        findProjectWorkerRequset = new BaseApiRequest("hgeClockinComponent.findProjectWorkerClockinInfo", 1);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("year_month", date);
        params.put("project_id", projectId);
        params.put("user_id", userId);
        findProjectWorkerRequset.setBodysparams(params);
        getApiService().exec(findProjectWorkerRequset, this);
    }

    public void calendarViewUse() {
        // The yyyy-MM-dd pattern also decides the form of the tapped-day strings matched against
        // records.
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (CalendarView) findViewById(R.id.calendar);
        calendar.setSelectMore(false); // 单选
        // 设置上个月、下个月按钮
        calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageButton) findViewById(R.id.calendarRight);
        try {
            // Formatting and re-parsing the current time drops the time of day, so the calendar
            // gets midnight of today.
            Date date = format.parse(format.format(new Date()));
            calendar.setCalendarData(date); // 设置日历日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String yearMonth = calendar.getYearAndmonth();
        String[] dates = yearMonth.split("-");
        calendarCenter.setText(dates[0] + "年" + dates[1] + "月");
        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickLeftMonth returns a year-month string split on the dash. Part 0 is the year
                // and part 1 is the month.
                String[] calendarDate = calendar.clickLeftMonth().split("-");
                String calendarDateTime = calendarDate[0] + "-" + calendarDate[1];
                // A one-digit month such as 3 becomes 03, so the request always carries a
                // two-digit month.
                if (calendarDate[1].length() == 1)
                    calendarDateTime = calendarDate[0] + "-0" + calendarDate[1];
                calendar.invalidate();
                WorkerClockinInfoWidthMoth(calendarDateTime);
                // The label uses the unpadded month, so month 3 reads as 3月 while the request said
                // 03.
                calendarCenter.setText(calendarDate[0] + "年" + calendarDate[1] + "月");
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] calendarDate = calendar.clickRightMonth().split("-");
                String calendarDateTime = calendarDate[0] + "-" + calendarDate[1];
                if (calendarDate[1].length() == 1)
                    calendarDateTime = calendarDate[0] + "-0" + calendarDate[1];
                calendar.invalidate();
                WorkerClockinInfoWidthMoth(calendarDateTime);
                calendarCenter.setText(calendarDate[0] + "年" + calendarDate[1] + "月");
            }
        });
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date downDate, Date moveDate, Date upDate) {
                // Taps anywhere outside the record days only show a toast, so the dialog and its
                // request run only for days listed in records.
                date = format.format(upDate);
                for (String string : records) {
                    if (string.equals(date)) {
                        dialogDayClockIn();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "请点击有考勤记录的日期", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A failed month request gets no toast. A failed day request also stops the dialog spinner,
     * because dialogUI never runs for it.
     */
    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String exception) {
        if (request == workerDayClockinRequset) {
            dialogSwip.setRefreshing(false);
        }
        if (request == workerDayClockinRequset || request == WorkerKpiRequset) {
            Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a new adapter, dialog and ProjectDao on each tap, replacing the fields that dialogUI
     * and the day reply use.
     */
    private void dialogDayClockIn() {
        pDao = new ProjectDao(getApplicationContext());
        arrString = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.item_dayclockin_project);
        SampleDialog dialog = new SampleDialog(this, R.style.RegisterDialogTheme,
                R.layout.dialog_dayclockin);
        customer = dialog.getCustomView();
        dialog_ll_content = (LinearLayout) customer.findViewById(R.id.dialog_ll_content);
        dialog_lv = (ListView) customer.findViewById(R.id.dialog_dayclockin_lv);
        dialog_lv.setAdapter(arrString);
        dialogSwip = (SwipeRefreshLayout) customer.findViewById(
                R.id.dialog_swip);
        dialogSwip.setOnRefreshListener(this);
        dialogSwip.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // post runs the block after the dialog view is attached. Starting the spinner there makes
        // it show, and onRefresh then sends the first day request without a swipe.
        dialogSwip.post(new Runnable() {
            @Override
            public void run() {
                dialogSwip.setRefreshing(true);
                Message msg = mHandler.obtainMessage();
                msg.what = DIALOGLOADING;
                mHandler.sendMessage(msg);
                onRefresh();
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams a = dialogWindow.getAttributes();
        // Sizes the dialog from the display, e.g. a 1920 by 1080 display gives a height of 768 and
        // a width of 702 pixels.
        a.height = (int) (d.getHeight() * 0.4);
        a.width = (int) (d.getWidth() * 0.65);
        dialogWindow.setAttributes(a);
    }

    /**
     * The records parameter shadows the field; callers pass the field itself.
     */
    private void calendarAddData(List<String> records) {
        // 先清除存在日历的所有日期
        calendar.delDate();
        for (String string : records) {
            calendar.addDate(string);
        }

    }

    /**
     * Used both by the first load in dialogDayClockIn and by a swipe in the dialog; it always
     * sends the current date field.
     */
    @Override
    public void onRefresh() {
        workerDayClockinRequset = new BaseApiRequest("hgeClockinComponent.findProjectWorkerDayClockinInfo", 1);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("date", date);
        params.put("project_id", projectId);
        params.put("user_id", userId);
        workerDayClockinRequset.setBodysparams(params);
        getApiService().exec(workerDayClockinRequset, this);
    }

    /**
     * Each branch matches the reply's request by reference to the field set when that request was
     * made. If the service hands back the same object, a reply whose field has since been replaced
     * by a newer request is ignored.
     */
    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject data) {
        // A reply without data returns before any branch, so no view changes for it.
        if (data == null) {
            return;
        }
        // Day reply: the adapter is cleared and refilled with the record strings, then dialogUI
        // shows them.
        if (request == workerDayClockinRequset) {
            String json = response.getJsonResult().toString();
            dayClockinInfo = gson.fromJson(json, ProjectWorkerDayClockinInfoParams.class);
            String resultCode = dayClockinInfo.getBody().result_code;
            arrString.clear();
            List<String> strings = dayClockinInfo.getBody().getData().getRecords();
            for (String string : strings) {
                arrString.add(string);
            }
            dialogUI();
        } else if (request == findProjectWorkerRequset) {

            String json = response.getJsonResult().toString();
            workerInfoWidthMoth = gson.fromJson(json, WorkerClockinInfoWidthMothParams.class);
            String resultCode = workerInfoWidthMoth.getBody().result_code;
            // records is replaced with the reply's list rather than copied into, so later taps
            // check this month's days.
            records = workerInfoWidthMoth.getBody().getData().records;
            calendarAddData(records);
            calendar.invalidate();
        } else if (request == WorkerKpiRequset) {
            String json = response.getJsonResult().toString();
            workerAttendance = gson.fromJson(json, WorkerAttendanceParams.class);
            // this.data is the worker field; the raw JSON of this reply is
            // response.getJsonResult().
            this.data = workerAttendance.getBody().getData();
            // Only a non-null worker body resets records and the calendar marks; the content is
            // shown either way, and updateUI skips a null body.
            if (this.data != null) {
                records.clear();
                records.addAll(this.data.getThis_month_clockin_records());
                calendarAddData(records);
            }
            ll_content.setVisibility(View.VISIBLE);
            updateUI();
        } else if (request == unfollowWorkerRequset) {

        } else if (request == followWorkerRequset) {

        }
    }

}
