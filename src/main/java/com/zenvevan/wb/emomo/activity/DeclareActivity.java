/*
 * Shows a declaration screen where the user must tick a checkbox before confirming. On creation it
 * loads the stored user with id 1 through the DAO session from App. Confirming with the box ticked
 * sets that user's agree value to 1, writes it back, and starts a one-second timer whose callback
 * opens MainActivity when PrefsHelper.checkFirstTime returns true. The timer's Subscription is
 * kept in a field so onDestroy can cancel it, and Cancel simply closes the screen.
 */
package com.zenvevan.wb.emomo.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import com.zenvevan.wb.emomo.MainActivity;
import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.utils.ActivityLauncher;
import com.zenvevan.wb.emomo.utils.PrefsHelper;
import com.zenvevan.wb.emomo.utils.RxUtils;
import com.zenvevan.wb.emomo.greendao.gen.UserDao;
import com.zenvevan.wb.emomo.pojo.User;
import com.zenvevan.wb.emomo.view.SmoothCheckBox;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeclareActivity extends AppCompatActivity {

    private Button cancelButton;
    private Button confirmButton;
    private SmoothCheckBox checkBox;

    private App app;
    /**
     * The row loaded in onCreate; the confirm handler changes and saves this same object.
     */
    private User user;
    private List<User> users;
    private UserDao userDao;
    private long userId;
    /**
     * Stays null until a ticked confirm starts the timer, which is why onDestroy checks it before
     * unsubscribing.
     */
    private Subscription navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare);
        userId=1;
        app=App.getInstance();
        userDao=app.getDaoSession().getUserDao();
        // Takes the first match for id 1; if no row has that id the list is empty, get(0) throws
        // IndexOutOfBoundsException and onCreate fails.
        users=userDao.queryBuilder().where(UserDao.Properties.id.eq(userId)).list();
        user=users.get(0);

        cancelButton=findViewById(R.id.declare_cancel);
        confirmButton=findViewById(R.id.declare_true);
        checkBox=findViewById(R.id.declare_check);
        // The box starts unticked on every visit, so confirm needs a fresh tick each time the
        // screen opens.
        checkBox.setChecked(false,true);
        checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // The background only mirrors the tick state; the real gate is the isChecked test
                // in the confirm handler.
                if (isChecked){
                    confirmButton.setBackground(ContextCompat.getDrawable(DeclareActivity.this,R.drawable.btn_save));
                }
                else{
                    confirmButton.setBackground(ContextCompat.getDrawable(DeclareActivity.this,R.drawable.btn_cancle));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unticked gives only a toast and saves nothing; ticked persists agree = 1 before
                // navigation is scheduled, so the value is stored even if the screen is left
                // before the timer fires.
                if (checkBox.isChecked()){
                    user.setAgree(1);
                    userDao.update(user);
                    navigateToMainDelayed();
                }
                else
                    Toast.makeText(DeclareActivity.this, R.string.Checkbox,Toast.LENGTH_SHORT).show();
            }
        });

    }

    // Opens the main screen after one second
    private void navigateToMainDelayed() {

        // The timer is composed with the RxUtils transformer before subscribing; the emitted Long
        // is handed on but the check does not read it.
        navigation = RxUtils.just(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxUtils.ioToMainTransformer()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        checkAgreedAndNavigate(o);
                    }

                    public void checkAgreedAndNavigate(final Long o) {
                        // When checkFirstTime returns false nothing happens and the screen stays
                        // open; otherwise finish() after launching removes this screen from the
                        // back stack.
                        if (PrefsHelper.checkFirstTime(DeclareActivity.this)) {
                            ActivityLauncher.launch(DeclareActivity.this, MainActivity.class);
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // A screen left within the second does not navigate any more.
        if (navigation != null) {
            navigation.unsubscribe();
        }
        super.onDestroy();
    }
}
