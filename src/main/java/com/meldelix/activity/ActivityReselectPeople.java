/*
 * Lets the user choose a new responsible person and an optional team for one problem and save them
 * to the server. The problem id comes from the "_data" extra; without it the activity finishes.
 * Tapping either field opens a picker with request code 2000 or 2001, and the result is written
 * into that field's text and tag. saveAction reads the tags, posts the update and on success
 * returns RESULT_OK, which the detail screen uses to reload.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.WorkListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ActivityReselectPeople extends HgyBaseActivity implements View.OnClickListener {
    /**
     * The two text views also hold state: their tags carry the selected id string that saveAction
     * sends.
     */
    TextView questionFuze, questionBanzu;
    Button btnSave;
    String problemId;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_re_select, R.string.select_people);
        problemId = getIntent().getStringExtra("_data");
        if (TextUtils.isEmpty(problemId)) {
            finish();
        }
    }

    @Override
    protected void initUI() {
        questionFuze = (TextView) findViewById(R.id.question_fuze);
        questionFuze.setOnClickListener(this);
        questionBanzu = (TextView) findViewById(R.id.question_banzu);
        questionBanzu.setOnClickListener(this);

        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is accepted; the request code picks the field, and codes other than 2000
        // and 2001 are ignored.
        if (RESULT_OK == resultCode) {
            ArrayList<WorkListMode.Worker> users = (ArrayList<WorkListMode.Worker>) data.getSerializableExtra("_data");
                switch (requestCode) {
                    case 2000: {
                        initViewWithWorker(questionFuze, users);
                    }
                    break;
                    case 2001: {
                        initViewWithWorker(questionBanzu, users);
                    }
                    break;
                }
        }
    }

    /**
     * One worker sets its name and id directly; several are joined with ";", so workers A (id 7)
     * and B (id 9) give text "A;B" and tag "7;9". A null or empty list clears both text and tag to
     * "".
     */
    private void initViewWithWorker(TextView textView, ArrayList<WorkListMode.Worker> users) {
        if (textView != null) {
            if (users != null && users.size() > 0) {
                if (users.size() == 1) {
                    textView.setText(users.get(0).getName());
                    textView.setTag(users.get(0).getId());
                } else {
                    StringBuilder name = new StringBuilder();
                    StringBuilder id = new StringBuilder();
                    for (int i = 0; i < users.size(); i++) {
                        WorkListMode.Worker worker = users.get(i);
                        if (i > 0) {
                            name.append(";");
                            id.append(";");
                        }
                        name.append(worker.getName());
                        id.append(worker.getId());
                    }
                    textView.setText(name.toString());
                    textView.setTag(id.toString());
                }
            } else {
                textView.setText("");
                textView.setTag("");
            }
        }
    }

    private void doSelectPeople(int requestCode) {
        Intent intent = new Intent(ActivityReselectPeople.this, ActSelectBuildingPeople.class);
        // The request code also goes to the picker as "_data", so the picker can tell which field
        // it serves.
        intent.putExtra("_data", requestCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_fuze: {
                doSelectPeople(2000);
            }
            break;
            case R.id.question_banzu: {
                doSelectPeople(2001);
            }
            break;
            case R.id.btn_save: {
                saveAction();
            }
            break;
        }
    }

    /**
     * 保存责任人
     */
    private void saveAction() {
        Object tag = questionFuze.getTag();
        // A responsible person is required; a missing or empty tag stops the save with a toast.
        if (tag == null || tag.toString().length() == 0) {
            ToastUtils.showToast("请选择责任人");
            return;
        }
        Object banzuTag = questionBanzu.getTag();
        if (banzuTag == null || banzuTag.toString().length() == 0){
            // The team is optional and is sent as an empty string when none was chosen.
            banzuTag = "";
        }
        BaseParams baseParams = new BaseParams("hgeProblemComponent.updateProblemPrincipal");
        RequestBody body = new RequestBody();
        body.put("problem_id", problemId);
        body.put("principal", tag);
        body.put("principal_team_id", banzuTag);
        byte[] json = baseParams.getSendMsgAES(body);
        // The subscription is bound to the activity lifecycle through bindToLifecycle, in addition
        // to the io and main-thread scheduling.
        BaseApplication.getAppContext().dataSource.onServerAction(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new HgyObserver<BaseMode>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
            }

            @Override
            public void onNext(BaseMode baseMode) {
                hideLoadingDialog();
                if (baseMode != null && baseMode.isSuccess()) {
                    // RESULT_OK tells the caller, which started this screen with request code
                    // 1000, to reload the problem.
                    setResult(RESULT_OK);
                    finish();
                } else if (baseMode != null && baseMode.getBody() != null) {
                    ToastUtils.showMessage(baseMode.getBody().getResult_msg(), "提交问题失败，请稍后再试。");
                } else {
                    ToastUtils.showToast("提交问题失败，请稍后再试。");
                }
            }


            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                // Network failure hides the dialog and keeps the screen open, so the user can
                // retry saving.
                ToastUtils.showToast("提交问题失败，请稍后再试。");
            }
        });
    }

    @Override
    protected void initEvent() {

    }

}
