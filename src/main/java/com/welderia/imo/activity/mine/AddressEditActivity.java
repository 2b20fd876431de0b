/*
 * Creates, shows, edits and deletes one contact address in the list that PreferenceStore keeps
 * under "ADDRESS", switching layouts and toolbar actions by mode. The launching bundle's "status"
 * picks the starting mode and its "position" picks the list index. initView rereads the list and
 * lays out the screen for the current mode, and the toolbar buttons move between modes by setting
 * mode and calling initView again. save checks the inputs and writes the whole list back. Creating
 * and deleting finish with RESULT_OK, while saving an edit sets RESULT_OK and returns to the
 * read-only mode. A scanned QR code can fill in the address through the permission callbacks and
 * onActivityResult.
 */
package com.welderia.imo.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.scan.CaptureActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.AddressEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.NormalNoticeDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.ui2.ToastHelper;

import java.util.List;

public class AddressEditActivity extends BaseActivity implements PermissionCallbacks {
    @InjectView(R.id.myToolBar_ae)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_name_ae)
    EditText edt_name;
    @InjectView(R.id.edt_desc_ae)
    EditText edt_desc;
    @InjectView(R.id.img_copy_ae)
    ImageView img_copy;
    @InjectView(R.id.txt_address_ae)
    TextView txt_address;
    @InjectView(R.id.layout_copy_ae)
    LinearLayout layout_copy;
    @InjectView(R.id.layout_add_ae)
    LinearLayout layout_add;
    @InjectView(R.id.img_reduce_ae)
    ImageView img_reduce;
    @InjectView(R.id.edt_address_ae)
    EditText edt_address;
    @InjectView(R.id.img_scan_ae)
    ImageView img_scan;
    @InjectView(R.id.layout_operate_ae)
    LinearLayout layout_operate;
    @InjectView(R.id.layout_edit_ae)
    LinearLayout layout_edit;
    @InjectView(R.id.txt_del_ae)
    TextView txt_del;
    @InjectView(R.id.layout_name_ae)
    LinearLayout layout_name;
    @InjectView(R.id.layout_desc_ae)
    LinearLayout layout_desc;

    private int mode;//0 为新建， 1为复制粘贴， 2为编辑
    private List<AddressEntity> addressList;
    /**
     * Index into addressList of the entry being shown; it is -1 when the bundle has no position,
     * as in create mode.
     */
    private int position;

    private String name;
    private String desc;
    private String address;
    /**
     * The entry shown in read-only mode, taken from the list that initView loaded.
     */
    private AddressEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // status has no default here, so a missing key gives 0, which is create mode.
            mode = bundle.getInt("status");
            position = bundle.getInt("position", -1);
        }
        initView();
    }

    private void initView() {
        myToolBar.setTitleSize(15.0F);
        // The stored list is reread on every layout pass, so the entry shown in mode 1 comes from
        // the store rather than from the edited fields.
        addressList = PreferenceStore.getList("ADDRESS", AddressEntity.class);
        switch (mode) {
            // Create mode shows empty, editable fields and the add row; the address editor stays
            // hidden until that row is tapped, and the right toolbar text saves.
            case 0:
                layout_copy.setVisibility(View.GONE);
                layout_edit.setVisibility(View.VISIBLE);
                layout_add.setVisibility(View.VISIBLE);
                layout_operate.setVisibility(View.GONE);
                txt_del.setVisibility(View.GONE);
                myToolBar.setTxtRightText(getResources().getString(R.string.save));
                myToolBar.setImgLeftClick(this::onCancelClicked);
                myToolBar.setTxtRightClick(this::onAddSaveClicked);
                break;
            // Read-only mode fills the fields from the entry at position and disables them, and
            // shows the address as copyable text; the right toolbar text switches to mode 2.
            case 1:
                layout_copy.setVisibility(View.VISIBLE);
                layout_edit.setVisibility(View.GONE);
                layout_add.setVisibility(View.GONE);
                layout_operate.setVisibility(View.GONE);
                txt_del.setVisibility(View.GONE);
                myToolBar.setTxtRightText(getResources().getString(R.string.edit));
                myToolBar.setImgLeftClick(this::onCloseClicked);
                myToolBar.setTxtRightClick(this::onEditClicked);
                entity = addressList.get(position);
                edt_name.setText(entity.getName());
                edt_name.setEnabled(false);
                edt_desc.setText(entity.getDesc());
                edt_desc.setEnabled(false);
                txt_address.setText(entity.getAddress());
                break;
            // Edit mode reuses the values on screen: it re-enables name and description and copies
            // the displayed address into the address editor, which is shown at once. The left text
            // returns to mode 1 without saving, and the right text saves.
            case 2:
                layout_copy.setVisibility(View.GONE);
                layout_edit.setVisibility(View.VISIBLE);
                layout_add.setVisibility(View.GONE);
                layout_operate.setVisibility(View.VISIBLE);
                txt_del.setVisibility(View.VISIBLE);
                myToolBar.setTxtLeftText(getResources().getString(R.string.cancel));
                myToolBar.setTxtRightText(getResources().getString(R.string.finish));
                myToolBar.setTxtLeftClick(this::onCopyClicked);
                myToolBar.setTxtRightClick(this::onEditSaveClicked);
                edt_name.setEnabled(true);
                edt_desc.setEnabled(true);
                edt_address.setText(txt_address.getText().toString());
                break;
        }
    }

    private void onCancelClicked(View view) {
        finish();
    }

    private void onAddSaveClicked(View view) {
        save();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onEditClicked(View view) {
        mode = 2;
        initView();
    }

    private void onCopyClicked(View view) {
        // Cancel drops unsaved edits, because mode 1 refills the fields from the stored entry.
        mode = 1;
        initView();
    }

    private void onEditSaveClicked(View view) {
        save();
    }

    /**
     * Only modes 0 and 2 are handled. Both check the inputs the same way; mode 0 appends a new
     * entry, while mode 2 changes the entry at position.
     */
    private void save() {
        switch (mode) {
            case 0: {
                name = edt_name.getText().toString();
                // A name made only of spaces, such as "   ", is empty after trim and is rejected
                // with a toast.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    ToastHelper.showToast(AddressEditActivity.this, getResources().getString(R.string.input_name));
                    return;
                }
                address = edt_address.getText().toString();
                if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address.trim())) {
                    // The address field's hint also serves as the error message.
                    ToastHelper.showToast(AddressEditActivity.this, edt_address.getHint().toString());
                    return;
                }
                desc = edt_desc.getText().toString();
                AddressEntity entity = new AddressEntity();
                entity.setName(name);
                if (!TextUtils.isEmpty(desc)) {
                    entity.setDesc(desc);
                } else {
                    entity.setDesc("");
                }
                // New entries are always given the token "ETH"; edits leave the entry's token as
                // it is.
                entity.setToken("ETH");
                entity.setAddress(address);
                // The list is reread just before appending, so the write builds on what is stored
                // now and not on the copy that initView loaded.
                addressList = PreferenceStore.getList("ADDRESS", AddressEntity.class);
                addressList.add(entity);
                PreferenceStore.saveList("ADDRESS", addressList);
                setResult(RESULT_OK);
                finish();
                break;
            }
            case 2: {
                name = edt_name.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    ToastHelper.showToast(AddressEditActivity.this, getResources().getString(R.string.input_name));
                    return;
                }
                address = edt_address.getText().toString();
                if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address.trim())) {
                    ToastHelper.showToast(AddressEditActivity.this, edt_address.getHint().toString());
                    return;
                }
                desc = edt_desc.getText().toString();
                // The entry is changed in place inside the list that initView loaded, and then the
                // whole list is written back.
                AddressEntity entity = addressList.get(position);
                entity.setName(name);
                if (!TextUtils.isEmpty(desc)) {
                    entity.setDesc(desc);
                } else {
                    entity.setDesc("");
                }
                entity.setAddress(address);
                PreferenceStore.saveList("ADDRESS", addressList);
                setResult(RESULT_OK);
                // After saving, the screen returns to read-only mode instead of finishing; because
                // RESULT_OK is already set, AddressActivity reloads when this screen closes.
                mode = 1;
                initView();
                break;
            }
        }
    }

    @OnClick({R.id.img_copy_ae, R.id.img_reduce_ae, R.id.img_scan_ae, R.id.layout_add_ae, R.id.txt_del_ae, R.id.layout_name_ae, R.id.layout_desc_ae})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_copy_ae:
                // BasicHelper.copy is given the text view itself, and the copy is skipped when the
                // address text is empty.
                if (!TextUtils.isEmpty(txt_address.getText().toString())) {
                    BasicHelper.copy(txt_address);
                }
                break;
            case R.id.img_reduce_ae:
                // Removing the address clears it and swaps the editor back for the add row;
                // tapping the add row reverses the swap.
                layout_add.setVisibility(View.VISIBLE);
                edt_address.setText("");
                layout_operate.setVisibility(View.GONE);
                break;
            case R.id.img_scan_ae:
                // This activity is passed as the callback, so the outcome of the request arrives
                // in its PermissionCallbacks methods by way of onRequestPermissionsResult.
                PermissionHelper.requestPermissions(this, AppConstants.cameraAndStoragePermissions, this);
                break;
            case R.id.layout_add_ae:
                layout_add.setVisibility(View.GONE);
                layout_operate.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_del_ae:
                new NormalNoticeDialog(this).build()
                        .setTitle(getResources().getString(R.string.hint))
                        .setContent(getResources().getString(R.string.if_del_contact))
                        .setConfirmListener(this::onDeleteConfirmed)
                        .show();
                break;
            case R.id.layout_name_ae:
                edt_name.requestFocus();
                break;
            case R.id.layout_desc_ae:
                edt_desc.requestFocus();
                break;
        }
    }

    private void onDeleteConfirmed(View view) {
        // position must still index the list that initView loaded; the remaining list is written
        // back with saveTypedList, and RESULT_OK makes AddressActivity reload.
        addressList.remove(position);
        PreferenceStore.saveTypedList("ADDRESS", addressList, AddressEntity.class);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onPermissionGranted(String[] perms) {
        // When this check passes, CaptureActivity starts with request code 5, which
        // onActivityResult handles; otherwise only a toast appears.
        if (BasicHelper.cameraIsCanUse()) {
            BasicHelper.startActivityForResult(this, CaptureActivity.class, 5);
        } else {
            ToastHelper.showToast(this, getResources().getString(R.string.open_camera_permission));
        }
    }

    @Override
    public void onPermissionDenied(String[] perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the platform's answer to PermissionHelper, which was given this activity as its
        // callback when the request was made.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5://二维码
                    if (data != null) {
                        String codedContent = data.getStringExtra("codedContent");
                        if (!TextUtils.isEmpty(codedContent)) {
                            // Only content with a colon is used: the segment after the first
                            // colon, cut at any "?", becomes the address. For
                            // "pay:0xAB12?amount=3" the split gives ["pay", "0xAB12?amount=3"] and
                            // then "0xAB12". Content with no colon, or with nothing after it such
                            // as "pay:", leaves the field unchanged.
                            if (codedContent.contains(":")) {
                                String[] strings = codedContent.split(":");
                                if (strings.length > 1) {
                                    if (strings[1].contains("?")) {
                                        // split takes a regular expression, so the question mark
                                        // has to be escaped.
                                        String[] ss = strings[1].split("\\?");
                                        edt_address.setText(ss[0]);
                                    } else {
                                        edt_address.setText(strings[1]);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }
}
