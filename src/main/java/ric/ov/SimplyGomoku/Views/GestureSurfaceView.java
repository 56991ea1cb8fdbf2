/*
 * Base surface view that redraws itself on a timer and turns touches into panning, pinch zoom and
 * taps for subclasses. Subclasses report their unscaled content size and margin. The view keeps an
 * on-screen offset and a zoom factor, hands both to draw on every frame, and maps each tap back
 * into unscaled content coordinates before calling onClick. The frame loop starts with resumeDraw,
 * each onDraw schedules the next frame, and pauseDraw drops the pending one. The zoom factor
 * survives state saves, while the offset is recentred whenever the view size changes.
 */
package ric.ov.SimplyGomoku.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.core.view.GestureDetectorCompat;

import ric.ov.SimplyGomoku.R;

public abstract class GestureSurfaceView extends SurfaceView
{
    private static final float MIN_ZOOM = 0.50f, MAX_ZOOM = 2.0f;

    private final GestureDetectorCompat _gestureDetector;
    /**
     * A single shared instance, so that removeCallbacks can cancel whichever frame request post or
     * postDelayed queued.
     */
    private final Runnable _runnable = new Runnable() { public void run() { postInvalidate(); } };

    private final Paint _paint = new Paint();

    /**
     * Screen position of the content's top-left corner, so a content point p appears at _pt + p *
     * _zoom.
     */
    private final PointF _pt = new PointF();
    private float _zoom = 1.0f;
    private long _tick = 0;

    private final PointF _clickPt = new PointF();
    private PointF _absClickPt = new PointF();

    private final PointF _midPt = new PointF();
    private final PointF _pinchPt1 = new PointF();
    private final PointF _pinchPt2 = new PointF();
    /**
     * Finger spacing at the previous pinch event; each move scales by the new spacing over this
     * value, so the zoom changes step by step rather than from the pinch start.
     */
    private float _lastZoomSpacing;
    private boolean _isZooming = false;

