/*
 * Shows a pullable list from which the user picks either a work team or one or more workers of the
 * current project, and returns the choice to the caller. The int extra "_data" picks the mode:
 * 2001 loads teams with single choice, 2003 loads workers with toggled multiple choice, and any
 * other value loads workers with single choice. Each mode uses its own adapter, whose public
 * select list is changed by the row click listener, read by the adapter to mark rows, and read
 * again by the confirm button. The result is always a list of workers under "_data"; a chosen team
 * is wrapped as a worker carrying the team's id and name.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.mode.BanzuListMode;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.WorkListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.android.hgy.view.PullListView;
import com.android.hgy.view.core.RefreshHandler;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ActSelectBuildingPeople extends HgyBaseActivity implements RefreshHandler {
    private ActSelectBuildingPeople.PeopleAdapter adapter;
    private PullListView pullListView;
    private HgyBodyLayout hgyBodyLayout;
    /**
     * Read once in setUpContentView and checked again in onRefreshBegin and onRightBtnClick, so
     * all three must agree on the mode values.
     */
    private int requestCode;
    private int pageIndex = 1;
    /**
     * Created only in team mode (2001) and adapter only otherwise, so each code path must touch
     * only the adapter of its own mode.
     */
    private BanzuAdapter banzuAdapter;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_listview,R.string.select_people,5);
        setRightTitle("确定","#000000");
        hgyBodyLayout = (HgyBodyLayout) findViewById(R.id.hgy_body_layout);
        pullListView = (PullListView) findViewById(R.id.hgy_listview);
        pullListView.setRefreshHandler(this);
        pullListView.getListView().setDividerHeight(2);
        // Missing extra gives 0, which falls into single-choice worker mode.
        requestCode = getIntent().getIntExtra("_data",0);
        if(requestCode == 2001){
            pullListView.setAdapter(banzuAdapter = new BanzuAdapter(this));
            pullListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BanzuListMode.Banzu banzu = banzuAdapter.getItem(position);
                    // Clearing before adding keeps at most one team in select, which
                    // onRightBtnClick relies on when it reads index 0.
                    banzuAdapter.select.clear();
                    banzuAdapter.select.add(banzu);
                    banzuAdapter.notifyDataSetChanged();

                }
            });
        }else{
            pullListView.setAdapter( adapter = new ActSelectBuildingPeople.PeopleAdapter(this));
            pullListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WorkListMode.Worker worker = adapter.getItem(position);
                    // multi-select for this request code, single-select otherwise
                    if(requestCode == 2003  ) {
                        // Toggling goes by the Worker's equals through contains and remove, so
                        // tapping the same row twice leaves it unselected.
                        if (adapter.select.contains(worker)) {
                            adapter.select.remove(worker);
                        } else {
                            adapter.select.add(worker);
                        }
                    }else{
                        adapter.select.clear();
                        adapter.select.add(worker);
                    }
                    // Redraws the rows so getItemView can show or hide each row's check mark from
                    // the new selection.
                    adapter.notifyDataSetChanged();

                }
            });
        }

    }

    @Override
    protected void onRightBtnClick(View view) {
        if(requestCode == 2001) {
            ArrayList<WorkListMode.Worker> list = new ArrayList<WorkListMode.Worker>();
            // With nothing chosen the result is still RESULT_OK, but with an empty list.
            if(banzuAdapter.select.size() >0 ){
                BanzuListMode.Banzu banzu = banzuAdapter.select.get(0);
                // The team is copied into a Worker so the caller gets the same extra type in every
                // mode; for example a team with id 7 and name "A" returns a worker with id 7 and
                // name "A".
                WorkListMode.Worker worker = new WorkListMode.Worker();
                worker.setId(banzu.getTeam_id());
                worker.setName(banzu.getTeam_name());
                list.add(worker);
            }
            setResult(RESULT_OK, new Intent().putExtra("_data", list));
        }else{
            // Hands back the adapter's own select list: empty if nothing was tapped, one worker in
            // single-choice mode, any number in mode 2003.
            setResult(RESULT_OK, new Intent().putExtra("_data", adapter.select));
        }
        finish();
    }

    @Override
    protected void initEvent() {
        // Runs the first load straight away, through the same path as a pull-to-refresh.
        onRefreshBegin();


    }
    /**
     * Requests the project's team options; the body carries the current project id and is_master
     * set to 1.
     */
    private void getProjectPeopleBanzu() {
        BaseParams baseParams = new BaseParams("hgeTeamComponent.getOptionList");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        body.put("is_master", 1);
        byte[] classInfoJsons = baseParams.getSendMsgAES(body);
        // The request runs on the io scheduler and its result is handled on the main thread;
        // bindToLifecycle ends the subscription with the activity's lifecycle, so no callback
        // touches views of a finished screen.
        BaseApplication.getAppContext().dataSource
                .onServerAction(classInfoJsons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opened here is hidden in both onNext and onError, so
                        // every finished request closes it.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode value) {
                        hideLoadingDialog();
                        hgyBodyLayout.hideBodyView();
                        pullListView.onRefreshFinish(false);
                        if (value.isSuccess()) {
                            BanzuListMode resultMode = value.fromJson(BanzuListMode.class);
                            // A null result or an empty team list shows the error body here, while
                            // the worker request shows the empty body for the same case.
                            if (resultMode != null && StringUtil.isNotEmpty(resultMode.getTeamList())) {
                                banzuAdapter.initData(1,resultMode.getTeamList());
                            } else {
                                hgyBodyLayout.showErrorBodyView(null);
                            }
                            pageIndex++;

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
    /**
     * Fetches the project's workers in one request with start 0 and limit 20000, which is why
     * load-more has nothing to do.
     */
    private void getProjectPeopleList() {
        BaseParams baseParams = new BaseParams("hgeWorkerComponent.getWorkOptionList");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        body.put("start", 0);
        body.put("limit", 20000);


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
                            WorkListMode resultMode = value.fromJson(WorkListMode.class);
                            // Only a null list shows the empty view; an empty but non-null list is
                            // passed on and shows no rows.
                            if (resultMode != null && resultMode.getWorkerList() != null) {
                                adapter.initData(1,resultMode.getWorkerList());
                            }else{
                                hgyBodyLayout.showEmptyBodyView(null);
                            }
                            pageIndex++;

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
        pageIndex = 1;
        // Uses the same mode test as setUpContentView so a refresh reloads the list that the
        // current adapter shows.
        if(requestCode == 2001){
            getProjectPeopleBanzu();
        }else {
            getProjectPeopleList();
        }
    }

    /**
     * Left empty because each mode fetches its whole list in one request.
     */
    @Override
    public void onRefreshLoadMore() {

    }
    /**
     * Rows of worker names; select is public so the activity's click listener and confirm button
     * can use it directly.
     */
    public class PeopleAdapter extends HgyBaseAdapter<WorkListMode.Worker>{

        public ArrayList<WorkListMode.Worker> select = new ArrayList<>();
        public PeopleAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            // A recycled row keeps its holder in the view's tag, so the child lookups run only
            // when a row is first inflated.
            if(convertView == null){
                convertView = LayoutInflater.from(ActSelectBuildingPeople.this).inflate(R.layout.item_pic_people,parent,false);
                holer = new ViewHoler(convertView);
                convertView.setTag(holer);
            }else{
                holer = (ViewHoler) convertView.getTag();
            }
            WorkListMode.Worker people = getItem(position);
            holer.name.setText(people.getName());
            // The check box marks a selected row by being shown or hidden, not by its checked
            // state, and must be set on every call because recycled rows carry the previous row's
            // state.
            if(select.contains(people)){
                holer.checkBox.setVisibility(View.VISIBLE);
            }else{
                holer.checkBox.setVisibility(View.GONE);
            }



            return convertView;
        }
    }
    /**
     * Same row handling as PeopleAdapter but for teams; select holds at most one team because its
     * click listener clears it first.
     */
    public class BanzuAdapter extends HgyBaseAdapter<BanzuListMode.Banzu>{

        public ArrayList<BanzuListMode.Banzu> select = new ArrayList<>();
        public BanzuAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            if(convertView == null){
                convertView = LayoutInflater.from(ActSelectBuildingPeople.this).inflate(R.layout.item_pic_people,parent,false);
                holer = new ViewHoler(convertView);
                convertView.setTag(holer);
            }else{
                holer = (ViewHoler) convertView.getTag();
            }
            BanzuListMode.Banzu people = getItem(position);
            holer.name.setText(people.getTeam_name());
            if(select.contains(people)){
                holer.checkBox.setVisibility(View.VISIBLE);
            }else{
                holer.checkBox.setVisibility(View.GONE);
            }



            return convertView;
        }
    }
    /**
     * Shared by both adapters since both inflate the same row layout with a name view and a check
     * box.
     */
    private static class ViewHoler {
        private TextView name;
        private CheckBox checkBox;
        ViewHoler(View convertView){
            name = (TextView) convertView.findViewById(R.id.people_name);
            checkBox = (CheckBox) convertView.findViewById(R.id.people_check);
        }

    }
}
