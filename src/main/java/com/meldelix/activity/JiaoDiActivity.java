/*
 * Lets a user compose a briefing (title, sub-item name, content, date, project and receiving
 * teams), then keep it as a local draft through JiaodiDao or publish it over the network. initView
 * reads the intent extras: a draft id, a Tri, a MyAttendanceCompany or a Team. initData needs the
 * DAOs and views that initView creates. It fills the project spinner and prefills the form from
 * whichever extras are present. The list team_id holds the receiving team ids shared by every
 * step: prefill and the SendeeActivity result fill it, a project change clears it, and sending
 * requires it to be non-empty. Network callbacks come back on a worker and reach the views only
 * through mHandler.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.datepicker.DatePickerPopWindow;
import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.Jiaodi;
import com.meldelix.domain.PublishSmgParams;
import com.meldelix.domain.responsedata.MyAttendanceCompany;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.domain.responsedata.Tri;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 类描述：  交底的类
 */
public class JiaoDiActivity extends BaseActivity {

    /**
     * Id of the draft row being edited. Null means a new briefing. A first successful save sets
     * it, so later saves update the same row, and a successful send deletes that row.
     */
    private String jId;
    private EditText etTitle;//名称
    private EditText etsubItemName;//分项名称
    private Spinner spProject;
    private EditText etContent;//内容
    private ImageView ivSendee;
    private Button btnSend;
    private Button btnSave;
    private TextView tvDate;//日期
    private LinearLayout llDate;
    private TextView tvSendee;//接收人
    private RelativeLayout rlSendee;//接收人
    private JiaodiDao jDao;
    /**
     * Holds the Tri passed in the intent for prefill; the send button replaces it with a fresh Tri
     * built from the form.
     */
    private Tri tri;
    /**
     * Used for the outgoing request, then overwritten with the parsed response inside the success
     * callback.
     */
    private PublishSmgParams publishSmg;
    private ProjectDao pDao;//项目数据
    private MyAttendanceCompany company;
    private Team team;

    /**
     * Date text picked in the popup, after tab replacement and the past-time check in the dismiss
     * listener.
     */
    public String selectDay;

