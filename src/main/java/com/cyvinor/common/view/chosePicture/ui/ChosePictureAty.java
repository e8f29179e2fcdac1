/*
 * Screen for picking images from a three-column grid, with a bottom bar holding a folder label, a
 * preview label and a finish button. initVariable dereferences the toolbar, so initView must run
 * before it. setDataAndBind needs the presenter, adapter and listener that initVariable creates.
 * The presenter's asynchronous scan calls albumImages("all", …) and then albumFolder. Afterwards,
 * folder taps call albumImages with the chosen folder. allImages is the list the grid adapter
 * holds, so it is refilled in place and never reassigned.
 */
package com.cyvinor.common.view.chosePicture.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.common.base.BaseAty;
import com.cyvinor.common.view.chosePicture.adapter.PictureShowAdapter;
import com.cyvinor.common.view.chosePicture.entity.ImageFolderEntity;
import com.cyvinor.common.view.chosePicture.listener.ChosePictureClickListener;
import com.cyvinor.common.view.chosePicture.listener.ImageFolderClickListener;
import com.cyvinor.common.view.chosePicture.presenter.ChosePicturePresenter;

import java.util.ArrayList;
import java.util.List;

/*
  TODO 选择图片Aty
 */
public class ChosePictureAty extends BaseAty {

    /**
     * Intent extra key under which the finish button returns the selected paths.
     */
    public static final String IMAGE_KEY = "images";                        // 参数key

    private RecyclerView rv_picture_show;                               // 列表显示图片
    private TextView tv_picture_folder;                                 // 模块类型按钮
    private TextView tv_picture_preview;                                // 图片预览按钮
    private FrameLayout fl_chose_picture_bottom;                        // 底部控制栏
    private Button btn_finish;                                          // 完成按钮
    private Toolbar tb_chose_picture;                                   // 标题Bar

    private ChosePicturePresenter chosePicturePresenter;                // 选择图片Presenter
    private ChosePictureClickListener chosePictureClickListener;        // 事件监听器
    private PictureShowAdapter pictureShowAdapter;                      // 图片显示列表Adapter
    /**
     * The same instance is handed to PictureShowAdapter. Clearing and refilling it, then
     * notifying, is how the grid changes.
     */
    private List<String> allImages;                                     // 所有图片路径的集合

    private PopWindowForListView popWindowForListView;                  // 相册选择窗口
    /**
     * Holds the all-images entry followed by the scanned folders; the popup adapter is built on
     * this list.
     */
    private List<ImageFolderEntity> imageFolderEntityList;              // 相册文件实体集合

    @Override
    protected void initVariable() {
        // tb_chose_picture is assigned in initView, which must already have run.
        tb_chose_picture.setNavigationIcon(R.drawable.back);
        allImages = new ArrayList<>();
        imageFolderEntityList = new ArrayList<>();
        chosePicturePresenter = new ChosePicturePresenter(this);
        pictureShowAdapter = new PictureShowAdapter(this, allImages, 9);
        chosePictureClickListener = new ChosePictureClickListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.aty_chose_picture);

        tb_chose_picture = (Toolbar) findViewById(R.id.tb_chose_picture);
        setTitle("");
        setSupportActionBar(tb_chose_picture);

        // 初始化展示图片的列表
        rv_picture_show = (RecyclerView) findViewById(R.id.rv_picture_show);
        rv_picture_show.setLayoutManager(new GridLayoutManager(this, 3));

        // 初始化显示模块 按钮
        tv_picture_folder = (TextView) findViewById(R.id.tv_picture_folder);
        // 初始化预览按钮
        tv_picture_preview = (TextView) findViewById(R.id.tv_picture_preview);

        fl_chose_picture_bottom = (FrameLayout) findViewById(R.id.fl_chose_picture_bottom);

        btn_finish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    protected void setDataAndBind() {
        // The scan returns later on the main thread. Until then the grid is bound to an empty
        // list.
        chosePicturePresenter.getAlbumImages();

        bindAdapter();
        bindListener();
    }

    /*
        TODO 绑定adapter
     */
    private void bindAdapter() {
        rv_picture_show.setAdapter(pictureShowAdapter);
    }

    /*
        TODO 绑定监听器
     */
    private void bindListener() {
        tv_picture_preview.setOnClickListener(chosePictureClickListener);
        tv_picture_folder.setOnClickListener(chosePictureClickListener);
        tb_chose_picture.setNavigationOnClickListener(chosePictureClickListener);
        btn_finish.setOnClickListener(chosePictureClickListener);
    }

    /*
       TODO 相册图片
       @param folderName    文件名称
       @param albumImages   相册图片集合
     */
    public void albumImages(String folderName, List<String> albumImages) {
        // 清除上一次数据
        allImages.clear();
        // 加入新数据
        allImages.addAll(albumImages);

        // The first "all" call builds a synthetic entry. For example, 120 paths give a count of
        // 120 and use paths[0] as the cover.
        if (folderName.equals("all")) {
            ImageFolderEntity imageFolderEntity = new ImageFolderEntity();
            imageFolderEntity.setCount(albumImages.size());
            imageFolderEntity.setDir("所有图片");
            // An empty library gives a null cover instead of an exception from get(0).
            imageFolderEntity.setFirstImagePath(albumImages.isEmpty() ? null : albumImages.get(0));
            imageFolderEntity.setName("所有图片");
            imageFolderEntity.setImagePaths(albumImages);
            imageFolderEntityList.add(imageFolderEntity);
        } else {
            // Only real folders rename the label; the initial "all" load leaves its text
            // unchanged.
            tv_picture_folder.setText(folderName);
        }
        pictureShowAdapter.notifyDataSetChanged();
        // 如果窗口打开 关闭窗口
        if (popWindowForListView != null && popWindowForListView.isShowing()) {
            popWindowForListView.dismiss();
        }
    }

    /*
       TODO 相册文件
       @param imageFolderEntities    文件夹实体Entity
    */
    public void albumFolder(List<ImageFolderEntity> imageFolderEntities) {
        // Appended after the all-images entry that the preceding albumImages("all", …) call added.
        imageFolderEntityList.addAll(imageFolderEntities);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        // The popup is full width and 70% of the screen height, for example 1344 px on a 1920 px
        // tall display.
        popWindowForListView = new PopWindowForListView(LayoutInflater.from(this).inflate(R.layout.popwindow_listview, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (height * 0.7),
                true,
                imageFolderEntityList,
                new ImageFolderClickListener(this)
        );
        // Undoes the grid dimming that showPopWindow applies.
        popWindowForListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rv_picture_show.setAlpha(1.0f);
            }
        });
    }

    /*
        TODO 显示选择图片的弹窗
     */
    public void showPopWindow() {
        // popWindowForListView stays null until albumFolder has run, so this depends on the scan
        // having returned.
        popWindowForListView.setAnimationStyle(R.style.anim_pop_window_list);
        // The offset is half the height difference between the bar and the label, for example (120
        // − 60) / 2 = 30 px. When the label is centred in the bar, this drops the popup to the
        // bar's bottom edge.
        popWindowForListView.showAsDropDown(tv_picture_folder, 0, (fl_chose_picture_bottom.getMeasuredHeight() - tv_picture_folder.getMeasuredHeight()) / 2);
        rv_picture_show.setAlpha(0.3f);
    }

    /*
       TODO 得到已经选中的图片
       @return  选中的图片集合
     */
    public ArrayList<String> getSelectedImages() {
        // The cast needs the adapter to return an ArrayList, which putStringArrayListExtra
        // requires.
        return (ArrayList<String>) pictureShowAdapter.getSelectedPicture();
    }
}
