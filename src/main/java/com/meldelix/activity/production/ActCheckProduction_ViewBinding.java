/*
 * Connects ActCheckProduction's @BindView fields to the views of a layout and routes save-button
 * clicks to onViewClicked. The one-argument constructor searches from the window's decor view, so
 * it is meant for use after setContentView. Each lookup throws if the id is missing or the view
 * has another type. unbind clears the fields and the click listener, and may run only once.
 */
package com.meldelix.activity.production;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelix.R;

public class ActCheckProduction_ViewBinding implements Unbinder {
  private ActCheckProduction target;

  /**
   * The button view is kept so that unbind can detach its listener.
   */
  private View saveBtnView;

  @UiThread
  public ActCheckProduction_ViewBinding(ActCheckProduction target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActCheckProduction_ViewBinding(final ActCheckProduction target, View source) {
    this.target = target;

    View view;
    target.productionBuilding = Utils.findRequiredViewAsType(source, R.id.production_building, "field 'productionBuilding'", TextView.class);
    target.productionName = Utils.findRequiredViewAsType(source, R.id.production_name, "field 'productionName'", TextView.class);
    target.checkStatus = Utils.findRequiredViewAsType(source, R.id.check_status, "field 'checkStatus'", AppCompatSpinner.class);
    target.productionBefore = Utils.findRequiredViewAsType(source, R.id.production_before, "field 'productionBefore'", EditText.class);
    target.productionQuality = Utils.findRequiredViewAsType(source, R.id.production_quality, "field 'productionQuality'", EditText.class);
    target.productionReal = Utils.findRequiredViewAsType(source, R.id.production_real, "field 'productionReal'", EditText.class);
    target.productionSame = Utils.findRequiredViewAsType(source, R.id.production_same, "field 'productionSame'", EditText.class);
    // Looked up once as a plain View, so the same reference is cast for the field and kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, which helps prevent a
    // double submission of the form.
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
    ActCheckProduction target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any repeat call.
    this.target = null;

    target.productionBuilding = null;
    target.productionName = null;
    target.checkStatus = null;
    target.productionBefore = null;
    target.productionQuality = null;
    target.productionReal = null;
    target.productionSame = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
