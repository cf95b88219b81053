/*
 * Runs the control screen for one stored BlueBox device: motion controls send short commands while
 * held, and four radio tabs act as saved positions that are either recalled or, while they hold no
 * location, assigned through an icon dialog. onCreate reads the box id and push type from the
 * intent bundle, builds the doing and stop fragments, binds BluetoothService and loads the
 * ControlButton rows for positons 1 to 4, creating any that are missing. Recalling a tab sends
 * "011" with its stored location and shows the stop fragment. Notifications on characteristic fff6
 * of service fff0 switch back to the doing fragment when a listed frame arrives; after sendMessage
 * they also carry a location that goes to the open dialog or to EditDeviceActivity2. The
 * tab1Button to tab4Button fields are the shared rows that every handler reads and updates, and
 * bluetoothService stays null until the binding completes.
 */
package com.zenvevan.wb.emomo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.zenvevan.wb.emomo.activity.EditDeviceActivity2;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.utils.HexFormatter;
import com.zenvevan.wb.emomo.greendao.gen.BlueBoxDao;
import com.zenvevan.wb.emomo.greendao.gen.ControlButtonDao;
import com.zenvevan.wb.emomo.greendao.gen.DaoSession;
import com.zenvevan.wb.emomo.pojo.BlueBox;
import com.zenvevan.wb.emomo.pojo.ControlButton;
import com.zenvevan.wb.emomo.service.BluetoothService;
import com.zenvevan.wb.emomo.view.ButtonCallback;
import com.zenvevan.wb.emomo.view.ConfirmDialogBuilder;
import com.zenvevan.wb.emomo.view.DoingActionFragment;
import com.zenvevan.wb.emomo.view.EditIconDialog;
import com.zenvevan.wb.emomo.view.StopActiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * An AppCompatActivity that hosts two platform fragments, DoingActionFragment and
 * StopActiveFragment, in the doing_content container and switches between them with hide and show.
 */
public class Main2ActivityFragment extends AppCompatActivity {
    private static final String TAG = "Main2ActivityFragment";

    /**
     * These views are filled by the generated ViewBinder when onCreate calls ButterKnife.bind, so
     * they are null before that call and every listener set up afterwards relies on them.
     */
    @Bind(R.id.connect_img)
    ImageButton connectImg;
    @Bind(R.id.setting_btn)
    ImageButton settingBtn;
    @Bind(R.id.disconnct)
    ImageButton disconnct;
    @Bind(R.id.simple_tab1)
    RadioButton simpleTab1;
    @Bind(R.id.simple_tab2)
    RadioButton simpleTab2;
    @Bind(R.id.simple_tab3)
    RadioButton simpleTab3;
    @Bind(R.id.simple_tab4)
    RadioButton simpleTab4;
    @Bind(R.id.simple_radiogroup)
    RadioGroup simpleRadiogroup;
    /**
     * Set by initDatabase from the App-wide DaoSession; every query and update in this class goes
     * through controlButtonDao, so initDatabase has to run before any tab is loaded.
     */
    private BlueBoxDao blueBoxDao;
    private DaoSession daoSession;
    private ControlButtonDao controlButtonDao;

    /**
     * Every ControlButton row for this box, ordered ascending by positon, as loaded by
     * loadControlButtons.
     */
    private List<ControlButton> allButtons;
    /**
     * In-memory copies of the rows at positons 1 to 4. Handlers read getWeizhi() and
     * getImagepath() from them: an empty getWeizhi() marks a tab with no saved location, which
     * opens the editor instead of recalling a position. onResume sets a field to null when its row
     * is missing, and initButtonRecords then creates that row.
     */
    private ControlButton tab1Button;
    private ControlButton tab2Button;
    private ControlButton tab3Button;
    private ControlButton tab4Button;
    /**
     * Results of the per-position queries; only element 0 is ever used, so when two rows share a
     * positon the others are ignored.
     */
    private List<ControlButton> tab1Buttons;
    private List<ControlButton> tab2Buttons;
    private List<ControlButton> tab3Buttons;
    private List<ControlButton> tab4Buttons;
    private List<ImageButton> imageButtons;

    /**
     * The editor dialog opened most recently. The notify handler registered in sendMessage pushes
     * a parsed location into it with setLocation, so it is assigned right after sendMessage and
     * before the device can be expected to answer.
     */
    private EditIconDialog pickerDialog;
    private ButtonCallback buttonCallback;
    /**
     * The code last passed to sendMessage: 1 to 4 when a tab is being edited, 0 from the settings
     * button.
     */
    private int locationCode;
    /**
     * Read from the intent bundle. Values 1 to 4 and 10 to 40 each select a preset in the
     * disconnct handler; 10 to 40 also hide the tab group and make a touch on empty screen area
     * send "00".
     */
    private int pushType;
    /**
     * Primary key of the BlueBox row, and the cid that every ControlButton query filters on.
     */
    private long blueBoxId;
    /**
     * The preset code last sent by the disconnct handler; the notify handler in sendMessage
     * compares it with a received location when its code is 5, so that path needs it set first.
     */
    private String currentLocation;
    private StopActiveFragment.StopTouchListener stopTouchListener;

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * A registered listener sees every touch event delivered to this window before any view does;
     * see dispatchTouchEvent.
     */
    public void addTouchListener(TouchListener listener){
        touchListeners.add(listener);
    }

    /**
     * Each registered listener gets the event first and its boolean result is ignored, so no
     * listener can stop the event; normal dispatch through super follows in every case. With no
     * listeners registered this is plain dispatch plus a log line on ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
            for (TouchListener listener : touchListeners){
                listener.handleTouch(ev);
                if (ev.getAction()==android.view.MotionEvent.ACTION_DOWN){
                    Log.d(TAG, "dispatchTouchEvent: down");
                }
        }
                return super.dispatchTouchEvent(ev);
    }

    public interface TouchListener{
        boolean handleTouch(MotionEvent event);
    }

    /**
     * Declared below its first use but initialised as a field, so the list exists before onCreate
     * and before any touch reaches dispatchTouchEvent.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();
    private StopActiveFragment stopFragment;
    private DoingActionFragment.ActionTouchListener controlTouchListener;
    /**
     * The order of steps matters: pushType must be read before setupFragments passes it to
     * DoingActionFragment and before updateTabVisibility uses it, and initDatabase must set
     * controlButtonDao before initTabs, initButtonRecords and loadControlButtons query it. The
     * intent has to carry a Bundle under "bundle", or reading the id fails on null.
     * bindBluetoothService only starts an asynchronous bind, so bluetoothService is still null
     * while the listeners below are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_fragment);
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        blueBoxId = bundle.getLong("id");
        pushType = bundle.getInt("push");
        Log.d(TAG, "onCreate: push"+pushType);
        setupFragments();
        showDoingFragment();
        // Allows the notify handler to open EditDeviceActivity2 once; the flag is cleared when
        // that activity starts and set again in onResume.
        canOpenEditor=true;
        imageButtons = new ArrayList<>();
        bindBluetoothService();
        updateTabVisibility();
        initPlaceholder();
        initDatabase();
        initTabs();
        bindClickListeners();

        // Runs after initTabs so that tabs whose rows were found are only redrawn; a new row is
        // inserted only for a position that initTabs left null.
        initButtonRecords();
        loadControlButtons();
    }

    /**
     * The platform FragmentManager, matching the android.app fragment transactions used by
     * setupFragments and the show methods.
     */
    private FragmentManager fragmentManager;

