/*
 * Lets the user pick one of six interface languages from a list and apply it. onCreate reads the
 * saved language value and maps it to a list position, which the adapter marks as selected. Taps
 * move that mark and remember the chosen entry. Confirming with no new choice, or with the saved
 * one, just closes the screen. A new choice sets the locale, saves it, starts MainActivity and
 * finishes all activities.
 */
package com.welderia.imo.activity.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.adapter.SetAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.MsgEntity;
import com.welderia.imo.helper.AppManager;
import com.welderia.imo.helper.LocaleManager;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 切换语言页面
 */
public class SetLanguageActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_sl)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_sl)
    RecyclerView recyclerView;

    private SetAdapter adapter;

    /*** 当前选中语言*/
    private MsgEntity selectMsg;
    /*** 当前选中位置*/
    private int selectIndex;
    /*** 已保存的语言*/
    private int savedLanguage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= 23){
            StatusBarHelper.setLightStatusBar(this,true);
        }else{
            setStatusBarCompat(true);
        }
        initToolBar();
        loadSavedLanguage();
    }


    private void onBackClicked(View view){
        finish();
    }

    private void initToolBar(){
        myToolBar.setImgLeftClick(view -> onBackClicked(view));
        myToolBar.setTxtRightClick(view -> onConfirmClicked(view));
    }


    private void onConfirmClicked(View view){
        // With no row tapped yet, or with the same index as the saved value, the screen closes
        // without changes.
        if (selectMsg == null || selectMsg.getIndex() == savedLanguage){
            finish();
            return;
        }
        // The new index is applied and then persisted under LANGUAGE, before MainActivity is
        // started with status 3 and the activity stack is cleared.
        LocaleManager.setLanguage(selectMsg.getIndex());
        PreferenceStore.saveValue("LANGUAGE",selectMsg.getIndex());
        Intent intent = new Intent(SetLanguageActivity.this,MainActivity.class);
        intent.putExtra("status",3);
        startActivity(intent);
        AppManager.getInstance().finishAllActivities();
    }


    private void loadSavedLanguage(){
        // Defaults to 0 when nothing is saved.
        savedLanguage = (int) PreferenceStore.getValue("LANGUAGE",0);
        // Saved values 2 to 6 map to list positions 1 to 5 (value minus one), while 0, 1 and any
        // other value select position 0; for example, a saved 4 marks row 3.
        switch (savedLanguage){
            case 2:
                selectIndex = 1;
                break;
            case 3:
                selectIndex = 2;
                break;
            case 4:
                selectIndex = 3;
                break;
            case 5:
                selectIndex = 4;
                break;
            case 6:
                selectIndex = 5;
                break;
            default:
                selectIndex = 0;
                break;
        }
        initRecyclerView();
    }

    private void initRecyclerView(){
        adapter = new SetAdapter();
        // The starting mark comes from loadSavedLanguage; selectMsg stays null until the user taps
        // a different row.
        adapter.setSelectedPosition(selectIndex);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemSelected(adapter1,view,position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        List<MsgEntity> list = new ArrayList<>();
        // Builds six rows whose index is position plus one, so row p stores index p + 1; this
        // reverses the mapping in loadSavedLanguage for positions 1 to 5, and position 0 stores 1.
        for (int i = 0; i < 6;i++){
            MsgEntity entity = new MsgEntity();
            switch (i){
                case 0:
                    entity.setMsg("简体中文");
                    break;
                case 1:
                    entity.setMsg("English");
                    break;
                case 2:
                    entity.setMsg("繁体中文");
                    break;
                case 3:
                    entity.setMsg("日本语");
                    break;
                case 4:
                    entity.setMsg("한국어");
                    break;
                case 5:
                    entity.setMsg("P\u0443\u0441\u0441\u043a\u0438\u0439");
                    break;
            }
            entity.setIndex(i+1);
            list.add(entity);
        }
        adapter.setNewData(list);
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position){
        // Tapping the marked row does nothing; on first open that row is the saved language, so
        // selectMsg remains null until another row is chosen.
        if (position == selectIndex){
            return;
        }
        MsgEntity entity = (MsgEntity) adapter.getData().get(position);
        if (entity != null){
            selectIndex = position;
            selectMsg = entity;
            this.adapter.setSelectedPosition(selectIndex);
            // Redraws the adapter passed to the click listener so the moved mark is shown.
            adapter.notifyDataSetChanged();
        }
    }
}
