/*
 * Shows one safety or quality problem loaded from the server and offers the actions the logged-in
 * user may take on it. setUpContentView reads the "_type" and "_data" extras, picks the title and
 * starts getProblemData. On success, getProblemData stores the problem and its log list and then
 * calls initData. initData fills the text fields and image grids, reports the problem as read, and
 * uses the numeric status to choose which button panel appears; initUIAccept and initUICheck add
 * the rectification and acceptance sections. Button clicks open follow-up screens carrying the
 * problem id and type, and a successful reselect result triggers a fresh load.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hgy.constant.CheckStatus;
import com.android.hgy.constant.ProjectStatus;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.ProblemDeatailMode;
import com.android.hgy.mode.ProblemListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.carson.quicker.utils.QStrings;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.meldelix.R;
import com.meldelix.adapter.ImageAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.responsedata.User;
import com.meldelix.event.Event;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utilsapp.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so one onClick, keyed by view id, serves all seven action
 * buttons.
 */
public class ActivityProblemDetail extends HgyBaseActivity implements View.OnClickListener {
    private TextView problemStatus, problemPosition, problemType, problemDesc, problemFindTime, problemAcceptTime, problemCheckTime;
    private LinearLayout acceptImagebar, checkImagebar, buttonPanel, buttonAcceptPanel;
    private GridView problemImages, acceptGridview, checkGridview;
    private Button btnBack, btnAccept, btnMark, btnReselect;
    private Button btnAcceptOk, btnAcceptNo, btnMark2;
    private String problemId;
    /**
     * Null until a detail request succeeds; it is replaced on every successful reload.
     */
    private ProblemListMode.Problem problem;
    private User loginUser;
    /**
     * Log entries from the same detail response, passed whole to the log screen by the header add
     * button.
     */
    ArrayList<ProblemDeatailMode.ProblemLog> problemLogs;
    /**
     * Raw "_type" extra: the branches below treat "-2" as quality and "-1" as safety. It is
     * forwarded to the follow-up screens.
     */
    private String questionType;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_problem_detail, R.string.schedule_safty, 4);
        // The header add button gets a "more" icon; tapping it runs onAddBtnClick, which opens the
        // problem log.
        imgAdd.setImageResource(R.mipmap.icon_more);
        questionType = getIntent().getStringExtra("_type");
        // Any value other than "-2", including a missing extra, gets the safety title.
        if ("-2".equals(questionType)) {
            setUpTitle("质量问题详情");
        } else {
            setUpTitle("安全问题详情");
        }
        if (getIntent().hasExtra("_type")) {

        }
        // Without a "_data" id no request is made, so the screen keeps its empty layout.
        if (getIntent().hasExtra("_data")) {
            problemId = getIntent().getStringExtra("_data");
            getProblemData();
        }
        // The detail response is delivered later on the main thread, so loginUser is already set
        // when initData compares user ids.
        loginUser = new UserDao(getApplicationContext()).getUser();
    }

    @Override
    protected void onAddBtnClick(View view) {
        // The log screen opens only once a load has produced log entries; before that, or with
        // none, a toast reports that there are no logs.
        if (StringUtil.isNotEmpty(problemLogs)) {
            Intent intent = new Intent(ActivityProblemDetail.this, ActivityProblemBlog.class);
            intent.putExtra("_data", problemLogs);
            startActivity(intent);
        } else {
            ToastUtils.showToast("暂无日志");
        }
    }

    @Override
    protected void initUI() {
        problemStatus = (TextView) findViewById(R.id.problem_status);// 问题状态
        problemPosition = (TextView) findViewById(R.id.problem_position);// 问题位置
        problemType = (TextView) findViewById(R.id.problem_type);// 问题类别
        problemDesc = (TextView) findViewById(R.id.problem_desc);// 问题描述
        problemImages = (GridView) findViewById(R.id.problem_image);// 问题图片
        problemFindTime = (TextView) findViewById(R.id.problem_find_time);// 上报时间
        problemAcceptTime = (TextView) findViewById(R.id.problem_accept_time);// 整改时间
        problemCheckTime = (TextView) findViewById(R.id.problem_check_time);// 验收时间
        acceptImagebar = (LinearLayout) findViewById(R.id.accept_imagebar);
        acceptGridview = (GridView) findViewById(R.id.accept_gridview);// 整改图片
        buttonPanel = (LinearLayout) findViewById(R.id.button_panel);// 按钮面板
        btnBack = (Button) findViewById(R.id.btn_back);// 打回
        btnAccept = (Button) findViewById(R.id.btn_accept);// 整改
        btnMark = (Button) findViewById(R.id.btn_mark);// 标记
        btnReselect = (Button) findViewById(R.id.btn_reselect);// 重新选择
        // All four listeners point at this activity, so each click lands in onClick.
        btnBack.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnMark.setOnClickListener(this);
        btnReselect.setOnClickListener(this);

        // Second panel, for the acceptance stage, holding the pass, fail and second mark buttons;
        // initUIAccept makes it visible.
        buttonAcceptPanel = (LinearLayout) findViewById(R.id.button_accept_panel);
        btnAcceptOk = (Button) findViewById(R.id.btn_check_ok);// 合格
        btnAcceptNo = (Button) findViewById(R.id.btn_check_no);// 不合格
        btnMark2 = (Button) findViewById(R.id.btn_mark2);// 标记
        btnAcceptOk.setOnClickListener(this);
        btnAcceptNo.setOnClickListener(this);
        btnMark2.setOnClickListener(this);

        checkImagebar = (LinearLayout) findViewById(R.id.check_imagebar);
        checkGridview = (GridView) findViewById(R.id.check_gridview);// 验收图片
    }


    private void getProblemData() {
        // A blank id skips the request entirely, so no loading dialog appears.
        if (QStrings.isNotBlank(problemId)) {
            BaseParams baseParams = new BaseParams("hgeProblemComponent.getProblemDetail");
            RequestBody body = new RequestBody();
            body.put("project_id", BaseApplication.getProID());
            body.put("id", problemId);
            // The body with project id and problem id becomes the byte payload sent to the data
            // source.
            byte[] json = baseParams.getSendMsgAES(body);
            // Network work runs on the io scheduler and callbacks on the main thread, so the
            // callbacks can touch views directly.
            BaseApplication.getAppContext().dataSource.onServerAction(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HgyObserver<BaseMode>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The loading dialog shown here is hidden in onNext or onError.
                    showLoadingDialog();
                }

                @Override
                public void onNext(BaseMode baseMode) {
                    hideLoadingDialog();
                    if (baseMode != null && baseMode.isSuccess()) {
                        // A response that parses to null leaves the current display unchanged.
                        ProblemDeatailMode mode = baseMode.fromJson(ProblemDeatailMode.class);
                        if (mode != null) {
                            problem = mode.getProblem();
                            problemLogs = mode.getLog_list();
                            initData();
                            // Visibility is set both ways, so a reload after reselecting people
                            // can hide the button again when the hand type is no longer "2".
                            if ("2".equals(mode.getHandType())) {
                                btnReselect.setVisibility(View.VISIBLE);// 重新选择
                            } else {
                                btnReselect.setVisibility(View.GONE);// 重新选择
                            }
                        }
                    } else {
                        // The generic error is passed as the fallback in case the server result
                        // message is unusable.
                        String error = getString(R.string.server_request_error);
                        if (baseMode != null && baseMode.getBody() != null) {
                            ToastUtils.showMessage(baseMode.getBody().getResult_msg(), error);
                        } else {
                            ToastUtils.showToast(error);
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // On failure the loading dialog is hidden and the generic request error is shown.
                    hideLoadingDialog();
                    ToastUtils.showToast(getString(R.string.server_request_error));
                }
            });
        }
    }

    /**
     * One-button dialog that cannot be cancelled by back or an outside tap. Confirming dismisses
     * it, posts a ProblemEvent with the question type and, for "-1" or "-2" only, returns to the
     * matching home screen and finishes this one.
     */
    private void showSuccessDialog() {
        final NormalDialog dialog = new NormalDialog(ActivityProblemDetail.this);
        dialog.title("提示").cornerRadius(9).titleTextColor(R.color.app_bar).titleTextSize(16);
        dialog.content("已提交成功！").titleLineColor(R.color.divider_white).titleLineHeight(0.2f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.btnNum(1);
        dialog.btnText("确定");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                //eventBus post事件
                EventBus.getDefault().post(new Event.ProblemEvent(questionType));
                if ("-1".equals(questionType)) {// 安全
                    Intent intent = new Intent(ActivityProblemDetail.this, HgyHomeSaftyActivity.class);
                    // CLEAR_TOP with SINGLE_TOP removes the activities above an existing home
                    // instance and delivers the intent to that instance instead of stacking a new
                    // one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("-2".equals(questionType)) {// 质量
                    Intent intent = new Intent(ActivityProblemDetail.this, HgyHomeQualityActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Maps status codes "1" to "5" to the labels pending rectification, pending acceptance,
     * accepted, closed and expired; any other code yields an empty string.
     */
    public static String getProblemStatus(String status) {
        String text = "";
        switch (status) {
            case "1": {
                text = "待整改";
                break;
            }
            case "2": {
                text = "待验收";
                break;
            }
            case "3": {
                text = "已验收";
                break;
            }
            case "4": {
                text = "已关闭";
                break;
            }
            case "5": {
                text = "已过期";
                break;
            }
        }
        return text;
    }

    // 检查问题是否已读，否则提交已读信息
    private void checkAndSetReadable(ProblemListMode.Problem problem) {
        // Read status is parsed as a float, so only a value equal to 0 sends the read report; for
        // example "0" is reported and "1" is skipped. The response content is not inspected.
        if (problem != null && 0f == StringUtil.toFloat(problem.getRead_status())) {
            BaseParams baseParams = new BaseParams("hgeProblemComponent.readedProblem");
            RequestBody body = new RequestBody();
            body.put("project_id", BaseApplication.getProID());
            body.put("problem_id", problem.getId());
            byte[] json = baseParams.getSendMsgAES(body);
            BaseApplication.getAppContext().dataSource.onServerAction(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HgyObserver<BaseMode>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseMode baseMode) {
                    hideLoadingDialog();
                }

                @Override
                public void onError(Throwable error) {
                    hideLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Runs after each successful load, so every field is rewritten from the newest problem.
        if (problem != null) {
            // 标记为已读
            checkAndSetReadable(problem);
            problemStatus.setText("状态：" + getProblemStatus(problem.getStatus()));// 问题状态
            // 问题位置
            if (BaseApplication.getmCurrentProInfo() != null && ProjectStatus.P_HOUSE.code().equals(BaseApplication.getmCurrentProInfo().getProject_type())) {
                problemPosition.setText("问题位置：" + StringUtil.initStr(problem.getBuilding_code()) + "栋>" + StringUtil.initStr(problem.getFloor()) + "层>" + StringUtil.initStr(problem.getHouse_code()) + " " + StringUtil.initStr(problem.getHouse_layout_area_name()));
            } else {
                problemPosition.setText("问题位置：" + StringUtil.initStr(problem.getPaper_area_name()));// 问题位置
            }
            problemType.setText("问题类别：" + StringUtil.initStr(problem.getProblem_type_name()));// 问题类别
            problemDesc.setText("问题描述：" + StringUtil.initStr(problem.getRemark()));// 问题描述
            problemFindTime.setText("上报时间：" + DateUtil.getDayTime(problem.getFind_time()));// 上报时间
            String strImages = problem.getPicture();
            if (StringUtil.isNotEmpty(strImages)) {
                // The picture field holds semicolon-separated entries; "a.jpg;b.jpg" becomes two
                // grid cells.
                String[] images = strImages.split(";");
                if (images != null && images.length > 0) {
                    ImageAdapter adapter = new ImageAdapter(this);
                    problemImages.setAdapter(adapter);
                    adapter.initData(images);
                }
            }

            // The numeric status selects the controls. In status 1, back and rectify appear only
            // for the principal, while mark and the panel appear for any logged-in user; with no
            // login user, nothing changes.
            switch (StringUtil.toDigits(problem.getStatus()).intValue()) {
                case 1:// 待整改
                    if (loginUser != null) {
                        if (problem.getPrincipal().equals(loginUser.getUser_id())) {
                            btnBack.setVisibility(View.VISIBLE);
                            btnAccept.setVisibility(View.VISIBLE);
                        } else {
                            btnBack.setVisibility(View.GONE);
                            btnAccept.setVisibility(View.GONE);
                        }
                        btnMark.setVisibility(View.VISIBLE);
                        buttonPanel.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:// 待验收
                    // Status 2 shows rectification details plus acceptance actions; statuses 3 to
                    // 5 show both sections read-only.
                    initUIAccept(false);
                    break;
                case 3:// 已验收
                    initUIAccept(true);
                    initUICheck();
                    break;
                case 4:// 已关闭
                    initUIAccept(true);
                    initUICheck();
                    break;
                case 5:// 已过期
                    initUIAccept(true);
                    initUICheck();
                    break;
            }
        }
    }

    /**
     * The deadline is shown as the rectification time, with unsolved images if present. When
     * bChecked is false, pass and fail appear only for the acceptor, while the second mark button
     * and its panel appear for everyone. It reads problem without a null check and is called only
     * from initData after that check.
     */
    private void initUIAccept(boolean bChecked) {
        problemAcceptTime.setVisibility(View.VISIBLE);// 整改时间
        problemAcceptTime.setText("整改时间：" + problem.getDeadline());// 整改时间
        String strImages = problem.getUnsolved_picture();
        if (StringUtil.isNotEmpty(strImages)) {
            String[] images = strImages.split(";");
            if (images != null && images.length > 0) {
                acceptImagebar.setVisibility(View.VISIBLE);
                ImageAdapter adapter = new ImageAdapter(this);
                acceptGridview.setAdapter(adapter);
                adapter.initData(images);
            }
        }
        if (!bChecked) {
            if (loginUser != null) {
                if (loginUser.getUser_id().equals(problem.getAcceptor())) {
                    btnAcceptOk.setVisibility(View.VISIBLE);
                    btnAcceptNo.setVisibility(View.VISIBLE);
                } else {
                    btnAcceptOk.setVisibility(View.GONE);
                    btnAcceptNo.setVisibility(View.GONE);
                }
            }
            btnMark2.setVisibility(View.VISIBLE);
            buttonAcceptPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the acceptance date and the accepted images, revealing the image bar only when at
     * least one entry exists.
     */
    private void initUICheck() {
        problemCheckTime.setVisibility(View.VISIBLE);// 验收时间
        problemCheckTime.setText("验收时间：" + StringUtil.initStr((problem.getAcceptanced_date())));// 验收时间
        String strAccepted = problem.getAccepted_picture();// 验收图片
        if (StringUtil.isNotEmpty(strAccepted)) {
            String[] images = strAccepted.split(";");
            if (images != null && images.length > 0) {
                checkImagebar.setVisibility(View.VISIBLE);
                ImageAdapter adapter = new ImageAdapter(this);
                checkGridview.setAdapter(adapter);
                adapter.initData(images);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 打回
            {
                if (problem != null) {
                    Intent intent = new Intent(ActivityProblemDetail.this, ActivityProblemCheck.class);
                    intent.putExtra("_data", problem.getId());
                    // Back, mark, pass and fail all open ActivityProblemCheck; the CheckStatus
                    // code in "SESSION_ID" tells that screen which action it performs.
                    intent.putExtra("SESSION_ID", CheckStatus.BACK.code());
                    intent.putExtra("_type", questionType);
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_accept:// 整改
            {
                if (problem != null) {
                    Intent intent = new Intent(ActivityProblemDetail.this, ActivityProblemAccept.class);
                    intent.putExtra("_data", problem.getId());
                    // The rectify screen receives the question type under "SESSION_ID" instead of
                    // "_type".
                    intent.putExtra("SESSION_ID", questionType);  // 问题类型
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_reselect:// 重新选择
            {
                Intent intent = new Intent(ActivityProblemDetail.this, ActivityReselectPeople.class);
                intent.putExtra("_data", problem.getId());
                intent.putExtra("_type", questionType);  // 问题类型
                // Request code 1000 is the one onActivityResult watches to reload after a
                // reselect.
                startActivityForResult(intent,1000);
            }
            break;
            case R.id.btn_mark:// 标记
            case R.id.btn_mark2: {
                Intent intent = new Intent(ActivityProblemDetail.this, ActivityProblemCheck.class);
                intent.putExtra("_data", problem.getId());
                intent.putExtra("SESSION_ID", CheckStatus.MARK.code());
                intent.putExtra("_type", questionType);
                startActivity(intent);
            }
            break;
            case R.id.btn_check_ok:// 合格
            {
                openCheckActivity(true);
            }
            break;
            case R.id.btn_check_no:// 不合格
            {
                openCheckActivity(false);
            }
            break;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the reselect request reloads, so the new principal and the
        // reselect button state are fetched fresh.
        if (1000 == requestCode && RESULT_OK == resultCode) {
            getProblemData();
        }
    }

    private void openCheckActivity(boolean bCheckOk) {
        if (problem != null) {
            Intent intent = new Intent(ActivityProblemDetail.this, ActivityProblemCheck.class);
            intent.putExtra("_data", problem.getId());
            intent.putExtra("_type", questionType);
            // true sends CheckStatus.OK and false sends CheckStatus.NO.
            intent.putExtra("SESSION_ID", bCheckOk ? CheckStatus.OK.code() : CheckStatus.NO.code());
            startActivity(intent);
        }
    }
}
