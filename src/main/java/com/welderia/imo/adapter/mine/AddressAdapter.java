/*
 * Fills each row of an address list from an AddressEntity using one fixed row layout; convert
 * hands every item to bindAddress, which a subclass can override to change the binding.
 */
package com.welderia.imo.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.AddressEntity;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddressEntity addressEntity) {
        bindAddress(baseViewHolder, addressEntity);
    }

    public AddressAdapter() {
        super(R.layout.layout_address);
    }

    protected void bindAddress(BaseViewHolder helper, AddressEntity item) {
        // The address line joins token and address with a colon, so token T and address A show as
        // T:A.
        helper.setText(R.id.txt_name, item.getName())
                .setText(R.id.txt_address, item.getToken() + ":" + item.getAddress())
                .setText(R.id.txt_desc, item.getDesc());
    }
}
