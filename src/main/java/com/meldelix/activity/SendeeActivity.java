/*
 * Screen for choosing which teams receive a message. It asks the server for the project's
 * companies and their teams, builds one list per company with a header check box, preselects teams
 * from values passed in the intent, and returns the checked teams to the caller. initView reads
 * the intent extras and shows the loading state, and initData sends the request bytes on a thread
 * pool. The LoadDataTask callbacks then post back through mHandler so that showUI runs on the main
 * thread. Check state lives in each Team's isCheck flag inside the shared data list, which the
 * adapters, header boxes and save button all read and write.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.domain.JiaodiChooseReceiverParams;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.domain.responsedata.Tri;
import com.meldelix.holder.SendMsgHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 角地沟通选择接收人界面
 */
public class SendeeActivity extends BaseActivity {

    private LinearLayout ll;
    private TextView tvSaveSendee;//保存当前选中的接收人
    /**
     * Replaced as a whole by a successful response and empty until then, so pressing save before
     * the load finishes returns empty arrays.
     */
    private List<Company> data = new ArrayList<>();

    private JiaodiChooseReceiverParams jiaodiChoose;
    private JiaodiDao jDao;
    private Tri tri;
    /**
     * Filled from tri when it is present; teams whose ids appear here are added to the
     * preselection in showUI.
     */
    private List<Tri.tri_receive_teams> receiveNames = new ArrayList<>();//角地消息中接收单位的集合
    /**
     * May be null when the extra is absent; when it is non-empty it decides the final check state
     * of every team.
     */
    private List<String> teamsId = new ArrayList<>();//由通知反馈界面传过来的接收集合id
    /**
     * A single team to preselect; every other team in the same list is unchecked by that step.
     */
    private String team_id;
    /**
     * A company whose teams are all preselected; the teams of every other company are cleared.
     */
    private String company_id;
    private Button btnSendMsg;//点击发送消息
    private String jId;
    private String projectId;

    /**
     * 处理UI页面的显示与隐藏
     */

