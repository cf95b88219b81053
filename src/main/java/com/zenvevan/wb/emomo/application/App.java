/*
 * Creates the app's database session once at start-up and exposes it, along with the Application
 * object itself, through a static getter and an instance getter, so other code can reach the
 * greenDAO DAOs without holding a Context.
 */
package com.zenvevan.wb.emomo.application;

import android.app.Application;

import com.hss01248.dialog.StyledDialog;

import org.greenrobot.greendao.database.Database;

import com.zenvevan.wb.emomo.greendao.gen.DaoMaster;
import com.zenvevan.wb.emomo.greendao.gen.DaoSession;

/**
 * Application: keeps the single instance and the one greenDAO session of the app database.
 */
public class App extends Application {

    private static App instance;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initDatabase, so getInstance works from here on; before onCreate runs it
        // returns null.
        instance = this;
        initDatabase();
        //加载框初始化
        StyledDialog.init(this);
    }

    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "emomo.db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static App getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
