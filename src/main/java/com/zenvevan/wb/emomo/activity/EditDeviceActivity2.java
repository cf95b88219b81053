/*
 * Lets the user edit one stored device: its display name, a background picture, and the icon,
 * custom name and location of each of its control buttons. onCreate reads the device id, the
 * "push" value and the "local" string from the launching intent's "bundle" extra, loads the device
 * row and its buttons ordered by position, and initViews wires up the list, the buttons and the
 * image. Tapping a button opens EditIconDialog, whose callback writes each change straight to the
 * database and redraws the list. Tapping the image opens a camera-or-file sheet driven by
 * TakePhoto; its result comes back through onActivityResult to takeSuccess, which shows the
 * picture and stores its path. Storage and camera permissions are requested on resume through
 * RxPermissions, while TakePhoto's own permission checks pass through invoke and
 * onRequestPermissionsResult.
 */
package com.zenvevan.wb.emomo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.adapter.ControlButtonAdapter;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.greendao.gen.BlueBoxDao;
import com.zenvevan.wb.emomo.greendao.gen.ControlButtonDao;
import com.zenvevan.wb.emomo.pojo.BlueBox;
import com.zenvevan.wb.emomo.pojo.ControlButton;
import com.zenvevan.wb.emomo.view.ButtonCallback;
import com.zenvevan.wb.emomo.view.EditIconDialog;
import com.zenvevan.wb.emomo.view.PicturePopupWindow;
import com.zenvevan.wb.emomo.view.SpaceItemDecoration;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import rx.functions.Action1;

