/*
 * Shows a house's layout picture with its named areas drawn on top, and turns a tap on one of them
 * into a launch of the feedback screen. initEvent reads the HouseMode passed under "_data", keeps
 * its area list and house info, and loads the layout picture with Universal Image Loader. When
 * loading completes, initBitmapWithRect draws each area's rectangle and name onto a mutable copy
 * and shows it in the HotClickView. Taps are matched against the same rectangles, so the drawn
 * boxes and the hit test share one set of numbers: each area's point_string of four
 * comma-separated values.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.android.hgy.mode.HouseMode;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.utils.ToastUtils;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择房间
 */
public class HgySelectRoomActivity extends HgyBaseActivity {

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_select_area, R.string.select_area);
        hgyBodyLayout = (HgyBodyLayout) findViewById(R.id.hgy_body_layout);
        areaText = (TextView) findViewById(R.id.area_text);
        areaImage = (HotClickView) findViewById(R.id.area_image);
        areaImage.setOnClickListener(new HotClickView.OnClickListener() {
            @Override
            public void OnClick(final float x, final float y) {
                // Taps are ignored before the HouseMode has been read, or when it carried no area
                // list.
                if (houseAreas == null) {
                    return;
                }


                // Hit-testing runs on the computation scheduler and reads point_string as
                // left,top,right,bottom. For "10,20,110,80", a tap at (50,40) matches because
                // 10≤50≤110 and 20≤40≤80, while a tap at (120,40) does not. Only the first
                // matching area in list order is emitted, and a tap outside every area emits
                // nothing.
                Observable.create(new ObservableOnSubscribe<HouseMode.HouseArea>() {
                    @Override
                    public void subscribe(ObservableEmitter<HouseMode.HouseArea> e) throws Exception {
                        for (HouseMode.HouseArea area : houseAreas) {
                            String pointString = area.getPoint_string();
                            if (StringUtil.isEmpty(pointString)) {
                                continue;
                            }
                            String[] points = pointString.split(",");
                            // Strings that do not split into exactly four parts are skipped, so
                            // malformed entries never match a tap.
                            if (points != null && points.length == 4) {
                                if (x >= StringUtil.toFloat(points[0]) && x <= StringUtil.toFloat(points[2])
                                        && y >= StringUtil.toFloat(points[1]) && y <= StringUtil.toFloat(points[3])) {
                                    e.onNext(area);
                                    break;
                                }
                            }
                        }
                    }
                }).subscribeOn(Schedulers.computation()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<HouseMode.HouseArea>() {
                            @Override
                            public void accept(HouseMode.HouseArea area) throws Exception {
                                // Back on the main thread, the matched area's name is shown as a
                                // toast and HgyBuildingQuestionFeedBack is started with the area
                                // under "CITY_ID"; "_data" is added only when house info was
                                // present.
                                if (area != null) {
                                    ToastUtils.showToast(area.getName());
                                    Intent intent = new Intent(HgySelectRoomActivity.this, HgyBuildingQuestionFeedBack.class);
                                    intent.putExtra("_type", questionType);
                                    intent.putExtra("SESSION_ID", buildingNumber);
                                    intent.putExtra("CITY_ID", area);
                                    if (houseInfo != null) {
                                        intent.putExtra("_data", houseInfo);
                                    }
                                    startActivity(intent);
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        // Reads the same keys the floor screen writes: "_type", "SESSION_ID" for the building
        // number, and "_data" for the serialized HouseMode. Without a HouseMode the screen closes.
        questionType = intent.getStringExtra("_type");
        buildingNumber = intent.getStringExtra("SESSION_ID");
        HouseMode houseMode = (HouseMode) intent.getSerializableExtra("_data");
        if (houseMode != null) {
            houseAreas = houseMode.getArea_list();
            houseInfo = houseMode.getHouse_info();
            if (houseInfo != null) {
                // The header joins the building number, floor and house code, so "3", "5" and
                // "502" give "3栋5层502".
                areaText.setText(buildingNumber + "栋" + houseInfo.getFloor() + "层" + houseInfo.getHouse_code());
            }
            // The picture is cached in memory but not on disc, and is decoded as RGB_565, the same
            // config used for the mutable copy in initBitmapWithRect.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.empty_photo)
                    .showImageOnLoading(R.mipmap.img_loading)
                    .showImageForEmptyUri(R.mipmap.empty_photo)
                    .cacheInMemory(true)
                    .cacheOnDisc(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().loadImage(houseMode.getHouse_layout_picture(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // hgyBodyLayout is cleared in onDestroy, so this check skips a failure
                    // callback that arrives after the activity is gone.
                    if (hgyBodyLayout != null) {
                        hgyBodyLayout.showErrorBodyView(null);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // Skips drawing once the activity is finishing, or once onDestroy has cleared
                    // areaImage.
                    if (!isFinishing()) {
                        if (areaImage != null) {
                            initBitmapWithRect(loadedImage);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * Overlays the areas on the loaded picture off the main thread and hands the result to
     * areaImage. If the area list is empty, nothing is emitted and the view is not given a bitmap.
     */
    private void initBitmapWithRect(final Bitmap bitmap) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                if (StringUtil.isNotEmpty(houseAreas)) {
                    // Canvas draws only into a mutable bitmap, so the decoded image is copied and
                    // the original is recycled at once; the parameter must not be used after this
                    // point.
                    Bitmap notifyPictureMutable = bitmap.copy(Bitmap.Config.RGB_565, true);
                    bitmap.recycle();
                    Canvas canvas = new Canvas(notifyPictureMutable);
                    Paint paint = new Paint();
                    // The colour's top byte, 0x80, sets the alpha to about half, so the picture
                    // stays visible under each box.
                    paint.setColor(0x803EBAE3);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(2);
                    Paint paintText = new Paint();
                    paintText.setColor(Color.BLACK);
                    for (HouseMode.HouseArea area : houseAreas) {
                        String pointString = area.getPoint_string();
                        if (StringUtil.isEmpty(pointString)) {
                            continue;
                        }
                        String[] points = pointString.split(",");
                        // Entries that are empty or do not have exactly four values are skipped
                        // here as well, which keeps the drawing in step with the tap hit test.
                        if (points == null || points.length != 4) {
                            continue;
                        }
                        canvas.drawRect(StringUtil.toFloat(points[0]),
                                StringUtil.toFloat(points[1]),
                                StringUtil.toFloat(points[2]),
                                StringUtil.toFloat(points[3]), paint);
                        if (StringUtil.isNotEmpty(area.getName())) {

                            // Each name starts 10 pixels right of the box's left edge, with its
                            // baseline 20 pixels below the top, so "10,20,110,80" puts the text at
                            // (20,40).
                            canvas.drawText(area.getName(), StringUtil.toFloat(points[0]) + 10,
                                    StringUtil.toFloat(points[1]) + 20, paintText);
                        }
                    }

                    e.onNext(notifyPictureMutable);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (areaImage != null) {
                            // Checks areaImage again on the main thread, because onDestroy may
                            // have cleared it while the overlay was being drawn.
                            areaImage.setImageBitmap(bitmap, (short) 3);
                        }
                    }
                });
    }

    HgyBodyLayout hgyBodyLayout;
    private String questionType;
    private String buildingNumber;
    HouseMode.HouseInfo houseInfo;
    TextView areaText;

    HotClickView areaImage;
    /**
     * Set in initEvent from the HouseMode and read by both the tap hit test and the overlay
     * drawing; it stays null if no HouseMode or area list was supplied.
     */
    private List<HouseMode.HouseArea> houseAreas;

    @Override
    protected void onDestroy() {
        // Clearing the view fields lets the pending image-loader and Rx callbacks, which check for
        // null, skip their UI work after the activity is destroyed.
        super.onDestroy();
        areaImage=null;
        hgyBodyLayout=null;
    }
}
