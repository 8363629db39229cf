/*
 * Presenter for picking a profile portrait. On create it shows the stored portrait file, and it
 * lets the view preview either a bundled drawable by resource id or an image file by path.
 * savePortraitToLocal writes the chosen image into FileUtils.SDPORTRAITPATH under a timestamp name
 * and records that path in preferences. It also launches the camera into a temporary file and a
 * 1:1 crop activity. The camera file kept in the field file is reused by startPhotoZoom when type
 * is 0, so takePicture must run first on that path.
 */
package com.dradanor.osportplus.function.setportrait;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.FileUtils;
import com.dradanor.osportplus.utils.ImageCacheUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PortraitSetPresenter implements PortraitSetContract.Presenter{
    private final String TAG = "PortraitSetPresenter";
    private PreferencesHelper preferencesHelper = null;
    /**
     * Set by takePicture and read by startPhotoZoom for type 0; stays null when storage was not
     * mounted.
     */
    private File file;   // 进行拍照和储存的本地图片
    
    private PortraitSetContract.View mPortraitSetView;
    /**
     * Held weakly, so the chosen bitmap may be reclaimed. savePortraitToLocal then re-decodes from
     * portraitResId or customPortritPath.
     */
    private WeakReference<Bitmap> weakBitmapPortrit = null;
    private String customPortritPath = "";
    private int portraitResId = 0;


    /**
     * Registers itself with the view at construction, before createStart is called.
     */
    public PortraitSetPresenter(PortraitSetContract.View mPortraitSetView) {
        this.mPortraitSetView = mPortraitSetView;
        this.mPortraitSetView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // preferencesHelper stays null until here, so getPortraitInfo and savePortraitToLocal need
        // createStart to have run.
        preferencesHelper = PreferencesHelper.getInstance();
        //获取存储的图片数据
        getPortraitInfo();
    }

    @Override
    public void resumeStart() {

    }

    private void getPortraitInfo(){
        String path = preferencesHelper.getPortraitFile();
        // Returns silently when no portrait path is stored or the file does not decode, leaving
        // the view's default image.
        if (UtilTools.isNullOrEmpty(path)){
            return;
        }
        Bitmap portrait = BitmapFactory.decodeFile(path);
        if (UtilTools.isNullOrEmpty(portrait)){
            return;
        }
        // Rounding is for display only; the file on disk is not changed.
        portrait = ImageCacheUtils.toRoundBitmap(portrait );
        mPortraitSetView.showPortrait(portrait );
    }

    @Override
    public void setPortraitView(int id) {
        Resources resources = UIUtils.getResources();
        Bitmap portrait = BitmapFactory.decodeResource(resources, id);
        if (UtilTools.isNullOrEmpty(portrait)){
            return;
        }
        // The unrounded bitmap is kept, so a saved portrait stays square. customPortritPath is
        // left as is, but the fallback in savePortraitToLocal checks portraitResId first, so the
        // resource wins.
        weakBitmapPortrit = new WeakReference<>(portrait);
        portraitResId = id;
        Bitmap roundPortrait = ImageCacheUtils.toRoundBitmap(portrait);
        mPortraitSetView.showPortrait(roundPortrait);
    }

    @Override
    public void setCustomPortraitView(String path) {
        if (UtilTools.isNullOrEmpty(path)){
            return;
        }
        customPortritPath = path;
        // State is reset before decoding, so a failed decode leaves no earlier drawable selected
        // and save falls back to decoding this path.
        portraitResId = 0;
        weakBitmapPortrit = null;
        Bitmap portrait = BitmapFactory.decodeFile(path);
        if (UtilTools.isNullOrEmpty(portrait)){
            return;
        }
        Bitmap roundPortrait = ImageCacheUtils.toRoundBitmap(portrait);
        // Holds the unrounded bitmap so the saved file is the full image, not the circular
        // preview.
        weakBitmapPortrit = new WeakReference<>(portrait);
        mPortraitSetView.showPortrait(roundPortrait);
    }

    @Override
    public void savePortraitToLocal() {
        // Prefers the in-memory bitmap and falls back to decoding portraitResId or
        // customPortritPath when it was collected or never set.
        if (weakBitmapPortrit != null && weakBitmapPortrit.get() != null){
            Bitmap bitmapPortrit = weakBitmapPortrit.get();
            String curDatetime = DateTools.currentDatetime();
            try {
                // Clears the portrait directory first so only the newest portrait file remains.
                // The stored path is rebuilt as SDPORTRAITPATH plus the timestamp plus ".JPEG".
                FileUtils.deleteDir(FileUtils.SDPORTRAITPATH);
                //保存我们的图片
                FileUtils.saveBitmap(bitmapPortrit, curDatetime);
                preferencesHelper.setPortraitFile(FileUtils.SDPORTRAITPATH+curDatetime+".JPEG");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // A non-zero resource id takes priority; otherwise the custom path is decoded, and a
            // null result ends the call without saving.
            Bitmap portrait = portraitResId != 0
                    ? BitmapFactory.decodeResource(UIUtils.getResources(), portraitResId)
                    : BitmapFactory.decodeFile(customPortritPath);
            if (UtilTools.isNullOrEmpty(portrait)){
                return;
            }
            String curDatetime = DateTools.currentDatetime();
            try {
                FileUtils.deleteDir(FileUtils.SDPORTRAITPATH);
                //保存我们的图片
                FileUtils.saveBitmap(portrait , curDatetime);
                preferencesHelper.setPortraitFile(FileUtils.SDPORTRAITPATH+curDatetime+".JPEG");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Uri takePicture() {
        try{
            //调用系统相机进行拍照
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //判断储存卡是否可以用，可以进行存储
            String state = Environment.getExternalStorageState();
            // Temporary camera output goes under the external storage root in tempImage/, created
            // on demand.
            String strDir=Environment.getExternalStorageDirectory().getPath()+"/tempImage/";
            file = null;
            // Only a mounted external storage gets a target file; otherwise the method returns
            // null and no camera intent is started.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File dir = new File(strDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                file = new File(strDir+System.currentTimeMillis()+".JPEG");
            }
            if (file == null) {
                return null;
            }
            Uri uri;
            // From API 24 the camera app needs a content URI from FileProvider with the
            // Constants.URI_FOR_FILE authority and a read grant; older versions pass a plain file
            // URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(UIUtils.getContext(), Constants.URI_FOR_FILE, file);
            } else {
                uri = Uri.fromFile(file);
            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 0 marks the camera result; the crop uses 2.
            mPortraitSetView.setActivityForResult(intentFromCapture, 0);
            return uri;
        }catch (Exception e){
            // 失败时返回 null
        }
        // Reached when any exception is caught above, so callers must handle a null URI.
        return null;
    }

    @Override
    public String startPhotoZoom(Uri uri, int type) {
        // 裁剪图片意图
        try {
            // The crop output name is a 14-digit timestamp in the yyyyMMddHHmmss pattern.
            String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            boolean fileExist = FileUtils.isFileExist("");
            if (!fileExist){
                FileUtils.createSDDir("");
            }
            String fileName = FileUtils.SDPORTRAITPATH + name + ".JPEG";
            // The crop output is addressed with a file URI on every API level, unlike the camera
            // target.
            Uri imageUri = Uri.fromFile(new File(fileName));
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT>=24){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Type 0 means the image came from takePicture, so the field file is turned into a
            // content URI; any other type crops the uri passed in.
            if(type == 0){
                intent.setDataAndType(Utils.getImageContentUri(UIUtils.getContext(), file), "image/*");
            }else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra("crop", "true");
            // 裁剪框的宽和高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 输出图片大小
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            // 设置图片的保存地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 图片输出格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // 人脸识别
            intent.putExtra("noFaceDetection", false);
            // With return-data false the cropped image is written to imageUri instead of being
            // returned in the result intent.
            intent.putExtra("return-data", false);
            mPortraitSetView.setActivityForResult(intent, 2);
            // Returns the path the crop writes to, or null if preparing the portrait directory
            // threw IOException.
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
