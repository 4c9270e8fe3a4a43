/*
 * Binds ActCheckMaterialCar's annotated fields to views found by id under a root view, which
 * defaults to the window's decor view. It routes clicks on the save button to onViewClicked.
 * unbind clears every field and the listener, and may be called once only.
 */
package com.meldelix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelix.R;

public class ActCheckMaterialCar_ViewBinding implements Unbinder {
  private ActCheckMaterialCar target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View saveView;

  @UiThread
  public ActCheckMaterialCar_ViewBinding(ActCheckMaterialCar target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActCheckMaterialCar_ViewBinding(final ActCheckMaterialCar target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the layout or the view has the wrong type.
    target.fixtureType = Utils.findRequiredViewAsType(source, R.id.fixture_type, "field 'fixtureType'", TextView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.carPhone = Utils.findRequiredViewAsType(source, R.id.car_phone, "field 'carPhone'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    target.carInTime = Utils.findRequiredViewAsType(source, R.id.car_in_time, "field 'carInTime'", TextView.class);
    target.keepImage = Utils.findRequiredViewAsType(source, R.id.keep_image, "field 'keepImage'", RecyclerView.class);
    target.operaterImage = Utils.findRequiredViewAsType(source, R.id.operater_image, "field 'operaterImage'", RecyclerView.class);
    target.checkStatus = Utils.findRequiredViewAsType(source, R.id.check_status, "field 'checkStatus'", AppCompatSpinner.class);
    target.checkDesc = Utils.findRequiredViewAsType(source, R.id.check_desc, "field 'checkDesc'", EditText.class);
    target.checkPeople = Utils.findRequiredViewAsType(source, R.id.check_people, "field 'checkPeople'", TextView.class);
    target.materialLayout = Utils.findRequiredViewAsType(source, R.id.material_layout, "field 'materialLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveView = view;
    // The debouncing listener drops clicks that come too close together, so a quick double tap
    // triggers only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActCheckMaterialCar target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixtureType = null;
    target.carName = null;
    target.carPhone = null;
    target.carNumber = null;
    target.carInTime = null;
    target.keepImage = null;
    target.operaterImage = null;
    target.checkStatus = null;
    target.checkDesc = null;
    target.checkPeople = null;
    target.materialLayout = null;
    target.saveBtn = null;

    // Removing the listener stops the button from calling back into the released activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
