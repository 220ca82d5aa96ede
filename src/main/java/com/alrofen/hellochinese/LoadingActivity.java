/*
 * Startup screen that makes sure app resources are ready and then moves to InputActivity. One
 * second after the first window focus, startMessage is sent to a handler whose messages go to
 * LoadingHandlerCallback. When checkResources succeeds, managers are initialized and the input
 * screen opens right away; otherwise a first-run note is shown and a LoadingThread reports back
 * through the LoadCallback methods. Each callback posts a runnable to the handler so its UI work
 * runs on the main thread.
 */
package com.alrofen.hellochinese;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class LoadingActivity extends BaseActivity implements LoadCallback {
    Handler handler;
    ProgressBar progressBar;
    TextView messageView;
    Resources resources;
    /**
     * What the handler callback receives; startMessage is sent from onWindowFocusChanged.
     */
    static final int startMessage = 0;
    static final int errorMessage = 1;
    private boolean started;

    final void startLoading() {
        XApp app = (XApp) getApplication();
        if (app.checkResources()) {
            onLoadComplete();
            app.initManagers();
            openInputScreen();
        } else {
            messageView.setText(resources.getText(R.string.first_note));
            Toast.makeText(this, resources.getText(R.string.first_note),
                    Toast.LENGTH_LONG).show();
            new LoadingThread(this, app).start();
        }
    }

    final void openInputScreen() {
        Intent intent = new Intent(this, InputActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onLoadComplete() {
        // Callbacks may arrive on the loading thread; the handler was built on the main thread in
        // onCreate, so posted runnables run there.
        handler.post(new ProgressFinishRunnable(this));
    }

    @Override
    public void onProgress(int progress) {
        handler.post(new VoiceInitRunnable(this, progress));
    }

    @Override
    public void onStep(int progress) {
        handler.post(new PoetryInitRunnable(this, progress));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        resources = getResources();
        messageView = (TextView) findViewById(R.id.loading_text);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        progressBar.setProgress(5);
        LoadingHandlerCallback callback = new LoadingHandlerCallback(this);
        // Handler(callback) binds to the looper of the creating thread, the main thread here.
        handler = new Handler(callback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // started keeps the delayed start from being scheduled again when focus returns.
        if (hasFocus && !started) {
            handler.sendEmptyMessageDelayed(startMessage, 1000);
            started = true;
        }
    }
}
