/*
 * A horizontal widget that plays one audio clip, either from a local file or from a URL it
 * downloads first, and shows a title, a seek bar and a play/pause icon. play() picks the stored
 * file path if there is one, otherwise starts a background download. When the download ends, a
 * Handler message returns control to the thread that created the Handler, which calls play() again
 * on success. Playback uses one MediaPlayer, while a Timer copies its position into the bar.
 * Before a new clip is opened, a MediaStop "Audio" message goes through FrameworkManager so other
 * listeners stop; finish() releases the player and unregisters this view from those messages.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Util.ProcessHandler;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LPlayerIcon;
import com.quarador.android.icon.LPlayerScrollBar;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * One instance is the callback target for the bar, the icon, the MediaPlayer, the framework
 * message bus and its own Handler; regEvent wires the bar and icon, and start() wires the
 * MediaPlayer.
 */
public class LAudioPlayerView extends LinearLayout implements
        LPlayerScrollBar.ILPlayerScrollBarListener,
        LPlayerIcon.ILPlayerIconListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        ILSMsgListener,
        Handler.Callback {
    private TextView _titleview = null;
    private LPlayerScrollBar _barview = null;
    private LPlayerIcon _playericon = null;
    /**
     * Non-null only between a successful creation in start() and finish(), so a non-null player
     * can be resumed by start() without reloading the file.
     */
    private MediaPlayer _player = null;
    /**
     * Recreated by playProgress() and cancelled and cleared by stopProgress(); the task runs on
     * the timer's own thread, not the UI thread.
     */
    private Timer _timer = null;
    private TimerTask _timertask = null;
    /**
     * Created lazily in download() with the looper of the calling thread, so that thread needs a
     * Looper or the Handler constructor throws.
     */
    private Handler _handler = null;
    /**
     * Multiplier from dp to pixels used for padding and icon size.
     */
    private float _density = 1.0f;
    private String _dir = null;
    private String _filename = null;
    private String _filepath = null;
    /**
     * Kept mutually exclusive with _filepath by setUrl and setFilePath; download() later fills
     * _filepath while _url stays set.
     */
    private String _url = null;
    private boolean _locked = false;
    /**
     * Read by the download's getCancle callback; stop() sets it, and play() clears it just before
     * a new download.
     */
    private boolean _cancle = false;

    /**
     * Views must exist before regEvent, since regEvent only attaches listeners to views that are
     * non-null.
     */
    public LAudioPlayerView(Context context) {
        super(context);
        init();
        regEvent(true);
    }

    private void init() {
        try {
            this._dir = FrameworkManager.getInstance().getAppdir() + File.separator + "audio";
            this._density = FrameworkManager.getInstance().getDensity();
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout layout = new LinearLayout(getContext());
            // Zero width with weight 1 gives the title and bar column all width left over after
            // the icon.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            layout.setLayoutParams(params);
            layout.setOrientation(VERTICAL);
            // 5 dp gap before the icon, for example 10 px at density 2.0.
            layout.setPadding(0, 0, (int) (this._density * 5), 0);
            addView(layout);

            this._titleview = new TextView(getContext());
            if (null != this._titleview) {
                this._titleview.setTextSize(UIManager.getInstance().FontSizeDefault);
                this._titleview.setTextColor(Color.BLACK);
                this._titleview.setText("标题");
                layout.addView(this._titleview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            this._barview = new LPlayerScrollBar(getContext());
            if (null != this._barview) {
                // Locked until start() runs; pause() and finish() lock it again, so it cannot seek
                // while nothing is playing.
                this._barview.setLock(true);
                layout.addView(this._barview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout avplayer = new LinearLayout(getContext());
            avplayer.setGravity(Gravity.CENTER);
            addView(avplayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            this._playericon = new LPlayerIcon(getContext());
            if (null != this._playericon) {
                this._playericon.setScaleSize(0.2f);
                // A 22 dp square icon, for example 66 px at density 3.0.
                avplayer.addView(this._playericon, new LinearLayout.LayoutParams((int) (22 * this._density), (int) (22 * this._density)));
            }
        } catch (Exception ignored) {
        }
    }

    private void regEvent(boolean isreg) {
        try {
            if (null != this._barview) {
                this._barview.setListener(isreg ? this : null);
            }
            if (null != this._playericon) {
                this._playericon.setListener(isreg ? this : null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * pause() keeps the player, so start() resumes the existing one after the seek and ignores the
     * path. If the player was already released, start() opens the file again from the beginning
     * and the seek has no effect.
     */
    private void seekTo(int pos) {
        try {
            pause();
            if (null != this._player) {
                this._player.seekTo(pos);
            }
            start(this._filepath);
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps the MediaPlayer and its position, unlike finish(), so a later start() can resume.
     */
    private void pause() {
        try {
            if (null != this._player) {
                this._player.pause();
            }
            if (null != this._barview) {
                this._barview.setLock(true);
            }
            if (null != this._playericon) {
                this._playericon.rest();
            }
            stopProgress();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops only a playing player before release, then nulls it so that later calls see no loaded
     * clip. It also unregisters from the message bus, so MediaStop broadcasts from other players
     * no longer reach this view.
     */
    private void finish() {
        try {
            if (null != this._player) {
                if (this._player.isPlaying()) {
                    this._player.stop();
                }
                this._player.release();
                this._player = null;
            }
            stopProgress();
            if (null != this._playericon) {
                this._playericon.rest();
            }
            if (null != this._barview) {
                this._barview.setLock(true);
                this._barview.rest();
            }
            FrameworkManager.getInstance().removeILSMsgListener(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * True only for a non-empty path naming an existing regular file; a directory, a missing file
     * or a thrown exception gives false.
     */
    private boolean check(String filepath) {
        try {
            if (!TextUtils.isEmpty(filepath)) {
                File f = new File(filepath);
                if (f.exists()) {
                    if (f.isFile()) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private void stopProgress() {
        try {
            if (null != this._timer) {
                this._timer.cancel();
                this._timer = null;
            }
            if (null != this._timertask) {
                this._timertask.cancel();
                this._timertask = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels any running timer before replacing it, so only one task updates the bar at a time.
     */
    private void playProgress() {
        try {
            if (null != this._timer) {
                this._timer.cancel();
            }
            if (null != this._timertask) {
                this._timertask.cancel();
            }
            if (null != this._barview && null != this._player) {
                // getDuration is in milliseconds, so a 3-minute clip sets the maximum to 180000
                // and the bar reports positions on the same scale.
                this._barview.setMax(this._player.getDuration());
            }
            this._timer = new Timer();
            this._timertask = new TimerTask() {
                public void run() {
                    try {
                        if (null != _barview && null != _player) {
                            _barview.setProgress(_player.getCurrentPosition());
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            if (null != this._timer && null != this._timertask) {
                // No delay and a 10 ms period, about 100 bar updates per second while playing.
                this._timer.schedule(this._timertask, 0, 10);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlocks the bar and shows the playing state first, then either resumes an existing player or
     * builds a new one from path. With no player and an empty path, only those UI changes happen.
     */
    private void start(String path) {
        try {
            if (null != this._barview) {
                this._barview.setLock(false);
            }
            if (null != this._playericon) {
                this._playericon.setStatus(1);
            }
            if (null != this._player) {
                // Returning early here avoids restarting a timer that is already running.
                if (this._player.isPlaying()) {
                    return;
                }
                this._player.start();
                playProgress();
                return;
            }
            if (!TextUtils.isEmpty(path)) {
                // A path that fails check() shows the failure text and leaves no player.
                if (!check(path)) {
                    if (null != this._titleview) {
                        this._titleview.setText("播放失败");
                    }
                    return;
                }
                // Ask any other audio player to stop before this one starts
                FrameworkManager.getInstance().removeILSMsgListener(this);
                // This view was removed just before the broadcast, so its own message cannot reach
                // onLSMsg and stop it; it registers again afterwards so that later broadcasts from
                // other players do.
                FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.MediaStop, "Audio");
                FrameworkManager.getInstance().addILSMsgListener(this);

                this._filepath = path;
                this._player = new MediaPlayer();
                if (null != this._player) {
                    this._player.setOnErrorListener(this);
                    this._player.setOnCompletionListener(this);
                    this._player.setOnPreparedListener(this);
                    this._player.setOnSeekCompleteListener(this);
                    this._player.setDataSource(path);
                    // prepare() is synchronous and blocks the calling thread; if it throws, the
                    // catch below calls finish() and releases the half-built player.
                    this._player.prepare();
                    // Started after prepare(), so getDuration is valid when the bar maximum is
                    // set.
                    playProgress();
                }
            }
        } catch (Exception ignored) {
            finish();
        }
    }

    /**
     * Does nothing without a URL. The icon's start() runs for the whole download, and
     * handleMessage stops it.
     */
    private void download() {
        if (!TextUtils.isEmpty(this._url)) {
            if (null == this._handler) {
                this._handler = new Handler(this);
            }
            if (null != this._playericon) {
                this._playericon.start();
            }
            FrameworkManager.getInstance().doTask(new Runnable() {
                @Override
                public void run() {
                    boolean issuccess = false;
                    Message msg = null;
                    File file = null;
                    try {
                        // _locked is set to true here and cleared in finally, so play() does not
                        // start a second download while this one runs.
                        _locked = true;
                        // mkdirs does nothing if the directory already exists; the file path built
                        // below uses the same directory.
                        File temp = new File(Environment.getExternalStorageDirectory().getPath()
                                + File.separator
                                + FrameworkManager.getInstance().getAppdir()
                                + File.separator
                                + "audio");
                        temp.mkdirs();
                        if (TextUtils.isEmpty(_filename)) {
                            // A random UUID with its dashes removed gives 32 hex characters, plus
                            // ".mp3".
                            _filename = UUID.randomUUID().toString().replace("-", "") + ".mp3";
                        }
                        // setUrl clears _filepath, so this normally builds a new path. If the
                        // download then succeeds, the next play() takes the file branch instead of
                        // downloading again.
                        if (TextUtils.isEmpty(_filepath)) {
                            _filepath = Environment.getExternalStorageDirectory().getPath()
                                    + File.separator
                                    + FrameworkManager.getInstance().getAppdir()
                                    + File.separator
                                    + "audio"
                                    + File.separator
                                    + _filename;
                        }
                        file = new File(_filepath);
                        if (file.exists()) {
                            if (file.isFile()) {
                                // Removing an old file and creating a new one means the download
                                // always writes into an empty file.
                                file.delete();
                            }
                        }
                        file.createNewFile();
                        issuccess = Global.getInstance().download(_url, file, new ProcessHandler() {
                            @Override
                            public void onStart(long count) {
                            }

                            @Override
                            public void onProcess(long current, long count) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(String msg, Exception error) {
                            }

                            @Override
                            public boolean getCancle() {
                                // Lets stop() ask a running download to end by setting _cancle.
                                return _cancle;
                            }
                        });
                        // On failure, _filepath is cleared so the next play() tries the URL again,
                        // and the partial file is deleted.
                        if (!issuccess) {
                            _filepath = null;
                            if (file.exists()) {
                                if (file.isFile()) {
                                    file.delete();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    } finally {
                        _locked = false;
                        // Runs on success, failure and exception alike, so handleMessage always
                        // stops the icon; arg1 is 1 only when the download succeeded.
                        if (null != _handler && null != (msg = _handler.obtainMessage())) {
                            msg.what = 0;
                            msg.arg1 = issuccess ? 1 : 0;
                            _handler.sendMessage(msg);
                        }
                    }
                }
            });
        }
    }

    public void setTitle(String title) {
        try {
            if (null != this._titleview) {
                this._titleview.setText(title);
            }
        } catch (Exception ignored) {
        }
    }

    public void setFileName(String filename) {
        this._filename = filename;
    }

    public String getFileName() {
        return this._filename;
    }

    public String getFilePath() {
        return this._filepath;
    }

    /**
     * Empty or null input is ignored; a valid path clears the URL so play() never downloads.
     */
    public void setFilePath(String filepath) {
        try {
            if (!TextUtils.isEmpty(filepath)) {
                this._filepath = filepath;
                this._url = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the file path so the next play() downloads from this URL.
     */
    public void setUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                this._filepath = null;
                this._url = url;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the cancel flag before finish() so a download still running also ends; _cancle stays
     * true until the next play() that downloads.
     */
    public void stop() {
        this._cancle = true;
        finish();
    }

    /**
     * A file path comes before a URL. With neither set, finish() resets the player and the view.
     */
    public void play() {
        try {
            if (!TextUtils.isEmpty(this._filepath)) {
                start(this._filepath);
            } else if (!TextUtils.isEmpty(this._url)) {
                // While a download runs, a second play() does nothing instead of starting a second
                // download.
                if (!this._locked) {
                    this._cancle = false;
                    download();
                }
            } else {
                finish();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLPlayerIconStatusChanged(View v, int status) {
        try {
            // Status 1 starts playback; any other status pauses.
            if (1 == status) {
                play();
            } else {
                pause();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLPlayerScrollBarChanged(View v, float pos) {
        try {
            // The float position is cut to whole milliseconds, the unit of the bar's maximum.
            seekTo((int) pos);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onError(MediaPlayer palyer, int what, int extra) {
        try {
            finish();
        } catch (Exception ignored) {
        }
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion. finish() runs twice, and the second run sees a null player.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer palyer) {
        try {
            if (null != palyer) {
                palyer.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Playing to the end releases the player, so the next play() reopens the file from the start.
     */
    @Override
    public void onCompletion(MediaPlayer palyer) {
        try {
            finish();
        } catch (Exception ignored) {
        }
    }

    @Override
    public Object onLSMsg(int msgid, Object... args) {
        try {
            if (msgid == GlobalEventCode.MediaStop) {
                if (null != args && args.length > 0) {
                    // Only a MediaStop message whose first argument is "Audio" stops this view;
                    // other messages are ignored.
                    if ("Audio".equals(args[0])) {
                        stop();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Runs on the looper that created _handler. After a successful download, play() finds
     * _filepath set and starts the file.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (null != msg) {
                if (msg.what == 0) {
                    if (null != this._playericon) {
                        this._playericon.stop();
                    }
                    if (1 == msg.arg1) {
                        play();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer palyer) {
    }
}
