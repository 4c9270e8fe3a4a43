/*
 * Shows a swipeable intro of four images with an enter button visible only on the last page.
 * BannerAdapter serves both as the pager's adapter and as its page-change listener, inflating one
 * page per image and recording the selected page in mBannerPosition. A tap on the enter button
 * reads "isFirstStart" from the "hgy" preferences: when it is true, or not yet stored, it saves
 * false, opens LoginActivity and closes this screen; otherwise it only closes this screen.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.meldelix.R;

public class LaunchActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "LaunchActivity";
    private Context mContext;
    private int mBannerPosition = 0;
    /**
     * Page count and the last-page check both come from this array's length, so adding an image
     * adds a page and moves the enter button to the new last page.
     */
    private int[] mImagesStart = {R.mipmap.start1, R.mipmap.start2, R.mipmap.start3, R.mipmap.start4};
    private BannerAdapter mBannerAdapter;
    private ViewPager mBanner;
    private Button mButtonEnter;
    /**
     * 记录用户首次打开app
     */
    boolean isFirstStart;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which initView calls
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
        initCreat();
    }

    private void initCreat() {
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.start);
        mBanner = (ViewPager) findViewById(R.id.start_banner);
        mBannerAdapter = new BannerAdapter(this);
        mBanner.setAdapter(mBannerAdapter);
        // The adapter instance also receives page changes, keeping mBannerPosition current.
        mBanner.setOnPageChangeListener(mBannerAdapter);
    }

    private void initEvent() {

    }

    private class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private LayoutInflater mInflater;

        public BannerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mImagesStart.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching, then added by hand below; the returned view is the key
            // that isViewFromObject compares by identity.
            final View view = mInflater.inflate(R.layout.banner_item, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            // The field is reassigned on each inflation, so it refers to the button of whichever
            // page was inflated last.
            mButtonEnter = (Button) view.findViewById(R.id.immediately_enter);
            mButtonEnter.setOnClickListener(LaunchActivity.this);
            // Shows or hides this page's button before the page is added, depending on whether
            // this is the last page.
            setIndicator(position);
            image.setImageResource(mImagesStart[position]);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            mBannerPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            int currentItem = mBanner.getCurrentItem();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.immediately_enter:
                // The default of true means the first tap after install goes to the login screen.
                boolean b = sharedPreferences.getBoolean("isFirstStart", true);
                if (b) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isFirstStart", false);
                    editor.apply();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }else{
                    finish();
                }
                break;
        }
    }

    /**
     * 仅在最后一页显示进入按钮
     */
    private void setIndicator(int i) {
        if (i == mImagesStart.length - 1) {
            mButtonEnter.setVisibility(View.VISIBLE);
        } else {
            mButtonEnter.setVisibility(View.GONE);
        }
    }
}
