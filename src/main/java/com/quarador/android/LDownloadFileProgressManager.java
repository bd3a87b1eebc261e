/*
 * Keeps one shared list of download tasks and ties each task to a view by the view's name, with
 * the download itself identified by URL and file path. Views come in through addTask, tached and
 * detached. startTask either starts a download or queues it as state 4 when another download is
 * running or still ending. Each ProgressTask runs the client download on the AsyncTask thread pool
 * and reports percent and bytes on the UI thread. It also measures speed with a 2-second timer
 * that posts through a Handler, and stores progress in a database row keyed by file path and URL.
 * When a task finishes, it calls startNextTask so the oldest queued task begins.
 */
package com.quarador.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LEAP.Base.Util.ProcessHandler;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LDownloadFileProgressViewTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LDownloadFileProgressManager {

    /**
     * Created lazily on first call; OnDestroy sets it back to null, so the next getInstance builds
     * a fresh manager with an empty list.
     */
    private static LDownloadFileProgressManager instance = null;
    public static LDownloadFileProgressManager getInstance() {
        if (instance == null) {
            instance = new LDownloadFileProgressManager();
        }
        return instance;
    }

    /**
     * Null only after OnDestroy; every method checks for that and then does nothing.
     */
    private List<ProgressTask> tasks = null;

    public LDownloadFileProgressManager() {
        tasks = new ArrayList<ProgressTask>();
    }

    private void removeFinishedTasks() {//清理已完成的
        try {
            if (null != tasks) {
                // Walks backward so removing index i never shifts an entry that has not been
                // visited yet.
                for (int i = tasks.size() - 1; i >= 0; --i) {
                    if (null != tasks.get(i)) {
                        if (AsyncTask.Status.FINISHED == tasks.get(i).getStatus()) {
                            tasks.remove(i);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stops each task with state 0, which sets the flag the running download polls through
     * getCancle, then drops the list and the singleton.
     */
    public void OnDestroy() {
        try {
            if (null != tasks) {
                for (int i = 0; i < tasks.size(); ++i) {
                    if (null != tasks.get(i)) {
                        tasks.get(i).OnDestroy();
                    }
                }
                tasks.clear();
                tasks = null;
            }
            instance = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Forwards to AsyncTask.cancel on every task, with skip as mayInterruptIfRunning; task states
     * and views are left unchanged.
     */
    public void cancel(boolean skip) {
        try {
            if (null != tasks) {
                for (int i = 0; i < tasks.size(); ++i) {
                    if (null != tasks.get(i)) {
                        tasks.get(i).cancel(skip);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stops every task with state 0 but, unlike OnDestroy, keeps the list and the singleton.
     */
    public void stopAll() {
        try {
            if (null != tasks) {
                for (int i = 0; i < tasks.size(); ++i) {
                    if (null != tasks.get(i)) {
                        tasks.get(i).stop(0);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the state of the first task whose view has the same name, or 0 for a null view, no
     * match or any exception.
     */
    public int getStatus(LDownloadFileProgressBaseView view) {
        int status = 0;

        if (null == view) {
            return status;
        }

        try {
            if (null == tasks) {
                return status;
            }

            for (int i = 0; i < tasks.size(); ++i) {
                if (null != tasks.get(i) && null != tasks.get(i).getView()) {
                    if (tasks.get(i).getView().getName().equals(view.getName())) {
                        status = tasks.get(i).getState();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return status;
    }

    /**
     * Removes by reference; a task not in the list leaves it unchanged.
     */
    public void delTask(ProgressTask task) {
        if (null != tasks) {
            tasks.remove(task);
        }
    }

    /**
     * Binds the view to the newest task whose URL and file path both equal the view's; setView
     * marks any view it replaces with status 7.
     */
    public void tached(LDownloadFileProgressBaseView view) {
        try {
            removeFinishedTasks();

            if (null == view) {
                return;
            }

            if (null == tasks) {
                return;
            }

            for (int i = tasks.size() - 1; i >= 0; --i) {
                if (null != tasks.get(i)) {
                    if (tasks.get(i).getUrl().equals(view.getUrl())) {
                        if (tasks.get(i).getFilePath().equals(view.getFilePath())) {
                            tasks.get(i).setView(view);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Unbinds every task that shows a view of this name but is downloading a different URL or
     * path, so a name reused for another download stops receiving the old task's updates.
     */
    public void detached(LDownloadFileProgressBaseView view) {
        try {
            removeFinishedTasks();

            if (null == view) {
                return;
            }

            if (null == tasks) {
                return;
            }

            for (int i = tasks.size() - 1; i >= 0; --i) {
                if (null != tasks.get(i) && null != tasks.get(i).getView()) {
                    if (view.getName().equals(tasks.get(i).getView().getName())) {
                        if (!tasks.get(i).getUrl().equals(view.getUrl()) ||
                                !tasks.get(i).getFilePath().equals(view.getFilePath()))
                            tasks.get(i).setView(null);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Order matters: detached first removes stale bindings for this name, so any task still
     * showing the name after it has the same URL and path and can simply be rebound.
     */
    public void addTask(LDownloadFileProgressBaseView view) {
        if (null == view) {
            return;
        }

        try {
            if (null == tasks) {
                return;
            }

            detached(view);

            // A match here is reused and no new task is created.
            for (int i = tasks.size() - 1; i >= 0; --i) {
                if (null != tasks.get(i) && null != tasks.get(i).getView()) {
                    if (view.getName().equals(tasks.get(i).getView().getName())) {
                        tasks.get(i).setView(view);
                        return;
                    }
                }
            }

            // Binds the view to a task with the same URL and path if one exists; a new task bound
            // to the view is still appended after this.
            tached(view);

            ProgressTask task = new ProgressTask();
            task.setView(view);
            tasks.add(task);
            return;
        } catch (Exception ex) {
        }
    }

    /**
     * Called from onPostExecute; starts the earliest queued task in list order and only that one.
     */
    public void startNextTask() {
        try {
            if (null != tasks) {
                for (int i = 0; i < tasks.size(); ++i) {
                    if (null != tasks.get(i)) {
                        if (4 == tasks.get(i).getState()) {
                            //设置下状态
                            tasks.get(i).setState(5);
                            // State 5 is needed first because start() ignores a task in state 4.
                            tasks.get(i).start();
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns true only when start() was called on this view's task. Example: task A is
     * downloading (state 1) for view "a", and startTask is called for view "b". Then stop becomes
     * false, task B is created, and its state is set to 4. When A finishes, startNextTask moves B
     * to 5 and starts it.
     */
    public boolean startTask(LDownloadFileProgressBaseView view) {

        if (null == view) {
            return false;
        }

        try {
            if (null == tasks) {
                return false;
            }

            // An AsyncTask can execute only once, so finished tasks must go; a later match then
            // creates a new task instead of reusing one that start() would skip.
            removeFinishedTasks();

            // Only one download runs at a time: if any task is downloading (1), or a stopped one
            // has not ended yet, the requested task is queued as 4 instead of started.
            boolean stop = true;
            ProgressTask runTask = null;
            for (int i = tasks.size() - 1; i >= 0; --i) {
                if (null != tasks.get(i)) {
                    // The stop flag is set but the background work has not yet seen it through
                    // getCancle.
                    boolean ending = tasks.get(i).stop
                            && AsyncTask.Status.RUNNING == tasks.get(i).getStatus();
                    if (1 == tasks.get(i).getState() || ending) {
                        stop = false;
                    }
                    if (ending && null != tasks.get(i).getView()
                            && tasks.get(i).getView().getName().equals(view.getName())) {
                        // A stopped task still ending leaves this view to a new task.
                        tasks.get(i).view = null;
                    }
                    // A task cleared at the step above fails this check, so a stopped task that is
                    // still ending is never chosen as runTask.
                    if (null != tasks.get(i).getView()) {
                        if (tasks.get(i).getView().getName().equals(view.getName())) {
                            runTask = tasks.get(i);
                            // On a running task this only marks the view as 1; otherwise it
                            // reloads URL, path and saved progress from the view.
                            runTask.setView(view);
                        }
                    }
                }
            }

            if (null == runTask) {
                // setView restores saved progress, so a file already at 100 gets state 2 and is
                // only shown as complete instead of being downloaded again.
                runTask = new ProgressTask();
                runTask.setView(view);
                tasks.add(runTask);
            }

            if (null != runTask) {
                if (stop) {
                    if (0 == runTask.getState()
                            || 3 == runTask.getState()
                            || 5 == runTask.getState()
                            || 6 == runTask.getState()) {

                        runTask.start();
                        return true;
                    } else if (2 == runTask.getState()) {
                        view.setStatus(2);
                    }
                } else if (1 != runTask.getState()) {
                    runTask.setState(4);

                    if (null != runTask.getView()) {
                        runTask.getView().setStatus(4);
                    }
                }
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Stops only the first task whose view has this name, with the given status shown on the view.
     */
    public void stopTask(LDownloadFileProgressBaseView view, int status) {
        if (null == view) {
            return;
        }
        try {
            if (null == tasks) {
                return;
            }

            for (int i = 0; i < tasks.size(); ++i) {
                if (null != tasks.get(i) && null != tasks.get(i).getView()) {
                    if (tasks.get(i).getView().getName().equals(view.getName())) {
                        // A task that is not running is removed from the list right after stop, so
                        // later lookups by this view's name find nothing until it is added again; a
                        // running task stays listed until it finishes.
                        tasks.get(i).stop(status);
                        if (AsyncTask.Status.RUNNING != tasks.get(i).getStatus()) {
                            tasks.remove(i);
                        }
                        return;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Takes five positional parameters, reports (percent, bytes) pairs as progress, and returns
     * whether the client download succeeded.
     */
    public class ProgressTask extends AsyncTask<Object, Long, Boolean> {

        private Context context = null;
        private LDownloadFileProgressBaseView view = null;
        /**
         * Read by the download's ProcessHandler through getCancle to end the transfer early; on
         * failure it decides between state 5 and state 3.
         */
        private boolean stop = false;
        /**
         * Makes the first progress update switch the state to 1 exactly once per run.
         */
        private boolean loading = false;
        private int progress = 0;
        private int state = 0;
        private String url = null;
        private String filepath = null;
        /**
         * Holds the total length formatted by onStart and is passed to updateProgress as its third
         * argument.
         */
        private String speed = null;
        private String clientName = null;
        private LDownloadFileProgressHandler fileHandler = null;
        private OutputStream fileOutputStream = null;
        private long downloadsize = 0;
        /**
         * Set to -1 by startSpeedTask so the first timer tick only records a starting point.
         */
        private long lastDownloadSize = 0;
        private long lastUpdateTime = 0;
        private TimerTask speedTask = null;
        /**
         * Built with no Looper argument, so messages run on the looper of the thread that
         * constructed the task; message 0 carries the formatted speed text.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (null == msg) {
                    return;
                }

                switch (msg.what) {
                    case 0:
                        if (null != view) {
                            view.setSpeed(msg.obj.toString());
                        }
                        break;
                }
            }
        };

        /**
         * A daemon Timer fires at once and then every 2000 ms. Example: 1,048,576 more bytes over
         * 2000 ms gives 524288 bytes per second, shown as "512 KB/s   ".
         */
        private void startSpeedTask() {
            try {
                lastDownloadSize = -1;

                speedTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The first tick only records the byte count and time, so the first
                            // rate covers a full interval.
                            if (-1 == lastDownloadSize) {
                                lastDownloadSize = downloadsize;
                                lastUpdateTime = System.currentTimeMillis();
                                return;
                            }

                            if (0 >= downloadsize) {
                                return;
                            }
                            // Skips ticks where the counter went backward, such as after a new
                            // transfer reset it.
                            if (downloadsize < lastDownloadSize) {
                                return;
                            }

                            long currentTime = System.currentTimeMillis();

                            long speedbyte = (downloadsize - lastDownloadSize) * 1000 / (currentTime - lastUpdateTime);

                            String speed = formatSize(speedbyte) + "/s   ";

                            // The starting point moves only after a rate is computed, so skipped
                            // ticks widen the next interval.
                            lastDownloadSize = downloadsize;
                            lastUpdateTime = currentTime;

                            if (null == handler) {
                                return;
                            }

                            Message message = handler.obtainMessage();
                            if (null == message) {
                                return;
                            }

                            message.what = 0;
                            message.obj = speed;
                            handler.sendMessage(message);

                        } catch (Exception ex) {
                        }
                    }
                };

                if (null != speedTask) {
                    new Timer(true).schedule(speedTask, 0, 2000);
                }
            } catch (Exception ex) {
            }
        }

        public void OnDestroy() {
            stop(0);
        }

        public LDownloadFileProgressBaseView getView() {
            return this.view;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getUrl() {
            return url;
        }

        public String getFilePath() {
            return filepath;
        }

        /**
         * Only sets the flag and state; the running download ends when the client polls getCancle,
         * and onPostExecute then sets state 5.
         */
        public void stop(int state) {
            stop = true;
            this.state = state;

            if (null != view) {
                view.setStatus(state);
            }
        }

        /**
         * Only states 0, 3, 5 and 6 can launch; 2 just shows completion on the view, and any other
         * state does nothing.
         */
        public void start() {
            stop = false;

            if (0 == state ||
                    3 == state ||
                    5 == state ||
                    6 == state) {

                // Runs before the URL and path checks, so the current progress row is written even
                // when the task cannot launch.
                saveRecord();

                if (null == url || "".equals(url)) {
                    return;
                }

                if (null == filepath || "".equals(filepath)) {
                    return;
                }

                if (null != view) {
                    view.setStatus(state);
                }

                // Execution is tried only while PENDING, because a second execute on the same task
                // is not allowed. The arguments are given in the order doInBackground reads them.
                if (getStatus() == AsyncTask.Status.PENDING) {
                    startSpeedTask();
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clientName, url, filepath, fileHandler, fileOutputStream);
                }
            } else if (2 == state) {
                if (null != view) {
                    view.setStatus(state);
                }
            }
        }

        /**
         * Swapping in a different view marks the old one with status 7. A running task keeps its
         * data and only shows 1 on the new view. Otherwise the state resets to 0, and the task
         * copies URL, path, client name, handler and stream from the view and restores saved
         * progress. setView(null) leaves those fields as they were.
         */
        public void setView(LDownloadFileProgressBaseView view) {
            try {
                if (this.view != view) {
                    if (null != this.view) {
                        this.view.setStatus(7);
                    }
                }
                this.view = view;
                if (getStatus() == AsyncTask.Status.RUNNING) {
                    if (null != this.view) {
                        this.view.setStatus(1);
                    }
                } else {
                    if (null != this.view) {
                        state = 0;//默认

                        context = this.view.getContext();
                        url = this.view.getUrl();
                        clientName = this.view.getClientName();
                        filepath = this.view.getFilePath();
                        fileHandler = this.view.getFileHandler();
                        fileOutputStream = this.view.getOutputStream();

                        progress = querySavedProgress();

                        if (100 == progress) {
                            state = 2;
                        }

                        this.view.updateProgress(progress, 0, "");

                        this.view.setStatus(state);
                    }
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Examples: 1536 gives "1.5 KB", 153600 gives "150 KB" because values above 100 drop the
         * decimal, and 512 gives "512 B".
         */
        private String formatSize(long size) {
            if (size >= 1024 * 1024 * 1024) {
                return String.format("%.1f GB", (float) size / (1024 * 1024 * 1024));
            } else if (size >= 1024 * 1024) {
                float f = (float) size / (1024 * 1024);
                return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
            } else if (size >= 1024) {
                float f = (float) size / 1024;
                return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
            } else
                return String.format("%d B", size);
        }

        /**
         * Returns 0 unless a context, file path and URL are set, the file exists and a row matches
         * both path and URL. The first row's value is clamped to 0..100, and any exception also
         * yields 0.
         */
        private int querySavedProgress() {
            int count = 0;
            try {
                if (null == context) {
                    return count;
                }

                if (null == filepath || "".equals(filepath)) {
                    return count;
                }

                if (null == url || "".equals(url)) {
                    return count;
                }

                if (!new File(filepath).exists()) {
                    return count;
                }

                QueryBuilder builder = LDBHelper.getQueryBuilder(context, LDownloadFileProgressViewTable.class);
                if (null == builder) {
                    return count;
                }

                builder.where().eq("filepath", filepath)
                        .and()
                        .eq("url", url);

                List list = LDBHelper.query(context, LDownloadFileProgressViewTable.class, builder.prepare());

                if (null != list && 0 < list.size()) {
                    count = ((LDownloadFileProgressViewTable) list.get(0)).getProgress();
                }

                if (0 >= count) {
                    return 0;
                }

                if (100 < count) {
                    count = 100;
                }
            } catch (Exception ex) {
                return 0;
            }

            return count;
        }

        private void saveRecord() {
            try {
                if (null == context) {
                    return;
                }

                long updateTime = 0;
                // The file's modification time is stored only with a complete download; otherwise
                // 0 is stored.
                if (100 == progress) {
                    File tempFile = new File(filepath);
                    if (tempFile.exists()) {
                        updateTime = tempFile.lastModified();
                    }
                }

                QueryBuilder builder = LDBHelper.getQueryBuilder(context, LDownloadFileProgressViewTable.class);
                if (null != builder) {
                    builder.where().eq("filepath", filepath)
                            .and()
                            .eq("url", url);

                    // Deletes every existing row for this path and URL before inserting, replacing
                    // the old rows with one fresh row.
                    LDBHelper.delete(context, LDownloadFileProgressViewTable.class, LDBHelper.query(context, LDownloadFileProgressViewTable.class, builder.prepare()));
                }

                LDownloadFileProgressViewTable table = new LDownloadFileProgressViewTable();

                // A random UUID with its dashes removed, so each saved row gets a new 32-character
                // id.
                String id = UUID.randomUUID().toString().replaceAll("-", "");
                table.setId(id);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String datetime = format.format(new Date());
                table.setDatetime(datetime);
                table.setFilepath(filepath);
                table.setUrl(url);
                table.setProgress(progress);
                table.setLastmodify(updateTime);

                LDBHelper.createOrUpdate(context, LDownloadFileProgressViewTable.class, table);

            } catch (Exception ex) {
            }
        }

        @Override
        protected Boolean doInBackground(Object... parms) {
            try {

                // Expects client name, URL, file path, handler and output stream in that order;
                // only the URL and path must be non-null.
                if (5 != parms.length) {
                    return false;
                }

                if (null == parms[1]) {
                    return false;
                }

                if (null == parms[2]) {
                    return false;
                }

                File file = new File(String.valueOf(parms[2]));

                LEAPServiceClient client = null;

                // A null client name selects the framework's default client.
                if (null != parms[0]) {
                    client = FrameworkManager.getInstance().getClient(String.valueOf(parms[0]));
                } else {
                    client = FrameworkManager.getInstance().getClient();
                }

                if (null != client) {
                    String download = String.valueOf(parms[1]);
                    ProcessHandler processhanlder = new ProcessHandler() {
                        @Override
                        public void onStart(long length) {
                            // The reported total length is kept as formatted text for progress
                            // updates.
                            speed = formatSize(length);
                        }

                        @Override
                        public void onProcess(long progress, long current) {
                            // Moves progress to the UI thread, where onProgressUpdate reads the
                            // first value as percent and the second as bytes so far.
                            publishProgress(progress, current);
                        }

                        @Override
                        public boolean getCancle() {
                            return stop;
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String err, Exception e) {

                        }

                    };
                    LDownloadFileProgressHandler hanlder = null == parms[3] ? null : (LDownloadFileProgressHandler) parms[3];

                    OutputStream outputStream = null;
                    if (null != parms[4]) {
                        outputStream = (OutputStream) parms[4];
                    }

                    return client.download(download, file, processhanlder, hanlder, outputStream);
                }
            } catch (Exception ex) {
            }

            // Reached when there is no client or an exception occurred, so the task then counts as
            // failed.
            return false;
        }

        /**
         * The state is fixed and saved before the view is updated and the next queued task starts;
         * this task stays listed with FINISHED status until removeFinishedTasks runs.
         */
        @Override
        protected void onPostExecute(Boolean successful) {
            loading = false;
            if (null != speedTask) {
                speedTask.cancel();
            }
            if (successful) {
                progress = 100;
                state = 2;
            } else {
                if (stop) {
                    state = 5;
                } else {
                    state = 3;
                }
            }
            saveRecord();

            if (null != view) {
                view.setSpeed("");
                view.setStatus(state);
            }

            LDownloadFileProgressManager.getInstance().startNextTask();
        }

        @Override
        protected void onProgressUpdate(Long... progress) {
            if (!loading) {
                loading = true;
                state = 1;
                if (null != view) {
                    view.setStatus(state);
                }
            }
            if (null == progress) {
                return;
            }

            // With fewer than two values, only the one-time switch to state 1 above takes effect.
            if (1 >= progress.length) {
                return;
            }

            this.progress = progress[0].intValue();
            this.downloadsize = progress[1];

            if (null != view) {
                view.updateProgress(this.progress, this.downloadsize, speed);
            }
        }
    }
}