    protected static final int isSend = 6;
    /**
     * Built with no Looper argument in a field initializer, so it is bound to the thread that
     * creates the activity, the main thread; runnables posted from the network callbacks run
     * there.
     */
    protected Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    /**
                     * 显示正在加载页面
                     */
                    loadingUi();
                    break;
                case 2:
                    /**
                     * 显示数据加载完成页面
                     */
                    hideLoadingAndError();
                    if(data.size() != 0){
                        showUI();
                    }
                    break;
                case 3:
                    /**
                     * 显示数据加载失败页面
                     */
                    errorUi();
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_sendee);
        ll = (LinearLayout)findViewById(R.id.sendmsg_ll);
        tvSaveSendee = (TextView) findViewById(R.id.sendmsg_tv_save_sendee);
        setBackTitle("选择接收人");
        findViewByLoadingOrError();
    }

    public void showDialog(String tips){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(tips);
        builder.show();
    }

    @Override
    protected void initView() {
        // The layout is set here, before any view lookup that follows in this method.
        findViewById();

        //获取上一界面传递过来的tri反馈数据
        tri = (Tri) getIntent().getExtras().getSerializable("tri");
        projectId = getIntent().getStringExtra("projectId");
        if(tri != null){
            receiveNames = tri.getTri_receive_teams();
        }

        // Stays null when the caller passed no "teams_id" list; showUI checks for that.
        teamsId = getIntent().getExtras().getStringArrayList("teams_id");
        team_id = getIntent().getStringExtra("team_id");
        company_id = getIntent().getStringExtra("company_id");
        // Message 1 switches to the loading view before the request is sent from initData.
        Message msg =  mHandler.obtainMessage();
        msg.what =1;//第一步显示为正在加载
        mHandler.sendMessage(msg);

    }

    @Override
    public void initData() {
        // The request object is rebuilt on every call, so a retry sends fresh bytes; projectId
        // must be a numeric string or parseInt throws NumberFormatException.
        jiaodiChoose = new JiaodiChooseReceiverParams("hgeTellIntentComponent.chooseReceiver");
        JiaodiChooseReceiverParams.ReqBody body = jiaodiChoose.new ReqBody();
        body.setProject_id(Integer.parseInt(projectId));
        byte []bs = jiaodiChoose.getSendMsgAES(body);
        // The same loadDataTask field is loaded with the new bytes and executed again on each
        // retry.
        loadDataTask.sendMsg(bs);
        ThreadPoolFact.getNormalPool().execute(loadDataTask);
    }

    @Override
    public void initEvent() {
        //重新加载
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows the loading view again and then repeats the whole request.
                Message msg =  mHandler.obtainMessage();
                msg.what =1;//第一步显示为正在加载
                mHandler.sendMessage(msg);
                initData();
            }
        });

        tvSaveSendee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both lists are filled in the same loop, so index i of teams_id and teams_name
                // describe the same team, ordered by company and then by team within data; with
                // teams 3 and 5 checked the result is ["3","5"] and their two names.
                List<String> lists = new ArrayList<>();
                List<String> list2 = new ArrayList<>();
                /**
                 * 遍历公司中每个组织的是否被选中状态
                 */
                for(Company company:data){
                    List<Team> listTeams = company.getTeams();
                    for(Team team:listTeams){
                        // Null entries in a company's team list are skipped rather than read.
                        if(team != null){
                            if(team.getIsCheck() == 1){
                                lists.add(team.getTeam_id());
                                list2.add(team.getTeam_name());
                            }
                        }
                    }
                }

                String[] s = lists.toArray(new String[lists.size()]);
                String[] s2 = list2.toArray(new String[list2.size()]);
                Intent intent = new Intent();
                intent.putExtra("teams_id",s);
                intent.putExtra("teams_name",s2);
                // The result carries the two parallel arrays with result code 0, and the screen
                // closes.
                SendeeActivity.this.setResult(0,intent);
                SendeeActivity.this.finish();
            }
        });
    }

    private void showUI() {

        for(final Company company : data){
            // Companies without teams get no list; getTeams() must be non-null here.
            if(company.getTeams().size() == 0){
                continue;
            }

            // Each company gets its own list view, and all of them are stacked in ll.
            final MyListView listView = new MyListView(this.getApplicationContext());

            View view2 = View.inflate(getApplicationContext(), R.layout.item_sendee_header, null);
            TextView tv = (TextView)view2.findViewById(R.id.item_sendee_deader_tv);
            tv.setText(company.getCompany_name());
            final List<Team> list = company.getTeams();
            CheckBox headCheckBox = (CheckBox)view2.findViewById(R.id.item_sendee_all_cb);
            listView.addHeaderView(view2);
            final MyAdapter adapter = new MyAdapter(list);
            listView.setAdapter(adapter);
            // The preselection steps run in a fixed order and later ones override earlier ones:
            // team_id, then tri receivers, then company_id, then teamsId. Example: team_id "7"
            // lies in company B and company_id names company A; for B, step one checks team 7,
            // then the company step clears all of B, so team 7 ends unchecked.
            if(team_id != null){
                for(Team t : list){
                    if(team_id.equals(t.getTeam_id())){
                        t.setIsCheck(1);
                    }else{
                        t.setIsCheck(0);
                    }
                }
                adapter.updateData(list);
            }

            // This step only adds checks and never clears a team that is already checked.
            if(tri != null){
                if(receiveNames != null && receiveNames.size() != 0){
                    for(Team t : list){

                        for(Tri.tri_receive_teams team : receiveNames){
                            if(t.getTeam_id().equals(team.team_id)){
                                t.setIsCheck(1);
                                break;
                            }
                        }
                    }
                    adapter.updateData(list);
                }
            }

            // The listener is attached before the company_id step, so setChecked(true) below runs
            // it and checks every team of that company; CompoundButton calls the listener only
            // when the state really changes.
            headCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for(Team title: list){
                        if(isChecked){
                            title.setIsCheck(1);
                        }else{
                            title.setIsCheck(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            //当前是否选择了公司
            if(company_id != null){
                if(company.getCompany_id().equals(company_id)){
                    headCheckBox.setChecked(true);
                }else{
                    // setChecked(false) fires nothing when the box is already unchecked, so the
                    // teams are cleared explicitly here.
                    headCheckBox.setChecked(false);
                    for(Team title:list){
                        title.setIsCheck(0);
                    }
                }
                adapter.updateData(list);
            }

            //如果从反馈界面传递过来已经选择的接收人集合
            if(teamsId != null && teamsId.size() != 0){
                for(Team t : list){
                    for(int i = 0; i<teamsId.size();i++){
                        if(teamsId.get(i).equals(t.getTeam_id())){
                            t.setIsCheck(1);
                            break;
                        }
                        t.setIsCheck(0);
                    }
                }
                adapter.updateData(list);
            }
            listView.setDivider(new ColorDrawable(Color.GRAY));
            listView.setDividerHeight(1);
            listView.setBackgroundResource(R.color.white);
            ll.addView(listView);
            adapter.notifyDataSetChanged();
        }
    }

    /*************************数据加载*********************************/

    protected LoadDataTask loadDataTask = new LoadDataTask(new MyStringRequest2.OnSuccess() {
        @Override
        public void getData(String json) {
            Gson gson = new Gson();
            jiaodiChoose = gson.fromJson(json,JiaodiChooseReceiverParams.class);
            // A result_code of "0" counts as success; any other code shows the error view and
            // clears data.
            if(jiaodiChoose.getBody().result_code.equals("0")){
                // data is replaced on the callback thread, while all view work is posted to
                // mHandler.
                data = jiaodiChoose.getBody().getData().companys;
                // An empty company list hides the loading view and raises a toast.
                if(data.size()==0){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingAndError();
                            Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    mHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            hideLoadingAndError();
                            if(data.size() != 0){
                                showUI();
                            }
                        }
                    });
                }
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        errorUi();
                        // Clearing data makes a later save return empty arrays instead of stale
                        // selections.
                        data.clear();
                    }
                });
            }
        }
    }, new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception e) {
            // Only the error view is shown here; tapping tvError retries through initEvent.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    errorUi();				 //点击重新刷新 可直接再次获取数据
                }
            });
        }
    });

    /**
     * 接收人条目适配器
     *
     */
    private class MyAdapter extends SuperBaseAdapter<Team> {

        /**
         * The same list object as the adapter's data, the company's team list held in data, so
         * flags set through it are the ones the save button reads.
         */
        List<Team> tl;

        public MyAdapter(List<Team> datas) {
            super(null,datas);
            tl = datas;
        }

        @Override
        public BaseHolder<Team> getSpecialHolder(final int position) {
            return new SendMsgHolder(new SendMsgHolder.OnSendId() {
                @Override
                public void isCheck(boolean isCheck) {
                    // position indexes tl, and the new state is copied by team_id to every
                    // company, so a team listed under several companies keeps one check state.
                    Team team = tl.get(position);
                    //遍历公司
                    for(Company company : data){
                        //遍历每个公司的组织
                        for(Team title : company.getTeams()){
                            if(title.getTeam_id().equals(team.getTeam_id())){
                                if(isCheck){
                                    title.setIsCheck(1);
                                }else{
                                    title.setIsCheck(0);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /*********************点击发送的时候禁用按钮*******************/
    private Runnable task = new Runnable(){

        @Override
        public void run() {

            if(time != 0){
                btnSendMsg.setEnabled(false);
                btnSendMsg.setTextColor(Color.BLACK);
                btnSendMsg.setBackgroundResource(R.drawable.item_gray_border);
                btnSendMsg.setText("请过"+time+"秒后再点击");
                time--;
                mHandler.postDelayed(this, 1000);
            }else{
                time = 5;
                btnSendMsg.setEnabled(true);
                btnSendMsg.setTextColor(Color.WHITE);
                btnSendMsg.setBackgroundResource(R.drawable.bt_selector);
                btnSendMsg.setText("确定发送");
                mHandler.removeCallbacks(this);
            }
        }
    };
    private int time = 5;//记录每次发送的间隔时间
}
