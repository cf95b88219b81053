/*
 * Scans for Bluetooth boxes through a bound BluetoothService, lists the devices whose names
 * contain "iCtrl-", and shows boxes saved in the database as a banner. The service reports scan
 * and connection events through scanCallback: scan results fill scanResults, which the list
 * adapter and the banner click handler share, and they mark matching banner items as found.
 * Tapping a list row or a found banner item stops the scan and connects. Once services are
 * discovered, the activity writes a command and subscribes to notifications. Each non-empty
 * notification derives pushValue and saves or refreshes the box row, and it opens
 * Main2ActivityFragment only while openDetailOnConnect is set.
 */
package com.zenvevan.wb.emomo;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.hss01248.dialog.StyledDialog;
import com.zenvevan.wb.emomo.adapter.GlideImageLoader;
import com.zenvevan.wb.emomo.adapter.ScanResultAdapter;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.greendao.gen.BlueBoxDao;
import com.zenvevan.wb.emomo.greendao.gen.ControlButtonDao;
import com.zenvevan.wb.emomo.greendao.gen.DaoSession;
import com.zenvevan.wb.emomo.pojo.BlueBox;
import com.zenvevan.wb.emomo.pojo.ImageInfo;
import com.zenvevan.wb.emomo.service.BluetoothService;
import com.zenvevan.wb.emomo.view.ConfirmDialogBuilder;
import com.zenvevan.wb.emomo.view.SpaceItemDecoration;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainActivity extends AppCompatActivity {

    /**
     * Null until the binding connects and null again after a disconnect; the search button, the
     * list click and onResume check it before use.
     */
    private BluetoothService bluetoothService;
    private RecyclerView recyclerView;
    private ScanResultAdapter adapter;
    private BleManager bleManager;
    /**
     * Devices from the current scan whose names contain "iCtrl-". The adapter is given this same
     * list object, so changing it and calling notifyDataSetChanged redraws the list. Banner clicks
     * also look up their scan result here by MAC.
     */
    private List<ScanResult> scanResults;

    private ProgressDialog progressDialog;
    private boolean pendingConnect;
    private boolean pendingScan;
    /**
     * When true, the next non-empty notification from the connected box starts the detail screen
     * and clears the flag. onResume, a list tap and a found banner tap each set it.
     */
    private boolean openDetailOnConnect;
    private boolean idle;
    /**
     * Box type derived from the latest qualifying notification: 1 to 4 from bytes five to eight,
     * or a multiple of ten when bytes three to eight match a full pattern. A frame that doesn't
     * qualify leaves the earlier value in place.
     */
    private int pushValue;
    private BlueBoxDao blueBoxDao;
    private ControlButtonDao controlButtonDao;
    /**
     * Database id of the box row last inserted or refreshed, passed to the detail screen under
     * "id".
     */
    private long boxId;
    private RxPermissions permissionHelper;
    private ImageButton searchButton;
    private ImageButton tipButton;
    /**
     * Lets a search tap start a scan only after the previous scan completed or a connect failed;
     * it starts out true.
     */
    private boolean scanFinished;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; at zero the first
     * press always shows the hint.
     */
    private long lastBackTime = 0;

    private DaoSession daoSession;

    // banner
    private Banner banner;
    /**
     * Parallel to titles: the banner item at a position uses imageInfos and titles at that same
     * index, and the click handler reads both by position.
     */
    private ArrayList<ImageInfo> imageInfos;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starting true lets the first search tap start a scan.
        scanFinished = true;

        bleManager = new BleManager(this);
        //请求用户打开蓝牙
        bleManager.enableBluetooth();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        openDetailOnConnect = false;
        if (bluetoothService == null) {
            // Scanning begins in onServiceConnected once the binding completes, not here.
            bindBluetoothService();
        }
        idle = true;
        initViews();
        // initBanner, called from onResume after onCreate, needs blueBoxDao, which is set here.
        initDatabase();
        // Asks for fine location, which Android requires for BLE scanning on newer versions.
        requestPermissions();
    }

    /**
     * Rebuilds the banner from saved boxes ordered by last use, newest first. Each call replaces
     * imageInfos and titles with fresh lists, so "有效" marks from an earlier scan are lost until
     * devices are reported again.
     */
    private void initBanner() {
        imageInfos = new ArrayList<>();
        titles = new ArrayList<>();
        banner = findViewById(R.id.banner);
        List<BlueBox> list = blueBoxDao.queryBuilder().orderDesc(BlueBoxDao.Properties.Lasttime).list();
        //每次加载 根据数据库中的连接过的蓝盒核对， 背景，对应mac
        if (list.size() > 0) {

            //蓝盒过多时只取时间最新的5个
            List<BlueBox> listfinal = new ArrayList<>();
            // With seven or more saved boxes only the five newest are kept; for example, nine rows
            // give rows 0 to 4. Six or fewer are all shown.
            if (list.size()>6){
                for (int i = 0; i <5 ; i++) {
                    listfinal.add(list.get(i));
                }
                list=listfinal;
            }

            for (BlueBox boxsql : list) {
                Log.d("MainActivity", "initBanner: " + boxsql.toString());
                ImageInfo tempImageInfo = new ImageInfo();
                String bacgroundpath = boxsql.getBacgroundpath();
                String boxtitle = boxsql.getOtherName();
                Log.d("MainActivity", "initBanner: title" + boxtitle);
                String mac = boxsql.getMac();
                tempImageInfo.setMac(mac);
                titles.add(boxtitle);
                // A box with an empty background path gets the default drawable and an empty file
                // path. Otherwise the saved path is stored as well, and the default drawable is
                // still set.
                if ("".equals(bacgroundpath)) {
                    tempImageInfo.setSrcimage(R.drawable.model_img);
                    tempImageInfo.setFilepath("");
                    imageInfos.add(tempImageInfo);
                    Log.d("MainActivity", "initBanner: 循环中添加bg为空" + tempImageInfo.toString());
                } else {
                    tempImageInfo.setFilepath(boxsql.getBacgroundpath());
                    tempImageInfo.setSrcimage(R.drawable.model_img);
                    imageInfos.add(tempImageInfo);
                    Log.d("MainActivity", "initBanner: 循环中添加" +tempImageInfo.toString());
                }

            }

        } else {
            // With no saved box, one placeholder item without a MAC is shown, so tapping it falls
            // into the no-box branch of the click handler.
            Log.d("MainActivity", "initBanner: 进入另一个方法");
            ImageInfo tempImageInfo = new ImageInfo();
            tempImageInfo.setSrcimage(R.drawable.model_img);
            imageInfos.add(tempImageInfo);
            if ("".equals(tempImageInfo.getTitle())){
                titles.add("");
            }else titles.add(tempImageInfo.getTitle());
        }

        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(false);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE);
        //设置图片集合
        banner.update(imageInfos, titles);
        //点击事件设置
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //点击事件
                idle = false;
                Log.d("MainActivity", "OnBannerClick:images.get(position).toString():" + imageInfos.get(position).toString());
                ImageInfo info = imageInfos.get(position);
                Log.d("MainActivity", "OnBannerClick: s" + titles.get(position));
                Log.d("MainActivity", "OnBannerClick: info" + info.toString());
                // Items built from saved rows take the row's MAC, while the empty-database
                // placeholder has none, so this branch rejects it with a toast.
                if (info.getMac() == null) {
                    //无效点击
                    Log.d("MainActivity", "OnBannerClick: 无效点击");
                    Toast.makeText(MainActivity.this,R.string.NoBlueBoxRe,Toast.LENGTH_SHORT).show();

                } else {
                    // The state "有效" is set only by onDeviceFound when a scanned device whose
                    // name holds the prefix has this item's MAC, and every new scan start clears it.
                    if ("有效".equals(info.getState())) {
                        openDetailOnConnect = true;
                        pendingScan = true;
                        pendingConnect = true;
                        //开始连接之前必须停止扫描
                        bluetoothService.stopScan();
                        // Every scan result whose address equals the item's MAC is passed to
                        // connectDevice; if nothing matches, no connection starts.
                        for (ScanResult r : scanResults) {
                            String address = r.getDevice().getAddress();
                            if (address.equals(info.getMac())) {
                                Log.d("MainActivity", "OnBannerClick: r" + r.toString());

                                bluetoothService.connectDevice(r);
                            }
                        }
                    } else {
                        // Saved boxes not reported in the current scan only produce a toast.
                        Toast.makeText(MainActivity.this, R.string.NoFindBlueDevice, Toast.LENGTH_SHORT).show();
                        Log.d("MainActivity", "OnBannerClick: 暂未搜索到该设备");
                    }
                    //有效点击
                    Log.d("MainActivity", "OnBannerClick: 有效点击");
                }
            }
        });
        banner.setViewPagerIsScroll(true);
        banner.start();
    }

    /**
     * 数据库初始化
     */
    private void initDatabase() {
        // The session comes from the application singleton, so these DAOs share its database.
        daoSession = App.getInstance().getDaoSession();
        blueBoxDao = daoSession.getBlueBoxDao();
        controlButtonDao = daoSession.getControlButtonDao();
    }

    /**
     * 组件初始化
     */
    private void initViews() {
        //搜索
        searchButton = findViewById(R.id.search_blue);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request runs on every tap, but the scan starts without waiting
                // for its result.
                requestPermissions();
                // scanFinished stays false until the scan completes or a connect fails, so
                // repeated taps during a scan do nothing.
                if (scanFinished) {
                    if (bluetoothService != null) {
                        scanFinished = false;
                        bluetoothService.startScan();
                    }
                }
            }
        });
        tipButton = findViewById(R.id.imageButton);
        tipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialogBuilder(MainActivity.this)
                        .builder()
                        .setTitle(getString(R.string.tishi))
                        .setMsg(getString(R.string.iscomeback))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.chargeYes), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // System.exit ends the whole process, not only this activity.
                                System.exit(0);
                            }
                        })
                        .setNegativeButton(getString(R.string.chargeNo), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
            }
        });

        recyclerView = findViewById(R.id.id_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        scanResults = new ArrayList<>();
        // The adapter keeps this same list reference, so later clears and additions show up after
        // notifyDataSetChanged.
        adapter = new ScanResultAdapter(this, R.layout.item_recy, scanResults);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Log.d("MainActivity", "onItemClick: " + position);
                //开始连接之前必须停止扫描
                if (bluetoothService != null) {
                    bluetoothService.stopScan();
                    // Stopping the scan first follows the same rule as the banner path. The flag
                    // then makes the notification handler open the detail screen once the box
                    // replies.
                    bluetoothService.connectDevice(scanResults.get(position));
                    openDetailOnConnect = true;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void bindBluetoothService() {
        Intent intent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if it isn't running; every call passes the same
        // serviceConnection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindBluetoothService() {
        unbindService(serviceConnection);
    }

    /**
     * Field initializers run before onCreate, so this object exists when onCreate binds.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bluetoothService = ((BluetoothService.LocalBinder) iBinder).getService();
            // The listener is installed before startScan so that scan-start and device events
            // reach this activity.
            bluetoothService.setStateListener(scanCallback);
            bluetoothService.startScan();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this only when the service's process is lost unexpectedly, not on
            // unbind.
            bluetoothService = null;
        }
    };

    /**
     * Receives every scan and connection event from the service once onServiceConnected installs
     * it, and drives the list, the banner states and the connection flow.
     */
    private BluetoothService.StateListener scanCallback = new BluetoothService.StateListener() {
        @Override
        public void onScanStart() {
            // Clearing every item's state together with the result list keeps "有效" marks tied to
            // devices present in scanResults.
            for (ImageInfo imageInfo : imageInfos) {
                imageInfo.setState("");
            }
            scanResults.clear();
            idle = true;
            Log.d("MainActivity", "onStartScan: ");
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDeviceFound(ScanResult result) {
            Log.d("MainActivity", "onScanning: ");
            BluetoothDevice d = result.getDevice();
            if (d != null) {
                Log.d("MainActivity", "onScanning: device" + d.toString());
                String name = d.getName();
                String macAddress = d.getAddress();

                //判断是否有效点击已连接的设备，根据mac判断
                if (macAddress != null && name != null && name.contains("iCtrl-")) {
                    for (ImageInfo imageInfo : imageInfos) {
                        // Only a device that the list below takes in (its name holds the prefix)
                        // marks a saved box as found, so a tap on it has a scan result to connect.
                        if (macAddress.equals(imageInfo.getMac())) {
                            imageInfo.setState("有效");
                        }
                    }
                }

                if (name != null) {
                    Log.d("MainActivity", "onScanning: name+" + name);
                    // 添加包含iCtrl关键字蓝牙设备 蓝牙盒子
                    if (name.contains("iCtrl-") && !scanResults.contains(result)) {
                        scanResults.add(result);
                    }
                }
            }
            // The list redraws after every report, even when the device was null.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onScanComplete() {
            // Re-enables the search button for a new scan.
            scanFinished = true;
            Log.d("MainActivity", "onScanComplete: ");
            Toast.makeText(MainActivity.this, R.string.ReseachCompelete, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onConnecting() {
            Log.d("MainActivity", "onConnecting: ");
            // Builds a loading dialog with message text size 24.
            StyledDialog.buildLoading(getString(R.string.Isconnecting)).setMsgSize(24).show();
        }

        @Override
        public void onConnectFailed() {
            idle = true;
            Log.d("MainActivity", "onConnectFail: ");
            StyledDialog.dismissLoading();
            Toast.makeText(MainActivity.this, R.string.connectfail, Toast.LENGTH_SHORT).show();
            // A failed connect re-enables the search button as well.
            scanFinished = true;
        }

        @Override
        public void onDisconnected() {
            idle = true;
            Toast.makeText(MainActivity.this, R.string.disConnected, Toast.LENGTH_SHORT).show();
            Log.d("MainActivity", "onDisConnected: ");
            StyledDialog.dismissLoading();
        }

        @Override
        public void onServicesDiscovered() {
            // The connecting dialog shown by StyledDialog is closed here and in the fail and
            // disconnect callbacks, so every connect outcome dismisses it.
            idle = true;
            Log.d("MainActivity", "onServicesDiscovered: ");
            StyledDialog.dismissLoading();
            // Writes a fixed hex command to characteristic fff3 under service fff0, then
            // subscribes to fff6 on the same service, whose notifications drive the rest of this
            // handler.
            bluetoothService.writeData("0000fff0-0000-1000-8000-00805f9b34fb",
                    "0000fff3-0000-1000-8000-00805f9b34fb",
                    "ff0381cc4d".toLowerCase(), new BleCharacterCallback() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {

                        }

                        @Override
                        public void onFailure(BleException exception) {

                        }

                        @Override
                        public void onInitiatedResult(boolean result) {

                        }
                    });
            bluetoothService.enableNotify("0000fff0-0000-1000-8000-00805f9b34fb",
                    "0000fff6-0000-1000-8000-00805f9b34fb", new BleCharacterCallback() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {

                            // Hex string of the notified bytes, compared below in lowercase.
                            String data = HexUtil.encodeHexStr(characteristic.getValue());
                            if (!"".equals(data)) {
                                StringBuilder stringBuilder = new StringBuilder(data.replace(" ", ""));
                                // Inserts a space after every two hex digits, working from the end
                                // so that earlier positions don't shift. For example, "0a0e"
                                // becomes "0a0e " and then "0a 0e ", and the split yields ["0a",
                                // "0e"].
                                for (int i = stringBuilder.length() / 2; i > 0; i--) {
                                    stringBuilder = stringBuilder.insert(i * 2, " ");
                                }
                                String[] substr = stringBuilder.toString().split(" ");
                                for (String string : substr) {
                                }
                                // Reading substr[3] through substr[8] needs at least nine bytes,
                                // so a shorter frame is not read as a type reply.
                                if (substr.length >= 9 && "0e".equals(substr[1])) {
                                    // The frame 0a 0e 00 ff ff ff 00 ff 00 gives bytes five to
                                    // eight as "ff00ff00", so pushValue is 1. If only bytes five
                                    // and six read "ff00", the value is 2; if only seven and eight
                                    // do, it is 3; otherwise it is 4.
                                    if ("FF00FF00".toLowerCase().equals(substr[5] + substr[6] + substr[7] + substr[8])) {
                                        pushValue = 1;
                                    } else if ("FF00".toLowerCase().equals(substr[5] + substr[6])) {
                                        pushValue = 2;
                                    } else if ("FF00".toLowerCase().equals(substr[7] + substr[8])) {
                                        pushValue = 3;
                                    } else {
                                        pushValue = 4;
                                    }

                                    // The six-byte patterns are checked after the four-way choice
                                    // and override it; the example frame above has bytes three to
                                    // eight as "ffffff00ff00", so it ends at 10.
                                    if ("FFFFFFFFFFFF".toLowerCase().equals(substr[3] + substr[4] + substr[5] + substr[6] + substr[7] + substr[8])) {
                                        pushValue = 4 * 10;
                                    }
                                    if ("FFFFFF00FFFF".toLowerCase().equals(substr[3] + substr[4] + substr[5] + substr[6] + substr[7] + substr[8])) {
                                        pushValue = 2 * 10;
                                    }
                                    if ("FFFFFFFFFF00".toLowerCase().equals(substr[3] + substr[4] + substr[5] + substr[6] + substr[7] + substr[8])) {
                                        pushValue = 3 * 10;
                                    }
                                    if ("FFFFFF00FF00".toLowerCase().equals(substr[3] + substr[4] + substr[5] + substr[6] + substr[7] + substr[8])) {
                                        pushValue = 1 * 10;
                                    }

                                }

//                                两种情况
//                                1. 情况在数据库中已保存，数据库中有该蓝盒信息
//                                2.  情况在数据库中未曾保存过，数据库中无该蓝盒信息
                                List<BlueBox> blist = blueBoxDao.queryBuilder().where(BlueBoxDao.Properties.Mac.eq(bluetoothService.getDeviceAddress())).list();
                                // Rows are looked up by the connected device's MAC: an existing
                                // row is refreshed, otherwise a new one is inserted.
                                BlueBox blueBox = new BlueBox();
                                long time = System.currentTimeMillis();
                                if (blist.size() > 0) {
                                    for (BlueBox box : blist) {
                                        String otherName = box.getOtherName();
                                        // A blank alias falls back to the device name on each
                                        // matching row, in memory.
                                        if ("".equals(otherName)) {
                                            box.setOtherName(box.getName());
                                        } else {
                                            Log.d("MainActivity", "onSuccess: getothername不变");
                                        }
                                    }
                                    // The first matching row gets the new last-used time and is
                                    // written back, which also saves its alias fallback. Its
                                    // stored push value isn't changed.
                                    blueBox = blist.get(0);
                                    blueBox.setLasttime(time);
                                    boxId = blueBox.getId();
                                    blueBoxDao.update(blueBox);
                                } else {
                                    // A new row stores the time, the MAC, the device name as both
                                    // name and alias, and this frame's pushValue. greenDAO's
                                    // insert fills in the generated id read next.
                                    blueBox.setLasttime(time);
                                    blueBox.setMac(bluetoothService.getDeviceAddress());
                                    blueBox.setName(bluetoothService.getDeviceName());
                                    blueBox.setOtherName(bluetoothService.getDeviceName());
                                    blueBox.setPush(pushValue);
                                    blueBoxDao.insert(blueBox);
                                    boxId = blueBox.getId();
                                }

                                Bundle bundle = new Bundle();
                                bundle.putInt("push", pushValue);
                                bundle.putLong("id", boxId);

                                Log.d("MainActivity", "onSuccess: firstoo" + openDetailOnConnect);
                                // The flag is cleared before startActivity, so later notifications
                                // on the same connection don't open the detail screen again.
                                if (openDetailOnConnect) {
                                    Intent intent = new Intent(MainActivity.this, Main2ActivityFragment.class);
                                    intent.putExtra("bundle", bundle);
                                    openDetailOnConnect = false;

                                    startActivity(intent);

                                }
                            }
                        }

                        @Override
                        public void onFailure(BleException exception) {
                            Log.d("MainActivity", "onFailure: 失败");
                        }

                        @Override
                        public void onInitiatedResult(boolean result) {
                        }
                    });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanCallback = null;
        // unbindService throws for a connection that was never bound, so it runs only once the
        // service has connected.
        if (bluetoothService != null) {
            unbindBluetoothService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds again on every resume. If the service is already connected, the scan restarts
        // here; otherwise onServiceConnected starts it.
        bindBluetoothService();
        scanResults.clear();
        idle = true;
        // Setting the flag means a connection made from this screen opens the detail screen after
        // the box replies.
        openDetailOnConnect = true;
        if (bluetoothService != null) {
            bluetoothService.startScan();
        }

        //判断sql内数据 如果有 执行刷新imageInfo实体内容
        initBanner();
    }

    private void requestPermissions() {
        Log.d("MainActivity", "initPower: ");
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // A new helper is created on each call, from onCreate and from every search tap.
        permissionHelper = new RxPermissions(this);
        permissionHelper.request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                // The helper delivers true only when the location permission is granted.
                handlePermissionResult(granted);
            }

            public void handlePermissionResult(Boolean granted) {

                // A grant is only logged; scanning does not depend on this callback.
                if (granted) {
                    Log.d("MainActivity", "call: 权限通过");
                } else {
                    // On denial, a dialog offers the app's settings page, where the user can grant
                    // location.
                    new ConfirmDialogBuilder(MainActivity.this)
                            .builder()
                            .setTitle(getString(R.string.tishi))
                            .setMsg(getString(R.string.gosetting))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.powersetting), new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openAppSettings(MainActivity.this);
                                }
                            })
                            .setNegativeButton(getString(R.string.Cancle), new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();
                    Log.d("MainActivity", "call: 权限不通过");

                }
            }

        });
    }

    /**
     * 跳转到应用权限管理界面
     *
     * @param context 上下文
     */
    private void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        // The flag opens the settings screen in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the standard app-details action with a package URI. API 8 and below
        // use the legacy settings class with a package-name extra, so every SDK level takes one
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super.onKeyDown isn't called for the back key, so all back handling goes through
            // handleBackPress.
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        // Example: a first press at 10000 ms shows the hint and records 10000. A press at 11500 ms
        // is 1500 ms later and exits, while one at 12500 ms is 2500 ms later and shows the hint
        // again.
        if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
            Toast.makeText(this, R.string.againClickOut, Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
