/*
 * Shows one tab of a paged list of vehicle material-acceptance records. The tab index read from
 * the "_data" argument decides which server method is called and how each row is labelled.
 * onViewCreated starts an auto refresh, which reaches onRefreshBegin. That resets pageIndex to 1,
 * and loadDataAction sends an encrypted page request through getDataList, whose observer fills the
 * adapter, advances pageIndex and finishes the refresh. A MaterialEvent posted on the EventBus
 * reloads the unaccepted tab, and request subscriptions are collected so that onDestroyView can
 * drop them.
 */
package com.meldelix.activity.build;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hgy.constant.ProblemStatus;
import com.android.hgy.fragment.HgyListFragment;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.MaterialListMode;
import com.android.hgy.mode.MaterialListMode.MaterialMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.android.hgy.view.core.RefreshHandler;
import com.meldelix.R;
import com.meldelix.activity.ActCheckMaterial;
import com.meldelix.activity.ActCheckMaterialCar;
import com.meldelix.activity.CheckInfoActivity;
import com.meldelix.base.BaseApplication;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.event.Event;
import com.meldelix.utils.Utility;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuildingMaterialFragment extends HgyListFragment<MaterialMode> implements RefreshHandler {
    public static ProblemStatus status = ProblemStatus.ALL_MINE;
    HgyBodyLayout bodyLayout;
    /**
     * Tab index from the "_data" argument: 0 is unaccepted, 1 passed and 2 returned. It picks the
     * request method, the status text and whether check times are shown.
     */
    private int tabPosition;
    /**
     * Holds every request subscription so that onDestroyView can cancel results still in flight
     * before the views they touch are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the generic list layout and hides its toolbar, so only the list body shows inside
        // the pager page.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.activity_listview, container, false);
        Toolbar toolbar = itemView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        bodyLayout = itemView.findViewById(R.id.hgy_body_layout);
        pullListView = itemView.findViewById(R.id.hgy_listview);
        pullListView.setAdapter(adapter);
        // Registering this fragment as refresh handler routes pull-to-refresh to onRefreshBegin
        // and load-more to onRefreshLoadMore.
        pullListView.setRefreshHandler(this);
        return itemView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Loading and the EventBus registration both depend on arguments being present; the pager
        // adapter always sets them.
        if (bundle != null) {
            tabPosition = bundle.getInt("_data");
            bodyLayout.showLoadingView();
            bodyLayout.showLoadingView();
            // Data is only requested from the refresh callbacks, so the first load is started
            // here.
            pullListView.autoRefresh();
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(Event.MaterialEvent event) {
        // Other tabs ignore the event and keep their current rows until the user refreshes.
        if (event != null && tabPosition == 0) {
            pullListView.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDestroyView();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
        // hands back the holder built for it earlier.
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_building_material, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final MaterialMode mode = getItem(position);
        // carType 0 is a material vehicle whose material type is shown, 1 is a special vehicle,
        // and any other value is labelled a visitor vehicle.
        double carType = StringUtil.toDigits(mode.getCarType());
        if (carType == 0.0) { //材料车辆
            double type = StringUtil.toDigits(mode.getMaterialType());
            mHolder.cailiao_type.setText("材料类型：" + getTypeWithVal(type));
        } else if (carType == 1.0) {
            mHolder.cailiao_type.setText("材料类型：特种车辆");
        } else {
            mHolder.cailiao_type.setText("材料类型：访客车辆");
        }
        mHolder.enter_time.setText("进场时间：" + Utility.timestamp(mode.getCreateTime()));
        // Check time is only shown on the passed and returned tabs, where it is taken from the
        // update time.
        mHolder.check_time.setVisibility(tabPosition == 0 ? View.GONE : View.VISIBLE);
        mHolder.driver_number.setText("车牌号：" + mode.getCarPlanNo());
        mHolder.driver_name.setText("司机姓名：" + mode.getDriven());
        mHolder.driver_phone.setText("司机电话：" + mode.getTelephone());
        mHolder.check_time.setVisibility(tabPosition == 0 ? View.GONE : View.VISIBLE);
        switch (tabPosition) {
            case 0: //未验收
                mHolder.cailiao_status.setText("未验收");
                break;
            case 1: //已通过
                mHolder.cailiao_status.setText("已通过");
                mHolder.check_time.setText("验收时间：" + Utility.timestamp(mode.getUpdateTime()));
                break;
            case 2: //已退回
                mHolder.cailiao_status.setText("已退回");
                mHolder.check_time.setText("验收时间：" + Utility.timestamp(mode.getUpdateTime()));
                break;
            default:
                break;
        }

        // Rows are grouped by the date string from Utility.timesMoth, using create time on tab 0
        // and update time otherwise. A header shows on the first row and wherever the string
        // differs from the previous row's; if rows 3 and 4 share a string, row 4 hides its header.
        String curDate = Utility.timesMoth(tabPosition == 0 ? mode.getCreateTime() : mode.getUpdateTime());
        if (position > 0) {
            MaterialMode mode1 = getItem(position - 1);
            String lastDate = Utility.timesMoth(tabPosition == 0 ? mode1.getCreateTime() : mode1.getUpdateTime());
            if (curDate.equals(lastDate)) { //时间一样 就隐藏
                mHolder.time_line.setVisibility(View.GONE);
            } else {
                mHolder.time_line.setVisibility(View.VISIBLE);
                mHolder.time_line.setText("----" + curDate + "----");
            }
        } else {
            mHolder.time_line.setVisibility(View.VISIBLE);
            mHolder.time_line.setText("----" + curDate + "----");
        }

        // The listener is set again on every bind, so it captures this row's current mode rather
        // than the record the recycled view first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double carType = StringUtil.toDigits(mode.getCarType());
                double type = StringUtil.toDigits(mode.getMaterialType());
                // On the unaccepted tab a tap opens the matching acceptance screen for carType 0
                // or 1 and does nothing for other types. On the other tabs every row opens the
                // detail screen, and each screen gets the record under "_data".
                if (tabPosition == 0) { //材料车验收
                    if (carType == 0) { //材料车辆
                        Intent intent = new Intent(getContext(), ActCheckMaterial.class);
                        intent.putExtra("_data", mode);
                        getContext().startActivity(intent);
                    } else if (carType == 1) { //特种车辆
                        Intent intent = new Intent(getContext(), ActCheckMaterialCar.class);
                        intent.putExtra("_data", mode);
                        getContext().startActivity(intent);
                    }
                } else { //详情
                    Intent intent = new Intent(getContext(), CheckInfoActivity.class);
                    intent.putExtra("_data", mode);
                    getContext().startActivity(intent);

                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's text views so that findViewById runs once per inflated view.
     */
    static class ViewHolder {
        TextView cailiao_type;
        TextView time_line;
        TextView cailiao_status;
        TextView enter_time;
        TextView check_time;
        TextView driver_number;
        TextView driver_name;
        TextView driver_phone;

        ViewHolder(View view) {
            cailiao_type = view.findViewById(R.id.cailiao_type);
            time_line = view.findViewById(R.id.time_text);
            cailiao_status = view.findViewById(R.id.cailiao_status);
            enter_time = view.findViewById(R.id.enter_time);
            check_time = view.findViewById(R.id.check_time);
            driver_number = view.findViewById(R.id.driver_number);
            driver_name = view.findViewById(R.id.driver_name);
            driver_phone = view.findViewById(R.id.driver_phone);
        }
    }

    /**
     * Builds a request with the project id, the current page index and a fixed page size of 20,
     * then encrypts it via getSendMsgAES. The call runs on the io scheduler and delivers its
     * result on the main thread.
     */
    private void getDataList(String method) {
        BaseParams params = new BaseParams(method);
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        body.put("page_num", pageIndex);
        body.put("page_size", 20);
        byte[] data = params.getSendMsgAES(body);
        BaseApplication.getAppContext().dataSource.onServerAction(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HgyObserver<BaseMode>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseMode value) {
                bodyLayout.hideBodyView();
                if (value != null && value.isSuccess()) {
                    MaterialListMode listMode = value.fromJson(MaterialListMode.class);
                    // true is passed only when a full page of 20 rows came back; a shorter page
                    // passes false. pageIndex advances only after rows were added, so page 1 with
                    // 20 rows leaves it at 2 for the next load-more.
                    if (listMode != null && StringUtil.isNotEmpty(listMode.getData())) {
                        adapter.initData(pageIndex, listMode.getData());
                        if (listMode.getData().size() == 20) {
                            pullListView.onRefreshFinish(true);
                        } else {
                            pullListView.onRefreshFinish(false);
                        }
                        pageIndex++;
                    } else if (pageIndex == 1) { //空的数据
                        bodyLayout.showEmptyBodyView(reLoadListener);
                        pullListView.onRefreshFinish(false);
                    } else {
                        pullListView.onRefreshFinish(false);
                    }
                } else {
                    // A failed or unsuccessful reply passes false on the first page and true on
                    // later ones. Only the first page swaps in the error view, so failures on
                    // later pages leave the existing rows visible.
                    pullListView.onRefreshFinish(pageIndex != 1);
                    showErrorView();
                }
            }

            @Override
            public void onError(Throwable e) {
                pullListView.onRefreshFinish(pageIndex != 1);
                showErrorView();
            }
        });
    }

    private void showErrorView() {
        if (pageIndex == 1) {
            bodyLayout.showErrorBodyView(reLoadListener);
        }
    }

    private void loadDataAction() {
        // Each tab maps to its own server method, and an index outside 0 to 2 sends no request.
        switch (tabPosition) {
            case 0://未验收
                getDataList("hgeAcceptanceComponent.loadNotAcceptance");
                break;
            case 1: //已通过
                getDataList("hgeAcceptanceComponent.loadAlreadyAcceptance");
                break;
            case 2: //已退回
                getDataList("hgeAcceptanceComponent.loadAlreadyBack");
                break;
            default:
                break;

        }
    }


    @Override
    public void onRefreshBegin() {
        // Resetting to page 1 makes the reply count as the first page, the only page that can show
        // the empty or error view.
        pageIndex = 1;
        loadDataAction();
    }

    @Override
    public void onRefreshLoadMore() {
        loadDataAction();
    }

    /**
     * Used by the empty and error views to restart loading from page 1.
     */
    private View.OnClickListener reLoadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefreshBegin();
        }
    };

    private String getTypeWithVal(double val) {
        // Maps material type 1, 2 and 3 to their labels; any other value gives an empty string, so
        // the row shows only the prefix.
        String name = "";
        if (val == 1.0) {
            name = "钢筋原材料";
        } else if (val == 2.0) {
            name = "水泥原材料";
        } else if (val == 3.0) {
            name = "工程原材料";
        }
        return name;
    }
}