public class EditDeviceActivity2 extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private static String TAG = "EditDeviceActivity";
    private TakePhoto takePhoto;
    /**
     * Folder under the external storage root that holds the picked or captured pictures, one file
     * per pick, named by the current time.
     */
    private String folderName = "iCtrl";
    /**
     * Bundle key under which tempImageUri survives recreation; onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    private String tempImgFileNameKey = "localTempImgFileName";
    private Uri tempImageUri;
    private File tempImageFile;
    private BlueBoxDao blueBoxDao;
    /**
     * The row being edited: its name and background path are changed and written back through
     * blueBoxDao.
     */
    private BlueBox blueBox;
    private ImageView backgroundImage;
    private EditText nameEdit;
    private PicturePopupWindow actionSheet;
    private Button confirmButton;
    private Button cancelButton;
    private String otherName;
    private TextView titleView;
    /**
     * A second load of the same row, used only for the title text.
     */
    private BlueBox device;
    private RecyclerView buttonList;
    private LinearLayoutManager layoutManager;
    private List<ControlButton> controlButtons;
    private ButtonCallback dialogCallback;
    private ControlButtonAdapter buttonAdapter;
    private EditIconDialog pickerDialog;
    /**
     * Cached references to list entries 0 to 3, used to preset the dialog when the matching row is
     * tapped; the dialog callbacks point them at the updated object.
     */
    private ControlButton firstButton;
    private ControlButton secondButton;
    private ControlButton thirdButton;
    private ControlButton fourthButton;
    private ControlButtonDao controlButtonDao;
    /**
     * Kept while TakePhoto waits for a permission answer, so onRequestPermissionsResult can hand
     * it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private ImageButton backButton;
    private String localPath;
    private int pushType;
    private long deviceId;
    private RecyclerView controlRecycler;
    /**
     * Set once the RxPermissions request is refused and never cleared, so onResume stops asking
     * for the rest of this screen's life.
     */
    private boolean permissionsDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and restores its own saved state before super.onCreate, so the
        // field is ready for showPhotoChooser and onActivityResult later.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the target picture URI saved in onSaveInstanceState, because the screen can
            // be recreated while the camera or picker is open.
            tempImageUri = savedInstanceState.getParcelable(tempImgFileNameKey);
        }
        setContentView(R.layout.activity_edit_device);
        //获取传送过来的bundle
        Bundle bundle = getIntent().getBundleExtra("bundle");
        //通过bundle实例获取键值对
        deviceId = bundle.getLong("id");
        // pushType decides the list's visibility in updateButtonListVisibility, and localPath
        // presets the location field of each button dialog.
        pushType = bundle.getInt("push");
        localPath = bundle.getString("local");
        Log.d(TAG, "onCreate: id,:" + deviceId + "push:" + pushType + "local" + localPath);
        // Runs after setContentView because it has to find the list view in the inflated layout.
        updateButtonListVisibility();
        controlButtonDao = App.getInstance().getDaoSession().getControlButtonDao();
        blueBoxDao = App.getInstance().getDaoSession().getBlueBoxDao();
        // load returns the row with this primary key; the next line dereferences it, so the row
        // has to exist.
        blueBox = blueBoxDao.load(deviceId);
        Log.d(TAG, "onCreate: bluebox" + blueBox.toString());
        device = blueBoxDao.load(deviceId);
        Log.d(TAG, "onCreate:   device.getName()" + device.getName());
        titleView = findViewById(R.id.tv_bluename);
        titleView.setText(getString(R.string.settings) + ":" + device.getName());
        // Selects this device's buttons (cid equal to its id), sorted by positon ascending, so
        // index 0 is the lowest position; the adapter, the dialog callbacks and the four cached
        // fields all share this one list.
        controlButtons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(deviceId))
                .orderAsc(ControlButtonDao.Properties.positon)
                .list();
        for (ControlButton button : controlButtons) {
            Log.d(TAG, "onCreate: Contrlbutton" + button.toString());
        }
        // Needs at least four buttons; with fewer, get throws IndexOutOfBoundsException.
        firstButton = controlButtons.get(0);
        secondButton = controlButtons.get(1);
        thirdButton = controlButtons.get(2);
        fourthButton = controlButtons.get(3);
        // initViews comes last because the adapter and listeners use the list, the cached buttons
        // and blueBox loaded above.
        initViews();
    }

    private void updateButtonListVisibility() {
        controlRecycler = findViewById(R.id.id_item_btncontrl);
        // The values 10, 20, 30 and 40 hide the button list; any other value leaves it as the
        // layout declares it.
        switch (pushType) {
            case 10:
                controlRecycler.setVisibility(View.GONE);
                break;
            case 20:
                controlRecycler.setVisibility(View.GONE);
                break;
            case 30:
                controlRecycler.setVisibility(View.GONE);
                break;
            case 40:
                controlRecycler.setVisibility(View.GONE);
                break;

        }
    }
    private void showPhotoChooser() {
        //初始化图片
        tempImageFile = new File(Environment.getExternalStorageDirectory(), "/" + folderName + "/" + System.currentTimeMillis() + ".jpg");
        // With a clock reading of 1234 ms the file is iCtrl/1234.jpg under the external storage
        // root; mkdirs creates the iCtrl folder on first use.
        if (!tempImageFile.getParentFile().exists()) {
            tempImageFile.getParentFile().mkdirs();
        }
        //创建图片URI
        tempImageUri = Uri.fromFile(tempImageFile);
        // TakePhoto writes the captured or chosen picture to tempImageUri; options and compression
        // (at most 100 * 1024 = 102400 bytes and a pixel limit of 800) are set every time the
        // sheet opens, before any choice is made.
        configureTakePhoto(takePhoto);
        //配置压缩参数
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .create();
        //启动takePhoto的压缩功能
        takePhoto.onEnableCompress(compressConfig, true);

        // 底部弹出对话框
        actionSheet = new PicturePopupWindow(this);
        actionSheet.showAtBottom(this);
        actionSheet.setPictureListener(new PicturePopupWindow.PictureSelectListener() {
            @Override
            public void onPictureOption(View view, final int position) {
                // Position 0 captures with the camera, 1 picks from documents and 2 only closes
                // the sheet; both picks crop to 600 by 600 before TakePhoto reports back.
                switch (position) {
                    case 0://从相机获取
                        takePhoto.onPickFromCaptureWithCrop(tempImageUri, buildCropOptions());
                        actionSheet.dismissPopup();
                        break;
                    case 1://从文件中选择
                        takePhoto.onPickFromDocumentsWithCrop(tempImageUri, buildCropOptions());
                        actionSheet.dismissPopup();
                        break;
                    case 2://取消
                        actionSheet.dismissPopup();
                        break;
                }
            }
        });

    }

    /**
     * 设置takePhoto选项
     */
    private void configureTakePhoto(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);//自定义相册
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 获取takephoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends every TakePhoto call through invoke first, so a call that needs a
            // permission can wait for onRequestPermissionsResult; this activity serves as both the
            // context and the result listener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks on every resume until the user denies: the system dialog itself pauses and resumes
        // the screen, so asking again after a denial would prompt without end.
        if (!permissionsDenied) {
            requestPermissions();
        }
    }

    private void initViews() {
        buttonList = findViewById(R.id.id_item_btncontrl);
        //设置连接按钮的适配器
        //声明adapter使用自己定义的adapter
        buttonAdapter = new ControlButtonAdapter(this, R.layout.item_btn2, controlButtons);
        buttonList.setAdapter(buttonAdapter);
        //声明布局管理器
        layoutManager = new LinearLayoutManager(this);
        buttonList.setLayoutManager(layoutManager);
        buttonList.addItemDecoration(new SpaceItemDecoration());
//设置监听
        buttonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, final int position) {
                // Each tap shows a new dialog, then presets it with the screen's local string and
                // the tapped row's icon and name; a position past 3 leaves icon and name unset.
                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                pickerDialog.setLocation(localPath);
                //更改需要的按钮
                ControlButton button = controlButtons.get(position);
                controlButtonDao.update(button);
                switch (position) {
                    case 0:
                        // imagepath holds an icon id as decimal text, written by onIconSelected
                        // below; text that is not a number makes parseInt throw
                        // NumberFormatException.
                        pickerDialog.setSelectedIcon(Integer.parseInt(firstButton.getImagepath()));
                        pickerDialog.setCustomName(firstButton.getAnothername());
                        break;
                    case 1:
                        pickerDialog.setSelectedIcon(Integer.parseInt(secondButton.getImagepath()));
                        pickerDialog.setCustomName(secondButton.getAnothername());
                        break;
                    case 2:
                        pickerDialog.setSelectedIcon(Integer.parseInt(thirdButton.getImagepath()));
                        pickerDialog.setCustomName(thirdButton.getAnothername());
                        break;
                    case 3:
                        pickerDialog.setSelectedIcon(Integer.parseInt(fourthButton.getImagepath()));
                        pickerDialog.setCustomName(fourthButton.getAnothername());
                        break;
                }
                // Each callback captures the tapped position, edits that list entry, saves it at
                // once with controlButtonDao.update and redraws the whole list, so no confirm step
                // is needed.
                dialogCallback = new ButtonCallback() {
                    @Override
                    public void onIconSelected(int iconId) {
                        //存到数据库
                        ControlButton button = controlButtons.get(position);
                        // Stored as text: icon id 42 becomes "42", which the preset above parses
                        // back.
                        button.setImagepath(iconId + "");
                        controlButtonDao.update(button);
                        switch (position) {
                            case 0:
                                firstButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                secondButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                thirdButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 3:
                                fourthButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                        }

                    }

                    @Override
                    public void onCustomNameChanged(String customName) {
                        ControlButton button = controlButtons.get(position);
                        button.setAnothername(customName);
                        controlButtonDao.update(button);
                        switch (position) {
                            case 0:
                                firstButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                secondButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                thirdButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 3:
                                fourthButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                        }

                    }

                    @Override
                    public void onLocationChanged(String newLocation) {
                        //更改需要的按钮
                        ControlButton button = controlButtons.get(position);
                        button.setWeizhi(newLocation);
                        controlButtonDao.update(button);
                        switch (position) {
                            case 0:
                                firstButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                secondButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                thirdButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                            case 3:
                                fourthButton = button;
                                buttonAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                };
                pickerDialog.setCallback(dialogCallback);

            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });


        //返回按钮监听
        backButton = findViewById(R.id.settingbutton_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving the typed name; button edits and a picked background are
                // already saved by then.
                finish();
            }
        });

        nameEdit = findViewById(R.id.btn_blueboxnameset);
        backgroundImage = findViewById(R.id.btn_blueimagchoice);
        if (blueBox != null) {
            nameEdit.setText(blueBox.getOtherName());
            // A stored path is shown as a file URI with corner radius 15 and margin 0; with no
            // stored path the layout's own image stays.
            if (!"".equals(blueBox.getBacgroundpath()) && blueBox.getBacgroundpath() != null) {
                String nowbluepath = blueBox.getBacgroundpath();
                Log.d(TAG, "initView: nowbluepath" + nowbluepath);
                if (!"".equals(nowbluepath)) {
                    try {
                        Uri uri = Uri.fromFile(new File(nowbluepath));
                        Glide.with(this).load(uri).bitmapTransform(new RoundedCornersTransformation(EditDeviceActivity2.this, 15, 0)).into(backgroundImage);
                    } catch (Resources.NotFoundException e) {
                        Glide.with(this).load(R.drawable.model_img).bitmapTransform(new RoundedCornersTransformation(EditDeviceActivity2.this, 15, 0)).into(backgroundImage);
                    }

                }
            }
        }
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });
        cancelButton = findViewById(R.id.btn_contrl_no);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = findViewById(R.id.btn_contrl_sure);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is saved here; the background is saved as soon as it is picked, in
                // showBackgroundImage.
                otherName = nameEdit.getText().toString();
                blueBox.setOtherName(otherName);
                blueBoxDao.update(blueBox);

                Toast.makeText(EditDeviceActivity2.this, "设置已保存", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto reads the camera, document or crop result and answers through takeSuccess,
        // takeFail or takeCancel.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showBackgroundImage(String imgPath) {
        if (imgPath != null) {
            Uri uri;
            // From Android 7.0 (API 24) the image is loaded through a content URI from this app's
            // FileProvider authority; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(EditDeviceActivity2.this, "com.zenvevan.wb.emomo.fileprovider", new File(imgPath));
                Log.d(TAG, "displayImage: uri" + uri);
            } else {
                uri = Uri.fromFile(new File(imgPath));
            }
            Glide.with(this).load(uri).bitmapTransform(new RoundedCornersTransformation(EditDeviceActivity2.this, 15, 0)).into(backgroundImage);
            // The raw file path is stored rather than the URI, and initViews builds a file URI
            // from it on the next visit.
            blueBox.setBacgroundpath(imgPath);
            blueBoxDao.update(blueBox);

        } else {
            Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 裁剪参数
     */
    private CropOptions buildCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Output is 600 by 600, and the system crop is used instead of TakePhoto's own.
        builder.setOutputX(600).setOutputY(600);
        builder.setWithOwnCrop(false);//使用原装裁剪
        return builder.create();
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        //提交需要的权限
        new RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                // RxPermissions emits a single Boolean, true only when both storage and camera are
                // granted.
                handlePermissionResult(granted);
            }

            public void handlePermissionResult(Boolean granted) {
                if (granted) {
                    Log.d(TAG, "call: 权限通过");
                } else {
                    //如果有一个没通过，执行这个
                    Log.d(TAG, "call: 权限不通过");
                    permissionsDenied = true;
                    Toast.makeText(EditDeviceActivity2.this, R.string.power, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its own state into the same bundle that onCreate later hands back to it.
        getTakePhoto().onSaveInstanceState(outState);
        outState.putParcelable(tempImgFileNameKey, tempImageUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw answer into a permission type and hands it, together with the
        // invokeParam kept by invoke, back to TakePhoto so a waiting pick can go on.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    //---------------------------[拍照回调]--------------------------

    @Override
    public void takeSuccess(TResult result) {
        // The compressed file is what gets shown and stored.
        showBackgroundImage(result.getImage().getCompressPath());
        Log.d(TAG, "takeSuccess：" + result.getImage().getCompressPath());
        Log.d(TAG, "takeSuccess: " + result.getImage().getOriginalPath());

    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.d(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.d(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the TakePhoto method being called; WAIT means a request
        // is pending, so the call is kept for onRequestPermissionsResult, and any other type is
        // returned without touching invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
