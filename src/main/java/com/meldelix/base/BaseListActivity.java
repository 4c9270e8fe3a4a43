/*
 * Paged list screen: httpData builds a TileListParams request for one page of pagesize items and
 * runs loadDataTask on the normal thread pool. onSuccess parses the response with the subclass's
 * parseData, then replaces or extends data on the handler's thread and signals the adapter;
 * onError only hides the progress views. Pull-to-refresh restarts at page 1, and onMoreAsked
 * requests currentPage + 1 until totalPages is reached. Subclasses supply the URL, the parser and
 * the item holder.
 */
package com.meldelix.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.meldelix.R;
import com.meldelix.adapter.decoration.UserItemDecoration;
import com.meldelix.domain.request.TileListParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.GSONUtils;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_RESOLVE_DEVICEINFO;
import com.superrecyclerview.OnMoreListener;
import com.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 封装了完整的分页request流程,子类只需提供url、json解析的集合和holder
 */
public abstract class BaseListActivity<T> extends HgyBaseActivity implements OnMoreListener,SwipeRefreshLayout.OnRefreshListener {
    private BaseListActivity<T>.ListAdapter adapter;
    protected SuperRecyclerView superView;
    /**
     * Last page loaded into data, starting at 1; it changes only when a parse yields items, so
     * after an error or an empty page the next scroll asks for the same page again.
     */
    private int currentPage = 1;
    private final int pagesize = 10;//一页有多少数据
    /**
     * Updated only after a non-empty parse; while it is still 0, a scroll to the end stops paging
     * because currentPage 1 is not below it.
     */
    private int totalPages = 0;//一共多少页
    private final int CLOSE_PROGRESS = 300;
    private final int SEND_SUCESS = 400;
    private final int EMPTY = 401;
    private final int RefreshAdapter = 1200;
    private ProgressDialog mDialog;
    /**判断是否是请求第一页*/
    private boolean isOnrefresh = true;
    protected List<T> data = new ArrayList<T>();
    /**
     * 封装tilelist数据的请求体
     */
    private TileListParams mTileListParams;
    MyStringRequest2.OnSuccess onSuccess = new MyStringRequest2.OnSuccess() {

        @Override
        public void getData(String response) throws JSONException {

            Log.e("RRRRRRR", response);
            // Parsed items are collected in a local list on the worker thread, and data itself
            // changes only inside the posted Runnables.
            final List<T> newData = new ArrayList<T>();
            List<T> parseData = parseData(response);
            if (CheckUtils.isListNotEmpty(parseData)) {
                newData.addAll(parseData);
                //得到请求之后总页数
                totalPages = GSONUtils.getTotalPage();

                /**判断是否是下拉刷新******/
                if (CheckUtils.isListNotEmpty(newData)) {
                    if (isOnrefresh) {
                        // The list and the UI update are posted to mHandler, which is bound to the
                        // thread that built the activity, where the adapter reads the list.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                data.clear();
                                data.addAll(newData);
                            }
                        });
                        // The Runnable is posted to the same queue before this message, so the
                        // list change is applied before handleMessage calls notifyDataSetChanged.
                        Message msg = new Message();
                        msg.what = RefreshAdapter;
                        mHandler.sendMessage(msg);
                        // Example: after a refresh returns items, currentPage is 1; each appended
                        // page adds one, so three loaded pages leave it at 3.
                        currentPage = 1;
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                data.addAll(newData);
                            }
                        });
                        Message msg = new Message();
                        msg.what = RefreshAdapter;
                        mHandler.sendMessage(msg);
                        currentPage++;
                    }
                } else {
                    Message msg = new Message();
                    msg.what = RefreshAdapter;
                    mHandler.sendMessage(msg);
                    currentPage = 1;
                }
            } else {
                // A null or empty parse leaves data, currentPage and totalPages unchanged but
                // still hides the progress indicators.
                Message msg = new Message();
                msg.what = RefreshAdapter;
                mHandler.sendMessage(msg);
            }

            }
    };
    MyStringRequest2.OnError onError = new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception response) {
            // Clearing the flag means a retry will not open the progress dialog again.
            isFirstLoad = false;
            Log.e("OnError() ", "response = " + response);

            Message msg = new Message();
            msg.what = CLOSE_PROGRESS;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Every message clears isFirstLoad and dismisses the first-load dialog before its own case
     * runs.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            isFirstLoad = false;
            mDialog.dismiss();
            switch (msg.what) {
                case CLOSE_PROGRESS:
                    superView.hideMoreProgress();
                    superView.hideProgress();
                    break;
                case SEND_SUCESS:
                    adapter.notifyDataSetChanged();
                    break;
                case EMPTY:
                    adapter.notifyDataSetChanged();
                    break;
                // onSuccess sends this code in every branch: redraw the list and hide both the
                // load-more and the main progress indicators.
                case RefreshAdapter:
                    adapter.notifyDataSetChanged();
                    superView.hideMoreProgress();
                    superView.hideProgress();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 加载数据的task
     */
    protected LoadDataTask loadDataTask = new LoadDataTask(onSuccess,onError);

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_news_comment_on_my, -1, 0);
    }
    @Override
    protected void initEvent() {
    }
    @Override
    protected void initUI() {
        superView = (SuperRecyclerView) findViewById(R.id.schedule_recycle_id);
        superView.setLayoutManager(new LinearLayoutManager(this));
        superView.getRecyclerView().setHasFixedSize(true);
        superView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        superView.setRefreshingColor(Color.RED, Color.RED, Color.RED, Color.RED);
        superView.addItemDecoration(new UserItemDecoration(this, LinearLayoutManager.VERTICAL));

        superView.setupMoreListener(this, 1);
        superView.setRefreshListener(this);
        superView.setLoadingMore(true);
    }
    @Override
    protected void initData() {
        adapter = new ListAdapter();
        superView.setAdapter(adapter);
        // currentPage is 1 here and isOnrefresh starts true, so the first response replaces data.
        httpData(currentPage);
    }
    protected void httpData(int pageNum) {
        getip();
        // The dialog appears only before the first response or error, and the back key or a touch
        // outside it can dismiss it.
        if (isFirstLoad) {
            mDialog = ProgressDialog.show(this, "", "加载中...");
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCancelable(true);
        }
        mTileListParams = new TileListParams(getURL());
        TileListParams.ReqBody reqBody = mTileListParams.new ReqBody();
        reqBody.setPage_num(pageNum);
        reqBody.setPage_size(pagesize);
        reqBody.setMsg_type(0);
        reqBody.setPro_id(BaseApplication.getProID());
        // The request body is turned into bytes and handed to the one shared loadDataTask, which
        // is queued again for every page request.
        byte[] sendMsgAES = mTileListParams.getSendMsgAES(reqBody);
        loadDataTask.sendMsg(sendMsgAES);
        ThreadPoolFact.getNormalPool().execute(loadDataTask);
    }
    @Override
    public void onRefresh() {
        // The load-more listener is attached again because onMoreAsked removes it once the last
        // page is reached.
        superView.setOnMoreListener(this);
        superView.setLoadingMore(true);
        currentPage = 1;
        isOnrefresh = true;
        httpData(currentPage);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
    public void notifyChange(){
        adapter.notifyDataSetChanged();
    }
    public void notifyChange(int position){
        adapter.notifyItemChanged(position);
    }
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Example: with totalPages 3 and currentPage 2, page 3 is requested; once it arrives
        // currentPage is 3, so the next scroll stops paging and shows the toast. A list with only
        // one page stops without a toast.
        if (currentPage >= totalPages) {
            superView.hideMoreProgress();
            superView.hideProgress();
            superView.setLoadingMore(false);
            //添加removeMoreListener后会将OnMoreListener也移除
            superView.removeMoreListener();
            if (totalPages>1){
                Toast.makeText(this," 没有更多了。。。",Toast.LENGTH_SHORT).show();
            }
        } else {
            // isOnrefresh false makes onSuccess append the page and increase currentPage.
            isOnrefresh = false;
            httpData(currentPage + 1);
        }
    }

    /**
     * 获取解析的集合数据
     * @return
     */
    protected abstract List<T> parseData(String response);
    /**
     * 获取url
     */
    protected abstract String getURL();

    /**
     * Holders come from the subclass's getViewHolder, ignoring parent and viewType, and each
     * holder binds itself from the position alone.
     */
    class ListAdapter extends RecyclerView.Adapter<NewBaseViewHolder> {

        @Override
        public NewBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder();
        }

        @Override
        public void onBindViewHolder(NewBaseViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return data != null?data.size():0;
        }
    }

    /**
     * 获取holder
     * @return
     */
    protected abstract NewBaseViewHolder getViewHolder();

    /**
     * 通过解析服务器解析设备ip并打印结果
     */
    private void getip() {

        // Fills m through the HCNetSDK resolve call and only logs the port, address, last SDK
        // error and result; nothing is returned to httpData.
        NET_DVR_RESOLVE_DEVICEINFO m=new NET_DVR_RESOLVE_DEVICEINFO();
        boolean b_ability = HCNetSDK.getInstance().NET_DVR_GetDVRIPByResolveSvr_EX("www.hik-online.com", (short) 80, "hgy01", (short)4, null,(short)0, m);
        String address = new String(m.sGetIP);
        Log.e("nnnnnnnmmmmmmm", m.dwPort+"    ---   "+address);
        Log.e("EROORCCCC", "NET_DVR_Login is failed!Err:"+HCNetSDK.getInstance().NET_DVR_GetLastError());
        if (b_ability) {
            //解析成功，解析设备信息结构体返回解析结果
            Log.e("nnnnnnn", m.toString() );

        }else{
            Log.e("nnnnnnn", "false");
        }
    }

    /**
     * Starts true and is cleared by the first handler message or error, so only the first httpData
     * call can show the dialog.
     */
    private boolean isFirstLoad = true;


}
