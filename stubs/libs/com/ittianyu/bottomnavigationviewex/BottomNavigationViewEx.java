package com.ittianyu.bottomnavigationviewex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.TransitionSet;

import com.google.android.material.R;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), which no registry
 * here serves: material's BottomNavigationView (1.1.0) with the extra switches the main screen
 * uses - icon size, the selection animation, shifting mode, item shifting mode and selecting an
 * item by its index. Material keeps the selection animation's state in private members of its
 * item and menu views, so enableAnimation reaches them by reflection (names as in material 1.1.0).
 */
@SuppressLint("RestrictedApi")
public class BottomNavigationViewEx extends BottomNavigationView {
    /** Active-label text size (px) of each item, kept while the animation is off. */
    private final SparseArray<Float> largeLabelSizes = new SparseArray<>();
    /** Duration of the menu's transition, kept while the animation is off. */
    private long transitionDuration = -1;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the size of every item's icon, in dp.
     */
    public void setIconSize(float dpWidth, float dpHeight) {
        float density = getResources().getDisplayMetrics().density;
        BottomNavigationMenuView menuView = getMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            ImageView icon = menuView.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = Math.round(dpWidth * density);
            params.height = Math.round(dpHeight * density);
            icon.setLayoutParams(params);
        }
    }

    /**
     * Turns the selection animation on or off. Off, the selected item's label keeps the size of
     * the others (so neither label nor icon moves) and the menu changes without a transition.
     */
    public void enableAnimation(boolean enable) {
        BottomNavigationMenuView menuView = getMenuView();
        try {
            Method scaleFactors = BottomNavigationItemView.class
                    .getDeclaredMethod("calculateTextScaleFactors", float.class, float.class);
            scaleFactors.setAccessible(true);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                TextView smallLabel = item.findViewById(R.id.smallLabel);
                TextView largeLabel = item.findViewById(R.id.largeLabel);
                if (!enable) {
                    if (largeLabelSizes.get(i) == null) {
                        largeLabelSizes.put(i, largeLabel.getTextSize());
                    }
                    largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallLabel.getTextSize());
                } else if (largeLabelSizes.get(i) != null) {
                    largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeLabelSizes.get(i));
                    largeLabelSizes.remove(i);
                }
                // Material derives the selected item's label scale and icon shift from both sizes.
                scaleFactors.invoke(item, smallLabel.getTextSize(), largeLabel.getTextSize());
                if (item.getItemData() != null) {
                    item.setChecked(item.getItemData().isChecked());
                }
            }
            Field setField = BottomNavigationMenuView.class.getDeclaredField("set");
            setField.setAccessible(true);
            TransitionSet transition = (TransitionSet) setField.get(menuView);
            if (!enable) {
                if (transitionDuration < 0) {
                    transitionDuration = transition.getDuration();
                }
                transition.setDuration(0);
            } else if (transitionDuration >= 0) {
                transition.setDuration(transitionDuration);
                transitionDuration = -1;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("material BottomNavigationView internals changed", e);
        }
    }

    /**
     * Shifting mode on shows only the selected item's label and widens that item; off, every item
     * shows its label and all items keep one width.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * Item shifting mode on slides the items sideways when the selected one widens.
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * Selects the item at the index, as a tap on it would (the item-selected listener is told).
     */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    private BottomNavigationMenuView getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) child;
            }
        }
        throw new IllegalStateException("BottomNavigationView has no menu view");
    }
}
