package com.welderia.imo.activity.subscription;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.IMOEntity;

import java.util.List;

/**
 * Steps the IMO and market tests share: the main screen and its tabs, and what the backend holds
 * of the account and the projects.
 */
public abstract class ImoTest extends AppTest {
    /** The account's balance of a coin on the backend. */
    protected static double balance(int cid) {
        return Double.parseDouble(ok(api("14", ImoApi::assetItem, "cid", cid)).getBalance());
    }

    /** A project as the backend holds it now. */
    protected static IMOEntity project(int id) {
        return ok(api("11", ImoApi::imoItem, "item_id", id));
    }

    /** The main screen as the launcher opens it. */
    protected static MainActivity openMain() {
        return open(MainActivity.class);
    }

    /** The page of the main screen's pager of the given type. */
    protected static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the list shows rows and returns it. */
    protected static RecyclerView awaitRows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        return list;
    }

    /** Lets the list lay its rows out. */
    protected static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row of the subscription list that shows the project. */
    protected static View row(RecyclerView list, String projectName) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (projectName.equals(((TextView) child.findViewById(R.id.txt_name)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + projectName);
    }

    /**
     * Waits as a user does between two taps: ClickThrottle drops a tap within 500 ms of the last
     * one, on the real clock.
     */
    protected static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the screens started so far. */
    protected static void clearStarted() {
        while (nextStarted() != null) {
            // drained
        }
    }

    /** The items a list of the app shows. */
    protected static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
