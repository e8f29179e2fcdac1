/*
 * Receives the entity of the tapped row from SubAccountAdapter and opens SubDetailAty, passing the
 * entity's parent id in the intent.
 */
package com.cyvinor.parent.more.accountManage.subFg.listener;

import android.content.Intent;

import com.cyvinor.parent.more.accountManage.main.entity.SubAccountEntity;
import com.cyvinor.parent.more.accountManage.subDetail.SubDetailAty;
import com.cyvinor.parent.more.accountManage.subFg.SubAccountAdapter;
import com.cyvinor.parent.more.accountManage.subFg.SubAccountFg;

public class SubItemClickListener implements SubAccountAdapter.OnItemClickListener {

    private SubAccountFg mSubAccountFg;

    public SubItemClickListener(SubAccountFg subAccountFg) {
        mSubAccountFg = subAccountFg;
    }

    @Override
    public void itemClick(SubAccountEntity subAccountEntity) {

        Intent intent = new Intent(mSubAccountFg.getActivity(), SubDetailAty.class);
        // The detail screen has to read the id with the same SubAccountFg.PARENT_ID key.
        intent.putExtra(SubAccountFg.PARENT_ID, subAccountEntity.getParentId());

        mSubAccountFg.getActivity().startActivity(intent);
    }
}
