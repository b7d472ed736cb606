package com.evnorix.daihuobao;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: the backend replacement and the app's launcher activity under Robolectric (its host
 * here); prints the texts on the screen and writes target/screen.png.
 */
public class Start {

    /**
     * Runs StartScreen through JUnit directly, prints each failure's trace and exits 0 only if
     * every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
