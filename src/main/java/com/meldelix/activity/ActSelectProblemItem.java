/*
 * Lets the user pick one problem type below a root type passed in as the string extra "_data", and
 * returns it to the caller. The screen closes at once when that extra is blank. Loading fetches
 * the root's problem types, orders them with TreeUtil.sortNodes and shows them in a
 * ProblemItemAdapter. Tapping a row stores its position in the adapter, and the confirm button
 * returns the item at that position, or no data at all when nothing was tapped.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.QuestionItem;
import com.android.hgy.mode.QuestionTypeMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.TreeUtil;
import com.android.hgy.view.PullListView;
import com.android.hgy.view.core.RefreshHandler;
import com.carson.quicker.utils.QStrings;
import com.meldelix.R;
import com.meldelix.adapter.ProblemItemAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ActSelectProblemItem extends HgyBaseActivity implements RefreshHandler {
    private ProblemItemAdapter adapter;
    private PullListView pullListView;
    private HgyBodyLayout hgyBodyLayout;
    /**
     * Sent to the server as root_id, so it selects which branch of problem types is listed.
     */
    String questionType;
    private int pageIndex = 1;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_listview,R.string.select_people,5);
        setRightTitle("确定","#000000");
        hgyBodyLayout = (HgyBodyLayout) findViewById(R.id.hgy_body_layout);
        pullListView = (PullListView) findViewById(R.id.hgy_listview);
        pullListView.setRefreshHandler(this);
        pullListView.getListView().setDividerHeight(2);
        pullListView.setAdapter( adapter = new ProblemItemAdapter(this));
        pullListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Only the position is stored, so a reload that changes the list makes it point at
               // whatever item now sits there.
               adapter.selectPosition = position;
                adapter.notifyDataSetChanged();

            }
        });
        questionType = getIntent().getStringExtra("_data");
        // A missing or blank root id closes the screen without setting a result.
        if(!QStrings.isNotBlank(questionType)){
            finish();
        }

    }

    @Override
    protected void onRightBtnClick(View view) {

            // A value of -1 means no row was tapped.
            if(adapter.selectPosition != -1) {
                // Both branches use result code 2004 rather than RESULT_OK, so the caller must
                // check for 2004 and accept a null Intent when nothing was chosen.
                setResult(2004, new Intent().putExtra("_data", adapter.getItem(adapter.selectPosition)));
            }else{
                setResult(2004,null);
            }
        finish();
    }

    @Override
    protected void initEvent() {
        onRefreshBegin();


    }
    private void getQuestionTypes() {
        BaseParams baseParams = new BaseParams("hgeProblemComponent.getProblemTypeList");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        body.put("root_id", questionType);

        // The request body is turned into bytes by getSendMsgAES before it goes to the shared data
        // source.
        byte[] classInfoJsons = baseParams.getSendMsgAES(body);
        BaseApplication.getAppContext().dataSource
                .onServerAction(classInfoJsons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode value) {
                        hideLoadingDialog();
                        hgyBodyLayout.hideBodyView();
                        pullListView.onRefreshFinish(false);
                        if (value.isSuccess()) {
                            QuestionTypeMode resultMode = value.fromJson(QuestionTypeMode.class);
                            // A result that cannot be parsed leaves the body hidden and the list
                            // as it was, with no error shown.
                            if (resultMode != null) {
                                List<QuestionItem> problemList = resultMode.getProblem_type_list();
                                if(problemList !=null && problemList.size() >0) {
                                    // The adapter gets the list in sortNodes order, so row
                                    // positions, and with them selectPosition, refer to that order
                                    // and not to the server's.
                                    adapter.initData(TreeUtil.sortNodes(problemList));
                                }else{
                                    hgyBodyLayout.showErrorBodyView(null);
                                }
                            }

                        } else {
                            hgyBodyLayout.showErrorBodyView(getString(R.string.server_request_error), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        pullListView.onRefreshFinish(false);
                        hgyBodyLayout.showErrorBodyView(getString(R.string.server_request_error), null);

                    }


                });

    }

    @Override
    public void onRefreshBegin() {
        // The whole list comes in one request, so a refresh only needs to start it again.
        pageIndex = 1;
        getQuestionTypes();

    }

    /**
     * Left empty because there is no further page to load.
     */
    @Override
    public void onRefreshLoadMore() {

    }

}
