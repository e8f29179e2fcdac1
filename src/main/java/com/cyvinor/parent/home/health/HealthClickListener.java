/*
 * Drives the three measurement pages of the health screen (temperature, height and weight) and
 * uploads a new height or weight. After setData has run, the back and next labels name the other
 * two pages. Tapping one calls pageTypeChange, which redraws the views in setData and records the
 * page in currentPage. The OK button calls saveData, which reads currentPage to choose the upload
 * and takes the value from the data display text. Views are looked up from the activity in the
 * constructor, and the shown values come from the cached health info.
 */
package com.cyvinor.parent.home.health;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.DefaultEntity;
import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.common.network.NetworkController;
import com.cyvinor.common.view.LoadingDialog;
import com.cyvinor.parent.StatusCode;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthClickListener implements View.OnClickListener {

    private String TAG = this.getClass().getName();
    private HealthAty mHealthAty;
    public static final int TEMPERATURE = 0;
    public static final int HEIGHT = 1;
    public static final int WEIGHT = 2;
    private TextView tv_back , tv_next , tv_tip_display, tv_history_display ,tv_bmi_display,
    tv_data_display ;
    private ImageView iv_navigation_display ;
    private Button btn_ok;
    private CacheDataIO cacheDataIO;
    private NetworkController networkController;
    private LoadingDialog mLoadingDialog;
    /**
     * Starts at 0, which is TEMPERATURE. Until the first page change, OK makes no upload and only
     * closes the loading dialog.
     */
    private int currentPage;

    public HealthClickListener(HealthAty mHealthAty, LoadingDialog mLoadingDialog) {

        this.mLoadingDialog = mLoadingDialog;
        this.mHealthAty = mHealthAty;
        cacheDataIO = new CacheDataIO();
        networkController = NetworkController.getInstance();
        // These are the same views the activity holds, looked up again by id. They are found only
        // if the activity's content view was set before this constructor runs.
        tv_back = (TextView) mHealthAty.findViewById(R.id.tv_health_back);
        tv_next = (TextView) mHealthAty.findViewById(R.id.tv_health_next);
        tv_tip_display = (TextView) mHealthAty.findViewById(R.id.tv_tip_display);
        tv_history_display = (TextView) mHealthAty.findViewById(R.id.tv_history_display);
        tv_bmi_display = (TextView) mHealthAty.findViewById(R.id.tv_bmi_display);
        tv_data_display = (TextView) mHealthAty.findViewById(R.id.tv_data_display);
        iv_navigation_display = (ImageView) mHealthAty.findViewById(R.id.iv_navigation_display);
        btn_ok = (Button) mHealthAty.findViewById(R.id.btn_health_ok);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // the label of the back/next button names the page it switches to
            case R.id.tv_health_back:
                TextView tvBack = (TextView) v;
                // The cases are literal texts. A label matches only if the height, weight and
                // temperature string resources that setData writes hold exactly these texts; any
                // other label does nothing.
                switch (tvBack.getText().toString()) {

                    case "身高":
                        pageTypeChange(HEIGHT);
                        break;
                    case "体重":
                        pageTypeChange(WEIGHT);
                        break;
                    case "体温":
                        pageTypeChange(TEMPERATURE);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_health_next:
                TextView tvNext = (TextView) v;
                // Matches the label the same way as the back button. The two buttons differ only
                // in which page their label names.
                switch (tvNext.getText().toString()) {

                    case "身高":
                        pageTypeChange(HEIGHT);
                        break;
                    case "体重":
                        pageTypeChange(WEIGHT);
                        break;
                    case "体温":
                        pageTypeChange(TEMPERATURE);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_health_ok:
                saveData();
                break;
            default:
                break;
        }
    }

    private void saveData() {
        mLoadingDialog.show();
        // One observer serves both uploads, so it tells height from weight only by the message
        // text.
        Observer<List<DefaultEntity>> uploadObserver = new Observer<List<DefaultEntity> >() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "上传身高或者体重请求成功");
            }

            @Override
            public void onError(Throwable e) {
                mLoadingDialog.dismiss();
                Log.e(TAG, "上传身高或者体重失败：" + e.toString());
                mHealthAty.requestNetError(e.toString());
            }

            @Override
            public void onNext(List<DefaultEntity> uploadEntities) {
                mLoadingDialog.dismiss();
                // Only the first entity of the response is read. The two success codes change
                // nothing on screen beyond closing the dialog, the two failure codes are reported
                // to the activity, and any other message is ignored.
                DefaultEntity uploadEntity = uploadEntities.get(0);
                if (uploadEntity.getMsg().equals(StatusCode.UPLOAD_HEIGHT_SUCCESS)) {

                } else if (uploadEntity.getMsg().equals(StatusCode.UPLOAD_WEIGHT_SUCCESS)) {

                } else if (uploadEntity.getMsg().equals(StatusCode.UPLOAD_HEIGHT_FAILED)) {
                    mHealthAty.requestNetError(uploadEntity.getMsg());
                } else if (uploadEntity.getMsg().equals(StatusCode.UPLOAD_WEIGHT_FAILED)) {
                    mHealthAty.requestNetError(uploadEntity.getMsg());
                }

            }
        };

        // Shows the loading dialog before the switch; the temperature page, where no upload is
        // made, closes it at once.
        switch (currentPage) {
            case TEMPERATURE:
                mLoadingDialog.dismiss();
                break;
            case HEIGHT:
                // The value sent is the display text with the current_height label removed: a text
                // made of that label followed by 150 uploads 150. It is sent as text, with no
                // numeric check here.
                Observable<List<DefaultEntity> > uploadHeightEntityObservable = networkController.getUploadHeight(cacheDataIO.getChoseStudentFile().getStudentId(),
                    tv_data_display.getText().toString().replace(mHealthAty.getString(R.string.current_height),""));
                uploadHeightEntityObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadObserver);
                // setData runs right after subscribing, before any response arrives. It resets the
                // display to the bare label and reloads the history text from the cache.
                setData(HEIGHT);
                break;
            case WEIGHT:
                Observable<List<DefaultEntity> > uploadWeightEntityObservable = networkController.getUploadWeight(cacheDataIO.getChoseStudentFile().getStudentId(),
                    tv_data_display.getText().toString().replace(mHealthAty.getString(R.string.current_weight),""));
                uploadWeightEntityObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadObserver);
                // Follows the same order as for height: upload the text with the current_weight
                // label stripped, then reset the page at once.
                setData(WEIGHT);
                break;
            default:
                break;
        }
    }

    private void pageTypeChange(int pageType) {
        // Redraws the views first, then records the page. Both methods ignore codes outside 0–2,
        // so such a code changes nothing.
        setData(pageType);
        setCurrentPage(pageType);
    }

    /**
     * Fills every page-dependent view for the given page. The labels form a cycle: temperature
     * offers height and weight, height offers weight and temperature, and weight offers
     * temperature and height.
     */
    private void setData(int pageType) {
        switch (pageType) {
            case TEMPERATURE:
                tv_back.setText(R.string.height);
                tv_next.setText(R.string.weight);
                // The temperature page shows the cached temperature after the shell_temperature
                // text. It does not touch the history view, which keeps whatever the previous page
                // set.
                String temperature = mHealthAty.getString(R.string.shell_temperature )+  cacheDataIO.getHealthInfo().getTemperature();
                tv_data_display.setText(temperature);
                tv_tip_display.setText(R.string.health_temperature_tip);
                iv_navigation_display.setImageResource(R.drawable.health_temperature);
                break;
            case HEIGHT:
                tv_back.setText(R.string.weight);
                tv_next.setText(R.string.temperature);
                tv_data_display.setText(R.string.current_height);
                // FileAndFolderIO.Enter is inserted into the fixed tip text at the %s position.
                tv_tip_display.setText(String.format("含丰富蛋白质和钙的食物以及适量的%s运动有助于成长", FileAndFolderIO.Enter));
                iv_navigation_display.setImageResource(R.drawable.health_height);
                tv_history_display.setText(cacheDataIO.getHealthInfo().getHeight());
                break;
            case WEIGHT:
                tv_back.setText(R.string.temperature);
                tv_next.setText(R.string.height);
                tv_data_display.setText(R.string.current_weight);
                // The weight page has no tip, so the text is cleared rather than left over from
                // the previous page.
                tv_tip_display.setText("");
                iv_navigation_display.setImageResource(R.drawable.health_weight);
                tv_history_display.setText(cacheDataIO.getHealthInfo().getWeight());
                break;
            default:
                break;
        }
    }

    /**
     * Values outside 0–2 leave currentPage unchanged.
     */
    private void setCurrentPage(int pageType ) {
        switch (pageType) {
            case TEMPERATURE:
                currentPage = TEMPERATURE;
                break;
            case HEIGHT:
                currentPage = HEIGHT;
                break;
            case WEIGHT:
                currentPage = WEIGHT;
                break;
            default:
                break;
        }
    }
}
