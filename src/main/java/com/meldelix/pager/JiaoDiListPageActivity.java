/*
 * Lists Tris rows from a paged, keyword-filtered server query, with search, pull-down refresh and
 * pull-up paging. Every query goes through initData(keyword, pageNum, pageSize). That method hands
 * request bytes to one shared LoadDataTask and runs it on a pool thread unless a request is
 * already out. The task's callbacks post back to mHandler, where sendAgain decides whether the
 * answer is used or replaced by a queued resend. The data list is shared with the adapter, so rows
 * are appended to or cleared from that list and then announced with notifyDataSetChanged. The
 * total from a successful response bounds paging in onLoad.
 */
package com.meldelix.pager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldelix.R;
import com.meldelix.activity.JiaoDiActivity;
import com.meldelix.activity.JiaodiDetailActivity;
import com.meldelix.activity.JiaodiDraftActivity;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.domain.responsedata.Tris;
import com.meldelix.domain.ui.pager.jiaodi.FindMasterTellIntentListParams;
import com.meldelix.holder.JiaoDiListHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class JiaoDiListPageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {
    private PullToRefreshListView mPullRefreshListView;
    private ListView lv;
    private List<Tris> data = new ArrayList<Tris>();
    private TextView tvTitle;
    private TextView tvDrafts;
    private MyAdapter adapter;
    private RelativeLayout rlSearch;
    private ClearEditText searchEt;
    private ImageView ivAdd;
    private JiaodiDao jDao;
    private FindMasterTellIntentListParams findMasterTell;
    /**
     * Message codes: 1 shows the loading view and hides search; 2 shows the list with current
     * data; 3 shows the error view and toasts msg.obj, or a fixed network-error text when obj is
     * null; 8 does nothing. A Handler built with no looper binds to the thread that constructs the
     * activity, the UI thread, so posted Runnables run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingUi();
                    rlSearch.setVisibility(View.GONE);
                    break;
                case 2:
                    hideLoadingAndError();
                    adapter.updateData(data);
                    adapter.notifyDataSetChanged();
                    lv.setVisibility(View.VISIBLE);
                    rlSearch.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    errorUi();
                    lv.setVisibility(View.GONE);
                    rlSearch.setVisibility(View.GONE);
                    if (msg.obj == null) {
                        Toast.makeText(
                                getApplicationContext(),
                                "网络请求异常",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                msg.obj + "",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 8:
                    break;
            }
        }
    };
    /**
     * One task object serves every query: initData replaces its request bytes, and the same
     * instance is executed again for each send.
     */
    protected LoadDataTask loadDataTask = new LoadDataTask(new MyStringRequest2.OnSuccess() {
        @Override
        public void getData(String response) {
            Gson gson = new Gson();
            // The parsed response is kept in a local, apart from the request object. The error
            // branch below reads result_msg from it.
            final FindMasterTellIntentListParams result = gson.fromJson(response, FindMasterTellIntentListParams.class);
            // A result_code of "0" marks success; any other code shows the error view with
            // result_msg as the toast text.
            if (result.getBody().result_code.equals("0")) {

                // total is written here on the callback's thread, before the resend check, so even
                // an answer that sendAgain drops updates it.
                final List<Tris> tris = result.getBody().getData().tris;
                total = result.getBody().getData().totals;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When a resend has just been started, this answer belongs to an older
                        // request and is dropped without touching the list or the views.
                        if (sendAgain()) {
                            return;
                        }
                        // The list the adapter shows changes on the UI thread only.
                        data.addAll(tris);
                        hideLoadingAndError();
                        adapter.updateData(data);
                        adapter.notifyDataSetChanged();
                        lv.setVisibility(View.VISIBLE);
                        rlSearch.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sendAgain()) {
                            return;
                        }
                        errorUi();
                        lv.setVisibility(View.GONE);
                        rlSearch.setVisibility(View.GONE);
                        Toast.makeText(
                                getApplicationContext(),
                                result.getBody().result_msg + "",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }, new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception e) {
            // A failed request ends like a non-zero result_code, but with a fixed network-error
            // toast; a pending resend still takes priority.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sendAgain()) {
                        return;
                    }
                    errorUi();
                    lv.setVisibility(View.GONE);
                    rlSearch.setVisibility(View.GONE);

                    Toast.makeText(
                            getApplicationContext(),
                            "网络请求异常",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    });

    /**
     * initPageNum is 1-based. initPageSize is 50. total comes from the latest successful response.
     */
    private int initPageSize = 50;
    private int initPageNum = 1;
    private int total = 0;

    @Override
    protected void findViewById() {
        // requestWindowFeature has to precede setContentView, since Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_page_jiaodi_list);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_jiaodi);
        lv = mPullRefreshListView.getRefreshableView();
        // 设置下拉刷新
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(false, true) addresses only the end layout, the one shown on
        // pull-up.
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
        mPullRefreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");

        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText("交底");
        tvDrafts = (TextView) findViewById(R.id.title_tv_drafts);
        rlSearch = (RelativeLayout) findViewById(R.id.jiaodi_list_search);
        searchEt = (ClearEditText) findViewById(R.id.et_msg_search);

        ivAdd = (ImageView) findViewById(R.id.title_iv_right);
        ivAdd.setVisibility(View.VISIBLE);
        findViewByLoadingOrError();
    }

    @Override
    protected void initView() {
        findViewById();
        // The adapter is built over the very list this class appends to and clears, so changes to
        // data show after notifyDataSetChanged.
        adapter = new MyAdapter(null, data);
        lv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // handleMessage is called directly, so the loading view appears at once on this thread
        // instead of after the message queue runs.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.handleMessage(message);

        // The first load sends an empty keyword, with the page fields at their defaults of 1 and
        // 50.
        initData("");
    }

    public void initData(String keyword, int pageNum, int pageSize) {

        // A new params object is built for each call and kept in findMasterTell; pageNum is
        // 1-based and pageSize is the row count asked for.
        findMasterTell = new FindMasterTellIntentListParams("hgeTellIntentComponent.findMasterTellIntentList");
        FindMasterTellIntentListParams.ReqBody body = findMasterTell.new ReqBody();
        body.setKeyword(keyword);
        body.setPage_num(pageNum);
        body.setPage_size(pageSize);
        byte[] msg2 = findMasterTell.getSendMsgAES(body);
        // The bytes go into the shared task before the busy check below, so a resend queued by
        // that check sends this newest keyword and page.
        loadDataTask.sendMsg(msg2);
        // One request is out at a time. One asked for meanwhile is sent when the answer comes,
        // and that answer is dropped, so rows of an older keyword or page never join the list.
        if (loading) {
            again = true;
            return;
        }
        loading = true;
        ThreadPoolFact.getNormalPool().execute(loadDataTask);


    }

    /**
     * loading is true while a send is out; again records that another initData call arrived
     * meanwhile. sendAgain reads and writes them from posted Runnables, on the UI thread.
     */
    private boolean loading, again;

    /** On the UI thread, as an answer comes: sends the request asked for meanwhile, if any. */
    private boolean sendAgain() {
        // loading stays true only when a resend follows, so a request arriving now is queued
        // rather than sent in parallel. Without a resend it drops to false, and the next initData
        // sends at once.
        loading = again;
        if (again) {
            again = false;
            ThreadPoolFact.getNormalPool().execute(loadDataTask);
            return true;
        }
        return false;
    }

    public void initData(String keyword) {
        // Old rows vanish before the request goes out, so a new keyword never shows the last
        // keyword's rows while waiting. Callers set initPageNum and initPageSize first; this
        // method sends whatever those fields hold.
        data.clear();
        adapter.notifyDataSetChanged();
        initData(keyword, initPageNum, initPageSize);


    }

    @Override
    public void initEvent() {
        ivAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(JiaoDiActivity.class);
            }
        });

        tvDrafts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(JiaodiDraftActivity.class);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position counts one row ahead of the data, so position 1 gives data index 0.
                Tris t = data.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putInt("tri_id", t.getTri_id());
                openActivity(JiaodiDetailActivity.class, bundle);
            }

        });

        // error界面监听器
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                mHandler.handleMessage(message);

                initPageNum = 1;
                initData(searchEt.getText().toString().trim());
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each text change restarts at page 1 with 50 rows and clears the list. Keystrokes
                // during a pending request collapse into one resend carrying the latest text.
                initPageNum = 1;
                initPageSize = 50;
                initData(s.toString());


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 执行异步操作，刷新数据
                new GetDataOnRefreshTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 执行异步操作，加载多条数据
                new GetDataOnLoadTask().execute();
            }
        });
    }

    @Override
    public void onRefresh() {

        String phone = searchEt.getText().toString().trim();

        initPageNum = 1;
        initPageSize = 50;
        data.clear();
        initData(phone);

    }

    @Override
    public void onLoad() {

        // Pages keep 50 rows, so page n starts after the rows already listed; once every row is
        // listed only the toast shows. Example with total 120: 50 rows, 100, 120, then the toast.
        if (data.size() >= total) {
            Toast.makeText(this, "没有更多数据加载", Toast.LENGTH_SHORT).show();
            return;
        }
        // Integer division picks the next page: 50 rows gives 50/50 + 1 = 2, and 100 rows gives 3.
        initPageNum = data.size() / initPageSize + 1;
        String phone = searchEt.getText().toString().trim();
        // Unlike the keyword path, data is not cleared here, so the new page's rows append after
        // the current ones.
        initData(phone, initPageNum, initPageSize);
    }

    /**
     * Waits 300 ms on a background thread, then on the UI thread starts a full reload and ends the
     * pull spinner. The spinner ends once the request is sent, not when its answer arrives.
     */
    private class GetDataOnRefreshTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... voids) {
            // 模拟耗时操作
            SystemClock.sleep(300);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            onRefresh();
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Same 300 ms delay, then onLoad asks for the next page or shows the no-more toast, and the
     * pull-up spinner ends.
     */
    private class GetDataOnLoadTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... voids) {
            // 模拟耗时操作
            SystemClock.sleep(300);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            onLoad();
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Supplies a JiaoDiListHolder for every view type, so that holder draws each row of data.
     */
    private class MyAdapter extends SuperBaseAdapter<Tris> {

        public MyAdapter(AbsListView absListView, List<Tris> data) {
            super(absListView, data);
        }

        @Override
        public BaseHolder<Tris> getSpecialHolder(int viewType) {
            return new JiaoDiListHolder();
        }

    }

}
