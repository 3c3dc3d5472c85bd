/*
 * Turns holding a view into repeated clicks: on touch-down it clicks once, then after initialDelay
 * milliseconds it clicks every repeatInterval until the finger lifts or the gesture is cancelled.
 * A Handler and a Runnable that reposts itself carry the repeat, and touchedView holds the view to
 * click and later un-press.
 */
package creator.logo.maker.scopic.other;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {
    /**
     * Created with the constructing thread's Looper, so the listener must be built on a thread
     * that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private int initialDelay ,repeatInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    public RepeatTouchListener(int initialDelay, int repeatInterval, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialDelay < 0 || repeatInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pending repeat so a new press cannot start a second chain.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                touchedView = view;
                touchedView.setPressed(true);
                clickListener.onClick(view);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                if (touchedView != null) {
                    touchedView.setPressed(false);
                    touchedView = null;
                }
                return true;
        }
        return false;
    }

    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts before clicking, so with delay 400 and interval 100 the clicks come at 0,
            // 400, 500 and 600 ms.
            handler.postDelayed(this, repeatInterval);
            clickListener.onClick(touchedView);
        }

    };
}
