/*
 * Lets the user pick a worker to attach to a photo taken as this screen opens. The camera starts
 * at once, and a cancelled or failed capture closes the screen. getWorkerList fetches the
 * project's company, team and worker tree and hands it, with the photo path, to an expandable list
 * adapter. Text typed in the query box, or a code scanned through CaptureActivity, drives
 * doAutoSearch over that loaded tree on a background thread, and matches appear in a second list.
 * Tapping a match opens ActSelectWorkerUpload with the photo path and the chosen worker.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.WorkersListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.adapter.ExpandCompanyAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.utils.GlideImageLoader;
import com.meldelix.utils.Utility;
import com.meldelix.view.MyExpandableListView;
import com.meldelix.widget.HgyBodyLayout;
import com.lzy.imagepicker.ImagePicker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActSelectWorker extends HgyBaseActivity {
    @BindView(R.id.expandableListView)
    MyExpandableListView expandableListView;
    @BindView(R.id.hgy_body_layout)
    HgyBodyLayout hgyBodyLayout;
    /**
     * 相机路径
     */
    public String mCameraPath;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_listview)
    ListView searchListView;
    @BindView(R.id.scan_code)
    ImageView scanCode;

    /**
     * Stays null until the worker tree loads. While it is null, doAutoSearch only clears the
     * results; once set, its list data is the tree that gets searched.
     */
    private ExpandCompanyAdapter companyAdapter;
    private SearchAdapter searchAdapter;
    /**
     * Handle of the running search. It is disposed before each new search, so a slow earlier
     * search cannot overwrite the results for the latest text.
     */
    private Disposable searchDisposable;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_expendable_listview,R.string.select_worker);

        //直接打开拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its picture to this path through EXTRA_OUTPUT. The same path is handed
        // to ExpandCompanyAdapter and, from search results, to ActSelectWorkerUpload as the first
        // image.
        mCameraPath = Utility.getPath("cam_pic") + "temp.jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
        // Request code 100 is checked in onActivityResult, where any result other than RESULT_OK
        // finishes this screen, so the screen stays open only once a photo was taken.
        startActivityForResult(intent, 100);
        scanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActSelectWorker.this, CaptureActivity.class);
                // Tags the scan request with this screen's name; the scanned value comes back
                // under request code 1001.
                intent.putExtra("FROM","ActSelectWorker");
                startActivityForResult(intent, 1001);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100) && (resultCode != Activity.RESULT_OK)) {
            finish();
        } else if (requestCode == 1001 && data != null) {
            String scanCode = data.getStringExtra(MediaStore.Images.ImageColumns.DATA);
            if (StringUtil.isNotEmpty(scanCode)) {
                query.setText(scanCode);
                query.setSelection(query.getText().length());
            }
        }
    }

    @Override
    protected void initEvent() {
        query.setHint("请输入人名或ID");
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input count as empty, which clears the results.
                String keyString = editable.toString().trim();
                doAutoSearch(keyString);
            }
        });

        searchAdapter = new SearchAdapter(this);
        searchListView.setAdapter(searchAdapter);
        // Loads the tree that both the expandable list and the local search depend on.
        getWorkerList();
    }

    /**
     * rxjava 本地搜索过滤器
     *
     * @param s
     */
    private void doAutoSearch(final String s) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // A search runs only with a nonempty key and a loaded tree; otherwise the adapter is
        // emptied and the result list hidden.
        if (StringUtil.isNotEmpty(s) && companyAdapter != null) {
            searchDisposable = Observable.create(new ObservableOnSubscribe<List<WorkersListMode.WorkerMode>>() {
                @Override
                public void subscribe(ObservableEmitter<List<WorkersListMode.WorkerMode>> e) throws Exception {
                    List<WorkersListMode.WorkerCompany> workerCompanyList = companyAdapter.getListData();
                    List<WorkersListMode.WorkerMode> partWorkers = new ArrayList<>();
                    if (StringUtil.isNotEmpty(workerCompanyList)) {
                        // An all-digit key is treated as an ID and matched whole and
                        // case-insensitively, so "12" finds ID "12" but not "123", and names are
                        // never checked for it. Any other key is matched as a substring of the
                        // real name, so "Ming" finds "Li Ming".
                        boolean toBeId = TextUtils.isDigitsOnly(s);
                        for (WorkersListMode.WorkerCompany workerCompany : workerCompanyList) {
                            List<WorkersListMode.WorkerTeam> workerTeams = workerCompany.getTeams();
                            if (StringUtil.isNotEmpty(workerTeams)) {
                                for (WorkersListMode.WorkerTeam workerTeam : workerTeams) {
                                    List<WorkersListMode.WorkerMode> workerModes = workerTeam.getUsers();
                                    if (StringUtil.isNotEmpty(workerModes)) {
                                        for (WorkersListMode.WorkerMode workerMode : workerModes) {
                                            if (toBeId) {
                                                if (s.equalsIgnoreCase(workerMode.getId())) {
                                                    // Writes the team name onto the worker object held
                                                    // in the tree itself; ActSelectWorkerUpload shows it
                                                    // after the worker's name.
                                                    workerMode.setTeam(workerTeam.getTeamName());
                                                    partWorkers.add(workerMode);
                                                }
                                                continue;
                                            }
                                            if ((workerMode.getRealName() != null)
                                                    && (workerMode.getRealName().contains(s))) {
                                                workerMode.setTeam(workerTeam.getTeamName());
                                                partWorkers.add(workerMode);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Emits one list, possibly empty, and never calls onComplete.
                    e.onNext(partWorkers);
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<WorkersListMode.WorkerMode>>() {
                        @Override
                        public void accept(List<WorkersListMode.WorkerMode> list) throws Exception {
                            // An empty result hides the list instead of showing it empty; the
                            // adapter keeps its older data until the next nonempty result.
                            if (StringUtil.isNotEmpty(list)) {
                                searchListView.setVisibility(View.VISIBLE);
                                searchAdapter.initData(list);

                            } else {
                                searchListView.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            // Clears the adapter as well, so stale matches don't reappear when the list is shown
            // again.
            searchAdapter.initData(null);
            searchListView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求获取接口数据
     */
    private void getWorkerList() {
        // The method name selects the user-tree query, and project_id scopes it to the current
        // project. The body is encoded by getSendMsgAES before it is sent.
        BaseParams baseParams = new BaseParams("hgePeccancyComponent.findUsersTree");
        RequestBody requestBody = new RequestBody();
        requestBody.put("project_id", BaseApplication.getProID());
        byte[] bodyData = baseParams.getSendMsgAES(requestBody);
        // The request runs on the io scheduler, delivers on the main thread, and is tied to the
        // activity lifecycle through bindToLifecycle.
        BaseApplication.getAppContext().dataSource.onServerAction(bodyData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        hgyBodyLayout.showLoadingView();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        hgyBodyLayout.hideBodyView();
                        if (baseMode != null && baseMode.isSuccess()) {
                            WorkersListMode workersListMode = baseMode.fromJson(WorkersListMode.class);
                            if (workersListMode != null && StringUtil.isNotEmpty(workersListMode.getWorkers())) {
                                // Each successful load creates a new adapter, retries included,
                                // and that adapter becomes the data source for doAutoSearch.
                                companyAdapter = new ExpandCompanyAdapter(ActSelectWorker.this, workersListMode.getWorkers(), mCameraPath);
                                expandableListView.setAdapter(companyAdapter);
                            } else {
                                // A success reply with no companies is treated as an error, with
                                // an empty message and the retry listener.
                                hgyBodyLayout.showErrorBodyView("",refreshOnclickListern);
                            }
                        } else {
                            if (baseMode.getBody() != null) {
                                // Shows the server's result message when the reply has a body.
                                hgyBodyLayout.showErrorBodyView(baseMode.getBody().getResult_msg(),refreshOnclickListern);
                            } else {
                                hgyBodyLayout.showErrorBodyView("",refreshOnclickListern);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hgyBodyLayout.showErrorBodyView(getString(R.string.server_request_error),refreshOnclickListern);
                    }
                });
    }

    /**
     * Retry action for every error view; it repeats the whole request.
     */
    private View.OnClickListener refreshOnclickListern = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getWorkerList();
        }
    };

    /**
     * 搜索框adapter
     */
    class SearchAdapter extends HgyBaseAdapter<WorkersListMode.WorkerMode> {

        /**
         * Also installs GlideImageLoader on the shared ImagePicker instance. ActSelectWorkerUpload
         * reads that loader in setUpContentView to show the worker's avatar.
         */
        public SearchAdapter(Context context) {
            super(context);
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup list) {
            final WorkersListMode.WorkerMode workerMode = (WorkersListMode.WorkerMode) getItem(position);
            ViewHolder holder;
            View view = convertView;

            // Row recycling: a row is inflated and given a ViewHolder in its tag only when there
            // is no view to reuse.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_worker_search, list, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(workerMode.getRealName());
            // The listener is set again on every bind, so a recycled row opens the worker now at
            // this position, not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActSelectWorkerUpload.class);
                    // ActSelectWorkerUpload reads the photo path from the DATA extra and the
                    // serializable worker from SESSION_ID, and it finishes if either is missing.
                    intent.putExtra(MediaStore.Images.ImageColumns.DATA, mCameraPath);
                    intent.putExtra("SESSION_ID", workerMode);
                    context.startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView name;
            ImageView image;

            ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.worker_name);
                image = (ImageView) view.findViewById(R.id.worker_image);
            }
        }
    }
}
