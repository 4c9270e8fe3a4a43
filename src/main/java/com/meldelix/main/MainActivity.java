/*
 * Hosts the main screen: a four-page fragment pager driven by a bottom tab bar, a first-run guide
 * built from three view stubs shown one after another, and a double-press back exit. onCreate
 * reads the first-run flag from preferences, then initView builds the pager, tabs and exit
 * receiver. A message posted 1.5 s later starts the guide only if that flag is still true. A tab
 * click sets mCurrentIndex and moves the pager to that page without animation. A local exit
 * broadcast opens the login screen and closes this activity, and onDestroy unregisters the
 * receiver.
 */
package com.meldelix.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.activity.LoginActivity;
import com.meldelix.activity.TakePictrueCamer;
import com.meldelix.base.BaseApplication;
import com.meldelix.main.fragment.ContactsFragment;
import com.meldelix.main.fragment.FeedbackFragment;
import com.meldelix.main.fragment.ManagementFragment;
import com.meldelix.main.fragment.UserInfoFragment;
import com.meldelix.widget.MainViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private MainViewPager mainViewPager;
    private MainViewPagerAdapter pagerAdapter;
    private long clickTime = 0;

    public static boolean mMessageNotify;
    private ExitListenerReceiver exitReceiver;
    private TabWidget mTabWidget;

    /**
     * Four bottom tab buttons, held in pager page order; tip holds the badge view found inside the
     * button at the same index.
     */
    private View[] mNav_tabs = new View[4];
    private View[] tip = new View[4];
    /**
     * Pager page chosen by the tab bar, from 0 to 3; only mTabClickListener and initView write it.
     */
    private int mCurrentIndex = 0;

    /**
     * Positions in mNav_tabs; only MAIN_TAB_XUNYUAN is used, to select the first tab at start-up.
     */
    private final int MAIN_TAB_XUNYUAN = 0;
    private final int MAIN_TAB_STATUS = 1;
    private final int MAIN_TAB_MESSAGE = 2;
    private final int MAIN_TAB_USERINFO = 3;

    /**
     * Screen size in pixels, written in initView from the default display's metrics and held
     * statically so other classes can read it.
     */
    public static int screenWidth;
    public static int screenHeight;
    // 屏幕不同区域高度
    public static int screenToolbarHeight;
    public int mGenderindex = 0;
    private int indexImage = 0;
    private boolean flag = true;
    private SharedPreferences sharedPreferences;

    private ViewStub viewStub_one, viewStub_two, viewStub_three;
    private ImageView ll_one, ll_two, ll_three;
    /**
     * True until the user taps through the last guide image; read once in onCreate and true by
     * default when the preference has never been saved.
     */
    boolean isFirstMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Preferences file holding the first-run flag that onClick clears at the guide's last
        // step.
        sharedPreferences = getSharedPreferences("hgy", MODE_PRIVATE);
        isFirstMain = sharedPreferences.getBoolean("isFirstMain", true);
        initView();
    }

    private void initView() {
        getIntent();
        mCurrentIndex = 0;

        viewStub_one = (ViewStub) findViewById(R.id.viewStub_one);
        viewStub_two = (ViewStub) findViewById(R.id.viewStub_two);
        viewStub_three = (ViewStub) findViewById(R.id.viewStub_three);

        // The inflated guide images also register this activity as listener, and onClick tells
        // them apart by id.
        viewStub_one.setOnClickListener(this);
        viewStub_three.setOnClickListener(this);
        viewStub_two.setOnClickListener(this);

        mainViewPager = (MainViewPager) findViewById(R.id.main_view_page);
        // A limit of 4 covers every neighbour of any of the four pages, so all page fragments stay
        // alive when tabs switch.
        mainViewPager.setOffscreenPageLimit(4);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), this);
        mainViewPager.setAdapter(pagerAdapter);
        mainViewPager.setOnPageChangeListener(changeListener);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Registered through the application context's local broadcast manager; onDestroy must
        // unregister this same instance so the receiver does not keep a finished activity alive.
        exitReceiver = new ExitListenerReceiver();
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("haogone.app.exit");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(
                exitReceiver, exitFilter);

        mTabWidget = (TabWidget) findViewById(R.id.nav_bg);
        mTabWidget.setVisibility(View.VISIBLE);
        // No strip under the tabs; the selected state shows only through setCurrentTab.
        mTabWidget.setStripEnabled(false);
        mNav_tabs[0] = findViewById(R.id.tab0_btn);
        mNav_tabs[1] = findViewById(R.id.tab1_btn);
        mNav_tabs[2] = findViewById(R.id.tab4_btn);
        mNav_tabs[3] = findViewById(R.id.tab5_btn);
        // Each badge starts hidden until setTip reports a positive count, and every button shares
        // mTabClickListener.
        for (int i = 0; i < mNav_tabs.length; i++) {

            tip[i] = mNav_tabs[i].findViewById(R.id.tip);
            tip[i].setVisibility(View.GONE);
            mNav_tabs[i].setOnClickListener(mTabClickListener);
        }
        // A simulated click goes through mTabClickListener, so start-up shows page 0 and logs the
        // same analytics event as a real tap.
        mNav_tabs[MAIN_TAB_XUNYUAN].performClick();
        // The camera button sits outside the pager: it opens the picture activity and logs an
        // analytics event.
        findViewById(R.id.tab_wish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,TakePictrueCamer.class));
                MobclickAgent.onEvent(MainActivity.this,"take_camera");
            }
        });
        // Empty message delayed by 1500 ms; mHandler ignores its contents and only checks
        // isFirstMain.
        Message message = new Message();
        mHandler.sendMessageDelayed(message, 1500);
    }

    /**
     * Created on the main thread's looper; its only job is starting the guide's first step.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFirstMain) {
                isFirstMain();
            }
        }
    };

    /**
     * ViewPaper的滑动事件监听
     */
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        // All three callbacks are empty, so a page change made by swiping updates neither
        // mCurrentIndex nor the tab bar.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * ViewStub.inflate succeeds only once per stub, so each guide step is inflated from the click
     * on the step before it.
     */
    private void isFirstMain() {
        viewStub_one.inflate();
        ll_one = (ImageView) findViewById(R.id.ll_item_one);
        ll_one.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 底部导航适配器
     */
    class MainViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Context used only to create fragments by class name.
         */
        public Context mContext;
        /**
         * Fragment of the page the pager last reported as primary, set in setPrimaryItem.
         */
        public Fragment fragment;

        public MainViewPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.mContext = context;
        }

        /**
         * Return the Fragment associated with a specified position.
         *
         * @param position
         */
        @Override
        public Fragment getItem(int position) {
            // Maps pages to fragments: 0 management, 1 contacts, 2 user info, 3 feedback. Other
            // positions would return null, but getCount's fixed 4 keeps positions within 0 to 3.
            Fragment fragment = null;
            switch (position) {
                // 首页
                case 0:
                    // Fragment.instantiate builds the fragment by class name with no arguments, so
                    // each fragment class needs a public no-argument constructor.
                    fragment = Fragment.instantiate(mContext,
                            ManagementFragment.class.getName(), null);
                    break;

                case 1:
                    fragment = Fragment.instantiate(mContext,
                            ContactsFragment.class.getName(), null);
                    break;

                case 2:
                    fragment = Fragment.instantiate(mContext,
                            UserInfoFragment.class.getName(), null);
                    break;
                case 3:
                    fragment = Fragment.instantiate(mContext,
                            FeedbackFragment.class.getName(), null);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            // Stored before delegating, so fragment follows the page the pager currently shows.
            fragment = ((Fragment) object);
            super.setPrimaryItem(container, position, object);
        }

    }

    /**
     * Shows the badge on tab where (an index into tip, 0 to 3) when num is positive and hides it
     * for zero or a negative count; an index outside 0 to 3 throws. For tab 1 the count is also
     * kept, so setTip(1, 3) stores 3 in current_wish and shows the second tab's badge.
     */
    public void setTip(int where, int num) {
        if (where == 1) {
            // 记录数量
            current_wish = num;
        }
        if (num > 0) {
            tip[where].setVisibility(View.VISIBLE);
        } else {
            tip[where].setVisibility(View.GONE);
        }
    }

    /**
     * Only logs when a bound service connects or disconnects; the binder is not kept.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("------", "守护进程" + name + "已经启动");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("------", "守护进程" + name + "已经销毁");
        }
    };

    @Override
    protected void onDestroy() {
        // Paired with the registration in initView and done before super.onDestroy.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(
                exitReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super, so exit alone decides whether the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A 2000 ms double-press window: a press more than 2 s after the last hint shows the hint
        // again and restarts the window, and a press inside it finishes. Presses at 10.0 s and
        // 11.5 s finish the activity, while presses at 10.0 s and 12.5 s only show the hint twice.
        // Because clickTime starts at 0, the first press always shows the hint.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(getApplicationContext(),"再按一次后退键退出程序",Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Last count passed to setTip for tab 1.
     */
    int current_wish = 0;

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Maps button ids to pager pages 0 to 3; the last two buttons select widget tabs 3 and
            // 4, which differ from their page numbers 2 and 3.
            switch (view.getId()) {
                case R.id.tab0_btn:
                    mTabWidget.setCurrentTab(0);
                    mCurrentIndex = 0;
                    MobclickAgent.onEvent(MainActivity.this, "project_manage_tab");
                    break;
                case R.id.tab1_btn:
                    mCurrentIndex = 1;
                    mTabWidget.setCurrentTab(1);
                    MobclickAgent.onEvent(MainActivity.this, "friends_main_tab");
                    break;
                case R.id.tab4_btn:
                    mTabWidget.setCurrentTab(3);
                    mCurrentIndex = 2;
                    break;
                case R.id.tab5_btn:
                    mTabWidget.setCurrentTab(4);
                    mCurrentIndex = 3;
                    break;

                default:
                    break;
            }
            // Switches with no animation; an unknown id leaves mCurrentIndex unchanged and selects
            // the current page again.
            mainViewPager.setCurrentItem(mCurrentIndex, false);
        }
    };

    private Handler handler = new Handler();


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Guide chain: each image click inflates the next stub and hides the step before it. The
        // third click stores isFirstMain as false through apply, so later launches skip the guide,
        // and then hides the last step.
        switch (v.getId()) {
            case R.id.ll_item_one:
                viewStub_two.inflate();
                viewStub_one.setVisibility(View.GONE);
                ll_two = (ImageView) findViewById(R.id.ll_two);
                ll_two.setOnClickListener(this);
                break;
            case R.id.ll_two:
                viewStub_three.inflate();
                viewStub_two.setVisibility(View.GONE);
                ll_three = (ImageView) findViewById(R.id.ll_three);
                ll_three.setOnClickListener(this);
                break;
            case R.id.ll_three:
                sharedPreferences.edit().putBoolean("isFirstMain", false).apply();
                viewStub_three.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles the exit broadcast by bringing the login activity to the front, or starting it if it
     * is not in the task, and then finishing this screen.
     */
    private class ExitListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent loginIntent = new Intent(MainActivity.this,
                    LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(loginIntent);
            finish();
        }
    }

}