    public GestureSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs, R.attr.gestureSurfaceViewStyle);
        setWillNotDraw(false);
        _gestureDetector = new GestureDetectorCompat(context, new GestureListener());
        // The listener is also a double-tap listener, which would swallow the second tap of a
        // quick double tap. Every tap is a click here.
        _gestureDetector.setOnDoubleTapListener(null);
    }

    protected abstract int absoluteSize();
    protected abstract int margin();

    /**
     * Centres the content on an axis when it fits with both margins; otherwise clamps the offset
     * so the content can be dragged at most margin pixels past either edge. Example: width 600,
     * size 800 and margin 50 clamp x to the range -250 to 50, so a request for 100 gives 50. With
     * width 1000 the content fits, and x is 100 whatever was asked.
     */
    private void panTo(float x, float y)
    {
        if (getWidth() >= size() + margin() * 2)
            _pt.x = (getWidth() - size()) / 2.0f;
        else
            _pt.x = Math.min(Math.max(x, getWidth() - size() - margin()), margin());

        if (getHeight() >= size() + margin() * 2)
            _pt.y = (getHeight() - size()) / 2.0f;
        else
            _pt.y = Math.min(Math.max(y, getHeight() - size() - margin()), margin());
    }
    private void pan(float xOffset, float yOffset) { panTo(_pt.x + xOffset, _pt.y + yOffset); }

    /**
     * Keeps the content point under relativePt fixed while scaling: its absolute position is taken
     * before the zoom changes, then the offset is solved for the new zoom. Example: zoom 1, offset
     * 0, anchor (100,100) and scale 1.5 give offset (-50,-50), which panTo may still clamp or
     * recentre.
     */
    private void zoom(float scale, PointF relativePt)
    {
        final PointF absPt = getAbsolutePt(relativePt.x, relativePt.y);

        _zoom = Math.min(Math.max(_zoom * scale, MIN_ZOOM), MAX_ZOOM);

        panTo(relativePt.x - absPt.x*_zoom, relativePt.y - absPt.y*_zoom);
    }

    private void debugZoom()
    {
        if (_absClickPt.x < 0)
        {
            zoom(MIN_ZOOM, new PointF(0, 0));
            onZoomComplete(_zoom);
        }
        else if (_absClickPt.x > absoluteSize())
        {
            zoom(1.5f, new PointF(0, 0));
            onZoomComplete(_zoom);
        }
    }

    // Translate from the canvas' point of view, to absolute coordinates within the bounding box.
    private PointF getAbsolutePt(float canvasX, float canvasY) { return new PointF((canvasX - _pt.x)/_zoom, (canvasY - _pt.y)/_zoom); }

    public final void resumeDraw() { post(_runnable); }

    public final void pauseDraw() { removeCallbacks(_runnable); }

    private static float getLineLength(PointF pt1, PointF pt2) { return (float) Math.sqrt(Math.pow(pt2.x - pt1.x, 2) + Math.pow(pt2.y - pt1.y, 2)); }

    protected final float size()
    {
        return (absoluteSize() * _zoom);
    }

    protected final long tick()
    {
        return _tick;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        _tick++;

        // update runs before draw, so state changed there shows in the same frame.
        update();
        draw(canvas, _pt, _zoom);

        // Schedule the next frame.
        removeCallbacks(_runnable);
        // Any queued request is dropped first so repeated onDraw calls do not stack up frame
        // requests; the 34 ms delay gives roughly 29 frames a second.
        postDelayed(_runnable, 34);
    }

    protected void update() { }

    protected void draw(Canvas canvas, PointF pt, float zoom) { }

    private void drawDebug(Canvas canvas)
    {
        _paint.setAntiAlias(true);

        drawDebugClick(canvas);

        if (_isZooming)
            drawDebugMidpoint(canvas);

        drawDebugText(canvas, 50, 50);
    }

    private void drawDebugClick(Canvas canvas)
    {
        _paint.setStyle(Paint.Style.FILL);
        _paint.setColor(Color.RED);
        canvas.drawCircle(_clickPt.x, _clickPt.y, 10, _paint);
    }

    private void drawDebugMidpoint(Canvas canvas)
    {
        _paint.setStyle(Paint.Style.FILL);
        _paint.setColor(Color.rgb(70, 130, 180));
        canvas.drawCircle(_midPt.x, _midPt.y, 10, _paint);
        _paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(_pinchPt1.x, _pinchPt1.y, _pinchPt2.x, _pinchPt2.y, _paint);
    }

    private void drawDebugText(Canvas canvas, int x, int y)
    {
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setColor(Color.WHITE);
        canvas.drawText("Frames: " + _tick, x, y, _paint);
        canvas.drawText("Is zooming: " + _isZooming, x, y + 14, _paint);
        canvas.drawText("Zoom: " + _zoom, x, y + 28, _paint);
        canvas.drawText("Abs. click: " + _absClickPt.x + ", " + _absClickPt.y, x, y + 42, _paint);
    }

    /**
     * Pinch tracking is done here by hand, and every event is still passed on to the gesture
     * detector, so taps and drags keep working alongside zooming.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                // Only moves with exactly two fingers scale. The midpoint keeps its value from the
                // pointer-down event, so the zoom stays anchored there even if the fingers drift.
                if (_isZooming && event.getPointerCount() == 2)
                {
                    _pinchPt1.set(event.getX(0), event.getY(0));
                    _pinchPt2.set(event.getX(1), event.getY(1));

                    final float spacing = getLineLength(_pinchPt1, _pinchPt2);
                    // Example: fingers 200 px apart last time and 300 px apart now give a ratio of
                    // 1.5.
                    final float ratio = spacing / _lastZoomSpacing;
                    zoom(ratio, _midPt);

                    _lastZoomSpacing = spacing;
                }
                return _gestureDetector.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // With two pointers down, this is one of them lifting, which ends the pinch and
                // reports the final zoom once.
                if (_isZooming && event.getPointerCount() == 2)
                {
                    _isZooming = false;
                    onZoomComplete(_zoom);
                }
                return _gestureDetector.onTouchEvent(event);

            // Reads pointers 0 and 1 as the pinch pair, then falls through so the detector still
            // sees the event.
            case MotionEvent.ACTION_POINTER_DOWN:
                _isZooming = true;

                _pinchPt1.set(event.getX(0), event.getY(0));
                _pinchPt2.set(event.getX(1), event.getY(1));

                _lastZoomSpacing = getLineLength(_pinchPt1, _pinchPt2);
                _midPt.set((_pinchPt1.x + _pinchPt2.x)/2.0f, (_pinchPt1.y + _pinchPt2.y)/2.0f);
                // fall through

            default:
                return _gestureDetector.onTouchEvent(event);
        }
    }

    // A call-back for when the user presses on the screen
    protected void onClick(PointF absolutePt) { }

    // A call-back for when the user zooms in or out of the board
    protected void onZoomComplete(float zoom) { }

    /**
     * The offset is set directly rather than through panTo, centring the content at the current
     * zoom with no margin clamping; onZoomComplete then lets subclasses react to the new size.
     */
    @Override
    protected final void onSizeChanged(final int w, final int h, final int pw, final int ph)
    {
        super.onSizeChanged(w, h, pw, ph);

        _clickPt.set(0, 0);
        _pt.set((getWidth() - size())/2.0f, (getHeight() - size())/2.0f);

        onZoomComplete(_zoom);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // Only the zoom is stored beside the parent's state; the offset is not saved.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putFloat("zoom", _zoom);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state)
    {
        Parcelable parcelable = state;

        if (state instanceof Bundle)
        {
            final Bundle bundle = (Bundle)state;
            _zoom = bundle.getFloat("zoom");
            parcelable = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(parcelable);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * Returning true marks the down event as handled; otherwise the view would report it
         * unhandled and receive no further events of that gesture.
         */
        @Override
        public final boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e)
        {
            // Example: offset (100,50), zoom 2 and a tap at (300,250) give the content point
            // (100,100).
            _clickPt.set(e.getX(), e.getY());
            _absClickPt = getAbsolutePt(_clickPt.x, _clickPt.y);
            onClick(_absClickPt);
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
        {
            // The distances are the previous position minus the current one, so negating them
            // makes the content follow the finger.
            pan(-distanceX, -distanceY);
            return true;
        }
    }
}