    /**
     * Creates both fragments once, wires their touch listeners and adds both to the same
     * container. After this they are only hidden and shown, never recreated, so each keeps its
     * listener and views for the life of the activity.
     */
    private void setupFragments() {
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        doingFragment = new DoingActionFragment();
        Bundle bundle = new Bundle();
        // The doing fragment receives the same push type as the activity under the key "push".
        bundle.putInt("push",pushType);
        doingFragment.setArguments(bundle);
        stopFragment = new StopActiveFragment();
        // Each motion control sends its own command on ACTION_DOWN and "00" on ACTION_UP or
        // ACTION_CANCEL, so the motion lasts only while the finger is held down.
        controlTouchListener = new DoingActionFragment.ActionTouchListener() {

            // Returns true for every view and every action, so the touched view keeps receiving
            // the rest of the gesture, including the UP or CANCEL that sends "00". Each
            // ACTION_DOWN also clears the tab selection, so a highlighted saved position is
            // dropped as soon as manual motion starts.
            @Override
            public boolean onTouchAction(View view, MotionEvent motionEvent) {

                Log.d(TAG, "getDetailClick:aaa");
                switch (view.getId()) {
                    case R.id.simple_up:
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bluetoothService.sendCommand("02","");
                                Log.d(TAG, "getDetailClick: 向下");
                                simpleRadiogroup.clearCheck();
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.d(TAG, "getDetailClick: 想上");
                                bluetoothService.sendCommand("00","");
                                break;
                            // ACTION_OUTSIDE is listed only for this control and does nothing, the
                            // same as any other unlisted action.
                            case MotionEvent.ACTION_OUTSIDE:
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                bluetoothService.sendCommand("00","");
                                break;

                        }
                        break;
                    case R.id.simple_down:
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bluetoothService.sendCommand("01","");
                                simpleRadiogroup.clearCheck();
                                Log.d(TAG, "getDetailClick: 向下");
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.d(TAG, "getDetailClick: 想上");
                                bluetoothService.sendCommand("00","");
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                bluetoothService.sendCommand("00","");
                                break;

                        }
                        break;
                    case R.id.head_up_img:
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bluetoothService.sendCommand("21","");
                                Log.d(TAG, "getDetailClick: 向下");
                                simpleRadiogroup.clearCheck();
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.d(TAG, "getDetailClick: 想上");
                                bluetoothService.sendCommand("00","");
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                bluetoothService.sendCommand("00","");
                                break;

                        }
                        break;
                    case R.id.head_down_img:
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bluetoothService.sendCommand("22","");
                                Log.d(TAG, "getDetailClick: 向下");
                                simpleRadiogroup.clearCheck();
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.d(TAG, "getDetailClick: 想上");
                                bluetoothService.sendCommand("00","");
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                bluetoothService.sendCommand("00","");
                                break;

                        }
                        break;
                    case R.id.body_up_img:
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bluetoothService.sendCommand("11","");
                                Log.d(TAG, "getDetailClick: 向下");
                                simpleRadiogroup.clearCheck();
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.d(TAG, "getDetailClick: 想上");
                                bluetoothService.sendCommand("00","");
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                bluetoothService.sendCommand("00","");
                                break;

                        }
                        break;
                    case R.id.body_down_img:
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                bluetoothService.sendCommand("12","");
                                Log.d(TAG, "getDetailClick: 向下");
                                simpleRadiogroup.clearCheck();
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.d(TAG, "getDetailClick: 想上");
                                bluetoothService.sendCommand("00","");
                                // Only this control clears the tab selection on ACTION_UP as well
                                // as on ACTION_DOWN.
                                simpleRadiogroup.clearCheck();
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                bluetoothService.sendCommand("00","");
                                break;

                        }
                        break;

                }
                return true;

            }

        };
        // Pressing the stop button sends "00" and returns to the doing fragment on ACTION_DOWN and
        // again on ACTION_UP, so a normal tap sends the stop command twice. CANCEL, other views
        // and other actions fall through and still return true.
        stopTouchListener = new StopActiveFragment.StopTouchListener() {

            @Override
            public boolean onTouchAction(View view, MotionEvent motionEvent) {

                switch (view.getId()) {
                    case R.id.stopclickbtn:
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                simpleRadiogroup.clearCheck();
                                bluetoothService.sendCommand("00","");
                                showDoingFragment();
                                return true;
                            case MotionEvent.ACTION_UP:
                                bluetoothService.sendCommand("00","");
                                showDoingFragment();
                                return true;
                            case MotionEvent.ACTION_CANCEL:
                                break;

                        }
                        break;
                }
                return true;
            }
        };

        // Listeners are attached before the fragments are added, so they are in place by the time
        // either fragment's views exist.
        stopFragment.setActionListener(stopTouchListener);
        doingFragment.setActionListener(controlTouchListener);
        // Both fragments share doing_content and both are visible after this commit; onCreate
        // calls showDoingFragment straight after setupFragments to hide the stop fragment.
        transaction.add(R.id.doing_content,stopFragment,"stop");
        transaction.add(R.id.doing_content,doingFragment,"doing");
        transaction.commit();

    }

    private DoingActionFragment doingFragment;

    /**
     * Re-attaches the control listener on every call, then hides stop and shows doing. It is
     * called from touch handlers and from the notification handlers; commit is asynchronous, so
     * the swap is applied on a later pass of the main thread rather than immediately.
     */
    private void showDoingFragment() {
        doingFragment.setActionListener(controlTouchListener);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(stopFragment);
        transaction.show(doingFragment);
        transaction.commit();

    }

    /**
     * Called just before a recalled position or a preset is sent, so the stop button is on screen
     * while the device moves.
     */
    private void showStopFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(doingFragment).show(stopFragment).commit();

    }

    /**
     * Loads every row for this box in ascending positon order into allButtons.
     */
    private void loadControlButtons() {
        allButtons = controlButtonDao.queryBuilder()
                          .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                          .orderAsc(ControlButtonDao.Properties.positon)
                          .list();

        for (ControlButton controlButton : allButtons){
        }
    }

    //如果按钮记录为空就新建一个并保存到数据库
    private void initButtonRecords() {
        // Besides creating a missing row, each branch draws the tab from the row's stored image
        // path: showDefaultTab when getWeizhi() is empty, showTab otherwise. Integer.parseInt
        // needs that image path to be a decimal number; a non-numeric path throws
        // NumberFormatException and stops onCreate or onResume.
        if (tab1Button ==null){

            tab1Button = new ControlButton(null,"",blueBoxId,"iCtrl","0",1,"iCtrl");
            controlButtonDao.insert(tab1Button);
            showDefaultTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
        }else {
            if ("".equals(tab1Button.getWeizhi())){
                showDefaultTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
            }else {
                showTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
            }
        }

        if (tab2Button ==null){
            tab2Button = new ControlButton(null,"",blueBoxId,"iCtrl","0",2,"iCtrl");
            controlButtonDao.insert(tab2Button);
            showDefaultTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
        }else {
            if ("".equals(tab2Button.getWeizhi())){
                showDefaultTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
            }else {
                showTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
            }
        }

        if (tab3Button ==null){
            tab3Button = new ControlButton(null,"",blueBoxId,"iCtrl","0",3,"iCtrl");
            controlButtonDao.insert(tab3Button);
            showDefaultTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
        }else {
            if ("".equals(tab3Button.getWeizhi())){
                showDefaultTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
            }else {
                showTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
            }
        }

        if (tab4Button != null){
            if ("".equals(tab4Button.getWeizhi())){
                showDefaultTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
            }else {
                showTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
            }
        }else {
            tab4Button = new ControlButton(null,"",blueBoxId,"iCtrl","0",4,"iCtrl");
            controlButtonDao.insert(tab4Button);
            showDefaultTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
        }
    }


    /**
     * Reached only by touches that no child view consumed. It always clears the tab selection, and
     * it sends "00" only when the service is bound and pushType is 10, 20, 30 or 40; any other
     * push type sends nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        simpleRadiogroup.clearCheck();

        if(bluetoothService != null) {
            switch (pushType) {
                case 10:
                    bluetoothService.sendCommand("00","");
                    break;
                case 20:
                    bluetoothService.sendCommand("00","");
                    break;
                case 30:
                    bluetoothService.sendCommand("00","");
                    break;
                case 40:
                    bluetoothService.sendCommand("00","");
                    break;

            }
        }
        return super.onTouchEvent(event);
    }

    //发送按钮保存的位置，然后重新读取四个按钮并刷新背景
    private void applyButtonSelection(ControlButton button) {
        // Called only for a checked tab whose getWeizhi() is non-empty, right after
        // showStopFragment. Reloading the four rows replaces tab1Button to tab4Button with fresh
        // copies, so an in-memory change that was never saved, such as the "0" image path onResume
        // sets, is dropped here.
        Log.d(TAG, "onCheckedChanged: 发送其他的指令");
        Log.d(TAG, "onCheckedChanged: button1.loc" + button.toString());
        String loc = button.getWeizhi();
        Log.d(TAG, "onCheckedChanged: loc" + loc);
        bluetoothService.sendCommand("011",loc);

        // positon is matched as the string "1"; the same pattern with "2", "3" and "4" loads the
        // other three tabs below.
        tab1Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("1"))
                .list();

        Log.d(TAG, "init: "+tab1Buttons.toString());

        if (tab1Buttons!=null&&!tab1Buttons.isEmpty()){
            tab1Button = tab1Buttons.get(0);
            // A row whose image path is empty is skipped, so that tab keeps its current
            // background; the check runs before Integer.parseInt reads the path.
            if (!tab1Button.getImagepath().isEmpty()&&tab1Button!=null&&!tab1Button.getImagepath().equals("")){
                if ("".equals(tab1Button.getWeizhi())){
                    Log.d(TAG, "initGroup: 这个是空的");
                    showDefaultTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }else {
                    Log.d(TAG, "initGroup: 这个位置是有值得");
                    showTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }
                Log.d(TAG, "init: btn1"+tab1Button.toString());
            }
        }

        tab2Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("2"))
                .list();

        Log.d(TAG, "init: "+tab2Buttons.toString());

        if (tab2Buttons!=null&&!tab2Buttons.isEmpty()){
            tab2Button = tab2Buttons.get(0);
            if (!tab2Button.getImagepath().isEmpty()&&tab2Button!=null&&!tab2Button.getImagepath().equals("")){
                if ("".equals(tab2Button.getWeizhi())){
                    showDefaultTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }else {
                    showTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }
                Log.d(TAG, "init: btn2"+tab2Button.toString());
            }
        }

        tab3Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("3"))
                .list();

        Log.d(TAG, "init: "+tab3Buttons.toString());

        if (tab3Buttons!=null&&!tab3Buttons.isEmpty()){
            tab3Button = tab3Buttons.get(0);
            if (!tab3Button.getImagepath().isEmpty()&&tab3Button!=null&&!tab3Button.getImagepath().equals("")){
                if ("".equals(tab3Button.getWeizhi())){
                    showDefaultTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }else {
                    showTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }
                Log.d(TAG, "init: btn3"+tab3Button.toString());
            }
        }

        tab4Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("4"))
                .list();

        Log.d(TAG, "init: "+tab4Buttons.toString());

        if (tab4Buttons!=null&&!tab4Buttons.isEmpty()){
            tab4Button = tab4Buttons.get(0);
            if (!tab4Button.getImagepath().isEmpty()&&tab4Button!=null&&!tab4Button.getImagepath().equals("")){
                if ("".equals(tab4Button.getWeizhi())){
                    showDefaultTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }else {
                    showTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }
                Log.d(TAG, "init: btn4"+tab4Button.toString());
            }
        }
    }
    /**
     * Picks the "assigned" style of background. imagePath 0 with tab 1 to 4 gives that tab's own
     * default drawable. Icons 1 to 6 map to fixed drawables, and anything else falls back to
     * radio_default_defalut.
     */
    private void applyDefaultBackground(int imagePath,View view, int tab) {

        // Example: applyDefaultBackground(0, simpleTab4, 4) draws radio_button4_default, while an
        // icon of 5 draws radio_moive_default whatever the tab number, because tab is only
        // consulted when the icon is 0.
        switch (imagePath) {
            case 0:
                switch (tab){
                    case 1:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button1_defalut));
                        break;
                    case 2:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button2_defalut));
                        break;
                    case 3:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button3_defalut));
                        break;
                    case 4:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button4_default));
                        break;
                    default:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_default_defalut));
                        break;
                }
                break;
            case 1:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_default_defalut));
                break;
            case 2:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_book_default));
                break;
            case 3:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_write_default));
                break;
            case 4:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_cook_defalut));
                break;
            case 5:
                view.setBackground(ContextCompat.getDrawable(this,R.drawable.radio_moive_default));
                break;
            case 6:
                view.setBackground(ContextCompat.getDrawable(this,R.drawable.radio_moon_default));
                break;
            default:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_default_defalut));
                break;
        }

    }


    /**
     * Counterpart of applyDefaultBackground using the plain drawables, applied to tabs that have
     * no saved location. Example: (0, simpleTab2, 2) draws radio_button2; an icon of 1, an unknown
     * icon such as 7, or icon 0 with a tab outside 1 to 4 all draw radio_default.
     */
    private void applyBackground(int imagePath,View view,int tab) {
        switch (imagePath) {
            case 0:

                switch (tab){
                    case 1:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button1));
                        break;
                    case 2:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button2));
                        break;
                    case 3:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button3));
                        break;
                    case 4:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button4));
                        break;
                    default:
                        view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_default));
                        break;
                }

                break;
            case 1:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_default));
                break;
            case 2:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_book));
                break;
            case 3:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_write));
                break;
            case 4:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_cook));
                break;
            case 5:
                view.setBackground(ContextCompat.getDrawable(this,R.drawable.radio_moive));
                break;
            case 6:
                view.setBackground(ContextCompat.getDrawable(this,R.drawable.radio_moon));
                break;
            default:
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.radio_default));
                break;
        }
    }


    /**
     * 从数据库读取四个按钮记录并显示对应背景，同时设置选中和长按监听
     */
    private void initTabs() {

        // On the first run for a box no rows exist, so each field stays null here and
        // initButtonRecords creates the row; on later runs element 0 of each query becomes the
        // tab's row.
        tab1Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("1"))
                .list();

        Log.d(TAG, "init: "+tab1Buttons.toString());

        if (tab1Buttons!=null&&!tab1Buttons.isEmpty()){
            tab1Button = tab1Buttons.get(0);
            // The image path must be non-empty before Integer.parseInt reads it; a row with an
            // empty path leaves the tab with the background it has from the layout.
            if (!tab1Button.getImagepath().isEmpty()&&tab1Button!=null&&!tab1Button.getImagepath().equals("")){
                if ("".equals(tab1Button.getWeizhi())){
                    Log.d(TAG, "initGroup: 这个是空的");

                    showDefaultTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }else {
                    Log.d(TAG, "initGroup: 这个位置是有值得");
                    showTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }
                Log.d(TAG, "init: btn1"+tab1Button.toString());
            }
        }


        tab2Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("2"))
                .list();

        Log.d(TAG, "init: "+tab2Buttons.toString());

        if (tab2Buttons!=null&&!tab2Buttons.isEmpty()){
            tab2Button = tab2Buttons.get(0);
            if (!tab2Button.getImagepath().isEmpty()&&tab2Button!=null&&!tab2Button.getImagepath().equals("")){
                if ("".equals(tab2Button.getWeizhi())){
                    showDefaultTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }else {
                    showTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }
                Log.d(TAG, "init: btn2"+tab2Button.toString());
            }
        }


        tab3Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("3"))
                .list();

        Log.d(TAG, "init: "+tab3Buttons.toString());

        if (tab3Buttons!=null&&!tab3Buttons.isEmpty()){
            tab3Button = tab3Buttons.get(0);
            if (!tab3Button.getImagepath().isEmpty()&&tab3Button!=null&&!tab3Button.getImagepath().equals("")){
                if ("".equals(tab3Button.getWeizhi())){
                    showDefaultTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }else {
                    showTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }
                Log.d(TAG, "init: btn3"+tab3Button.toString());
            }
        }


        tab4Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("4"))
                .list();

        Log.d(TAG, "init: "+tab4Buttons.toString());

        if (tab4Buttons!=null&&!tab4Buttons.isEmpty()){
            tab4Button = tab4Buttons.get(0);
            if (!tab4Button.getImagepath().isEmpty()&&tab4Button!=null&&!tab4Button.getImagepath().equals("")){
                if ("".equals(tab4Button.getWeizhi())){
                   showDefaultTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }else {
                    showTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }
                Log.d(TAG, "init: btn4"+tab4Button.toString());
            }
        }



        // Every case tests isChecked before acting. A checked tab without a location starts
        // assignment: it requests the device's location and opens the editor. A checked tab with a
        // location recalls it. An unchecked tab with a location is redrawn in the assigned style
        // through applyDefaultBackground.
        simpleRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, @IdRes final int i) {
                switch (i){
                    case R.id.simple_tab1:

                        if (simpleTab1.isChecked()){
                            if ("".equals(tab1Button.getWeizhi())){
                                // The location request goes out before the dialog opens; when a
                                // location frame arrives, the notify handler passes it to
                                // pickerDialog.setLocation and skips that step while pickerDialog
                                // is null.
                                sendMessage("0",1);

                                        //第一次编辑，开启编辑窗口
                                        String customName= tab1Button.getAnothername();

                                        pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                                        pickerDialog.setCustomName(customName);
                                        buttonCallback = new ButtonCallback() {

                                            @Override
                                            public void onIconSelected(int icon) {
                                                // The row is read again before the icon is written,
                                                // so the update starts from the stored values; if no
                                                // row is found, tab1Button keeps its old value and
                                                // nothing is saved.
                                                tab1Buttons = controlButtonDao
                                                        .queryBuilder()
                                                        .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                                        .where(ControlButtonDao.Properties.positon.eq("1")).list();

                                                if (tab1Buttons!=null&&!tab1Buttons.isEmpty()){
                                                    tab1Button = tab1Buttons.get(0);
                                                    tab1Button.setImagepath(icon+"");
                                                    controlButtonDao.update(tab1Button);
                                                }

                                                // A tab that still has no location gets the plain
                                                // drawable; once onLocationChanged has stored one,
                                                // the icon is drawn in the assigned style.
                                                // findViewById(i) returns the tab that was checked
                                                // when the dialog opened.
                                                if ("".equals(tab1Button.getWeizhi())){
                                                    applyBackground(icon,simpleRadiogroup.findViewById(i),1);
                                                }else {
                                                    applyDefaultBackground(icon,simpleRadiogroup.findViewById(i),1);
                                                }
                                            }

                                            @Override
                                            public void onCustomNameChanged(String customName) {
                                                tab1Button.setAnothername(customName);
                                                controlButtonDao.update(tab1Button);
                                            }

                                            @Override
                                            public void onLocationChanged(String newCode) {
                                                // Empty and null codes are ignored, so in this
                                                // handler a tab can only gain a location, never lose
                                                // one. Once it is stored, getWeizhi() is non-empty
                                                // and the next check of this tab recalls the
                                                // position instead of opening the editor.
                                                if (!"".equals(newCode)&&newCode!=null){
                                                    tab1Button.setWeizhi(newCode);
                                                    controlButtonDao.update(tab1Button);
                                                    if (!"".equals(tab1Button.getWeizhi())) {

                                                        applyDefaultBackground(Integer.parseInt(tab1Button.getImagepath()), simpleTab1, 1);
                                                    }
                                                }
                                            }
                                        };
                                        pickerDialog.setCallback(buttonCallback);
                            }else {
                                // Recall path: the stop fragment is shown first, then
                                // applyButtonSelection sends the stored location with "011" and
                                // redraws all four tabs.
                                if (!"".equals(tab1Button.getWeizhi())){
                                    if (simpleTab1.isChecked()){
                                        showStopFragment();
                                        Log.d(TAG, "onCheckedChanged: clear的时候也会走吗");
                                        applyButtonSelection(tab1Button);
                                    }
                                }
                            }

                        }else {
                            // Only a tab that already has a location is redrawn when unchecked; a
                            // tab without one keeps its current drawable.
                            Log.d(TAG, "onCheckedChanged: 1");
                            if (!"".equals(tab1Button.getWeizhi())){
                                applyDefaultBackground(Integer.parseInt(tab1Button.getImagepath()),simpleTab1,1);
                            }
                        }
                        break;
                    case R.id.simple_tab2:
                        if (simpleTab2.isChecked()){
                            if ("".equals(tab2Button.getWeizhi())){

                                sendMessage("0",2);

                                //第一次编辑，开启编辑窗口
                                String customName= tab2Button.getAnothername();
                                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                                pickerDialog.setCustomName(customName);
                                buttonCallback = new ButtonCallback() {


                                    @Override
                                    public void onIconSelected(int icon) {
                                        tab2Buttons = controlButtonDao
                                                .queryBuilder()
                                                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                                .where(ControlButtonDao.Properties.positon.eq("2")).list();

                                        if (tab2Buttons!=null&&!tab2Buttons.isEmpty()){
                                            tab2Button = tab2Buttons.get(0);
                                            tab2Button.setImagepath(icon+"");
                                            controlButtonDao.update(tab2Button);
                                        }

                                        if ("".equals(tab2Button.getWeizhi())){
                                            applyBackground(icon,simpleRadiogroup.findViewById(i),2);
                                        }else {
                                            applyDefaultBackground(icon,simpleRadiogroup.findViewById(i),2);
                                        }
                                    }

                                    @Override
                                    public void onCustomNameChanged(String customName) {
                                        tab2Button.setAnothername(customName);
                                        controlButtonDao.update(tab2Button);
                                    }

                                    @Override
                                    public void onLocationChanged(String newCode) {
                                        if (!"".equals(newCode)&&newCode!=null){
                                            tab2Button.setWeizhi(newCode);
                                            controlButtonDao.update(tab2Button);
                                            if (!"".equals(tab2Button.getWeizhi())) {
                                                applyDefaultBackground(Integer.parseInt(tab2Button.getImagepath()), simpleTab2, 2);
                                            }
                                        }
                                    }
                                };
                                pickerDialog.setCallback(buttonCallback);

                            }else {
                                if (!"".equals(tab2Button.getWeizhi())){
                                    if (simpleTab2.isChecked()){
                                        showStopFragment();
                                        applyButtonSelection(tab2Button);
                                    }
                                }
                            }
                        }else {
                            Log.d(TAG, "onCheckedChanged: 2");
                            if (!"".equals(tab2Button.getWeizhi())){
                                applyDefaultBackground(Integer.parseInt(tab2Button.getImagepath()),simpleTab2,2);
                            }
                        }

                        break;
                    case R.id.simple_tab3:
                        if (simpleTab3.isChecked()){
                            if ("".equals(tab3Button.getWeizhi())){

                                sendMessage("0",3);

                                //第一次编辑，开启编辑窗口
                                String customName= tab3Button.getAnothername();
                                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                                pickerDialog.setCustomName(customName);
                                buttonCallback = new ButtonCallback() {


                                    @Override
                                    public void onIconSelected(int icon) {
                                        tab3Buttons = controlButtonDao
                                                .queryBuilder()
                                                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                                .where(ControlButtonDao.Properties.positon.eq("3")).list();

                                        if (tab3Buttons!=null&&!tab3Buttons.isEmpty()){
                                            tab3Button = tab3Buttons.get(0);
                                            tab3Button.setImagepath(icon+"");
                                            controlButtonDao.update(tab3Button);
                                        }
                                        if ("".equals(tab3Button.getWeizhi())){
                                            applyBackground(icon,simpleRadiogroup.findViewById(i),3);
                                        }else {
                                            applyDefaultBackground(icon,simpleRadiogroup.findViewById(i),3);
                                        }
                                    }

                                    @Override
                                    public void onCustomNameChanged(String customName) {
                                        tab3Button.setAnothername(customName);
                                        controlButtonDao.update(tab3Button);
                                    }

                                    @Override
                                    public void onLocationChanged(String newCode) {
                                        if (!"".equals(newCode)&&newCode!=null){
                                            tab3Button.setWeizhi(newCode);
                                            controlButtonDao.update(tab3Button);
                                            if (!"".equals(tab3Button.getWeizhi())) {
                                                applyDefaultBackground(Integer.parseInt(tab3Button.getImagepath()), simpleTab3, 3);
                                            }
                                        }
                                    }
                                };
                                pickerDialog.setCallback(buttonCallback);

                            }else {
                                if (!"".equals(tab3Button.getWeizhi())){
                                    if (simpleTab3.isChecked()){
                                        showStopFragment();
                                        applyButtonSelection(tab3Button);
                                    }
                                }
                            }
                        }else {

                            if (!"".equals(tab3Button.getWeizhi())){
                                applyDefaultBackground(Integer.parseInt(tab3Button.getImagepath()),simpleTab3,3);
                            }

                            Log.d(TAG, "onCheckedChanged: 3");
                        }

                        break;
                    case R.id.simple_tab4:
                        if (simpleTab4.isChecked()){
                            if ("".equals(tab4Button.getWeizhi())){

                                sendMessage("0",4);
                                //第一次编辑，开启编辑窗口
                                String customName= tab4Button.getAnothername();
                                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                                pickerDialog.setCustomName(customName);
                                buttonCallback = new ButtonCallback() {


                                    @Override
                                    public void onIconSelected(int icon) {
                                        tab4Buttons = controlButtonDao
                                                .queryBuilder()
                                                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                                .where(ControlButtonDao.Properties.positon.eq("4")).list();

                                        if (tab4Buttons!=null&&!tab4Buttons.isEmpty()){
                                            tab4Button = tab4Buttons.get(0);
                                            tab4Button.setImagepath(icon+"");
                                            controlButtonDao.update(tab4Button);
                                        }
                                        if ("".equals(tab4Button.getWeizhi())){
                                            applyBackground(icon,simpleRadiogroup.findViewById(i),4);
                                        }else {
                                            applyDefaultBackground(icon,simpleRadiogroup.findViewById(i),4);
                                        }
                                    }

                                    @Override
                                    public void onCustomNameChanged(String customName) {
                                        tab4Button.setAnothername(customName);
                                        controlButtonDao.update(tab4Button);
                                    }

                                    @Override
                                    public void onLocationChanged(String newCode) {
                                        if (!"".equals(newCode)&&newCode!=null){
                                            tab4Button.setWeizhi(newCode);
                                            controlButtonDao.update(tab4Button);
                                            // Unlike tabs 1 to 3, tab 4 is redrawn after a
                                            // location is stored only while simpleTab4 is still
                                            // checked.
                                            if (!"".equals(tab4Button.getWeizhi())&&simpleTab4.isChecked()) {
                                                applyDefaultBackground(Integer.parseInt(tab4Button.getImagepath()), simpleTab4, 4);
                                            }
                                        }
                                    }
                                };
                                pickerDialog.setCallback(buttonCallback);

                            }else {
                                if (!"".equals(tab4Button.getWeizhi())){

                                        // The outer branch has already confirmed simpleTab4 is
                                        // checked, so tab 4 recalls without testing isChecked
                                        // again.
                                        showStopFragment();
                                        applyButtonSelection(tab4Button);
                                }
                            }

                        }else {
                            if (!"".equals(tab4Button.getWeizhi())){
                                applyDefaultBackground(Integer.parseInt(tab4Button.getImagepath()),simpleTab4,4);
                            }
                            Log.d(TAG, "onCheckedChanged: 4");
                        }

                        break;
                }
            }
        });



        // A long press stops motion with "00", requests the device's location, and opens the
        // editor preset with the tab's name and its current icon. Unlike the first-time path in
        // the check listener, it runs whether or not a location is already stored. Returning true
        // marks the long click as handled, so no click follows it.
        simpleTab1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                bluetoothService.sendCommand("00","");
                sendMessage("0",1);

                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                pickerDialog.setCustomName(tab1Button.getAnothername());
                // Integer.valueOf needs the stored image path to be a decimal number, just as the
                // drawing code does.
                pickerDialog.setSelectedIcon(Integer.valueOf(tab1Button.getImagepath()));
                buttonCallback = new ButtonCallback() {


                    @Override
                    public void onIconSelected(int icon) {
                        tab1Buttons = controlButtonDao
                                .queryBuilder()
                                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                .where(ControlButtonDao.Properties.positon.eq("1")).list();

                            // Element 0 is taken without an emptiness test, unlike the
                            // check-listener version, so this relies on the row at positon 1
                            // existing.
                            tab1Button = tab1Buttons.get(0);
                            tab1Button.setImagepath(icon+"");
                            controlButtonDao.update(tab1Button);


                        Log.d(TAG, "getChoice: button1"+tab1Button.toString());

                        // v is the view that was long-pressed, so the redraw targets it directly
                        // instead of looking it up in the group.
                        if ("".equals(tab1Button.getWeizhi())){
                            applyBackground(icon,v,1);

                        }else {
                            applyDefaultBackground(icon,v,1);
                        }
                    }

                    @Override
                    public void onCustomNameChanged(String customName) {
                        tab1Button.setAnothername(customName);
                        controlButtonDao.update(tab1Button);
                    }

                    @Override
                    public void onLocationChanged(String newCode) {
                        if (!"".equals(newCode)&&newCode!=null){
                            // Storing a location through a long press changes the tab's future
                            // behaviour as well: checking it will then recall the position instead
                            // of opening the editor.
                            tab1Button.setWeizhi(newCode);
                            controlButtonDao.update(tab1Button);
                            if (!"".equals(tab1Button.getWeizhi())) {
                                applyDefaultBackground(Integer.parseInt(tab1Button.getImagepath()), simpleTab1, 1);
                            }
                        }
                    }
                };
                pickerDialog.setCallback(buttonCallback);
                Log.d(TAG, "getChoice: button1"+tab1Button.toString());
                return true;
            }
        });

        simpleTab2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                bluetoothService.sendCommand("00","");
                sendMessage("0",2);
                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                pickerDialog.setCustomName(tab2Button.getAnothername());
                pickerDialog.setSelectedIcon(Integer.valueOf(tab2Button.getImagepath()));
                buttonCallback = new ButtonCallback() {


                    @Override
                    public void onIconSelected(int icon) {
                        tab2Buttons = controlButtonDao
                                .queryBuilder()
                                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                .where(ControlButtonDao.Properties.positon.eq("2")).list();

                        tab2Button = tab2Buttons.get(0);
                        tab2Button.setImagepath(icon+"");
                        controlButtonDao.update(tab2Button);
                        if ("".equals(tab2Button.getWeizhi())){
                            applyBackground(icon,v,2);
                        }else {
                            applyDefaultBackground(icon,v,2);
                        }
                    }

                    @Override
                    public void onCustomNameChanged(String customName) {
                        tab2Button.setAnothername(customName);
                        controlButtonDao.update(tab2Button);
                    }

                    @Override
                    public void onLocationChanged(String newCode) {
                        if (!"".equals(newCode)&&newCode!=null){
                            tab2Button.setWeizhi(newCode);
                            controlButtonDao.update(tab2Button);
                            if (!"".equals(tab2Button.getWeizhi())) {
                                applyDefaultBackground(Integer.parseInt(tab2Button.getImagepath()), simpleTab2, 2);
                            }
                        }
                    }
                };
                pickerDialog.setCallback(buttonCallback);
                Log.d(TAG, "getChoice: button2"+tab2Button.toString());
                return true;
            }
        });

        simpleTab3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                bluetoothService.sendCommand("00","");
                sendMessage("0",3);
                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                pickerDialog.setCustomName(tab3Button.getAnothername());
                pickerDialog.setSelectedIcon(Integer.valueOf(tab3Button.getImagepath()));
                buttonCallback = new ButtonCallback() {

                    @Override
                    public void onIconSelected(int icon) {
                        tab3Buttons = controlButtonDao
                                .queryBuilder()
                                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                .where(ControlButtonDao.Properties.positon.eq("3")).list();

                        tab3Button = tab3Buttons.get(0);
                        tab3Button.setImagepath(icon+"");
                        controlButtonDao.update(tab3Button);
                        if ("".equals(tab3Button.getWeizhi())){
                            applyBackground(icon,v,3);
                        }else {
                            applyDefaultBackground(icon,v,3);
                        }
                    }

                    @Override
                    public void onCustomNameChanged(String customName) {
                        tab3Button.setAnothername(customName);
                        controlButtonDao.update(tab3Button);
                    }

                    @Override
                    public void onLocationChanged(String newCode) {
                        if (!"".equals(newCode)&&newCode!=null){
                            tab3Button.setWeizhi(newCode);
                            controlButtonDao.update(tab3Button);
                            if (!"".equals(tab3Button.getWeizhi())) {
                                applyDefaultBackground(Integer.parseInt(tab3Button.getImagepath()), simpleTab3, 3);
                            }
                        }
                    }
                };
                pickerDialog.setCallback(buttonCallback);
                Log.d(TAG, "getChoice: button3"+tab3Button.toString());
                return true;
            }
        });

        simpleTab4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                bluetoothService.sendCommand("00","");
                sendMessage("0",4);
                pickerDialog = EditIconDialog.showEditDialog(getSupportFragmentManager());
                pickerDialog.setCustomName(tab4Button.getAnothername());
                pickerDialog.setSelectedIcon(Integer.valueOf(tab4Button.getImagepath()));
                buttonCallback = new ButtonCallback() {

                    @Override
                    public void onIconSelected(int icon) {
                        tab4Buttons = controlButtonDao
                                .queryBuilder()
                                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                                .where(ControlButtonDao.Properties.positon.eq("4")).list();

                        tab4Button = tab4Buttons.get(0);
                        tab4Button.setImagepath(icon+"");
                        controlButtonDao.update(tab4Button);
                        if ("".equals(tab4Button.getWeizhi())){
                            applyBackground(icon,v,4);
                        }else {
                            applyDefaultBackground(icon,v,4);
                        }
                    }

                    @Override
                    public void onCustomNameChanged(String customName) {
                        tab4Button.setAnothername(customName);
                        controlButtonDao.update(tab4Button);
                    }

                    @Override
                    public void onLocationChanged(String newCode) {
                        if (!"".equals(newCode)&&newCode!=null){
                            tab4Button.setWeizhi(newCode);
                            controlButtonDao.update(tab4Button);
                            if (!"".equals(tab4Button.getWeizhi())) {
                                applyDefaultBackground(Integer.parseInt(tab4Button.getImagepath()), simpleTab4, 4);
                            }
                        }
                    }
                };
                pickerDialog.setCallback(buttonCallback);
                Log.d(TAG, "getChoice: button4"+tab4Button.toString());
                return true;
            }
        });
    }

    //写入读取指令并监听返回的数据，根据返回的坐标进行处理
    private void sendMessage(String command,int locationCode) {
        // The code is stored in the field, and the parameter itself is captured by the notify
        // handler below, which uses it to decide what a location frame triggers. Any command other
        // than "0" only records the code and sends nothing.
        this.locationCode = locationCode;
        Log.d(TAG, "sendMessage: locationint"+locationCode);
        if ("0".equals(command)){
            // Writes the fixed request to characteristic fff3 of service fff0. The write callbacks
            // are empty, so a failed write shows up only as the absence of a location frame.
            bluetoothService.writeData("0000fff0-0000-1000-8000-00805f9b34fb","0000fff3-0000-1000-8000-00805f9b34fb","ff0381cc4d".toLowerCase(),new BleCharacterCallback() {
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
            // Registers a handler on fff6 that repeats the stop-frame checks of
            // subscribeNotifications and also extracts a location from the frame.
            bluetoothService.enableNotify("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff6-0000-1000-8000-00805f9b34fb", new BleCharacterCallback() {
                private String local;
                @Override
                public void onSuccess(BluetoothGattCharacteristic characteristic) {
                    Log.d(TAG, "onSuccess: 这个是读到的消息");

                    // local is reset for each notification, so a frame without a location leaves
                    // it empty.
                    local = "";
                    byte[] s = characteristic.getValue();
                    if (s.length > 0) {
                        String[] hex = HexFormatter.toSpacedHex(s);
                        for (String s1 : hex) {
                            Log.d(TAG, "onSuccess: s"+s1.toString());
                        }
                        //传进来的时候.一般都是放十九个坐标不过有的时候也会放七个坐标，为了应对这些意外情况需要做异常处理。
                        try {

                            // A 19-entry frame has its last seven entries, indexes 12 to 18,
                            // compared with two listed frames; every frame then has its first
                            // seven, indexes 0 to 6, compared with two more. Both sides are
                            // lower-cased, so the case of the hex text makes no difference.
                            if (hex.length==19){
                                String sbHex1 = hex[12] + hex[13] + hex[14] + hex[15] + hex[16] + hex[17] + hex[18];
                                Log.d(TAG, "onSuccess: sdetail" + sbHex1);
                                if ("FF0501AAFAFFA4".toLowerCase().equals(sbHex1.toLowerCase())) {
                                    Log.d(TAG, "onSuccess: 19停止");
                                    showDoingFragment();
                                } else if ("FF0501AAFAEEA8".toLowerCase().equals(sbHex1.toLowerCase())) {
                                    Log.d(TAG, "onSuccess: 19停止2");
                                    showDoingFragment();
                                }
                            }
                            Log.d(TAG, "onSuccess: s" + hex[0] + hex[1] + hex[2] + hex[3] + hex[4] + hex[5] + hex[6]);
                            String sbHex2 = hex[0] + hex[1] + hex[2] + hex[3] + hex[4] + hex[5] + hex[6];
                            if ("FF0501AAFAFFA4".toLowerCase().equals(sbHex2.toLowerCase())) {
                                Log.d(TAG, "onSuccess: 终止");
                                showDoingFragment();
                            } else if ("FF0501AAFAEE93".toLowerCase().equals(sbHex2.toLowerCase())) {
                                Log.d(TAG, "onSuccess: 到达终点");
                                showDoingFragment();
                            }

                        }catch (Exception e){
                            // A frame with fewer than seven entries makes the hex[6] read throw,
                            // and this catch handles that the same way as a listed frame by
                            // showing the doing fragment. For example, a 5-entry frame skips the
                            // 19-entry test and throws on hex[5] in the log line.
                            showDoingFragment();
                        }
                        // An entry equal to "0e" at index 1 marks a location frame, and entries 3
                        // to 8, six in all, are joined into local. This read sits outside the try,
                        // so a location frame needs at least nine entries.
                        if ("0e".equals(hex[1].toLowerCase())) {
                            local = hex[3] + hex[4] + hex[5] + hex[6] + hex[7] + hex[8];
                            Log.d(TAG, "onSuccess: local" + local);
                            if (pickerDialog!=null) {
                                pickerDialog.setLocation(local);
                            }

                                // For any code, the dialog has already received the location
                                // above; code 0 additionally opens the device editor, code 5
                                // compares the location with the preset, and every other code does
                                // nothing more.
                                switch (locationCode){
                                    case 0:
                                        Intent intent=new Intent();
                                        Bundle bundle=new Bundle();
                                        bundle.putLong("id", blueBoxId);
                                        bundle.putInt("push", pushType);
                                        bundle.putString("local",local);
                                        intent.putExtra("bundle",bundle);
                                        intent.setClass(Main2ActivityFragment.this, EditDeviceActivity2.class);
                                        //为了防止打开之后反复打开
                                        if (canOpenEditor){
                                            // The flag is cleared before the start, so a second
                                            // location frame in the same session does not open the
                                            // editor again; onResume sets it back when the user
                                            // returns.
                                            canOpenEditor=false;
                                            startActivity(intent);
                                        }
                                        break;
                                    case 5:
                                        Log.d(TAG, "onSuccess: 5"+getCurrentLocation());
                                        Log.d(TAG, "onSuccess: 5local"+local);

                                        // getCurrentLocation() is lower-cased but local is not, so
                                        // only a lower-case local can match. This path requires
                                        // currentLocation to have been set by the disconnct
                                        // handler first.
                                        if (getCurrentLocation().toLowerCase().equals(local)){
                                            Log.d(TAG, "onSuccess: 相等");
                                            showDoingFragment();
                                        }

                                }

                        }

                    }
                }

                @Override
                public void onFailure(BleException exception) {

                }

                @Override
                public void onInitiatedResult(boolean initiated) {

                }
            });
        }
    }


    /**
     * The BlueBox row for blueBoxId must exist, because its MAC is read immediately. An empty MAC
     * is only logged here; later, the reconnect dialogs finish the activity instead of
     * reconnecting.
     */
    private void initDatabase() {

        daoSession = App.getInstance().getDaoSession();
        blueBoxDao = daoSession.getBlueBoxDao();
        controlButtonDao = daoSession.getControlButtonDao();
        BlueBox blueBox = blueBoxDao.load(blueBoxId);
        macAddress = blueBox.getMac();
        if ("".equals(macAddress)){
            Log.d(TAG, "initdb: mac地址为空");
        }

    }
    private String macAddress;
    private void subscribeNotifications() {
        // Applies the same frame checks as the handler in sendMessage but extracts no location. It
        // runs when the service binds, when the service reports onServicesReady, and in onResume
        // when the service is already bound.
        bluetoothService.enableNotify("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff6-0000-1000-8000-00805f9b34fb", new BleCharacterCallback() {
            @Override
            public void onFailure(BleException exception) {

            }

            @Override
            public void onInitiatedResult(boolean result) {

            }

            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                Log.d(TAG, "onSuccess: c"+characteristic.getValue());
                byte[] s = characteristic.getValue();

                if (s.length > 0) {
                    String[] hex = HexFormatter.toSpacedHex(s);
                    Log.d(TAG, "onSuccess: s.length"+hex.length);
                    for (String s1 : hex) {
                        Log.d(TAG, "onSuccess: s"+s1.toString());
                    }

                    //传进来的时候.一般都是放十九个坐标不过有的时候也会放七个坐标，为了应对这些意外情况需要做异常处理。
                    try {

                        // Same layout rules as in sendMessage: a 19-entry frame is checked at
                        // indexes 12 to 18 and every frame at indexes 0 to 6, compared in lower
                        // case.
                        if (hex.length==19){
                            String sbHex1 = hex[12] + hex[13] + hex[14] + hex[15] + hex[16] + hex[17] + hex[18];
                            Log.d(TAG, "onSuccess: sdetail" + sbHex1);
                            if ("FF0501AAFAFFA4".toLowerCase().equals(sbHex1.toLowerCase())) {
                                Log.d(TAG, "onSuccess: 19停止");
                                showDoingFragment();
                            } else if ("FF0501AAFAEEA8".toLowerCase().equals(sbHex1.toLowerCase())) {
                                Log.d(TAG, "onSuccess: 19停止2");
                                showDoingFragment();
                            }
                        }
                        Log.d(TAG, "onSuccess: s" + hex[0] + hex[1] + hex[2] + hex[3] + hex[4] + hex[5] + hex[6]);
                        String sbHex2 = hex[0] + hex[1] + hex[2] + hex[3] + hex[4] + hex[5] + hex[6];
                        if ("FF0501AAFAFFA4".toLowerCase().equals(sbHex2.toLowerCase())) {
                            Log.d(TAG, "onSuccess: 终止");
                            showDoingFragment();
                        } else if ("FF0501AAFAEE93".toLowerCase().equals(sbHex2.toLowerCase())) {
                            Log.d(TAG, "onSuccess: 到达终点");
                            showDoingFragment();
                        }

                    }catch (Exception e){
                        // A short frame throws on an index below seven and ends here, which shows
                        // the doing fragment.
                        showDoingFragment();
                    }
                }
            }
        });
    }

    /**
     * Returns true in every case, whatever disableNotify does.
     */
    private boolean unsubscribeNotifications() {
        bluetoothService.disableNotify("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff6-0000-1000-8000-00805f9b34fb");
        return true;
    }

    /**
     * INVISIBLE hides the tab group but keeps its space in the layout. For push types other than
     * 10 to 40 the visibility set in the layout stays unchanged.
     */
    private void updateTabVisibility() {
        switch (pushType) {
            case 10:
                simpleRadiogroup.setVisibility(View.INVISIBLE);
                break;
            case 20:
                simpleRadiogroup.setVisibility(View.INVISIBLE);
                break;
            case 30:
                simpleRadiogroup.setVisibility(View.INVISIBLE);
                break;
            case 40:
                simpleRadiogroup.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Used for tabs without a location; it draws the plain style through applyBackground.
     */
    private void showDefaultTab(View tab,Context context,int imagePath, int tabnum) {
        applyBackground(imagePath,tab,tabnum);
    }

    /**
     * Used for tabs with a stored location; it draws the assigned style through
     * applyDefaultBackground.
     */
    private void showTab(View tab,Context context, int imagePath,int tabnum) {
        applyDefaultBackground(imagePath,tab,tabnum);

    }

    private void bindClickListeners() {
        // Motion is stopped and the selection cleared before asking. The dialog cannot be
        // cancelled, so the user must choose; "no" leaves everything as it is.
        connectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bluetoothService.sendCommand("00","");
                simpleRadiogroup.clearCheck();
                new ConfirmDialogBuilder(Main2ActivityFragment.this).builder()
                        .setTitle(getString(R.string.tishi))
                        .setMsg(getString(R.string.Isdisconnect))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.chargeNo), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).setPositiveButton(getString(R.string.chargeYes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // After this explicit disconnect, onDestroy calls disconnect again while
                        // bluetoothService is still set.
                        bluetoothService.disconnect();
                        finish();

                    }
                }).show();
            }
        });

        // Each known pushType maps to one fixed 12-character preset. The preset is stored as
        // currentLocation so that a later location frame can be matched against it, and it is sent
        // with "011", the same command a recalled tab uses. Example: pushType 3 stores and sends
        // "00000000FF00". Unlisted push types only clear the tab selection.
        disconnct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                simpleRadiogroup.clearCheck();
                if(bluetoothService != null) {
                    switch (pushType) {
                        case 1:
                            showStopFragment();
                            setCurrentLocation("0000FF00FF00");
                            bluetoothService.sendCommand("011","0000FF00FF00");
                            break;
                        case 2:
                            showStopFragment();
                            setCurrentLocation("0000FF000000");
                            bluetoothService.sendCommand("011","0000FF000000");
                            break;
                        case 3:
                            showStopFragment();
                            setCurrentLocation("00000000FF00");
                            bluetoothService.sendCommand("011","00000000FF00");
                            break;
                        case 4:
                            showStopFragment();
                            setCurrentLocation("000000000000");
                            bluetoothService.sendCommand("011","000000000000");
                            break;
                        case 10:
                            showStopFragment();
                            setCurrentLocation("FFFFFF00FF00");
                            bluetoothService.sendCommand("011","FFFFFF00FF00");
                            break;
                        case 20:
                            showStopFragment();
                            setCurrentLocation("FFFFFF00FFFF");
                            bluetoothService.sendCommand("011","FFFFFF00FFFF");
                            break;
                        case 30:
                            showStopFragment();
                            setCurrentLocation("FFFFFFFFFF00");
                            bluetoothService.sendCommand("011","FFFFFFFFFF00");
                            break;

                        case 40:
                            showStopFragment();
                            setCurrentLocation("FFFFFFFFFFFF");
                            bluetoothService.sendCommand("011","FFFFFFFFFFFF");
                            break;


                    }
                }else {
                    Log.d(TAG, "onClick: 蓝牙未连接");
                }

            }
        });
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Motion is stopped first; code 0 then makes the next location frame open
                // EditDeviceActivity2, at most once per resume because of canOpenEditor.
                bluetoothService.sendCommand("00","");
                sendMessage("0",0);
                simpleRadiogroup.clearCheck();
            }
        });

    }

    /**
     * Callbacks from BluetoothService. Both failure paths offer a reconnect dialog only while the
     * service is bound and reports STATE_DISCONNECTED; "no" finishes the activity.
     */
    private BluetoothService.ConnectListener connectionListener = new BluetoothService.ConnectListener() {

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisConnected: bluetoothService" + bluetoothService);
            Log.d(TAG, "onDisConnected: istwowork" + serviceBound);
            if (serviceBound) {
                Log.d(TAG, "onDisConnected: charaprop" + bluetoothService.getConnectionState());
                // The service reports the link as down when this dialog is offered.
                // Reconnecting uses the stored MAC and binds again.
                if (bluetoothService.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.d(TAG, "onDisConnected:");
                    new ConfirmDialogBuilder(Main2ActivityFragment.this).builder()
                            .setTitle(getString(R.string.tishi))
                            .setMsg(getString(R.string.reConnected))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.chargeNo), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.d(TAG, "onClick: cancel");
                                    Main2ActivityFragment.this.finish();
                                }
                            }).setPositiveButton(getString(R.string.chargeYes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("".equals(macAddress)) {
                                Main2ActivityFragment.this.finish();
                                Toast.makeText(Main2ActivityFragment.this, getString(R.string.disConnected), Toast.LENGTH_SHORT).show();
                            } else {
                                // Reconnects to the MAC loaded by initDatabase and binds again;
                                // the new binding resubscribes to notifications in
                                // onServiceConnected.
                                bluetoothService.connectMac(macAddress);
                                bindBluetoothService();
                            }
                        }
                    }).show();

                }
            }
        }

        @Override
        public void onConnectFailed() {
            Log.d(TAG, "onConnectError: ");
            if (serviceBound){
                if (bluetoothService.getConnectionState()==BluetoothProfile.STATE_DISCONNECTED) {
                    new ConfirmDialogBuilder(Main2ActivityFragment.this).builder()
                            .setTitle(getString(R.string.tishi))
                            .setMsg(getString(R.string.reConnected))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.chargeNo), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.d(TAG, "onClick: cancel");
                                    Main2ActivityFragment.this.finish();
                                }
                            }).setPositiveButton(getString(R.string.chargeYes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a stored MAC there is nothing to reconnect to, so the
                            // activity finishes and shows a short message.
                            if ("".equals(macAddress)) {
                                Main2ActivityFragment.this.finish();
                                Toast.makeText(Main2ActivityFragment.this
                                        , getString(R.string.disConnected)
                                        , Toast.LENGTH_SHORT).show();
                            } else {
                                bluetoothService.connectMac(macAddress);
                                bindBluetoothService();
                            }
                        }
                    }).show();
                }
            }
        }

        @Override
        public void onServicesReady() {
            subscribeNotifications();
        }

    };

    /**
     * On connect, the listener is registered and notify is subscribed at once. The tabs and the
     * disconnct button are enabled only when the state is STATE_CONNECTING.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // bluetoothService becomes non-null only here. onTouchEvent and the disconnct handler
            // test for null, while the other handlers call it directly and so rely on this having
            // run.
            bluetoothService = ((BluetoothService.LocalBinder) service).getService();
            serviceBound = true;
            bluetoothService.setConnectListener(connectionListener);
            subscribeNotifications();
            Log.d(TAG, "bindService: charaprop"+bluetoothService.getConnectionState());
            if (bluetoothService.getConnectionState()==BluetoothProfile.STATE_CONNECTED){
                Log.d(TAG, "bindService: charaprop"+bluetoothService.getConnectionState());

            }else if (bluetoothService.getConnectionState()==BluetoothProfile.STATE_CONNECTING){
                disconnct.setEnabled(true);
                simpleTab1.setEnabled(true);
                simpleTab2.setEnabled(true);
                simpleTab3.setEnabled(true);
                simpleTab4.setEnabled(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // serviceBound and bluetoothService are left as they were when the service connection
            // drops.
            Log.d(TAG, "onServiceDisconnected: name"+name);
        }
    };



    private void initPlaceholder() {

    }

    @Override
    protected void onDestroy() {

        Log.d(TAG, "onDestroy: ");
        // The service is only used once it has connected; the binding made in onCreate is
        // released either way.
        super.onDestroy();
        if (bluetoothService!=null){
            unsubscribeNotifications();
            bluetoothService.disconnect();
        }
        unbindBluetoothService();

        // The listener's callbacks test this flag, so with it false they show no reconnect dialog.
        serviceBound = false;
        connectionListener = null;

    }



    private BluetoothService bluetoothService;
    private boolean serviceBound =false;

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The bind is requested from
     * onCreate, from every onResume and after a reconnect, each time with the same
     * serviceConnection.
     */
    private void bindBluetoothService() {
        Intent serviceBindIntent = new Intent(this,BluetoothService.class);
        bindService(serviceBindIntent, serviceConnection, this.BIND_AUTO_CREATE);
    }

    /**
     * 解除服务绑定
     */
    private void unbindBluetoothService(){
        // Releases the binding that uses serviceConnection; it is called only from onDestroy.
        unbindService(serviceConnection);
    }
    /**
     * Set true in onCreate and onResume and cleared when EditDeviceActivity2 starts, which limits
     * that activity to one launch per visible session.
     */
    private boolean canOpenEditor;
    /**
     * Runs after onCreate and every time the screen comes back. It re-enables the editor launch,
     * binds again, resubscribes when already bound, shows the doing fragment and reloads all four
     * rows, so changes saved elsewhere appear. A row with an empty image path is drawn as icon 0
     * without being saved, and a missing row sets its field to null so that initButtonRecords at
     * the end recreates it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        canOpenEditor=true;
        bindBluetoothService();
        if (bluetoothService!=null){
            subscribeNotifications();
            Log.d(TAG, "onResume: mynotify");
        }

        showDoingFragment();

        tab1Buttons
                = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("1"))
                .list();
        if (tab1Buttons!=null&&!tab1Buttons.isEmpty()){
            tab1Button = tab1Buttons.get(0);
            // An empty image path is replaced by "0" only in memory, so Integer.parseInt below
            // gets a number; the stored row keeps its empty path.
            if (tab1Button.getImagepath().isEmpty()||tab1Button==null||tab1Button.getImagepath().equals("")){
                tab1Button.setImagepath("0");
                if ("".equals(tab1Button.getWeizhi())){
                    showDefaultTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }else {
                    showTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }
            }else {
                if ("".equals(tab1Button.getWeizhi())){
                    showDefaultTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }else {
                    showTab(simpleTab1,this,Integer.parseInt(tab1Button.getImagepath()),1);
                }
                Log.d(TAG, "init: btn1"+tab1Button.toString());
            }
        }else {
            // Null here makes initButtonRecords insert a fresh row for positon 1.
            tab1Button =null;
        }

        tab2Buttons = controlButtonDao
                .queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("2"))
                .list();
        if (tab1Buttons!=null&&!tab2Buttons.isEmpty()){
            tab2Button = tab2Buttons.get(0);
            if (tab2Button.getImagepath().isEmpty()||tab2Button==null||tab2Button.getImagepath().equals("")){
                tab2Button.setImagepath("0");
                if ("".equals(tab2Button.getWeizhi())){
                    showDefaultTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }else {
                    showTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }
            }else {
                if ("".equals(tab2Button.getWeizhi())){
                    showDefaultTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }else {
                    showTab(simpleTab2,this,Integer.parseInt(tab2Button.getImagepath()),2);
                }
                Log.d(TAG, "init: btn2"+tab2Button.toString());
            }
        }else {
            tab2Button =null;
        }

        tab3Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("3"))
                .list();

        if (tab3Buttons!=null&&!tab3Buttons.isEmpty()){
            tab3Button = tab3Buttons.get(0);
            if (tab3Button.getImagepath().isEmpty()||tab3Button==null||tab3Button.getImagepath().equals("")){
                tab3Button.setImagepath("0");
                if ("".equals(tab3Button.getWeizhi())){
                    showDefaultTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }else {
                    showTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }
            }else {
                if ("".equals(tab3Button.getWeizhi())){
                    showDefaultTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }else {
                    showTab(simpleTab3,this,Integer.parseInt(tab3Button.getImagepath()),3);
                }
                Log.d(TAG, "init: btn3"+tab3Button.toString());
            }
        }else {
            tab3Button =null;
        }


        tab4Buttons = controlButtonDao.queryBuilder()
                .where(ControlButtonDao.Properties.cid.eq(blueBoxId))
                .where(ControlButtonDao.Properties.positon.eq("4"))
                .list();

        if (tab4Buttons!=null&&!tab4Buttons.isEmpty()){
            tab4Button = tab4Buttons.get(0);
            if (tab4Button.getImagepath().isEmpty()||tab4Button==null||tab4Button.getImagepath().equals("")){
                tab4Button.setImagepath("0");
                if ("".equals(tab4Button.getWeizhi())){
                    showDefaultTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }else {
                    showTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }
            }else {
                if ("".equals(tab4Button.getWeizhi())){
                    showDefaultTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }else {
                    showTab(simpleTab4,this,Integer.parseInt(tab4Button.getImagepath()),4);
                }
                Log.d(TAG, "init: btn4"+tab4Button.toString());
            }
        }else {
            tab4Button =null;
        }
        // Creates rows for any position whose field was set to null above, and redraws all four
        // tabs.
        initButtonRecords();
    }
}
