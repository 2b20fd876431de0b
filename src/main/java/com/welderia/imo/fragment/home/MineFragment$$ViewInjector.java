/*
 * Binds fifteen views of MineFragment's layout into its package-private fields. For the twelve row
 * layouts, it also installs a click listener that forwards the tapped view to
 * MineFragment.onViewClicked, which branches on the view id. The same twelve ids appear in the
 * @OnClick list on onViewClicked, so adding a row means adding its field, its id in that list, and
 * a block here. reset only nulls the fields; the listeners stay attached to the views.
 */
package com.welderia.imo.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class MineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    // The no-login panel is both stored and clickable. Its tap leads to the login screen, while
    // the logged-in panel below has its own listener.
    view = finder.findRequiredView(source, R.id.layout_no_login_mine, "field 'layout_no_login' and method 'onViewClicked'");
    target.layout_no_login = (LinearLayout) view;
    // The anonymous listener captures target, which is why that parameter is final. p0 is the
    // clicked view, so onViewClicked can tell the rows apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Avatar and nickname are display-only. They get no listener and are filled in by
    // MineFragment.MineSuccess.
    view = finder.findRequiredView(source, R.id.img_avatar_mine, "field 'img_avatar'");
    target.img_avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_nickname_mine, "field 'txt_nickname'");
    target.txt_nickname = (TextView) view;
    // MineFragment keeps exactly one of this panel and the no-login panel visible, and a GONE view
    // receives no taps, so only one of their listeners is reachable at a time.
    view = finder.findRequiredView(source, R.id.layout_login_mine, "field 'layout_login' and method 'onViewClicked'");
    target.layout_login = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Each remaining row follows the same three steps: look up, cast to LinearLayout, attach a
    // forwarding listener. The cast fails at once if the layout uses another view type for that
    // id.
    view = finder.findRequiredView(source, R.id.layout_address_mine, "field 'layout_address' and method 'onViewClicked'");
    target.layout_address = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_notice_mine, "field 'layout_notice' and method 'onViewClicked'");
    target.layout_notice = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The team row is forwarded like the rest; the login check that decides whether it opens
    // anything lives in onViewClicked.
    view = finder.findRequiredView(source, R.id.layout_team_mine, "field 'layout_team' and method 'onViewClicked'");
    target.layout_team = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_invite_mine, "field 'layout_invite' and method 'onViewClicked'");
    target.layout_invite = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_setting_mine, "field 'layout_setting' and method 'onViewClicked'");
    target.layout_setting = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_help_mine, "field 'layout_help' and method 'onViewClicked'");
    target.layout_help = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_protocol_mine, "field 'layout_protocol' and method 'onViewClicked'");
    target.layout_protocol = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_about_us_mine, "field 'layout_about_us' and method 'onViewClicked'");
    target.layout_about_us = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The language row is also forwarded here, and it is the one row that onViewClicked opens with
    // no login check.
    view = finder.findRequiredView(source, R.id.layout_language_setting_mine, "field 'layout_language_setting' and method 'onViewClicked'");
    target.layout_language_setting = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Last clickable row. Its destination also requires a login, checked in onViewClicked.
    view = finder.findRequiredView(source, R.id.layout_set_account_mine, "field 'layout_set_account' and method 'onViewClicked'");
    target.layout_set_account = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The UID text has no listener and is written only after a successful profile request.
    view = finder.findRequiredView(source, R.id.txt_uid_mine, "field 'txt_uid'");
    target.txt_uid = (TextView) view;
  }

  /**
   * Reached from MineFragment.onDestroyView through ButterKnife.reset. After this, fragment code
   * must expect these fields to be null, as refreshLoginState does by checking layout_no_login.
   */
  public static void reset(MineFragment target) {
    target.layout_no_login = null;
    target.img_avatar = null;
    target.txt_nickname = null;
    target.layout_login = null;
    target.layout_address = null;
    target.layout_notice = null;
    target.layout_team = null;
    target.layout_invite = null;
    target.layout_setting = null;
    target.layout_help = null;
    target.layout_protocol = null;
    target.layout_about_us = null;
    target.layout_language_setting = null;
    target.layout_set_account = null;
    target.txt_uid = null;
  }
}
