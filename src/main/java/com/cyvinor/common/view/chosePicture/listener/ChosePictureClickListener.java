/*
 * Routes clicks from the picture-picking screen to the ChosePictureAty it holds. The finish button
 * returns the selected paths as an OK result and closes the screen. The folder label opens the
 * album popup. The preview label opens PicBigAty on the selected paths. The toolbar id and any
 * other id simply finish the screen.
 */
package com.cyvinor.common.view.chosePicture.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvinor.R;
import com.cyvinor.common.view.chosePicture.ui.ChosePictureAty;
import com.cyvinor.common.view.picBig.PicBigAty;
import com.cyvinor.common.view.picBig.PicsEntity;

import java.util.ArrayList;

/*
  TODO  选择图片监听器
 */
public class ChosePictureClickListener implements View.OnClickListener {

    private ChosePictureAty mChosePictureAty;

    public ChosePictureClickListener(ChosePictureAty chosePictureAty) {
        mChosePictureAty = chosePictureAty;
    }

    /*
       TODO  点击事件监听
        @param v view
     */
    @Override
    public void onClick(View v) {
        // Read once before the switch, although only the finish and preview branches use it.
        ArrayList<String> selectedImages = mChosePictureAty.getSelectedImages();
        switch (v.getId()) {
            case R.id.btn_finish:
                Intent intent = new Intent();
                // Callers that started this screen for a result read the selected paths back under
                // IMAGE_KEY.
                intent.putStringArrayListExtra(ChosePictureAty.IMAGE_KEY, selectedImages);
                // The result has to be set before finish() so that it is delivered to the activity
                // that called startActivityForResult.
                mChosePictureAty.setResult(Activity.RESULT_OK, intent);
                mChosePictureAty.finish();
                break;
            case R.id.tv_picture_folder:
                mChosePictureAty.showPopWindow();
                break;
            case R.id.tb_chose_picture:
                mChosePictureAty.finish();
                break;
            case R.id.tv_picture_preview:
                PicsEntity picsEntity = new PicsEntity();
                picsEntity.setPaths(selectedImages);
                // The preview always opens on the first selected image.
                picsEntity.setPosition(0);
                Intent preview = new Intent(mChosePictureAty, PicBigAty.class);
                preview.putExtra(PicBigAty.PICS_ENTITY, picsEntity);
                mChosePictureAty.startActivity(preview);
                break;
            // Like the toolbar case, this closes the screen without setting a result.
            default:
                mChosePictureAty.finish();
        }
    }
}
