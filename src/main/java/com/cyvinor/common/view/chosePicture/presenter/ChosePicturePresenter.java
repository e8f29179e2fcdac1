/*
 * Scans the device's image library off the main thread and hands the results to ChosePictureAty.
 * getAlbumImages runs getAlbumFolder on RxJava's io scheduler and switches to the main thread for
 * the callback. There it passes the flat list of every image path tagged "all", then the
 * per-folder entries. getAlbumFolder queries MediaStore for png, jpg and jpeg rows and records
 * every path. For each parent directory not seen before, it lists that directory on disk to build
 * an ImageFolderEntity. Both result lists are fields shared by the background scan and the
 * main-thread callback.
 */
package com.cyvinor.common.view.chosePicture.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvinor.common.view.chosePicture.entity.ImageFolderEntity;
import com.cyvinor.common.view.chosePicture.ui.ChosePictureAty;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
   TODO 选择图片Presenter
 */
public class ChosePicturePresenter {

    private String TAG = this.getClass().getName();

    private List<ImageFolderEntity> imageFolderEntities;        // 文件实体类
    private List<String> imagePaths;                            // 所有图片路径
    /**
     * Directories that already produced an entry. It is never cleared, so a second scan on the
     * same presenter would skip every folder found by the first.
     */
    private HashSet<String> dirPaths;                           // 扫描过的路径缓存

    private ChosePictureAty mChosePictureAty;                   // 本Aty对象

    public ChosePicturePresenter(ChosePictureAty chosePictureAty) {
        mChosePictureAty = chosePictureAty;
        dirPaths = new HashSet<>();
        imageFolderEntities = new ArrayList<>();
        imagePaths = new ArrayList<>();
    }

    /*
        TODO 通过rxjava 创建一个被观察者
        获得所有图片文件夹
     */
    public void getAlbumImages() {
        Observable<List<ImageFolderEntity>> observable = Observable.create(new Observable.OnSubscribe<List<ImageFolderEntity>>() {
            @Override
            public void call(Subscriber<? super List<ImageFolderEntity>> subscriber) {
                getAlbumFolder();
                // Emits the shared field itself; the callback also reads imagePaths directly from
                // the field.
                subscriber.onNext(imageFolderEntities);
            }
        });

        observable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<ImageFolderEntity>>() {
                    @Override
                    public void call(List<ImageFolderEntity> imageFolderEntities) {

                        // "all" is the marker that albumImages recognises. It is called before
                        // albumFolder so that the all-images entry lands first in the activity's
                        // folder list.
                        mChosePictureAty.albumImages("all", imagePaths);
                        mChosePictureAty.albumFolder(imageFolderEntities);

                    }
                });
    }

    /*
       TODO 得到相册的所有文件夹
     */
    private void getAlbumFolder() {
        imageFolderEntities.clear();
        imagePaths.clear();

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = mChosePictureAty.getContentResolver();
        // The three placeholders are ORed, so a row matching any one of the selectionArgs MIME
        // types qualifies.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"image/png", "image/jpg", "image/jpeg"};// 设置查询文件
        // With no ASC or DESC suffix, SQL sorts ascending, so the oldest-modified images come
        // first in imagePaths.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;//设置排序方式
        Cursor cursor = contentResolver.query(imageUri, null, selection, selectionArgs, sortOrder);

        // A null cursor leaves both lists empty, and the subscriber still receives them.
        if (cursor == null) {
            return;
        }

        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imagePaths.add(path);
                // getParentFile returns null for a bare name such as "a.jpg". Such a path still
                // counts under "all" but gets no folder.
                File parentFile = new File(path).getParentFile();
                if (parentFile == null) {
                    continue;
                }
                // 获得当前的文件夹路径
                String dirPath = parentFile.getAbsolutePath();
                // 如果已经存在
                if (dirPaths.contains(dirPath)) {
                    continue;
                }
                dirPaths.add(dirPath);

                // This lists the directory on disk rather than the query rows. The suffix check is
                // case-sensitive, so a file ending ".JPG" is not counted here.
                String[] folderFileNames = new File(dirPath).list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
                    }
                });
                // A folder that cannot be listed gets no folder entry either.
                if (folderFileNames == null) {
                    continue;
                }
                List<String> tempFolderImagePaths = Arrays.asList(folderFileNames);

                List<String> folderImagePaths = new ArrayList<>();

                for (String folderImagePath : tempFolderImagePaths) {
                    // list() returns bare file names, so each one is prefixed with the directory
                    // to form a full path.
                    folderImagePath = dirPath + File.separator + folderImagePath;
                    folderImagePaths.add(folderImagePath);
                }

                ImageFolderEntity imageFolderEntity = new ImageFolderEntity();
                // The count is the number of matching files on disk, which can differ from the
                // number of MediaStore rows for the folder.
                imageFolderEntity.setCount(tempFolderImagePaths.size());
                imageFolderEntity.setDir(dirPath);
                // The cover image is the cursor row that first revealed this folder, which is its
                // oldest-modified image under the sort order.
                imageFolderEntity.setFirstImagePath(path);
                imageFolderEntity.setName(parentFile.getName());
                imageFolderEntity.setImagePaths(folderImagePaths);

                imageFolderEntities.add(imageFolderEntity);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }

    }
}
