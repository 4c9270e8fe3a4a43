/*
 * Lists the safety problems of the current project for one tab, fetching pages of 20 from the
 * server action that the argument's tab index selects. Loading starts in onViewCreated with an
 * automatic refresh. Pull-down restarts at page 1, and load-more requests the page held in
 * pageIndex; both routes run through loadDataAction and getProblemList. Each main-thread response
 * updates the adapter, the paging state and the body layout's loading, empty or error view. A
 * problem event of type "-1" triggers a fresh load, and tapping a row opens the problem detail
 * screen for that id.
 */
package com.meldelix.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hgy.constant.ProblemStatus;
import com.android.hgy.constant.ProjectStatus;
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
import com.meldelix.utilsapp.DateUtil;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeSaftyFragment extends HgyListFragment<ProblemListMode.Problem> implements RefreshHandler {
    /**
     * 安全问题搜索
     */
    public static ProblemStatus status = ProblemStatus.ALL_MINE;
    HgyBodyLayout bodyLayout;
    /**
     * Tab index 0 to 4 taken from the "_data" argument; loadDataAction maps each to a different
     * safety list action and ignores any other value.
     */
    private int tabPosition;
    /**
     * Keeps every request subscription so onDestroyView can dispose whatever is still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_listview, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The list layout's toolbar is not used here.
        toolbar.setVisibility(View.GONE);
        bodyLayout = (HgyBodyLayout) rootView.findViewById(R.id.hgy_body_layout);
        pullListView = (PullListView) rootView.findViewById(R.id.hgy_listview);
        pullListView.setAdapter(adapter);
        // Pull-down gestures call onRefreshBegin and scroll-to-end calls onRefreshLoadMore.
        pullListView.setRefreshHandler(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Loading and the event subscription both depend on arguments being present; without them
        // the list never loads.
        if (bundle != null) {
            tabPosition = bundle.getInt("_data");
            bodyLayout.showLoadingView();
            pullListView.autoRefresh();
            // Subscribes only after the first load is started; onDestroyView unregisters.
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(Event.ProblemEvent event) {
        // Reacts only to type "-1", the same "_type" this list sends to the detail screen.
        if (event != null && "-1".equals(event.type)) {
            // The loading dialog shows only for the visible tab, though any instance reloads from
            // page 1.
            if (isVisible()) {
                showLoadingDialog();
            }
            onRefreshBegin();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancels outstanding requests so their callbacks cannot update views that are being torn
        // down.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and tags a holder only for new rows; recycled rows read their holder back from
        // the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_safty_question, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ProblemListMode.Problem bean = getItem(position);
        viewHolder.saftyGroupLeft.setText(" 编号：" + StringUtil.initStr(bean.getProblem_no()));
        String problemStatus = ActivityProblemDetail.getProblemStatus(bean.getStatus());
        viewHolder.saftyGroupRight.setText(" 状态：" + problemStatus + "  时间：" + DateUtil.getDayTime(bean.getDeadline()));
        // 区别显示的楼盘
        if (BaseApplication.getmCurrentProInfo() != null
                && ProjectStatus.P_HOUSE.code().equals(BaseApplication.getmCurrentProInfo().getProject_type())) {
            // For house projects the location reads building, floor, unit and layout area. For
            // example, "5", "2", "0201" and "B" show as "5栋>2层>0201 B". Any other project type, or
            // a missing current project, shows only the drawing area name.
            viewHolder.saftyPosition.setText(StringUtil.initStr(bean.getBuilding_code()) + "栋"
                    + ">" + StringUtil.initStr(bean.getFloor()) + "层>" + StringUtil.initStr(bean.getHouse_code())
                    + " " + StringUtil.initStr(bean.getHouse_layout_area_name()));
        } else {
            viewHolder.saftyPosition.setText(StringUtil.initStr(bean.getPaper_area_name()));
        }
        viewHolder.saftyDesc.setText(StringUtil.initStr(bean.getRemark()));
        viewHolder.saftyPeople.setText("报告人：" + StringUtil.initStr(bean.getFind_person_name()));
        viewHolder.saftyBackCount.setText("返工:" + StringUtil.initStr(bean.getRework_count()) + "次");

        // Rebinding the listener on each call keeps a reused row pointed at its current problem.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityProblemDetail.class);
                // "_type" "-1" identifies a safety problem to the detail screen, and "_data" is
                // the problem id.
                intent.putExtra("_type", "-1");
                intent.putExtra("_data", bean.getId());
                getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 按给定的服务端接口分页加载问题列表
     *
     * @param action 服务端接口名
     */
    private void getProblemList(String action) {

        BaseParams baseParams = new BaseParams(action);
        RequestBody requestBody = new RequestBody();
        requestBody.put("project_id", BaseApplication.getProID());
        // Sends a page number starting at 1, with a fixed limit of 20 per page.
        requestBody.put("start", pageIndex);
        requestBody.put("limit", 20);
        // Reads the static status, so every instance sends whichever value it currently holds.
        requestBody.put("type", status.code());
        byte[] b0 = baseParams.getSendMsgAES(requestBody);

        BaseApplication.getAppContext().dataSource.onServerAction(b0)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程显示结果
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable s) {
                        disposables.add(s);
                    }

                    @Override
                    public void onNext(BaseMode mode) {
                        // Clears the dialog and the body overlay first; the refresh indicator is
                        // finished separately in each branch below.
                        hideLoadingDialog();
                        bodyLayout.hideBodyView();
                        if (mode != null && mode.isSuccess()) {
                            ProblemListMode listMode = mode.fromJson(ProblemListMode.class);
                            if (listMode != null && StringUtil.isNotEmpty(listMode.getProblem_list())) {
                                // Hands the adapter the rows together with the page number they
                                // were fetched for.
                                adapter.initData(pageIndex, listMode.getProblem_list());
                                // Exactly 20 rows means another page may exist, so pageIndex moves
                                // on and load-more stays enabled. For example, 30 problems come as
                                // 20 and then 10: pageIndex becomes 2, and the second page ends
                                // paging.
                                if (listMode.getProblem_list().size() == 20) {
                                    pageIndex++;
                                    pullListView.onRefreshFinish(true);
                                } else {
                                    pullListView.onRefreshFinish(false);
                                }
                            } else {
                                // No rows ends paging; the empty view appears only when the first
                                // page is empty.
                                pullListView.onRefreshFinish(false);
                                if (pageIndex == 1) {
                                    bodyLayout.showEmptyBodyView(null);
                                }
                            }
                        } else {
                            // A server-reported failure is finished the same way as a transport
                            // error in onError: false on page 1, true on later pages.
                            pullListView.onRefreshFinish(pageIndex != 1);
                            showErrorView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the indicator and dismisses the dialog; the error view appears
                        // only if the first page failed.
                        pullListView.onRefreshFinish(pageIndex != 1);
                        hideLoadingDialog();
                        showErrorView();
                    }
                });
    }

    private void showErrorView() {
        // Later pages that fail leave the current rows on screen instead of covering them with the
        // error view.
        if (pageIndex == 1) {
            bodyLayout.showErrorBodyView(reLoadListener);
        }
    }

    /**
     * The error view's retry restarts from page 1.
     */
    private View.OnClickListener reLoadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefreshBegin();
        }
    };

    private void loadDataAction() {
        // Each tab index picks one safety list action on the server; all of them share the paging
        // and parameters in getProblemList.
        switch (tabPosition) {
            case 0:
                getProblemList("hgeProblemComponent.getUnResolveSafetyProblemList");
                break;
            case 1:
                getProblemList("hgeProblemComponent.getUnAcceptanceSafetyProblemList");
                break;
            case 2:
                getProblemList("hgeProblemComponent.getAcceptancedSafetyProblemList");
                break;
            case 3:
                getProblemList("hgeProblemComponent.getInvalidSafetyProblemList");
                break;
            case 4:
                getProblemList("hgeProblemComponent.getResolvedSafetyProblemList");
                break;
        }
    }

    @Override
    public void onRefreshBegin() {
        // Starting again from page 1 makes the first response rebuild the list.
        pageIndex = 1;
        loadDataAction();
    }

    @Override
    public void onRefreshLoadMore() {
        // pageIndex already points at the next page, because onNext advances it after each full
        // page.
        loadDataAction();
    }

    static class ViewHolder {
        TextView saftyGroupLeft;
        TextView saftyGroupRight;
        TextView saftyPosition;
        TextView saftyDesc;
        TextView saftyPeople;
        TextView saftyBackCount;

        ViewHolder(View itemView) {
            saftyBackCount = (TextView) itemView.findViewById(R.id.safty_back_count);
            saftyGroupLeft = (TextView) itemView.findViewById(R.id.safty_group_left);
            saftyGroupRight = (TextView) itemView.findViewById(R.id.safty_group_right);
            saftyPosition = (TextView) itemView.findViewById(R.id.safty_position);
            saftyDesc = (TextView) itemView.findViewById(R.id.safty_desc);
            saftyPeople = (TextView) itemView.findViewById(R.id.safty_people);
        }
    }
}
