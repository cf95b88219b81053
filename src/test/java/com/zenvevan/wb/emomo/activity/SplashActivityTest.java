/*
 * Starts whichever activity the manifest resolves for MAIN/LAUNCHER and checks that it is the
 * splash screen. Also checks which user row exists after startup and which screen opens once one
 * second of timer time has passed. Rx computation work runs on a TestScheduler that the test
 * advances by hand, and IO work runs inline. The one-second delay is therefore stepped to the
 * millisecond, not waited out. The hooks are reset after each test.
 */
package com.zenvevan.wb.emomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenvevan.wb.emomo.MainActivity;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.pojo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher opens SplashActivity, which creates user 1 on a fresh install and routes after 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private TestScheduler timer;

    @Before
    public void setUp() {
        timer = new TestScheduler();
        // Work on the computation scheduler, where RxJava 1 time operators such as timer and delay
        // run by default, now only moves when advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler(s -> timer);
        // IO work runs at once on the calling thread instead of on a pool.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        // RxJavaHooks is static, so without this reset the replaced schedulers would leak into
        // later tests in the same JVM.
        RxJavaHooks.reset();
    }

    /** Starts the package's MAIN/LAUNCHER activity, as the launcher would. */
    private Activity startFromLauncher() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity is required; with more than one, get(0) would pick one
        // arbitrarily.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The intent gets an explicit component naming the class that buildActivity is about to
        // create.
        launch.setClassName(app, launcher.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        return controller.get();
    }

    private Class<?> nextScreenAfterOneSecond(Activity splash) throws Exception {
        // 999 ms is one millisecond short of the delay, so after idling the main looper no next
        // screen may have been started yet.
        timer.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        shadowOf(splash.getMainLooper()).idle();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // The last millisecond reaches 1000 ms. Idling the looper then runs whatever the Rx chain
        // posted to the main thread.
        timer.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        shadowOf(splash.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freshInstallCreatesUserOneAndOpensTheDeclaration() throws Exception {
        Activity splash = startFromLauncher();
        assertTrue(splash instanceof SplashActivity);

        // Read right after setup with no timer time advanced, so the row must already exist before
        // the one-second route.
        List<User> users = App.getInstance().getDaoSession().getUserDao().loadAll();
        assertEquals(1, users.size());
        assertEquals(Long.valueOf(1), users.get(0).getId());
        assertEquals(0, users.get(0).getAgree());
        // A user with agree 0 has to be routed to the declaration screen.
        assertEquals(DeclareActivity.class, nextScreenAfterOneSecond(splash));
    }

    @Test
    public void agreedUserGoesStraightToTheMainScreen() throws Exception {
        // Stores a user before launch, built with the value that the test name treats as agreed.
        App.getInstance().getDaoSession().getUserDao().insert(new User(null, 1));
        Activity splash = startFromLauncher();

        // The count stays at 1, so startup must not add a second user when one already exists.
        assertEquals(1, App.getInstance().getDaoSession().getUserDao().count());
        assertEquals(MainActivity.class, nextScreenAfterOneSecond(splash));
    }
}
