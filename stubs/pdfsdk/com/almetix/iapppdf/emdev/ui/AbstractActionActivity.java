// Stand-in for the PDF SDK: an activity that makes its controller on create and forwards the lifecycle events it was built with.
package com.almetix.iapppdf.emdev.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbstractActionActivity<A extends Activity, C extends ActivityController> extends Activity {

    public static final int ON_POST_CREATE = 4;
    public static final int ON_RESUME = 64;
    public static final int ON_PAUSE = 256;
    public static final int ON_DESTROY = 1024;
    public static final int ON_LOW_MEMORY = 4096;

    private final boolean shouldBeTaskRoot;
    private int forwarded;
    private C controller;

    /**
     * @param shouldBeTaskRoot finish at once when started on top of another task
     * @param events the lifecycle events passed on to the controller
     */
    protected AbstractActionActivity(boolean shouldBeTaskRoot, int... events) {
        this.shouldBeTaskRoot = shouldBeTaskRoot;
        for (int e : events) {
            forwarded |= e;
        }
    }

    protected abstract C createController();

    public C getController() {
        return controller;
    }

    private boolean forwards(int event) {
        return (forwarded & event) != 0 && controller != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldBeTaskRoot && !isTaskRoot()) {
            finish();
            return;
        }
        controller = createController();
        onCreateImpl(savedInstanceState);
    }

    protected void onCreateImpl(Bundle savedInstanceState) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateImpl(savedInstanceState);
        if (forwards(ON_POST_CREATE)) {
            controller.onPostCreate(savedInstanceState);
        }
    }

    protected void onPostCreateImpl(Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartImpl();
    }

    protected void onStartImpl() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeImpl();
        if (forwards(ON_RESUME)) {
            controller.onResume();
        }
    }

    protected void onResumeImpl() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseImpl(isFinishing());
        if (forwards(ON_PAUSE)) {
            controller.onPause(isFinishing());
        }
    }

    protected void onPauseImpl(boolean isFinishing) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (forwards(ON_DESTROY)) {
            controller.onDestroy(isFinishing());
        }
        onDestroyImpl(isFinishing());
    }

    protected void onDestroyImpl(boolean isFinishing) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (forwards(ON_LOW_MEMORY)) {
            controller.onLowMemory();
        }
    }
}
