/*
 * Opens the big picture view for a tapped picture. It puts the PicsEntity from PicsAdapter, with
 * its paths and position, into the intent under PicBigAty.PICS_ENTITY and starts it from the given
 * activity.
 */
package com.cyvinor.parent.moment.firstPage.listener;

import android.content.Intent;

import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.view.picBig.PicBigAty;
import com.cyvinor.common.view.picBig.PicsEntity;
import com.cyvinor.parent.moment.firstPage.adapter.PicsAdapter;

public class PicNormalItemClickListener implements PicsAdapter.PicsOnItemClickListener {
    private BaseAty mBaseAty;

    public PicNormalItemClickListener(BaseAty baseAty) {
        mBaseAty=baseAty;
    }

    @Override
    public void onItemClick(PicsEntity entity) {
        Intent intent = new Intent(mBaseAty, PicBigAty.class);
        intent.putExtra(PicBigAty.PICS_ENTITY, entity);
        mBaseAty.startActivity(intent);
    }
}
