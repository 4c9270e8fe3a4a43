/*
 * Binds the check-material screen's views to the activity's fields and sends save-button clicks to
 * its onViewClicked handler. The constructor looks up each view by id, fails at once if one is
 * missing or of the wrong type, and keeps the save button so the listener can be detached later.
 * unbind reverses this: it nulls every bound field and removes the click listener, and it may be
 * called only once per binding.
 */
package com.meldelix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelix.R;

public class ActCheckMaterial_ViewBinding implements Unbinder {
  private ActCheckMaterial target;

  /**
   * The save button view, kept only so unbind can remove its click listener after the fields are
   * cleared.
   */
  private View view2131231800;

  @UiThread
  public ActCheckMaterial_ViewBinding(ActCheckMaterial target) {
    // With no explicit root, the window's decor view is searched, so the layout must already be
    // set on the activity before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActCheckMaterial_ViewBinding(final ActCheckMaterial target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.fixtureType = Utils.findRequiredViewAsType(source, R.id.fixture_type, "field 'fixtureType'", TextView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.carPhone = Utils.findRequiredViewAsType(source, R.id.car_phone, "field 'carPhone'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    target.carInTime = Utils.findRequiredViewAsType(source, R.id.car_in_time, "field 'carInTime'", TextView.class);
    target.materialName = Utils.findRequiredViewAsType(source, R.id.material_name, "field 'materialName'", EditText.class);
    target.materialNumber = Utils.findRequiredViewAsType(source, R.id.material_number, "field 'materialNumber'", EditText.class);
    target.materialLotNumber = Utils.findRequiredViewAsType(source, R.id.material_lot_number, "field 'materialLotNumber'", EditText.class);
    target.fixtureLayout = Utils.findRequiredViewAsType(source, R.id.fixture_layout, "field 'fixtureLayout'", LinearLayout.class);
    target.materialSpc = Utils.findRequiredViewAsType(source, R.id.material_spc, "field 'materialSpc'", EditText.class);
    target.materialCount = Utils.findRequiredViewAsType(source, R.id.material_count, "field 'materialCount'", EditText.class);
    target.materialFactory = Utils.findRequiredViewAsType(source, R.id.material_factory, "field 'materialFactory'", EditText.class);
    target.materialUse = Utils.findRequiredViewAsType(source, R.id.material_use, "field 'materialUse'", EditText.class);
    target.checkStatus = Utils.findRequiredViewAsType(source, R.id.check_status, "field 'checkStatus'", AppCompatSpinner.class);
    target.checkDesc = Utils.findRequiredViewAsType(source, R.id.check_desc, "field 'checkDesc'", EditText.class);
    target.checkPeople = Utils.findRequiredViewAsType(source, R.id.check_people, "field 'checkPeople'", TextView.class);
    target.materialLayout = Utils.findRequiredViewAsType(source, R.id.material_layout, "field 'materialLayout'", LinearLayout.class);
    View view;
    // The save button is looked up once and used both for the field and for the listener, which is
    // why this lookup is split from the cast below.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    view2131231800 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a double tap calls onViewClicked only once.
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
    ActCheckMaterial target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, so the binding no longer points at the activity
    // whatever follows.
    this.target = null;

    target.fixtureType = null;
    target.carName = null;
    target.carPhone = null;
    target.carNumber = null;
    target.carInTime = null;
    target.materialName = null;
    target.materialNumber = null;
    target.materialLotNumber = null;
    target.fixtureLayout = null;
    target.materialSpc = null;
    target.materialCount = null;
    target.materialFactory = null;
    target.materialUse = null;
    target.checkStatus = null;
    target.checkDesc = null;
    target.checkPeople = null;
    target.materialLayout = null;
    target.saveBtn = null;

    // Removing the listener drops the anonymous listener's reference to the activity, which would
    // otherwise outlive the screen through the button.
    view2131231800.setOnClickListener(null);
    view2131231800 = null;
  }
}
