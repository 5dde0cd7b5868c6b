/*
 * A Butter Knife binding that looks up the drawer, container, toolbar, title, navigation and
 * version views of a BaseActivity inside a source view, stores them in the activity's fields and
 * wires a long click on the version text. unbind reverses this once: it clears every bound field
 * and the listener.
 */
package com.elvitro.inspection.ui.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View versionView;

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, so the layout must contain all of these views.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.activityContainer = Utils.findRequiredViewAsType(source, R.id.base_layout_activity_content, "field 'activityContainer'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'toolbar'", Toolbar.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.base_textview_title, "field 'titleView'", TextView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.nav_view_version, "field 'versionTextView' and method 'onShowDetailedVersionInfo'");
    target.versionTextView = Utils.castView(view, R.id.nav_view_version, "field 'versionTextView'", TextView.class);
    // Kept so that unbind can still remove the listener after the activity's field has been
    // cleared.
    versionView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The activity's return value decides whether the long click is consumed.
        return target.onShowDetailedVersionInfo();
      }
    });
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.activityContainer = null;
    target.toolbar = null;
    target.titleView = null;
    target.navigationView = null;
    target.versionTextView = null;

    versionView.setOnLongClickListener(null);
    versionView = null;
  }
}
