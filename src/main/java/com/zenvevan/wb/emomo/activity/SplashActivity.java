/*
 * Decides which screen the app opens first: it reads the user row with id 1, then after a
 * one-second timer opens DeclareActivity if that user has not agreed and MainActivity if it has,
 * finishing itself in both cases. When the row is missing, a new user is inserted with agree set
 * to 0, so that start goes to DeclareActivity. The timer's subscription is kept so onDestroy can
 * cancel it.
 */
package com.zenvevan.wb.emomo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import com.zenvevan.wb.emomo.MainActivity;
import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.utils.ActivityLauncher;
import com.zenvevan.wb.emomo.utils.RxUtils;
import com.zenvevan.wb.emomo.greendao.gen.UserDao;
import com.zenvevan.wb.emomo.pojo.User;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {


    private App app;
    private UserDao userDao;
    private long userId;
    private List<User> users;
    private User user;
    private boolean isAgreed;
    private Subscription navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Only the row with id 1 is consulted.
        userId = 1L;
        app = App.getInstance();
        userDao = app.getDaoSession().getUserDao();
        user = new User();
        users = userDao.queryBuilder().where(UserDao.Properties.id.eq(userId)).list();
        if (users.size() > 0 ) {               //判断用户是否为第一次注册
            user = users.get(0);
            // Only the value 1 counts as agreed; any other value leaves isAgreed false.
            if (user.getAgree() == 1) {        //判断用户是否同意声明
            isAgreed = true;
            }
        } else {
            isAgreed = false;
            user.setAgree(0);   //初始化agree项,0为表示第一次注册,没有同意过声明
            // The inserted user has agree 0, so the next start finds a row and still reads it as
            // not agreed until agree becomes 1.
            userDao.insert(user);
        }
        Log.d("SplashActivity", "onCreate: user" + user);
        user.toString();
        scheduleNavigation();
    }

    private void scheduleNavigation() {
        // Observable.timer emits once after 1000 ms, and that single emission chooses the next
        // screen.
        navigation = RxUtils.just(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Log.d("SplashActivity", "call: x" + isAgreed);
                        if (isAgreed == false) {              //用户没同意
                            ActivityLauncher.launch(SplashActivity.this, DeclareActivity.class);

                            finish();
                        } else if(isAgreed == true){                     //用户已同意
                            ActivityLauncher.launch(SplashActivity.this, MainActivity.class);

                            finish();
                        }
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        // A screen left within the second does not navigate any more.
        navigation.unsubscribe();
        super.onDestroy();
    }
}