    /**
     * 显示消息并关闭页面
     */
    protected static final int ISSEND = 10;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the UI thread. The network callbacks post here so that view and Toast work runs on that
     * thread.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISSEND:
                    // Shows the message's obj as text, then closes the screen.
                    Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };


    /**
     * 项目map
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * 接收人team_id集合
     */
    private List<String> team_id = new ArrayList<String>();
    /**
     * Last spinner position seen. initEvent overwrites the initial value with the real selection
     * before the listener is attached.
     */
    private int spIndex = 1;

    /**
     * 联网处理的实例 发送交底
     */
    protected LoadDataTask loadDataTask = new LoadDataTask(
            new MyStringRequest2.OnSuccess() {

                // The parameter named url carries the response JSON. A result_code of "0" counts
                // as success; any other code shows the server's result_msg.
                @Override
                public void getData(String url) {
                    Gson gson = new Gson();
                    publishSmg = gson.fromJson(url, PublishSmgParams.class);
                    if (publishSmg.getBody().result_code.equals("0")) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtils.showToast("发送成功");
                                // After a successful send the draft is no longer needed. It is
                                // deleted and the draft list is opened; a briefing that was never
                                // saved just closes.
                                if (jId != null) {
                                    jDao.delete(jId);
                                    openActivity(JiaodiDraftActivity.class);
                                }
                                finish();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Re-enabled here because the send handler disables the button
                                // until a reply arrives; without this a failed send would leave it
                                // dead.
                                btnSend.setEnabled(true);
                                Toast.makeText(getApplicationContext(), publishSmg.getBody().result_msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, new MyStringRequest2.OnError() {

        // Network or parsing failure: the button comes back so the user can retry.
        @Override
        public void onError(Exception e) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    btnSend.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    });


    @Override
    protected void findViewById() {
        // The layout must be set before the lookups below, otherwise findViewById returns null.
        setContentView(R.layout.activity_page_jiaodi);
        rlSendee = (RelativeLayout) findViewById(R.id.jiaodi_rl_sendee);
        tvSendee = (TextView) findViewById(R.id.jiaodi_tv_sendee);
        spProject = (Spinner) findViewById(R.id.jiaodi_sp_project);
        tvDate = (TextView) findViewById(R.id.jiaodi_tv_date);
        etTitle = (EditText) findViewById(R.id.jiaodi_et_title);
        etsubItemName = (EditText) findViewById(R.id.jiaodi_et_subItemName);
        etContent = (EditText) findViewById(R.id.jiaodi_et_content);
        btnSave = (Button) findViewById(R.id.jiaodi_btn_save);
        btnSend = (Button) findViewById(R.id.jiaodi_btn_send);
        llDate = (LinearLayout) findViewById(R.id.jiaodi_ll_date);
        ivSendee = (ImageView) findViewById(R.id.jiaodi_iv_sendee);
        setBackTitle("交底");
    }

    @Override
    protected void initView() {
        // The Serializable extras are only read when extras exist; jId comes from getStringExtra
        // and stays null without one.
        Bundle bundle = getIntent().getExtras();
        jId = getIntent().getStringExtra("jId");
        // Recipients are reset so that ids from a previous initialization are not carried over.
        team_id.clear();
        if (bundle != null) {
            tri = (Tri) getIntent().getExtras().get("tri");
            company = (MyAttendanceCompany) getIntent().getExtras().get("MyAttendanceCompany");
            team = (Team) getIntent().getExtras().get("team");
        }
        jDao = new JiaodiDao(getApplicationContext());
        pDao = new ProjectDao(getApplicationContext());
        // Views are looked up here so the filters below have fields to attach to.
        findViewById();

        //设置标题的最大字数
        InputFilter t = new InputFilter.LengthFilter(50) {
            // This override replaces LengthFilter's own truncation, so the limit of 50 is not
            // enforced by the base class. Input is dropped when the edit would leave more than 50
            // characters in the field.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Resulting length is the old length, minus the replaced span, plus the insert.
                // Example: 48 chars, typing 3 with nothing selected gives 48 - 0 + 3 = 51 > 50, so
                // all 3 characters are dropped, not truncated to 2.
                if (dest.length() - (dend - dstart) + (end - start) > 50) {
                    Toast.makeText(getApplicationContext(), "交底名称不得超过50字。", Toast.LENGTH_SHORT).show();
                    return "";
                } else {
                    return source;
                }
            }
        };
        //设置分项的最大字数
        InputFilter tit = new InputFilter.LengthFilter(50) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Same rule for the sub-item name: pasting 10 chars into a 45-char field gives 55
                // > 50 and nothing is inserted.
                if (dest.length() - (dend - dstart) + (end - start) > 50) {
                    Toast.makeText(getApplicationContext(), "分项名称不得超过50字。", Toast.LENGTH_SHORT).show();
                    return "";
                } else {
                    return source;
                }
            }
        };

        // setFilters replaces the whole filter array, so any filters declared in the layout no
        // longer apply to these two fields.
        etTitle.setFilters(new InputFilter[]{t});
        etsubItemName.setFilters(new InputFilter[]{tit});

    }

    @Override
    public void initData() {
        // Contains every stored project, including inactive ones, so list indices do not match
        // spinner positions; selectSpProject maps between them.
        List<Project> spinnerAdapter = pDao.getProjects();

        // The closed spinner uses simple_spinner_item, while drop-down rows inflate item_spinner
        // and write the name into its label view, reusing convertView when given.
        ArrayAdapter<String> sda = new ArrayAdapter<String>(getApplicationContext(),R.layout.simple_spinner_item) {
            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_spinner, parent,false);
                }
                ((TextView) convertView.findViewById(R.id.label)).setText(getItem(position));
                return convertView;
            }
        };
        for (int i = 0; i < spinnerAdapter.size(); i++) {
            Project project = spinnerAdapter.get(i);
            // Only status-1 projects are shown. map goes from name to id as text; if two active
            // projects share a name, the later id wins.
            if(project.getProject_status()==1){
                map.put(project.getProject_name(), project.getProject_id() + "");
                sda.add(spinnerAdapter.get(i).getProject_name());
            }
        }
        spProject.setAdapter(sda);

        //设置默认的当前的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //按东八区显示时间
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String dateTime = format.format(new Date());
        tvDate.setText(dateTime);

        // Prefill order matters. Each call adds to team_id and may overwrite the spinner selection
        // and sendee text, and the draft runs last, so its fields win.
        toTriFromData(spinnerAdapter);
        toCompanyFromData(spinnerAdapter);
        toTeamFromData(spinnerAdapter);
        toDraftFromData(jId, spinnerAdapter);
        // The hint is only shown when no prefill supplied recipients; otherwise the text set by
        // prefill stays.
        if (team_id.size() == 0) {
            tvSendee.setText("请选择接收班组");
        }
    }

    /**
     * The stored team ids are the comma-joined text written by getJiaodi. "12, 15" splits to "12"
     * and " 15", and trimming gives 12 and 15. An empty string splits to one empty piece, which is
     * skipped, so no ids are added.
     */
    private void toDraftFromData(String jId2, List<Project> spinnerAdapter) {
        if (jId2 != null) {
            Jiaodi jiaodi = jDao.getJiaodi(jId2);

            String teamIds[] = jiaodi.getTeamId().split(",");
            for (String teamId : teamIds) {
                String temp = teamId.trim();
                if (!TextUtils.isEmpty(temp)) {
                    team_id.add(temp);
                }
            }
            rlSendee.setVisibility(View.VISIBLE);
            tvSendee.setText(jiaodi.getTeamName());
            // The draft stores the project id, so it is turned back into a spinner position.
            spProject.setSelection(selectSpProject(spinnerAdapter, jiaodi.getPrijectId()));
            etContent.setText(jiaodi.getContent());
            etsubItemName.setText(jiaodi.getSubItemName());
            etTitle.setText(jiaodi.getTitle());
            tvDate.setText(jiaodi.getDate());
        }

    }

    /**
     * 由项目id得到项目在spinner中的序列（spinner只含状态为1的项目）
     *
     * @param spinnerAdapter
     * @param prijectId
     * @return
     */
    private int selectSpProject(List<Project> spinnerAdapter, String prijectId) {
        // Only status-1 projects advance position, so it matches spinner order. Example: statuses
        // [1, 0, 1] with the target id on the third project returns 1. An id that is not found
        // also returns 0, the first item.
        int index = 0;
        int position = 0;
        for (int i = 0; i < spinnerAdapter.size(); i++) {
            if (spinnerAdapter.get(i).getProject_status() != 1) {
                continue;
            }
            if ((spinnerAdapter.get(i).getProject_id() + "").equals(prijectId)) {
                index = position;
                break;
            }
            position++;
        }
        return index;
    }

    /**
     * A team extra fixes one recipient and its project. The projectId extra is read from the same
     * extras the team came from, and the spinner is locked so the project cannot change.
     */
    private void toTeamFromData(List<Project> spinnerAdapter) {
        if (team != null) {
            rlSendee.setVisibility(View.VISIBLE);
            tvSendee.setText(team.getTeam_name());
            team_id.add(team.getTeam_id());
            String projectId = getIntent().getExtras().getString("projectId");
            spProject.setSelection(selectSpProject(spinnerAdapter, projectId));
            spProject.setEnabled(false);
        }

    }

    /**
     * A company extra locks the spinner to its project and adds every team. Names are joined as
     * "A;B;", with a trailing semicolon.
     */
    private void toCompanyFromData(List<Project> spinnerAdapter) {
        if (company != null) {
            rlSendee.setVisibility(View.VISIBLE);
            spProject.setSelection(selectSpProject(spinnerAdapter, company.getProject_id()));
            spProject.setEnabled(false);
            List<Team> jobTeams = company.getTeams();
            for (int i = 0; i < jobTeams.size(); i++) {
                team_id.add(jobTeams.get(i).getTeam_id());
            }
            StringBuilder sb = new StringBuilder();
            for (Team t : jobTeams) {
                sb.append(t.getTeam_name() + ";");
            }
            tvSendee.setText(sb.toString());
        }
    }

    /**
     * A Tri extra preselects its project but leaves the spinner enabled, adds its receiving teams,
     * and prefills the text fields.
     */
    private void toTriFromData(List<Project> spinnerAdapter) {
        if (tri != null) {
            rlSendee.setVisibility(View.VISIBLE);

            spProject.setSelection(selectSpProject(spinnerAdapter, tri.getProject_id() + ""));
            List<Tri.tri_receive_teams> jobTeams = tri.getTri_receive_teams();
            for (int i = 0; i < jobTeams.size(); i++) {
                team_id.add(jobTeams.get(i).team_id);
            }
            StringBuilder sb = new StringBuilder();
            for (Tri.tri_receive_teams t : jobTeams) {
                sb.append(t.team_name + ";");
            }
            tvSendee.setText(sb.toString());

            etsubItemName.setText(tri.getSub_item_name());
            etContent.setText(tri.getContent());
            etTitle.setText(tri.getTitle());
        }
    }

    /**
     * Refills the text fields and date from the draft jId. A draft without a date gets the current
     * minute in GMT+8, matching initData.
     */
    public void jiaodiHistory() {
        jDao = new JiaodiDao(getApplicationContext());
        Jiaodi jiaodi = jDao.getJiaodi(jId);
        etsubItemName.setText(jiaodi.getSubItemName());
        etContent.setText(jiaodi.getContent());
        etTitle.setText(jiaodi.getTitle());

        if (jiaodi.getDate() == null) {
            Date d = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            //按东八区显示时间
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            String dateTime = format.format(d);
            tvDate.setText(dateTime);
        } else {
            tvDate.setText(jiaodi.getDate());
        }
    }

    /**
     * Any returned Intent is handled, whatever the request or result code. The new selection fully
     * replaces team_id. Ids and names come as two arrays, read in separate loops.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String[] teams_name = data.getStringArrayExtra("teams_name");
            String[] teams_id = data.getStringArrayExtra("teams_id");
            team_id.clear();
            // An empty id array means the user cleared every team, so the hint is shown again.
            if (teams_id.length == 0) {
                tvSendee.setText("请选择接收班组");
            } else {
                for (int i = 0; i < teams_id.length; i++) {
                    team_id.add(teams_id[i]);
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < teams_name.length; i++) {
                    sb.append(teams_name[i] + ";");
                }
                tvSendee.setText(sb.toString());
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the current context and recipients to SendeeActivity so it can show the existing
     * selection. The reply comes back in onActivityResult.
     */
    public void toSendee() {
        Bundle bundle = new Bundle();
        if (tri != null) {
            bundle.putSerializable("tri", tri);
        }
        if (company != null) {
            String company_id = company.getCompany_id();
            bundle.putString("company_id", company_id);
        }
        if (team != null) {
            // This local String shadows the list field only inside this block; the size check
            // below uses the list.
            String team_id = team.getTeam_id();
            bundle.putString("team_id", team_id);
        }

        if (team_id.size() != 0) {
            bundle.putStringArrayList("teams_id", (ArrayList<String>) team_id);
        }
        // The selected item is the project name, so map turns it into the id text; with an empty
        // spinner this looks up null.
        bundle.putString("projectId", map.get(spProject.getSelectedItem()));
        Intent intent = new Intent(JiaoDiActivity.this,
                SendeeActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Builds a new Tri from the current form. The project is filled only when the spinner has a
     * selection; its id is parsed from the text stored in map, which came from an int.
     */
    public Tri getTri() {
        Tri tri = new Tri();
        tri.setContent(etContent.getText().toString().trim());
        tri.setCreate_date(tvDate.getText().toString().trim());
        if (spProject.getSelectedItem() != null) {
            String projectName = spProject.getSelectedItem().toString();
            tri.setProject_name(projectName);
            tri.setProject_id(Integer.parseInt(map.get(projectName)));
        }

        tri.setSub_item_name(etsubItemName.getText().toString().trim());
        tri.setTitle(etTitle.getText().toString().trim());
        return tri;
    }

    @Override
    public void initEvent() {
        ivSendee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toSendee();
            }
        });

        // Captured after initData has set the selection. When the spinner reports its current
        // position, it matches spIndex and prefilled recipients are not cleared.
        spIndex = spProject.getSelectedItemPosition();
        spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Teams belong to a project, so picking another project drops the chosen
                // recipients and asks for new ones.
                if (spIndex != position) {
                    tvSendee.setText("请重新选择接收人");
                    team_id.clear();
                    spIndex = position;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A draft only needs a title and content; recipients and sub-item name may be
                // empty.
                if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                    ToastUtils.showToast("请输入交底名称");
                    return;
                } else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtils.showToast("请输入交底内容");
                    return;
                }
                if (jId != null) {
                    Jiaodi jiaodi = getJiaodi();
                    jiaodi.setId(jId);
                    jDao.update(jiaodi);
                    showDialog("已存入草稿箱");
                } else {
                    Jiaodi jiaodi = getJiaodi();
                    // Counts the drafts stored for this user; a new one is only inserted while
                    // fewer than 100 exist.
                    int size=jDao.getJiaodiByUserIdSize(jiaodi.getUserId());
                    if(size < 100){
                        long id = jDao.insert(jiaodi);
                        // insert returns -1 when the row could not be written; no dialog is shown
                        // and jId stays unset then.
                        if (id != -1) {
                            // Keeping the new row id turns later saves and sends into updates of
                            // this draft.
                            jId = id+"";
                            showDialog("已存入草稿箱");
                        }
                    }else{
                        showDialog("草稿箱上限为100");
                    }
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sending checks recipients first, then content, title and sub-item name, and
                // stops at the first one missing.
                tri = getTri();
                if (tri != null) {
                    if (team_id.size() == 0) {
                        showDialog("请选择接收人");
                        return;
                    } else if (TextUtils.isEmpty(tri.getContent())) {
                        showDialog("请输入交底内容");
                        return;
                    } else if (TextUtils.isEmpty(tri.getTitle())) {
                        showDialog("请输入交底名称");
                        return;
                    } else if (TextUtils.isEmpty(tri.getSub_item_name())) {
                        showDialog("请输入分项名称");
                        return;
                    }
                    // The request is named by this component string; the body fields below are
                    // copied from the Tri just built.
                    publishSmg = new PublishSmgParams("hgeTellIntentComponent.publishEchangeIntent");
                    PublishSmgParams.ReqBody body = publishSmg.new ReqBody();
                    body.setTitle(tri.getTitle());
                    body.setSub_item_name(tri.getSub_item_name());
                    body.setRelease_time(tri.getCreate_date());
                    body.setProject_id(tri.getProject_id());
                    body.setContent(tri.getContent());
                    if (team_id.size() != 0) {
                        body.setReceiver_teams(team_id);
                    }

                    // The body is turned into bytes by the params object and handed to the task
                    // before it runs.
                    byte[] data = publishSmg.getSendMsgAES(body);

                    loadDataTask.sendMsg(data);
                    // The draft is updated before sending, so it holds the latest edits if the
                    // send fails; on success the callback deletes it.
                    if (jId != null) {
                        Jiaodi jiaodi = getJiaodi();
                        jiaodi.setId(jId);
                        jDao.update(jiaodi);
                    }

                    //发送交底请求数据
                    btnSend.setEnabled(false);
                    // The button stays disabled to block duplicate sends until a callback
                    // re-enables it or the screen closes.
                    ThreadPoolFact.getNormalPool().execute(loadDataTask);

                }
            }
        });

        llDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker starts at the current time, formatted as yyyyMMddHHmmss.
                Date d = new Date();
                DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                //弹出时间选择器的方法
                final DatePickerPopWindow popWindow = new DatePickerPopWindow(JiaoDiActivity.this, format.format(d));

                //设置屏幕透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 30% opacity while the picker is open; the dismiss listener
                // restores it to 1.
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);

                //设置居中显示
                popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        //设置屏幕恢复清晰
                        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                        lp1.alpha = 1f;
                        getWindow().setAttributes(lp1);
                        // With no pick the current time is used. Otherwise the tab in the picker
                        // text becomes a space so it parses as yyyy-MM-dd HH:mm in the device
                        // zone. If parsing fails, that text is shown unchanged.
                        selectDay = popWindow.selectDay;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            if (selectDay == null) {
                                Date d = new Date();
                                selectDay = sdf.format(d);
                            } else {
                                selectDay = selectDay.replace("\t", " ");
                                Date selectTime = sdf.parse(selectDay);
                                Date sysTime = new Date();
                                // The parsed time is the start of its minute, so picking the
                                // current minute counts as past after any seconds have passed. It
                                // is replaced by now, which formats to that same minute, and a
                                // toast appears.
                                if (selectTime.getTime() - sysTime.getTime() < 0) {
                                    selectDay = sdf.format(sysTime);
                                    Toast.makeText(getApplicationContext(), "请选择大于当前时间", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvDate.setText(selectDay);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        // Adds nothing beyond the superclass behavior.
        super.onPause();
    }

    /**
     * Builds a draft row from the form through getTri, plus recipients and the current user's id
     * from UserDao.
     */
    public Jiaodi getJiaodi() {
        Jiaodi jiaodi = new Jiaodi();
        Tri gtri = getTri();
        jiaodi.setContent(gtri.getContent());
        jiaodi.setDate(gtri.getCreate_date());
        jiaodi.setSubItemName(gtri.getSub_item_name());

        jiaodi.setTitle(gtri.getTitle());
        jiaodi.setProjectName(gtri.getProject_name());
        jiaodi.setPrijectId(gtri.getProject_id() + "");

        // List.toString gives "[12, 15]"; removing the brackets stores "12, 15", which
        // toDraftFromData splits and trims. An empty list stores "".
        String tempTeamId = team_id.toString();
        tempTeamId = tempTeamId.substring(1, tempTeamId.length() - 1);
        jiaodi.setTeamId(tempTeamId);
        // Stores the visible sendee text, so a draft without recipients saves the hint text as its
        // team name.
        jiaodi.setTeamName(tvSendee.getText().toString().trim());

        jiaodi.setUserId(new UserDao(getApplicationContext()).getUser().getUser_id());
        return jiaodi;
    }

    /**
     * 弹出dialog 默认1.5秒消失
     *
     * @param content
     */
    public void showDialog(String content) {
        // The dialog has no buttons. mHandler closes it later, and the isShowing check skips
        // dialogs already dismissed by the user.
        final AlertDialog.Builder builder = new AlertDialog.Builder(JiaoDiActivity.this);
        builder.setMessage(content);
        final AlertDialog alert = builder.show();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }
            }
        }, 1500);
    }


}
