/*
 * Runs the main screen: a four-page pager of fragments driven by a bottom tab bar, with a left
 * drawer that is usable only on the first tab. The current project arrives through an EventBus
 * MenuEvent, and it sets the first tab's title. While it is null, the camera button, the drawer
 * and project deletion are blocked or replaced by a tip dialog. Deleting a project sends an API
 * request with this activity as its handler, so the result comes back through the onRequest
 * callbacks. A local "haogone.app.exit" broadcast sends the user to the login screen, and the back
 * key asks for a second press before finishing.
 */
package com.meldelix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hgy.utils.StringUtil;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.activity.CreateProjectActivity;
import com.meldelix.activity.LoginActivity;
import com.meldelix.activity.TakePictrueCamer;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.code.NewsManager;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.AddProjectParams;
import com.meldelix.domain.ui.pager.project.RemoveProjectParams;
import com.meldelix.event.Event;
import com.meldelix.main.fragment.FindFragment;
import com.meldelix.main.fragment.ManagementFragment;
import com.meldelix.main.fragment.UserInfoFragment;
import com.meldelix.main.fragment.WorkBenchFragment;
import com.meldelix.model.SimplePro;
import com.meldelix.utils.SpTools;
import com.meldelix.view.NoProTipDialog;
import com.meldelix.widget.MainViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Main2Activity extends HgyBaseActivity implements RequestHandler<ApiRequest, ApiResponse> {

    private MainViewPagerAdapter pagerAdapter;
    private MainViewPager mainViewPager;
    /**
     * Static so other classes can read the display size; set from the default display's metrics in
     * initUI.
     */
    public static int screenWidth = 0;// 屏幕分辨宽
    public static int screenHeight = 0;// 屏幕高
    public static boolean mMessageNotify;
    private DrawerLayout drawerLayout;
    /**
     * Project currently chosen through a MenuEvent; null means none is selected, which gates the
     * camera button, the drawer and the delete action.
     */
    public SimplePro project;
    public static int screenToolbarHeight = 0;
    private ImageView ll_one, ll_two, ll_three;

    BaseApiRequest deleteProjectRequest;
    private AddProjectParams resetProject;
    private RemoveProjectParams removeProject;
    private SharedPreferences sharedPreferences;
    boolean isFirstMain;
    private SampleDialog delDialog;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
        isFirstMain = sharedPreferences.getBoolean("isFirstMain", true);
    }


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_main2, -1, 1);
    }

    @Override
    protected void initUI() {
        Intent rawIntent = this.getIntent();
        // Resets the tab index to the first tab before the tab listener, which is triggered from
        // initData, selects it again.
        mCurrentIndex = 0;
        mainViewPager = (MainViewPager) findViewById(R.id.main_view_page);
        // A limit of 4 is more than the three other pages, so all four fragments stay attached
        // once created and keep their state while tabs are switched.
        mainViewPager.setOffscreenPageLimit(4);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), this);
        mainViewPager.setAdapter(pagerAdapter);
        mainViewPager.setOnPageChangeListener(changeListener);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        //增加broadcast监听，做程序的退出，方便管理.
        exitReceiver = new ExitListenerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("haogone.app.exit");
        // Registered on the application context; onDestroy must unregister the same exitReceiver
        // instance to avoid a leaked receiver.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(exitReceiver, intentFilter);

        mTabWidget = (TabWidget) findViewById(R.id.nav_bg);
        mTabWidget.setVisibility(View.VISIBLE);
        mTabWidget.setStripEnabled(false);

        // The four tab views fill mNav_tabs in bar order; that array index is what initData and
        // tip[] use, and tip[2] belongs to the tab4_btn view.
        mNav_tabs[0] = findViewById(R.id.tab0_btn);
        mNav_tabs[1] = findViewById(R.id.tab1_btn);
        mNav_tabs[2] = findViewById(R.id.tab4_btn);
        mNav_tabs[3] = findViewById(R.id.tab5_btn);

        initDrawerLayout();
    }

    private void initDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // A fully transparent scrim, so the content is not dimmed while the drawer is open;
        // onDrawerSlide shifts it instead.
        drawerLayout.setScrimColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void initData() {
        for (int i = 0; i < mNav_tabs.length; i++) {
            // Each tab layout holds its own badge view with id tip; all start hidden and onResume
            // shows the third one when there is news.
            tip[i] = mNav_tabs[i].findViewById(R.id.tip);
            tip[i].setVisibility(View.GONE);
            mNav_tabs[i].setOnClickListener(mTabClickListener);
        }
        // Runs the tab listener for the first tab, so the toolbar, drawer lock mode and pager page
        // are set as if the user had tapped it.
        mNav_tabs[0].performClick();

        findViewById(R.id.tab_wish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(project == null){
                    showTipDialog();
                }else{
                    Intent intent = new Intent(Main2Activity.this, TakePictrueCamer.class);
                    Main2Activity.this.startActivity(intent);
                    MobclickAgent.onEvent(Main2Activity.this, "take_camera");
                }

            }
        });
    }

    /**
     * Fixed at four entries to match the four tab views and the adapter's four pages.
     */
    private View mNav_tabs[] = new View[4];
    private View tip[] = new View[4];
    private int mCurrentIndex = 0;
    /**
     * Pager page indices; MAIN_TAB_USERINFO is also passed to the TabWidget for tab4_btn, so the
     * two indices do not always match.
     */
    private final int MAIN_TAB_XUNYUAN = 0;
    private final int MAIN_TAB_STATUS = 1;
    private final int MAIN_TAB_MESSAGE = 2;
    private final int MAIN_TAB_USERINFO = 3;
    private TabWidget mTabWidget;
    public int mGenderindex = 0;
    private int indexImage = 0;
    private boolean flag = true;

    @Override
    protected void initEvent() {
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shift the content along with the opening drawer
                int moveFactor = (int) (drawerView.getMeasuredWidth() * (1 - (1 - slideOffset)));
                View content = drawerLayout.getChildAt(0);
                content.scrollTo(-moveFactor, (int) content.getY());
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }
        });
    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The page shown comes from mCurrentIndex, not from the value given to setCurrentTab;
            // only the first tab unlocks the drawer, the others lock it closed.
            switch (v.getId()) {
                case R.id.tab0_btn: {
                    mTabWidget.setCurrentTab(MAIN_TAB_XUNYUAN);
                    mCurrentIndex = MAIN_TAB_XUNYUAN;
                    MobclickAgent.onEvent(Main2Activity.this, "project_manage_tab");
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    break;
                }
                case R.id.tab1_btn: {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mCurrentIndex = MAIN_TAB_STATUS;
                    mTabWidget.setCurrentTab(MAIN_TAB_STATUS);
                    MobclickAgent.onEvent(Main2Activity.this, "friends_main_tab");

                    break;
                }
                case R.id.tab4_btn: {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mTabWidget.setCurrentTab(MAIN_TAB_USERINFO);
                    mCurrentIndex = MAIN_TAB_MESSAGE;
                    break;
                }
                case R.id.tab5_btn: {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mTabWidget.setCurrentTab(4);
                    mCurrentIndex = MAIN_TAB_USERINFO;
                    break;
                }
            }
            // Must run after mCurrentIndex is set, since the title and the toolbar buttons depend
            // on it.
            setToolbar(mCurrentIndex);
            mainViewPager.setCurrentItem(mCurrentIndex, false);
        }
    };

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Titles per page index; entry 0 is filled with the current project's title by the MenuEvent
     * handler and reset to "" when there is no project.
     */
    private String[] titleName = new String[]{
            "", "工作台", "发现", "我"
    };

    @Override
    protected void toggleMenu() {
        // Without a project the drawer stays closed, because it lists items for the current
        // project.
        if(project != null){
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
        if(project != null){
            dialogShow();
        }

    }

    private void dialogShow() {
        // Shows a confirmation for deleting the current project; the window width is changed only
        // after show(), once the dialog's window is in use.
        delDialog = new SampleDialog(this, R.style.Del_Dialog, R.layout.dialog_choice_del);
        View customView = delDialog.getCustomView();
        TextView delTv = (TextView) customView.findViewById(R.id.dialog_project_del_tv_del);
        delTv.setText("是否删除该项目？");
        delDialog.show();//显示

        Window dialogWindow = delDialog.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Half the display width, e.g. 1080 px gives a 540 px wide dialog.
        p.width = (int) (d.getWidth() * 0.5); // 宽度设置为屏幕的0.5
        dialogWindow.setAttributes(p);

        Button ok_btn = (Button) customView.findViewById(R.id.dialog_tv_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                projectDel(project); // 删除项目
                // Posts the project object on EventBus right after the request is sent, without
                // waiting for the server's answer.
                EventBus.getDefault().post(project);
            }
        });

        Button cancel_btn = (Button) customView.findViewById(R.id.dialog_tv_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
    }

    /**
     * 删除项目
     *
     * @param simplePro
     */
    private void projectDel(SimplePro simplePro) {
        // Sends the removeProject call with the project id as a string body field; passing this as
        // handler routes the outcome to onRequestFinish or onRequestFailed.
        deleteProjectRequest = new BaseApiRequest("hgeProjectsComponent.removeProject", 1);
        HashMap<String, String> bodysparams = new HashMap<>();
        bodysparams.put("project_id", simplePro.getProject_id() + "");
        deleteProjectRequest.setBodysparams(bodysparams);
        getApiService().exec(deleteProjectRequest, this);

    }

    @Subscribe
    public void onEventMainThread(Event.MenuEvent menuEvent) {
        // A non-empty event selects its project and title and shows the pager; an empty event
        // clears the first tab's title and shows the no-project tip.
        if (!menuEvent.getEmpty()) {
            // Null checks cover an event that arrives before initUI has set up the views.
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
            this.project = menuEvent.getPro();
            String proTitle = menuEvent.getTitle();
            setUpTitle(proTitle);
            titleName[0] = proTitle;

            if (mainViewPager != null) {
                mainViewPager.setVisibility(View.VISIBLE);
                findViewById(R.id.mian_no_project_tip).setVisibility(View.GONE);
            }
        } else {
            titleName[0] = "";
            setUpTitle("");
            findViewById(R.id.mian_no_project_tip).setVisibility(View.VISIBLE);
            // The "firstTip" flag is cleared after the first display, so the tip dialog shows
            // itself only once for an empty event; the camera button can still show it any time.
            boolean is_tips = (Boolean) SpTools.getBoolean(this, "firstTip", true);
            if (is_tips) {
                showTipDialog();
                SpTools.putBoolean(this, "firstTip", false);
            }
        }
    }

    /**
     * 展示tip对话框
     */
    private void showTipDialog() {
        // Offers to open CreateProjectActivity; the other button only closes the dialog.
        final NoProTipDialog tipDialog = new NoProTipDialog(this, "您还没有创建项目，请您先在联系人中创建项目",
                "创建项目", "知道了");
        tipDialog.setOnBtnClickListener(new NoProTipDialog.BtnClickListener() {
            @Override
            public void onKnowBtnClick(View view) {
            }

            @Override
            public void onCreateBtnClick(View view) {
                Intent createPro = new Intent(Main2Activity.this, CreateProjectActivity.class);
                startActivity(createPro);
            }
        });
        tipDialog.show();
    }

    private ExitListenerReceiver exitReceiver;

    @Override
    @Subscribe
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(exitReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The news check is repeated on each resume; its callback shows or hides the third tab's
        // badge from newsManager.showTips(), regardless of response or code, and relies on tip[]
        // having been filled by initData.
        final NewsManager newsManager = NewsManager.getInstance();
        newsManager.newsList(new NewsManager.NewsExsitListener() {
            @Override
            public void result(String response, int code) {
                if (newsManager.showTips()) {
                    tip[2].setVisibility(View.VISIBLE);
                } else {
                    tip[2].setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exit() for its drawer and double-press logic, and super is not
        // called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setToolbar(int index) {
        // Index 0 is the project page: it gets the project title, the menu icon and the right-hand
        // button; every other page hides both.
        setUpTitle(titleName[index]);
        if(index != 0){
            toolbar.setNavigationIcon(null);
            titleRight.setVisibility(View.GONE);
        }else{
            toolbar.setNavigationIcon(R.mipmap.img_hamburg_menu);
            titleRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int status, int progress) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject result) {

        // The success toast shows only when a result body came back.
        if (result != null) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String rawResponse) {
        try {
            // Only a non-empty, all-digit raw response is treated as an error code for
            // SWUtils.APIException; anything thrown, including a NumberFormatException for a digit
            // string too long for an int, is caught and its message shown in a toast.
            if (StringUtil.isNotEmpty(rawResponse)) {
                if (TextUtils.isDigitsOnly(rawResponse)) {
                    SWUtils.APIException(Integer.valueOf(rawResponse));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void exit() {

        // An open drawer is closed first and does not count as a press toward exiting.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // Two presses within 2000 ms finish the activity, e.g. a press at 10000 ms shows the
            // toast and stores 10000; a press at 11500 finishes, while one at 12500 shows the
            // toast again.
            if ((System.currentTimeMillis() - clickTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
                clickTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }

    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long clickTime = 0;


    private class ExitListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //回到登陆界面.
            Intent intent1 = new Intent(Main2Activity.this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so the login screen becomes its only
            // activity and back cannot return to the main screen.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Main2Activity.this.startActivity(intent1);
            Main2Activity.this.finish();
        }
    }

    /**
     * The state-saving adapter recreates fragments from getItem, so each page must be buildable
     * from its class name alone.
     */
    class MainViewPagerAdapter extends FragmentStatePagerAdapter {
        public Context mContext;
        public Fragment fragment;

        public MainViewPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    // Each call creates a new fragment with no arguments; the pager calls this
                    // only for a position it has no saved fragment for.
                    return Fragment.instantiate(mContext, ManagementFragment.class.getName(), null);
                case 1:
                    return Fragment.instantiate(mContext, WorkBenchFragment.class.getName(), null);
                case 2:
                    return Fragment.instantiate(mContext, FindFragment.class.getName(), null);
                case 3:
                    return Fragment.instantiate(mContext, UserInfoFragment.class.getName(), null);
                default:
                    // Not reached in normal use, since getCount limits positions to 0 to 3.
                    return null;
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment the pager currently shows, so the field always holds the
            // visible page's fragment.
            fragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
