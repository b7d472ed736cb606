package com.evnorix.daihuobao;

import android.os.Looper;

import com.evnorix.daihuobao.base.ActivityStack;
import com.evnorix.daihuobao.ui.bean.Event;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend replacement, started once per test sandbox; the app's setting points at it.
 */
public final class TestBackend {

    public static final Backend BACKEND;

    static {
        try {
            // Port 0 lets the system pick a free port; the real one is in url().
            BACKEND = Backend.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set only after the backend is up, so the property holds the port it actually listens on.
        System.setProperty("daihuobao.server", BACKEND.url());
    }

    private TestBackend() {
    }

    /**
     * Fresh seed data for a test, and no screen of an earlier test left open: Robolectric doesn't
     * destroy them, so they would still be in the ActivityStack and get the EventBus's messages.
     */
    public static Backend fresh() {
        BACKEND.reset();
        // Must come before the bus is replaced, so no old screen is left to register with the new
        // one.
        ActivityStack.getScreenManager().popAllActivitys();
        try {
            // The field is read by its private name; if the library renames it, every test fails
            // here with IllegalStateException.
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            // With the default instance cleared, the next getDefault builds a new bus with no
            // subscribers from earlier tests.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return BACKEND;
    }

    /** Runs the main thread until every request sent has been answered and handled. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits at most 20 s of wall time, then fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            main.idle();
            if (RequestQueue.pendingCount() == 0) {
                // A second pass runs answers posted after the first; the main thread counts as
                // settled only once it sends nothing new.
                main.idle();
                if (RequestQueue.pendingCount() == 0) {
                    return;
                }
            }
            try {
                // The backend answers on other threads; the sleep gives them time between passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the app's requests were not answered in time");
    }

    /** Runs the main thread until the condition holds, for what the app does on its own threads (timers, SDKs). */
    public static void idleUntil(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            main.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the app did not get there in time");
    }

    /** The codes of the EventBus messages posted while it listens. */
    public static class Events {

        public final List<Integer> codes = new ArrayList<>();

        public Events() {
            // Listens on the bus that is the default now, so create it after TestBackend.fresh();
            // call stop when done.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(Event event) {
            codes.add(event.getCode());
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
