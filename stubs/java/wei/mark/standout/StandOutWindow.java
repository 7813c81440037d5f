// Stand-in for StandOut's floating-window host (not rebuilt): a Service that shows each window in the WindowManager and runs its lifecycle callbacks.
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    public static final int DEFAULT_ID = 0;
    public static final String ACTION_SHOW = "SHOW";
    public static final String ACTION_CLOSE = "CLOSE";
    public static final String ACTION_CLOSE_ALL = "CLOSE_ALL";

    /**
     * These windows belong to this service instance, while StandOut keeps its windows in a static
     * cache keyed by the service class.
     */
    private final SparseArray<Window> windows = new SparseArray<>();
    private WindowManager windowManager;
    private boolean foreground;

    public static void show(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(getShowIntent(context, cls, DEFAULT_ID));
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return windowIntent(context, cls, ACTION_SHOW, id);
    }

    public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return windowIntent(context, cls, ACTION_CLOSE, id);
    }

    /** The data uri keeps the intents of different windows apart. */
    private static Intent windowIntent(Context context, Class<? extends StandOutWindow> cls, String action, int id) {
        return new Intent(context, cls).setAction(action).putExtra("id", id)
                .setData(Uri.parse("standout://" + cls.getName() + "/" + id));
    }

    public abstract String getAppName();

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    /**
     * Nothing in this host reads the flags, so FLAG_BODY_MOVE_ENABLE and the rest change nothing
     * here, while StandOut applies them when it builds and moves a window.
     */
    public int getFlags(int id) {
        return 0;
    }

    /** The notification that keeps the host in the foreground while a window shows; none by default. */
    public Notification getPersistentNotification(int id) {
        // StandOut's default builds a notification from the app's icon, title and message, so
        // there the service always goes to the foreground with its first window.
        return null;
    }

    public String getNotificationChannelId() {
        return getClass().getName();
    }

    /** Return true to cancel the showing. */
    public boolean onShow(int id, Window window) {
        return false;
    }

    /** Return true to cancel the closing. */
    public boolean onClose(int id, Window window) {
        return false;
    }

    public void onMove(int id, Window window, View view, MotionEvent event) {
    }

    public final Window getWindow(int id) {
        return windows.get(id);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int id = intent.getIntExtra("id", DEFAULT_ID);
            if (ACTION_SHOW.equals(intent.getAction())) {
                show(id);
            } else if (ACTION_CLOSE.equals(intent.getAction())) {
                close(id);
            } else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
                closeAll();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        closeAll();
        super.onDestroy();
    }

    /**
     * An id that is already shown is left as it is. StandOut also restores a hidden window and
     * runs show animations, and neither exists here.
     */
    public final void show(int id) {
        if (windows.get(id) != null) {
            return;
        }
        Window window = new Window(this, id);
        createAndAttachView(id, window);
        StandOutLayoutParams params = getParams(id, window);
        window.setLayoutParams(params);
        if (onShow(id, window)) {
            return;
        }
        windowManager.addView(window, params);
        windows.put(id, window);
        Notification notification = getPersistentNotification(id);
        if (notification != null && !foreground) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(
                        getNotificationChannelId(), getAppName(), NotificationManager.IMPORTANCE_LOW));
            }
            startForeground(getClass().hashCode(), notification);
            foreground = true;
        }
    }

    public final void close(int id) {
        Window window = windows.get(id);
        if (window == null || onClose(id, window)) {
            return;
        }
        windowManager.removeView(window);
        windows.remove(id);
        if (windows.size() == 0) {
            if (foreground) {
                stopForeground(true);
                foreground = false;
            }
            stopSelf();
        }
    }

    public final void closeAll() {
        for (int i = windows.size() - 1; i >= 0; i--) {
            close(windows.keyAt(i));
        }
    }

    public void updateViewLayout(int id, StandOutLayoutParams params) {
        Window window = windows.get(id);
        if (window != null) {
            window.setLayoutParams(params);
            windowManager.updateViewLayout(window, params);
        }
    }

    /** Moves the window by the drag's raw movement, then reports the touch to onMove. */
    public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
        if (window == null) {
            return false;
        }
        StandOutLayoutParams params = window.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                window.lastTouchX = event.getRawX();
                window.lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                params.x += (int) (event.getRawX() - window.lastTouchX);
                params.y += (int) (event.getRawY() - window.lastTouchY);
                window.lastTouchX = event.getRawX();
                window.lastTouchY = event.getRawY();
                updateViewLayout(id, params);
                break;
            default:
                break;
        }
        onMove(id, window, view, event);
        return true;
    }

    /** Layout of a floating window: its own size, placed at x and y from the top left of the screen. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int xpos, int ypos) {
            super(WRAP_CONTENT, WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
        }
    }
}
