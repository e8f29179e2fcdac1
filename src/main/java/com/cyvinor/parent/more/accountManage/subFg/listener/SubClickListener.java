/*
 * Handles clicks from the add-account button in SubAccountFg by starting AddSubAty from the
 * fragment's activity; any other view id does nothing.
 */
package com.cyvinor.parent.more.accountManage.subFg.listener;

import android.content.Intent;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.parent.more.accountManage.addSubAccount.AddSubAty;
import com.cyvinor.parent.more.accountManage.subFg.SubAccountFg;

public class SubClickListener implements View.OnClickListener {

    private SubAccountFg mSubAccountFg;

    public SubClickListener(SubAccountFg subAccountFg) {
        mSubAccountFg = subAccountFg;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_account:

                Intent intent = new Intent(mSubAccountFg.getActivity(), AddSubAty.class);
                // getActivity returns null when the fragment is detached, so this needs the
                // fragment to be attached when the click arrives.
                mSubAccountFg.getActivity().startActivity(intent);

                break;
            default:
                break;
        }
    }
}
