/*
 * Closes the parent-detail screen when clicked. It is attached to the toolbar's navigation icon,
 * so the back arrow finishes SubDetailAty.
 */
package com.cyvinor.parent.more.accountManage.subDetail;

import android.view.View;

/**
 * @package : com.cyvinor.parent.more.accountManage.subDetail
 * @classname : SubDetailClickListener
 *
 */

public class SubDetailClickListener implements View.OnClickListener {
    private SubDetailAty mSubDetailAty;

    public SubDetailClickListener(SubDetailAty subDetailAty) {
        mSubDetailAty = subDetailAty;
    }

    @Override
    public void onClick(View v) {
        mSubDetailAty.finish();
    }
}
