package com.meldelix.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hgy.fragment.HgyListFragment;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.ProblemListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.android.hgy.view.PullListView;
import com.android.hgy.view.core.RefreshHandler;
import com.meldelix.R;
import com.meldelix.activity.ActivityProblemDetail;
import com.meldelix.base.BaseApplication;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.event.Event;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of problem messages shown in the workbench pager, loaded 20 rows per request.
 */
public class WorkBenchChildFragment extends HgyListFragment<ProblemListMode.Problem> implements RefreshHandler {

    /**
     * A data value of 1 loads as soon as the view exists. Any other value shows the empty view
     * until a refresh is started, e.g. through onRefreshBegin.
     */
    public static WorkBenchChildFragment newInstance(int data) {
        WorkBenchChildFragment fragment = new WorkBenchChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("_data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared list layout has its own toolbar, which is hidden inside the tab pager.
        View mRoot = LayoutInflater.from(getContext()).inflate(R.layout.activity_listview, container, false);
        Toolbar toolbar = (Toolbar) mRoot.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        bodyLayout = (HgyBodyLayout) mRoot.findViewById(R.id.hgy_body_layout);
        pullListView = (PullListView) mRoot.findViewById(R.id.hgy_listview);
        pullListView.getListView().setDividerHeight(2);
        pullListView.setAdapter(adapter);
        pullListView.setRefreshHandler(this);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only when the fragment is created through newInstance.
        if (getArguments().getInt("_data") == 1) {
            bodyLayout.showLoadingView();
            pullListView.autoRefresh();
        } else {
            bodyLayout.showEmptyBodyView(null);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        TextView mNameView;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_select_company, parent, false);
            mNameView = (TextView) convertView.findViewById(R.id.company_name);
            convertView.setTag(mNameView);
        } else {
            mNameView = (TextView) convertView.getTag();
        }
        final ProblemListMode.Problem bean = getItem(position);
        // Both bold states are set because recycled rows keep the paint state of the previous
        // item. A read_status that parses to 0 counts as unread.
        TextPaint mNamePaint = mNameView.getPaint();

        // 未读的问题加粗显示
        if (0f == StringUtil.toFloat(bean.getRead_status())) {
            mNamePaint.setFakeBoldText(true);
        } else {
            mNamePaint.setFakeBoldText(false);
        }

        // A root_id of "-2" gets the quality prefix and "-1" the safety prefix; any other root_id
        // shows the remark alone.
        if ("-2".equals(bean.getRoot_id())) {
            mNameView.setText("质量：" + StringUtil.initStr(bean.getRemark()));
        } else if ("-1".equals(bean.getRoot_id())) {
            mNameView.setText("安全：" + StringUtil.initStr(bean.getRemark()));
        } else {
            mNameView.setText(StringUtil.initStr(bean.getRemark()));
        }

        ActivityProblemDetail.getProblemStatus(bean.getStatus());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "-2" and "-1" rows open a detail screen, with _type repeating the root_id.
                // Other rows ignore clicks.
                if ("-2".equals(bean.getRoot_id())) {
                    Intent intent_q = new Intent(getContext(), ActivityProblemDetail.class);
                    intent_q.putExtra("_type", "-2");
                    intent_q.putExtra("_data", bean.getId());
                    getContext().startActivity(intent_q);
                } else if ("-1".equals(bean.getRoot_id())) {
                    Intent intent_p = new Intent(getContext(), ActivityProblemDetail.class);
                    intent_p.putExtra("_type", "-1");
                    intent_p.putExtra("_data", bean.getId());
                    getContext().startActivity(intent_p);
                }

            }
        });
        return convertView;
    }

    HgyBodyLayout bodyLayout;

    private void loadDataAction() {
        BaseParams params = new BaseParams("hgeProblemComponent.getProblemMsgList");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        // start is the page number, beginning at 1, not a row offset.
        body.put("start", pageIndex);
        // Must match the full-page check below.
        body.put("limit", 20);
        byte[] requestBody = params.getSendMsgAES(body);
        BaseApplication.getAppContext().dataSource.onServerAction(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseMode result) {
                        // The response can arrive after the fragment is detached, when its views
                        // can no longer be used.
                        if (!isAdded()) {
                            return;
                        }
                        bodyLayout.hideBodyView();
                        // Refresh is first finished with false; it is finished again with true
                        // below only when a full page arrives.
                        pullListView.onRefreshFinish(false);
                        if (result != null && result.isSuccess()) {
                            ProblemListMode datas = result.fromJson(ProblemListMode.class);
                            if (datas == null) {
                                return;
                            }
                            // Index 1 is the tab that WorkBenchFragment badges with this unread
                            // count.
                            EventBus.getDefault().post(new Event.NumberChanged(1, datas.getUn_read_problem_count()));
                            if (StringUtil.isNotEmpty(datas.getProblem_list())) {
                                adapter.initData(pageIndex, datas.getProblem_list());
                                // 满一页说明可能还有更多数据
                                if (datas.getProblem_list().size() == 20) {
                                    // A full page may have more rows behind it. 20 rows move
                                    // pageIndex from 1 to 2, while 15 rows leave it where it is.
                                    pageIndex++;
                                    pullListView.onRefreshFinish(true);
                                } else {
                                    pullListView.onRefreshFinish(false);
                                }
                            } else {
                                // An empty later page keeps the rows already shown; only an empty
                                // first page shows the empty view.
                                if (pageIndex == 1) {
                                    bodyLayout.showEmptyBodyView(null);
                                }
                            }
                        } else {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors replace the list only on the first page; rows from earlier pages
                        // stay visible.
                        pullListView.onRefreshFinish(pageIndex != 1);
                        showErrorView();
                    }
                });
    }

    private void showErrorView() {
        if (pageIndex == 1) {
            bodyLayout.showErrorBodyView(null);
        }
    }

    @Override
    public void onRefreshBegin() {
        // Pull-to-refresh restarts at page 1. Load-more reuses pageIndex, which only advances
        // after a full page.
        pageIndex = 1;
        loadDataAction();
    }

    @Override
    public void onRefreshLoadMore() {
        loadDataAction();
    }
}
