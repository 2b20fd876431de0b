/*
 * Turns off the shifting animation of a Material BottomNavigationView by reflection. It sets the
 * private mShiftingMode field of the inner menu view to false, then re-applies each item's current
 * checked state so the items refresh. If that field does not exist in the library in use, the view
 * is left unchanged.
 */
package com.welderia.imo.helper;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * BottomNavigationView 禁用动画效果
 */
public class ShiftModeHelper {
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child is the menu view; if it is not, the ClassCastException is not
        // caught.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Accessibility is switched back off once the write is done.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // Setting the same checked state changes no selection; it only makes each item
                // refresh after the flag change.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }
}
