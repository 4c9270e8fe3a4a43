/*
 * Lets the user pick an area on a project's plane graph before reporting a problem. initEvent
 * keeps the problem type from the intent and requests the plane-graph info for the current
 * project. When the response reports a plane graph, the image is downloaded and the area
 * rectangles are painted onto a copy of it off the main thread. The parsed areas are kept in
 * areaPointList. Taps on the image are hit-tested against that list on a computation thread, and
 * the first containing rectangle opens HgyBuildingQuestionFeedBack with the type and the chosen
 * area.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.PlaneGraphMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.widget.HgyBodyLayout;
import com.meldelix.widget.HotClickView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择区域
 */

public class HgySelectAreaActivity extends HgyBaseActivity {

    /**
     * Switches the screen between its loading, empty, error and content states.
     */
    HgyBodyLayout hgyBodyLayout;
    TextView areaText;
    HotClickView areaImage;

    //问题类型
    private String questionType;

    /**
     * Filled by loadImage from the response. Until then, and whenever the list is empty, taps on
     * the image do nothing.
     */
    private List<PlaneGraphMode.AreaPoint> areaPointList;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_select_area, R.string.select_area);
        hgyBodyLayout = (HgyBodyLayout) findViewById(R.id.hgy_body_layout);
        areaText = (TextView) findViewById(R.id.area_text);
        areaImage = (HotClickView) findViewById(R.id.area_image);
        areaImage.setOnClickListener(new HotClickView.OnClickListener() {
            @Override
            public void OnClick(final float x, final float y) {
                // The search runs on a computation thread, and the resulting navigation is moved
                // back to the main thread.
                if (StringUtil.isNotEmpty(areaPointList)) {
                    Observable.create(new ObservableOnSubscribe<PlaneGraphMode.AreaPoint>() {
                        @Override
                        public void subscribe(ObservableEmitter<PlaneGraphMode.AreaPoint> emitter) throws Exception {
                            for (PlaneGraphMode.AreaPoint point : areaPointList) {
                                String rect = point.getPoint_string();
                                // Each point_string is read as left,top,right,bottom separated by
                                // commas. Entries that are empty, or that do not split into
                                // exactly four parts, are skipped.
                                if (StringUtil.isEmpty(rect)) {
                                    continue;
                                }
                                String[] rects = rect.split(",");
                                if (rects != null && rects.length == 4) {
                                    // Bounds are inclusive and compared directly with the tap
                                    // coordinates. With "10,20,110,80", a tap at (50,40) matches
                                    // and a tap at (5,40) does not. If an entry's left value
                                    // exceeds its right value, no tap can match it.
                                    if (x >= StringUtil.toFloat(rects[0]) && x <= StringUtil.toFloat(rects[2])
                                            && y >= StringUtil.toFloat(rects[1]) && y <= StringUtil.toFloat(rects[3])) {
                                        emitter.onNext(point);
                                        // Stops at the first match, so where rectangles overlap,
                                        // the earlier entry in the list wins.
                                        break;
                                    }
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PlaneGraphMode.AreaPoint>() {
                                @Override
                                public void accept(PlaneGraphMode.AreaPoint point) throws Exception {
                                    // If no rectangle contains the tap, nothing is emitted and no
                                    // screen opens.
                                    if (point != null) {
                                        Intent intent = new Intent(HgySelectAreaActivity.this,
                                                HgyBuildingQuestionFeedBack.class);
                                        intent.putExtra("_type", questionType);
                                        // The chosen area travels under "hge.master.android", next
                                        // to the problem type received from the previous screen.
                                        intent.putExtra("hge.master.android", point);
                                        startActivity(intent);
                                    }
                                }
                            });

                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // The type is stored here only to be forwarded with the chosen area.
        questionType = getIntent().getStringExtra("_type");
        getPlaneGraphInfo();
    }


    /**
     * Sends a request naming hgeProblemComponent.getPlaneGraphInfo with the current project id,
     * encoded through getSendMsgAES, on the IO scheduler. The response is handled on the main
     * thread, and bindToLifecycle ties the subscription to the activity's lifecycle.
     */
    private void getPlaneGraphInfo() {
        BaseParams baseParams = new BaseParams("hgeProblemComponent.getPlaneGraphInfo");
        RequestBody param = new RequestBody();
        param.put("project_id", BaseApplication.getProID());
        byte[] body = baseParams.getSendMsgAES(param);
        hgyBodyLayout.showLoadingView();
        BaseApplication.getAppContext().dataSource.onServerAction(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        // The loading view is hidden first, then each branch below shows content,
                        // the empty view or an error.
                        hgyBodyLayout.hideBodyView();
                        if (baseMode.isSuccess()) {
                            PlaneGraphMode planeGraphMode = baseMode.fromJson(PlaneGraphMode.class);
                            // Only has_plane_graph equal to 1 leads to the image. A null result or
                            // any other value shows the empty view.
                            if (planeGraphMode != null && planeGraphMode.getHas_plane_graph() == 1) {
                                loadImage(planeGraphMode);
                            } else {
                                hgyBodyLayout.showEmptyBodyView(null);
                            }
                        } else {
                            // Shows the server's result_msg when a body exists, otherwise an empty
                            // message.
                            if (baseMode.getBody() != null) {
                                hgyBodyLayout.showErrorBodyView(baseMode.getBody().getResult_msg(), null);
                            } else {
                                hgyBodyLayout.showErrorBodyView("", null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures land here and show the generic error view.
                        hgyBodyLayout.showErrorBodyView(null);
                    }
                });

    }

    private void loadImage(final PlaneGraphMode planeGraphMode) {
        if (planeGraphMode != null
                && planeGraphMode.getPlane_graph_info() != null) {
            if (areaText != null) {
                areaText.setText(StringUtil.initStr(planeGraphMode.getPlane_graph_info().getPaper_name()));
            }
            // Stored before the download starts, so hit-testing uses the same list that gets
            // painted.
            areaPointList = planeGraphMode.getArea_list();
            // Caches in memory but not on disk. Decodes as RGB_565, which uses two bytes per
            // pixel. Shows placeholder images while loading, on failure and for an empty URI.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.empty_photo)
                    .showImageOnLoading(R.mipmap.img_loading)
                    .showImageForEmptyUri(R.mipmap.empty_photo)
                    .cacheInMemory(true)
                    .cacheOnDisc(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Loaded without a target view. The bitmap arrives in onLoadingComplete and is shown
            // only after the rectangles are drawn onto it.
            ImageLoader.getInstance().loadImage(planeGraphMode.getPlane_graph_info().getPicture(), options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (hgyBodyLayout != null) {
                                hgyBodyLayout.showErrorBodyView(null);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Skips drawing while the activity is finishing, so a late download
                            // does not update a closing screen.
                            if (!isFinishing() && areaImage != null) {
                                initBitmapWithRect(loadedImage, planeGraphMode.getArea_list());
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * A Canvas can draw only into a mutable bitmap, so the source is copied into a mutable RGB_565
     * bitmap and then recycled. Each valid rectangle is filled in a half-transparent color, and
     * the area's name is written inside it.
     */
    private void initBitmapWithRect(final Bitmap bitmap, final List<PlaneGraphMode.AreaPoint> areaPoint) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // When the area list is empty, nothing is emitted, so the downloaded image is
                // never set on the view.
                if (StringUtil.isNotEmpty(areaPoint)) {
                    Bitmap rectBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                    bitmap.recycle();
                    Canvas canvas = new Canvas(rectBitmap);
                    Paint paint = new Paint();
                    paint.setColor(0x803EBAE3);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(2);
                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.BLACK);
                    for (PlaneGraphMode.AreaPoint point : areaPoint) {
                        String rect = point.getPoint_string();
                        if (StringUtil.isEmpty(rect)) {
                            continue;
                        }
                        String[] rects = rect.split(",");
                        if (rects != null && rects.length == 4) {
                            canvas.drawRect(StringUtil.toFloat(rects[0]),
                                    StringUtil.toFloat(rects[1]), StringUtil.toFloat(rects[2]),
                                    StringUtil.toFloat(rects[3]), paint);
                            if (StringUtil.isNotEmpty(point.getArea_name())) {
                                // The label is offset 10 right and 20 down from the rectangle's
                                // top-left corner so it sits inside the box. For "10,20,110,80",
                                // the text baseline starts at (20,40).
                                canvas.drawText(point.getArea_name(), StringUtil.toFloat(rects[0]) + 10,
                                        StringUtil.toFloat(rects[1]) + 20, textPaint);
                            }
                        }
                    }
                    emitter.onNext(rectBitmap);
                }

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (areaImage != null) {
                            // Runs on the main thread because only that thread may change views.
                            areaImage.setImageBitmap(bitmap, (short) 3);
                        }
                    }
                });
    }

}
