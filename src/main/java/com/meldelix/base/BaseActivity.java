/*
 * Base for the app's activities: onCreate hides the title bar, registers the activity with
 * AppManager, then calls initView, initData and initEvent in that order. Two sets of status
 * helpers switch shared loading, error and empty views, and each set needs its finder method to
 * run first to fill the fields it uses. Resume, pause and touch events are forwarded to Bugtags,
 * and onStop asks the normal thread pool to remove any assigned loadDataTask.
 */
package com.meldelix.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.meldelix.R;
import com.meldelix.http.LoadDataTask;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.AppManager;

/**
 * activity的基类
 */
public abstract class BaseActivity extends Activity {
    public static final String TAG = "BaseActivity";
    //default tools in other layout
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView tvError;
    protected TextView tvEmpty;
    protected ProgressBar pb;
    protected TextView tvPb;
    protected static final int LOADMAIN = 1;
    protected static final int SUCCESS = 2;
    protected static final int ERROR = 3;
    protected static final int NODATA = 8;
    /**
     * 创建一个handler对象
     */
    protected Handler mHandler = new Handler(){};
    /**
     * 加载数据的task
     */
    protected LoadDataTask loadDataTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // comes first; after setContentView it throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // initView is expected to set the layout so that initData and initEvent can find views;
        // those two do nothing unless a subclass overrides them.
        initView();
        initData();
        initEvent();
    }
    /**
     * 初始化view
     */
    protected abstract void initView();
    /**
     * 初始化View
     */
    protected abstract void findViewById();
    /**
     * 初始化事件
     */
    public void initEvent() {
    }
    /**
     * 初始化数据
     */
    public void initData() {
    }
    /**实例出控件对象
     */
    public void findSwipeRefreshLayout() {
        // The layout must contain the swip, page_error_tv and page_empty_tv ids; a missing one
        // leaves a null field, and the calls below throw NullPointerException.
        swipeRefreshLayout= (SwipeRefreshLayout)findViewById(R.id.swip);
        tvError= (TextView) findViewById(R.id.page_error_tv);
        tvEmpty= (TextView) findViewById(R.id.page_empty_tv);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Both messages start hidden; swipeLoading, errorShow, successShow and emptyShow then show
        // at most one of them, and all four need this method to have run.
        tvError.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
    }
    /**
     * 正在刷新
     */
    public void swipeLoading(){
        swipeRefreshLayout.setRefreshing(true);
        tvEmpty.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);

    }
    /**
     * error显示
     */
    public void errorShow(){
        swipeRefreshLayout.setRefreshing(false);
        tvEmpty.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }
    /**
     * success显示
     */
    public void successShow(){
        swipeRefreshLayout.setRefreshing(false);
        tvEmpty.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
    }
    /**
     * Empty显示
     */
    public void emptyShow(){
        swipeRefreshLayout.setRefreshing(false);
        tvEmpty.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }
    /**
     * 初始化title栏和返回按钮
     * title_tv
     * title_btn_back
     */
    public void getBackTitle(String text){
        Button titleBarBack = (Button) findViewById(R.id.title_btn_back);
        // Only layouts with a title_btn_back get a title; such a layout must also hold title_tv,
        // or setText throws.
        if (titleBarBack!=null){
            TextView titleBarTv = (TextView) findViewById(R.id.title_tv);
            titleBarTv.setText(text);
            titleBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//返回上一个activity
                    BaseActivity.this.finish();
                }
            });
        }
    }
    /**
     * @param text 标题
     *包含actionback 左上角返回键布局
     * 要包含id为 actionbar_back 和 actionbar_title 的控件
     */
    public void setBackTitle(String text){
        TextView actionbarBack = (TextView) findViewById(R.id.actionbar_back);
        // Same pattern as getBackTitle, but for the actionbar_back and actionbar_title ids, with a
        // TextView as the back control.
        if (actionbarBack != null){
            TextView actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
            actionbarTitle.setText(text);
            actionbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//返回上一个activity
                    BaseActivity.this.finish();
                }
            });
        }
    }
    /**
     * 初始化view
     */
    public void findViewByLoadingOrError(){
        // Fills the fields used by loadingUi, hideLoadingAndError and errorUi; tvError is the same
        // id findSwipeRefreshLayout uses, so both helper sets drive one error view.
        pb = (ProgressBar) findViewById(R.id.pb_loading);
        tvPb = (TextView) findViewById(R.id.page_loading_tv);
        tvError = (TextView) findViewById(R.id.page_error_tv);
    }
    public void loadingUi()
    {
        pb.setVisibility(View.VISIBLE);
        tvPb.setText("正在努力加载中");
        tvPb.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }
    public void hideLoadingAndError()
    {
        pb.setVisibility(View.GONE);
        tvPb.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
    }
    public void errorUi()
    {
        tvError.setText("数据加载失败，点击重新加载。");
        tvError.setVisibility(View.VISIBLE);
        tvPb.setVisibility(View.GONE);
        // INVISIBLE, unlike the GONE used in hideLoadingAndError, keeps the bar's space in the
        // layout while it is hidden.
        pb.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Bugtags receives resume, pause and touch events through these three overrides.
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // This class never assigns loadDataTask, so only a subclass that sets it gets the task
        // removed from the normal pool when the activity stops.
        if (loadDataTask != null){
            ThreadPoolFact.getNormalPool().removeTask(loadDataTask);
        }
        super.onStop();
    }

    /**
     * 打开一个新的activity
     * @param clazz activity的class
     */
    protected void openActivity(Class<?> clazz){
        // A null bundle means the Intent carries no extras.
        openActivity(clazz, null);
    }
    /**
     * 打开一个新的activity
     * @param clazz activity的class
     * @param bundle 参数
     */
    protected void openActivity(Class<?> clazz, Bundle bundle){
        Intent intent = new Intent(this,clazz);
        if (null != bundle){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    protected void openActivity(String action){
        openActivity(action, null);
    }
    protected void openActivity(String action, Bundle bundle) {
        // The system resolves the action string, so startActivity throws ActivityNotFoundException
        // if no activity handles it.
        Intent intent = new Intent(action);
        if (null != bundle){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
