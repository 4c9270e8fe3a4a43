/*
 * Connects ActSelectWorker's five annotated view fields to views found by ID in a view tree, and
 * clears those fields again on unbind.
 */
package com.meldelix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelix.R;
import com.meldelix.view.MyExpandableListView;
import com.meldelix.widget.HgyBodyLayout;

public class ActSelectWorker_ViewBinding implements Unbinder {
  private ActSelectWorker target;

  @UiThread
  public ActSelectWorker_ViewBinding(ActSelectWorker target) {
    // With no root given, the lookup starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActSelectWorker_ViewBinding(ActSelectWorker target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the ID is missing or the view is of
    // another type.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", MyExpandableListView.class);
    target.hgyBodyLayout = Utils.findRequiredViewAsType(source, R.id.hgy_body_layout, "field 'hgyBodyLayout'", HgyBodyLayout.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'searchListView'", ListView.class);
    target.scanCode = Utils.findRequiredViewAsType(source, R.id.scan_code, "field 'scanCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActSelectWorker target = this.target;
    // The target is cleared first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.expandableListView = null;
    target.hgyBodyLayout = null;
    target.query = null;
    target.searchListView = null;
    target.scanCode = null;
  }
}
