/*
 * Tests DeclareActivity with RxJava hooks in place. The computation scheduler is replaced by a
 * TestScheduler, so the one-second delay before MainActivity opens runs only when the test
 * advances it. The IO scheduler is made immediate, so storage work runs inline. setUp inserts a
 * User with agree 0, which gets id 1 in the fresh database, and the tests read user 1 back.
 * tearDown resets the hooks so that later tests get the real schedulers.
 */
package com.zenvevan.wb.emomo.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenvevan.wb.emomo.MainActivity;
import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.application.App;
import com.zenvevan.wb.emomo.greendao.gen.UserDao;
import com.zenvevan.wb.emomo.pojo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The declaration screen stores the agreement on user 1 and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclareActivityTest {
    private TestScheduler timer;
    private UserDao users;

    @Before
    public void setUp() {
        timer = new TestScheduler();
        // Any work the screen schedules on the computation scheduler now waits for advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(s -> timer);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        users = App.getInstance().getDaoSession().getUserDao();
        // A null id lets greenDAO assign 1, the id of the user the screen updates.
        users.insert(new User(null, 0));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private Activity open() {
        return Robolectric.buildActivity(DeclareActivity.class).setup().get();
    }

    private void tickAndConfirm(Activity declare) {
        // The box is ticked before confirming, because confirming without a tick only warns.
        declare.findViewById(R.id.declare_check).performClick();
        declare.findViewById(R.id.declare_true).performClick();
    }

    private void waitOneSecond(Activity declare) {
        timer.advanceTimeBy(1, TimeUnit.SECONDS);
        // Runs whatever the fired timer posted to the main looper, such as starting the next
        // screen.
        shadowOf(declare.getMainLooper()).idle();
    }

    @Test
    public void tickedConfirmStoresAgreementAndOpensTheMainScreenAfterOneSecond() {
        Activity declare = open();
        tickAndConfirm(declare);

        // The agreement is stored at confirm time, before the delay has passed.
        assertEquals(1, users.load(1L).getAgree());
        // At 999 ms nothing has started, and the next second crosses the 1000 ms mark.
        timer.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        shadowOf(declare.getMainLooper()).idle();
        assertNull(shadowOf(declare).getNextStartedActivity());
        waitOneSecond(declare);
        Intent next = shadowOf(declare).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(declare.isFinishing());
    }

    @Test
    public void confirmWithoutTickOnlyWarnsAndCancelCloses() {
        Activity declare = open();
        declare.findViewById(R.id.declare_true).performClick();
        // Waiting a second shows that no delayed start was scheduled.
        waitOneSecond(declare);

        assertEquals(declare.getString(R.string.Checkbox), ShadowToast.getTextOfLatestToast());
        assertEquals(0, users.load(1L).getAgree());
        assertNull(shadowOf(declare).getNextStartedActivity());
        assertFalse(declare.isFinishing());

        declare.findViewById(R.id.declare_cancel).performClick();
        // Cancel finishes the screen without starting another one.
        assertTrue(declare.isFinishing());
        assertNull(shadowOf(declare).getNextStartedActivity());
    }

    @Test
    public void onlyTheFirstAgreementOnAnInstallOpensTheMainScreen() {
        Activity first = open();
        tickAndConfirm(first);
        waitOneSecond(first);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // PrefsHelper.checkFirstTime has been used up: a second agreement is stored but stays put.
        users.update(new User(1L, 0));
        Activity second = open();
        tickAndConfirm(second);
        waitOneSecond(second);
        assertEquals(1, users.load(1L).getAgree());
        // The second agreement starts nothing, and the screen does not finish.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertFalse(second.isFinishing());
    }
}
