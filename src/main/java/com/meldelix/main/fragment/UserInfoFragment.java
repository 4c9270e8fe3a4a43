/*
 * Shows the logged-in user's profile page (name, signature, and either an avatar or a short name
 * badge) and sends taps on its rows to other screens, most of which need a stored user first.
 * onCreateView runs initView to find views and build the DAOs, then initData to fill them from the
 * locally stored user, then initEvent to point the clickable views at onClick. initView must run
 * first because the other two use the fields it sets. initData runs again in onResume and
 * onActivityResult, so changes made in the settings screens show up on return. Logging out clears
 * local user and project data, queues a logout request on a pool thread and exits the app.
 */
package com.meldelix.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.activity.AboutMeActivity;
import com.meldelix.activity.ContactsActivityProxy;
import com.meldelix.activity.CreateProjectActivity;
import com.meldelix.activity.FeedBackActivity;
import com.meldelix.activity.InvoteContactsActivity;
import com.meldelix.activity.LaunchActivity;
import com.meldelix.activity.MyMoreCommentWorkerActivity;
import com.meldelix.activity.ResetPwActivity;
import com.meldelix.activity.SettingPersonActivity;
import com.meldelix.activity.news.NewsCenterActivity;
import com.meldelix.base.BaseApplication;
import com.meldelix.code.NewsManager;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.ui.base.LoginOutParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.pager.AttendanceOtherActivity;
import com.meldelix.pager.PerCenterPageFragment;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.RoundImageView;
import com.meldelix.widget.MyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类描述:个人中心碎片
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = PerCenterPageFragment.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult for screens that can change the user;
     * onActivityResult does not check it and reloads on any result.
     */
    public static int SET_USER_BACK = 100;

    private View tip;
    private Button btnQuit;
    private TextView tvAccount;
    private TextView noHeadText;
    private RoundImageView mViewHeadImg;
    private TextView mViewName, mViewsetting_signature;
    private RelativeLayout mRelativeMyfeedback, mRelativeMyCreatePro,
            mRelativeMyContacts, mRelativeComment, mRelativePassword,
            mRelativerInviteontacts, mRelativePhoneContacts, mRelativeMyFcous,
            mRelativeWelcome, mRelativeVersion, mRelativeNewsCenter;
    /**
     * Cached copy of the stored user, refreshed by initData; null means nobody is logged in, which
     * the click handlers check before opening guarded screens.
     */
    private User user;
    private Context mContext;
    private UserDao uDao;
    private ProjectDao pDao;
    private JiaodiDao jDao;

    /**
     * Logout request parameters built once with a fixed service method name and reused by every
     * QuitLogon call.
     */
    private LoginOutParams loginout = new LoginOutParams("hgeBasicComponent.logout");

    /**
     * Failure and empty-URI cases share one placeholder, and RGB_565 uses two bytes per pixel
     * instead of the four of ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.error_people_img)
            .showImageOnLoading(R.mipmap.img_loading)
            .showImageForEmptyUri(R.mipmap.error_people_img)
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity is stored before initView runs because initView passes it to the DAO
        // constructors; it is also the context for intents and toasts.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_menu_my, container,
                false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    protected void initView(View view) {
        btnQuit = (Button) view.findViewById(R.id.page_per_center_user_quit);
        noHeadText = (TextView) view.findViewById(R.id.tv_no_head);
        mViewName = (TextView) view.findViewById(R.id.user_name);
        tvAccount = (TextView) view.findViewById(R.id.per_center_tv_phone);
        mViewHeadImg = (RoundImageView) view.findViewById(R.id.per_center_iv);
        mViewsetting_signature = (TextView) view
                .findViewById(R.id.per_center_tv_signature);

        mRelativeMyfeedback = (RelativeLayout) view
                .findViewById(R.id.rl_myfeedback);
        mRelativeMyCreatePro = (RelativeLayout) view
                .findViewById(R.id.rl_mycreate);
        mRelativeMyContacts = (RelativeLayout) view
                .findViewById(R.id.rl_mycontacts);
        mRelativerInviteontacts = (RelativeLayout) view
                .findViewById(R.id.rl_invite_contacts);
        mRelativePhoneContacts = (RelativeLayout) view
                .findViewById(R.id.rl_phone_contacts);
        mRelativeMyFcous = (RelativeLayout) view.findViewById(R.id.rl_my_focus);

        mRelativeComment = (RelativeLayout) view
                .findViewById(R.id.rl_mycomment);

        mRelativePassword = (RelativeLayout) view
                .findViewById(R.id.per_center_resetpw);
        mRelativeVersion = (RelativeLayout) view.findViewById(R.id.per_center_toversion);
        mRelativeWelcome = (RelativeLayout) view.findViewById(R.id.per_center_welcome);
        mRelativeNewsCenter = (RelativeLayout) view.findViewById(R.id.per_center_news);
        tip = view.findViewById(R.id.mian_mine_news_tip);
        // The DAOs are created here, so initData and QuitLogon depend on initView having run.
        uDao = new UserDao(mContext);
        jDao = new JiaodiDao(mContext);
        pDao = new ProjectDao(mContext);
    }

    public void initData() {
        // If no user is stored this returns null and nothing on screen is changed, leaving the
        // layout's defaults.
        user = uDao.getUser();
        if (user != null) {
            // Falls back to the mobile number only when the name is null; an empty name is still
            // shown as is.
            if (user.getName() != null) {
                mViewName.setText(user.getName());
            } else {
                mViewName.setText(user.getMobile());
            }
            // TextUtils.isEmpty treats both null and an empty string as missing, so either case
            // shows the fixed default signature.
            if (TextUtils.isEmpty(user.getPersonal_signature())) {
                mViewsetting_signature.setText("做管理就是做服务");
            } else {
                mViewsetting_signature.setText(user.getPersonal_signature());
            }
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.error_people_img)
                    .showImageOnLoading(R.mipmap.img_loading)
                    .showImageForEmptyUri(R.mipmap.error_people_img)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // A non-null avatar URL shows the round image and hides the text badge; an empty but
            // non-null URL still goes to ImageLoader, whose options then show the error
            // placeholder.
            if (user.getSns_head_img_url() != null) {
                mViewHeadImg.setVisibility(View.VISIBLE);
                noHeadText.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(
                        user.getSns_head_img_url(), mViewHeadImg, options);
            } else {
                // Without an avatar URL the text badge takes the image's place and becomes
                // clickable, opening the same settings screen as the image.
                mViewHeadImg.setVisibility(View.GONE);
                noHeadText.setVisibility(View.VISIBLE);
                noHeadText.setOnClickListener(this);
                if (user.getName() != null) {
                    String name = user.getName();
                    // 无头像时显示名字的最后两个字
                    if (name.length() > 2) {
                        noHeadText.setText(user.getName().substring(name.length() - 2,
                                name.length()));
                    } else {
                        noHeadText.setText(user.getName());
                    }

                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // News is requested on every hint change, whether the page is being shown or hidden; the
        // callback ignores its arguments and sets the dot from showTips.
        final NewsManager manager = NewsManager.getInstance();
        manager.newsList(new NewsManager.NewsExsitListener() {
            @Override
            public void result(String news, int yes) {
                if (manager.showTips()) {
                    tip.setVisibility(View.VISIBLE);
                } else {
                    tip.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initEvent() {
        mViewHeadImg.setOnClickListener(this);
        mRelativeMyfeedback.setOnClickListener(this);
        mRelativeMyCreatePro.setOnClickListener(this);
        mRelativeMyContacts.setOnClickListener(this);
        mRelativerInviteontacts.setOnClickListener(this);
        mRelativePhoneContacts.setOnClickListener(this);
        mRelativeMyFcous.setOnClickListener(this);
        mRelativeComment.setOnClickListener(this);
        mRelativePassword.setOnClickListener(this);
        mRelativeVersion.setOnClickListener(this);
        mRelativeWelcome.setOnClickListener(this);
        mRelativeNewsCenter.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
    }

    /**
     * Shared gate for screens that need a logged-in user: with no cached user it only shows a
     * toast, otherwise it opens cls for result so initData runs again on return.
     */
    private void showAuthCheckActivity(Class<?> cls) {
        if (user == null) {
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mContext, cls);
            startActivityForResult(intent, SET_USER_BACK);

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The avatar image and the no-avatar badge lead to the same settings screen with the
            // same login check.
            case R.id.per_center_iv:// 跳转到个人设置界面
                if (user == null) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(mContext, SettingPersonActivity.class);
                    startActivityForResult(intent, SET_USER_BACK);
                }
                break;
            case R.id.rl_myfeedback:// 跳转到反馈界面
                intent = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mycreate:// 跳转到我创建的界面
                showAuthCheckActivity(CreateProjectActivity.class);
                break;
            case R.id.rl_mycontacts:// 跳转到联系人界面
                // This row checks the application's project id instead of the cached user. It
                // opens the same proxy activity as the phone contacts row but adds a SESSION_ID
                // extra of 1.
                if (!TextUtils.isEmpty(BaseApplication.getProID())) {
                    intent = new Intent(getActivity(), ContactsActivityProxy.class);
                    intent.putExtra("SESSION_ID", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_invite_contacts:// 跳转到邀请界面
                showAuthCheckActivity(InvoteContactsActivity.class);
                break;
            case R.id.rl_phone_contacts:// 跳转到手机通讯录界面
                showAuthCheckActivity(ContactsActivityProxy.class);
                break;
            case R.id.rl_my_focus:// 跳转到关注的人界面
                showAuthCheckActivity(AttendanceOtherActivity.class);
                break;
            case R.id.rl_mycomment:// 跳转到评论界面
                showAuthCheckActivity(MyMoreCommentWorkerActivity.class);
                break;
            case R.id.per_center_resetpw:// 跳转到重设密码界面
                if (user == null) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(mContext, ResetPwActivity.class);
                    // The reset screen receives the stored mobile number under the "phone" key.
                    intent.putExtra("phone", user.getMobile());
                    startActivity(intent);
                }
                break;
            // 跳转到关于我们界面
            case R.id.per_center_toversion:
                intent = new Intent(mContext, AboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.page_per_center_user_quit:// 退出登录
                showExitDialog();
                break;
            case R.id.tv_no_head:
                if (user == null) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(mContext, SettingPersonActivity.class);
                    startActivityForResult(intent, SET_USER_BACK);
                }
                break;
            case R.id.per_center_welcome:
                intent = new Intent(mContext, LaunchActivity.class);
                startActivity(intent);
                break;
            case R.id.per_center_news:
                intent = new Intent(getActivity(), NewsCenterActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * Only the left button logs out; the right button's listener is empty, so that button does
     * nothing beyond what MyDialog itself does.
     */
    private void showExitDialog() {
        MyDialog dialog = new MyDialog(getActivity());
        dialog.setMessage("是否退出登录？");
        dialog.btnLeft("是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuitLogon();
            }
        });
        dialog.btnRight("否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The dialog is 80% of the screen width: a 1080-pixel screen gives 864, and the int cast
        // drops any fraction.
        dialog._width((int) (UIUtils.getScreenWidth(getActivity()) * 0.8));
        dialog.show();
    }

    /**
     * Local user and project rows are deleted before the request is built, so the local logout
     * happens whatever the network does; both callbacks ignore the reply.
     */
    private void QuitLogon() {
        uDao.deleteUser();
        pDao.delete();
        // The body is an inner-class instance bound to loginout, turned into the byte payload by
        // getSendMsgAES.
        LoginOutParams.ReqBody reqBody = loginout.new ReqBody();
        byte[] bean = loginout.getSendMsgAES(reqBody);
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(bean, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {

            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {

            }
        }));
        // Called right after the task is queued, without waiting for it to finish.
        BaseApplication.ExitApp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        // Same dot logic as setUserVisibleHint, but it reads NewsManager's current state without
        // asking for news again.
        if (NewsManager.getInstance().showTips()) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the profile whatever the request or result code is.
        initData();
    }
}
