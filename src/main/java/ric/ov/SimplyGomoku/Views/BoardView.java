/*
 * Draws a Gomoku game on a gesture-driven surface. The board frame, grid, pieces, shadow,
 * highlights and win disc are pre-rendered into bitmaps at one zoom level, and each frame those
 * bitmaps are stretched into place. The base class drives update() every tick and draw() with the
 * current position and zoom, and onZoomComplete rebuilds every bitmap at the final zoom. Taps are
 * mapped to grid cells and passed to a listener. A pulsing piece can preview a move, and after a
 * win an animation spreads discs outward from the last piece and then notifies a second listener.
 * setGomoku must be called before any game content is drawn.
 */
package ric.ov.SimplyGomoku.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import ric.ov.SimplyGomoku.Activities.GameSettings;
import ric.ov.SimplyGomoku.Gomoku.AI.Analysis.Direction;
import ric.ov.SimplyGomoku.Gomoku.Gomoku;

@SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
public final class BoardView extends GestureSurfaceView {
    // Each update fades the existing discs, then reaches one cell further from the start point in
    // both senses of every winning direction. It adds a disc for each cell that still passes the
    // check against the start cell's player. A side stops for good at the first cell that fails.
    private final class WinAnimation {
        /**
         * Counts updates, and it is also how many cells away from the start the discs added in
         * that update lie. It is saved with the instance state and replayed when the state is
         * restored.
         */
        private int _tick = 0;
        /**
         * Each set holds the directions whose minus side, or plus side in the second set, has hit
         * a failing cell, so that side never grows past a gap.
         */
        private final EnumSet<Direction> _completedLeftDirections = EnumSet.noneOf(Direction.class);
        private final EnumSet<Direction> _completedRightDirections = EnumSet.noneOf(Direction.class);
        private final Point _startPt;
        private final EnumSet<Direction> _directions;

        public final List<Effect> effects = new ArrayList<>();

        public WinAnimation(Point startPt, EnumSet<Direction> directions) {
            _startPt = startPt;
            _directions = directions;
            effects.add(new Effect(startPt));
        }

        public final void update() {
            _tick++;

            // The loop runs backwards so that remove(i) does not shift an element that has not
            // been visited yet into index i.
            for (int i = effects.size() - 1; i >= 0; --i) {
                // An effect starts at 240 and loses 50 per update: 190, 140, 90, 40, then -10, so
                // it is removed on its fifth update. Effects added below are first faded on the
                // next update.
                effects.get(i).alpha -= 50;
                if (effects.get(i).alpha <= 0) effects.remove(i);
            }

            for (Direction direction : _directions) {
                final Point dirPt = direction.pt();
                if (!_completedLeftDirections.contains(direction)) {
                    // The cell lies _tick steps against the direction. For example, start (7,7),
                    // direction (1,0) and tick 2 give (5,7).
                    final Point pt = new Point(_startPt.x - (dirPt.x * _tick), _startPt.y - (dirPt.y * _tick));
                    if (_gomoku.board().isValidOccupied(pt, _gomoku.board().getPlayerAt(_startPt))) {
                        effects.add(new Effect(pt));
                    } else {
                        _completedLeftDirections.add(direction);
                    }
                }

                if (!_completedRightDirections.contains(direction)) {
                    final Point pt = new Point(_startPt.x + (dirPt.x * _tick), _startPt.y + (dirPt.y * _tick));
                    if (_gomoku.board().isValidOccupied(pt, _gomoku.board().getPlayerAt(_startPt))) {
                        effects.add(new Effect(pt));
                    } else {
                        _completedRightDirections.add(direction);
                    }
                }
            }
        }

        /**
         * A side that still grows adds a disc in the same update, so an empty list means every
         * side has ended and no more discs can appear.
         */
        public final boolean isComplete() {
            return effects.isEmpty();
        }
    }

    private static final class Effect {
        /**
         * The opacity used for this disc's draw, where 255 is opaque.
         */
        public int alpha = 240;
        public final Point pt;

        public Effect(Point pt) {
            this.pt = pt;
        }
    }

    private final GameSettings _settings;
    private final BoardTheme _theme;
    // _paint draws at full opacity. _paintPulser and _paintEffect carry alphas that change per
    // tick and per disc.
    private final Paint _paint = new Paint();
    private final Paint _paintPulser = new Paint();
    private final Paint _paintEffect = new Paint();
    // (-1,-1) means no pulser, and drawPieces tests only x against -1.
    private final Point _pulsingPt = new Point(-1, -1);

    private Gomoku _gomoku;

    // Bitmaps pre-rendered at the current zoom. They are first built in the constructor at zoom 1,
    // rebuilt in onZoomComplete, and recycled by disposeBitmaps.
    private Bitmap _bmpBoard;
    private Bitmap _bmpBlack;
    private Bitmap _bmpWhite;
    private Bitmap _bmpShadow;
    private Bitmap _bmpLastPiece;
    private Bitmap _bmpWinPiece;
    private Bitmap _bmpWinEffect;

    private WinAnimation _animation;

    // The listener types are concrete classes with empty methods, so the default instances below
    // do nothing and callers override only what they need; this also spares null checks before
    // calling them.
    public static class OnFieldClickListener {
        public void onFieldClick(int i, int j) { }
    }

    private OnFieldClickListener _listenerFieldClick = new OnFieldClickListener();

    public static class OnWinAnimationCompleteListener {
        public void onWinAnimationComplete() { }
    }

    private OnWinAnimationCompleteListener _listenerWinAnimationComplete = new OnWinAnimationCompleteListener();

    // The theme must be read before the bitmaps are built, because every create method sizes and
    // colours its bitmap from it. Building everything at zoom 1 lets draw work before any zoom
    // gesture.
    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        _settings = new GameSettings(context);
        _theme = new BoardTheme(context);

        createBoard(1);
        createPieces(1);
        createShadow(1);
        createWinEffect(1);
    }

    // After this the bitmaps must not be drawn; a later onZoomComplete replaces them with new
    // ones.
    public final void disposeBitmaps() {
        _bmpBoard.recycle();
        _bmpBlack.recycle();
        _bmpWhite.recycle();
        _bmpShadow.recycle();
        _bmpLastPiece.recycle();
        _bmpWinPiece.recycle();
        _bmpWinEffect.recycle();
    }

    // Fills the bitmap with the border colour, then draws a rounded rectangle inset by border in
    // the fill colour, which leaves a frame. It then draws a highlight grid shifted left and down
    // by gridLine, and the real grid over it, so the highlight shows as an edge beside each line.
    private void createBoard(float zoom) {
        if (null != _bmpBoard) _bmpBoard.recycle();

        int size = (int)size();
        RectF rect = new RectF(0, 0, size, size);

        _bmpBoard = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(_bmpBoard);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(_theme.colBorder);
        canvas.drawRoundRect(rect, _theme.radius, _theme.radius, paint);

        paint.setColor(_theme.colFill);
        rect.set(_theme.border, _theme.border, size - _theme.border, size - _theme.border);
        canvas.drawRoundRect(rect, _theme.radius, _theme.radius, paint);

        createGrid(canvas, -_theme.gridLine, _theme.gridLine, _theme.colGridLinesHighlight, zoom);
        createGrid(canvas, 0, 0, _theme.colGridLines, zoom);
    }

    // Grid lines pass through cell centres (step/2 + step*i). The dots are shifted by cos 45 or
    // sin 45 times the shift, for example 2 px becomes about 1.41 px, while the lines are shifted
    // by the full shift.
    private void createGrid(Canvas canvas, int shiftX, int shiftY, int color, float zoom) {
        float offsetX = (float)Math.cos(Math.toRadians(45)) * shiftX;
        float offsetY = (float)Math.sin(Math.toRadians(45)) * shiftY;
        float size = _theme.gridSize * Gomoku.GRID_COUNT * zoom;
        float step = _theme.gridSize * zoom;
        float left = _theme.padding * zoom;
        float top = _theme.padding * zoom;

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(_theme.gridLine);

        paint.setColor(color);
        for (int i = 0; i < Gomoku.GRID_COUNT; i++) {
            canvas.drawLine(left, top + step / 2 + (step * i) + shiftY, left + size,top + step / 2 + (step * i) + shiftY, paint);
            canvas.drawLine(left + step / 2 + (step * i) + shiftX, top, left + step / 2 + (step * i) + shiftX, top + size, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        // The dot indices go up to 11, so they need GRID_COUNT of at least 12. The loop below
        // draws exactly these five.
        final Point[] dots = {
                new Point(3, 3), new Point(11, 3),
                new Point(7, 7),
                new Point(3, 11), new Point(11, 11) };
        for (int i = 0; i < 5; i++) {
            canvas.drawCircle(left + step / 2 + (step * dots[i].x) + offsetX,
                              top + step / 2 + (step * dots[i].y) + offsetY,
                              _theme.gridDot * zoom / 2,
                              paint);
        }
    }

    // The radius is truncated to an int, and each bitmap is a square twice that size. For example,
    // piece 40 at zoom 1.5 gives radius 30 and a 60×60 bitmap. Only white gets the border ring.
    private void createPieces(float zoom) {
        if (null != _bmpBlack) _bmpBlack.recycle();
        if (null != _bmpWhite) _bmpWhite.recycle();
        if (null != _bmpLastPiece) _bmpLastPiece.recycle();
        if (null != _bmpWinPiece) _bmpWinPiece.recycle();

        int radiusPiece = (int)(_theme.piece * zoom / 2);
        int radiusHighlight = (int)(_theme.lastPiece * zoom / 2);

        _bmpBlack = Bitmap.createBitmap(radiusPiece * 2, radiusPiece * 2, Bitmap.Config.ARGB_8888);
        _bmpWhite = Bitmap.createBitmap(radiusPiece * 2, radiusPiece * 2, Bitmap.Config.ARGB_8888);
        _bmpLastPiece = Bitmap.createBitmap(radiusHighlight * 2, radiusHighlight * 2, Bitmap.Config.ARGB_8888);
        _bmpWinPiece = Bitmap.createBitmap(radiusHighlight * 2, radiusHighlight * 2, Bitmap.Config.ARGB_8888);

        final Canvas canvasBlack = new Canvas(_bmpBlack);
        final Canvas canvasWhite = new Canvas(_bmpWhite);
        final Canvas canvasLastPiece = new Canvas(_bmpLastPiece);
        final Canvas canvasWinPiece = new Canvas(_bmpWinPiece);

        createPiece(canvasBlack, radiusPiece, _settings.colPieceBlack, false);
        createPiece(canvasWhite, radiusPiece, _settings.colPieceWhite, true);
        createHighlightPiece(canvasLastPiece, radiusHighlight, _theme.colLastPiece);
        createHighlightPiece(canvasWinPiece, radiusHighlight, _theme.colWinPiece);
    }

    private void createPiece(Canvas canvas, int radius, int[] gradient, boolean createBorder) {
        // The gradient centre sits right of and above the middle. With radius 30 it is at (36,24).
        PointF ptGradient = new PointF(radius * 6 / 5f, radius * 4 / 5f);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The full circle in the border colour is mostly covered by the gradient disc inset by
        // pieceBorder, which leaves a ring. Without a border that rim stays transparent.
        if (createBorder) {
            paint.setColor(_theme.colPieceBorder);
            canvas.drawCircle(radius, radius, radius, paint);
        }

        paint.setShader(new RadialGradient(ptGradient.x, ptGradient.y, radius, gradient, _theme.colPieceGradient, Shader.TileMode.CLAMP));

        canvas.drawCircle(radius, radius, radius - _theme.pieceBorder, paint);

        paint.setShader(null);
        paint.setColor(Color.argb(230, 255, 255, 255));

        // The matrix halves y and then rotates 45° about the centre. The glint circle at (r, r/2)
        // with radius r/5 therefore becomes an r/5 × r/10 ellipse centred near (1.53r, 0.47r),
        // which is about (46,14) for r = 30, near the gradient centre. The matrix stays on this
        // temporary canvas only.
        final Matrix matrix = new Matrix();
        matrix.postScale(1, 0.5f);
        matrix.postRotate(45, radius, radius);
        canvas.setMatrix(matrix);

        canvas.drawCircle(radius, radius / 2f, radius / 5f, paint);
    }

    // A plain disc. It is drawn under the piece for the last move, and its win colour is kept for
    // the winning piece.
    private void createHighlightPiece(Canvas canvas, int radius, int color) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(color);
        canvas.drawCircle(radius, radius, radius, paint);
    }

    // A disc that shades from the first shadow colour at the centre to the second at the rim.
    // drawShadows places it under each occupied cell.
    private void createShadow(float zoom) {
        if (null != _bmpShadow) _bmpShadow.recycle();

        int radius = (int)(_theme.pieceShadow * zoom / 2);

        _bmpShadow = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new RadialGradient(radius, radius, radius, _theme.colPieceShadow, _theme.colShadowGradient, Shader.TileMode.CLAMP));

        Canvas canvas = new Canvas(_bmpShadow);
        canvas.drawCircle(radius, radius, radius, paint);
    }

    // A solid win-coloured disc the size of a piece. Each animation effect draws it with its own
    // alpha.
    private void createWinEffect(float zoom) {
        if (null != _bmpWinEffect) _bmpWinEffect.recycle();

        int radius = (int)(_theme.piece * zoom / 2);

        _bmpWinEffect = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(_theme.colWinPiece);

        Canvas canvas = new Canvas(_bmpWinEffect);
        canvas.drawCircle(radius, radius, radius, paint);
    }

    // Needs a game to be set. It starts from the last piece placed, along every direction the game
    // reports as winning, and it replaces any animation already running.
    public final void playWinAnimation() {
        _animation = new WinAnimation(_gomoku.board().lastPiece(), _gomoku.winDirections());
    }

    @Override
    protected final int margin() {
        return _theme.margin;
    }

    @Override
    protected final int absoluteSize() {
        // The board side at zoom 1: all the cells plus padding on both sides. For example,
        // gridSize 40, GRID_COUNT 15 and padding 20 give 640.
        return _theme.gridSize * Gomoku.GRID_COUNT + _theme.padding * 2;
    }

    public final void setGomoku(Gomoku gomoku) {
        _gomoku = gomoku;
    }

    public final Point pulser() {
        return _pulsingPt;
    }

    // i and j are grid indices. The pulser is drawn only while that cell is empty.
    public final void setPulser(int i, int j) {
        _pulsingPt.set(i, j);
    }

    public final void clearPulser() {
        _pulsingPt.set(-1, -1);
    }

    public final void setOnFieldClickListener(OnFieldClickListener listener) {
        _listenerFieldClick = listener;
    }

    public final void setOnWinAnimationComplete(OnWinAnimationCompleteListener listener) {
        _listenerWinAnimationComplete = listener;
    }

    // The pulser is advanced every tick. The animation is cleared before the listener runs, so the
    // listener may start a new one, and the listener fires once per animation.
    @Override
    protected final void update() {
        updatePulser();

        if (_animation != null) {
            _animation.update();
            if (_animation.isComplete()) {
                _animation = null;
                _listenerWinAnimationComplete.onWinAnimationComplete();
            }
        }
    }

    // A 30-tick cycle. Ticks 0–14 raise alpha from 60 to 200 in steps of 10, and ticks 15–29 lower
    // it back. For example, tick 17 gives 200 - 2*10 = 180.
    private void updatePulser() {
        int alpha = tick() % 30 <= 14
                    ? 60 + (int)(tick() % 15) * 10
                    : 200 - (int)(tick() % 15) * 10;

        _paintPulser.setAlpha(alpha);
    }

    // The empty board is always drawn. Pieces, the pulser and the animation need a game.
    @Override
    protected final void draw(Canvas canvas, PointF position, float zoom) {
        drawBoard(canvas, position);
        if (_gomoku != null) {
            drawPieces(canvas, position, zoom);
        }
    }

    // The cached bitmap is stretched to the size() square at position, so between zoom changes its
    // resolution may differ from the size shown on screen until onZoomComplete rebuilds it.
    private void drawBoard(Canvas canvas, PointF position) {
        float size = size();
        canvas.drawBitmap(_bmpBoard,
            new Rect(0, 0, _bmpBoard.getWidth(), _bmpBoard.getHeight()),
            new RectF(position.x, position.y, position.x + size, position.y + size),
            _paint);
    }

    private void drawPieces(Canvas canvas, PointF position, float zoom) {
        float step = _theme.gridSize * zoom;
        float left = position.x + _theme.padding * zoom;
        float top = position.y + _theme.padding * zoom;
        float halfStep = step / 2;

        // Shifting by half a step puts left and top on the centre of cell (0,0), so cell (x,y) is
        // centred at left + x*step and top + y*step. For example, position.x 10, padding 20,
        // gridSize 40 and zoom 1 give centre x 50 for column 0 and 170 for column 3.
        left += halfStep;
        top += halfStep;

        // Later layers paint over earlier ones: shadows, then the last-move disc, pieces, the
        // pulser and the win discs. Shadows are skipped when they are turned off or when zoomed
        // out below 1.
        if (_settings.showPieceShadows && zoom >= 1) {
            drawShadows(canvas, step, left, top, zoom);
        }
        drawLastPiece(canvas, step, left, top, zoom);

        // The same truncated radius as in createPieces, so the destination matches the bitmap size
        // at this zoom.
        int radius = (int)(_theme.piece * zoom / 2);

        for (int y = 0; y < Gomoku.GRID_COUNT; y++) {
            for (int x = 0; x < Gomoku.GRID_COUNT; x++) {
                if (_gomoku.board().isOccupied(x, y)) {
                    drawPiece(canvas, _gomoku.board().getPlayerAt(x, y), left + x * step, top + y * step, radius, _paint);
                }
            }
        }

        // The preview is drawn in the colour of the player to move, using the pulsing alpha from
        // updatePulser.
        if (_pulsingPt.x != -1 && !_gomoku.board().isOccupied(_pulsingPt)) {
            drawPiece(canvas, _gomoku.currentPlayer(), left + _pulsingPt.x * step, top + _pulsingPt.y * step, radius, _paintPulser);
        }

        if (_animation != null) {
            drawWinAnimation(canvas, step, left, top, zoom);
        }
    }

    private void drawShadows(Canvas canvas, float step, float left, float top, float zoom) {
        // The shadow is moved left and down by the zoomed offset, under each piece.
        left -= _theme.pieceShadowOffset * zoom;
        top += _theme.pieceShadowOffset * zoom;
        int radius = (int)(_theme.pieceShadow * zoom / 2);

        for (int y = 0; y < Gomoku.GRID_COUNT; ++y) {
            for (int x = 0; x < Gomoku.GRID_COUNT; ++x) {
                if (_gomoku.board().isOccupied(x, y)) {
                    float x1 = left + x * step;
                    float y1 = top + y * step;

                    canvas.drawBitmap(_bmpShadow,
                        new Rect(0, 0, _bmpShadow.getWidth(), _bmpShadow.getHeight()),
                        new RectF(x1 - radius, y1 - radius, x1 + radius, y1 + radius),
                        _paint
                    );
                }
            }
        }
    }

    private void drawLastPiece(Canvas canvas, float step, float left, float top, float zoom) {
        if (_gomoku.board().isLastPieceExist()) {
            Point pt = _gomoku.board().lastPiece();
            int radius = (int)(_theme.lastPiece * zoom / 2);

            float x = left + pt.x * step;
            float y = top + pt.y * step;

            canvas.drawBitmap(_bmpLastPiece,
                new Rect(0, 0, _bmpLastPiece.getWidth(), _bmpLastPiece.getHeight()),
                new RectF(x - radius, y - radius, x + radius, y + radius),
                _paint
            );
        }
    }

    // The colour is the game's own Color type, not android.graphics.Color. The source rectangle
    // comes from the black bitmap because both piece bitmaps are created at the same size.
    private void drawPiece(Canvas canvas, ric.ov.SimplyGomoku.Gomoku.Color color, float x, float y, int radius, Paint paint) {
        canvas.drawBitmap(color == ric.ov.SimplyGomoku.Gomoku.Color.Black ? _bmpBlack : _bmpWhite,
            new Rect(0, 0, _bmpBlack.getWidth(), _bmpBlack.getHeight()),
            new RectF(x - radius, y - radius, x + radius, y + radius),
            paint
        );
    }

    private void drawWinAnimation(Canvas canvas, float step, float left, float top, float zoom) {
        for (Effect effect : _animation.effects) {
            // The shared paint is given each effect's alpha just before that effect's disc is
            // drawn.
            _paintEffect.setAlpha(effect.alpha);
            int radius = (int)(_theme.piece * zoom / 2);

            float x = left + effect.pt.x * step;
            float y = top + effect.pt.y * step;

            canvas.drawBitmap(_bmpWinEffect,
                    new Rect(0, 0, _bmpWinEffect.getWidth(), _bmpWinEffect.getHeight()),
                    new RectF(x - radius, y - radius, x + radius, y + radius),
                    _paintEffect
            );
        }
    }

    public int[][] priorities;
    private void drawDebugPriorities(Canvas canvas, PointF position, float zoom) {
        final Paint paint = new Paint();
        paint.setColor(0xFFFF0000);

        int maxPriority = 0;
        for (int y = 0; y < Gomoku.GRID_COUNT; y++) {
            for (int x = Gomoku.GRID_COUNT - 1; x >= 0; x--) {
                maxPriority = Math.max(maxPriority, priorities[x][y]);
            }
        }

        float step = _theme.gridSize * zoom;
        float left = position.x + _theme.padding * zoom;
        float top = position.y + _theme.padding * zoom;
        float halfStep = step / 2;

        left += halfStep;
        top += halfStep;

        for (int y = 0; y < Gomoku.GRID_COUNT; y++) {
            for (int x = Gomoku.GRID_COUNT - 1; x >= 0; x--) {
                int priority = priorities[x][y];
                if (priority != 0) {
                    float x1 = left + x * step;
                    float y1 = top + y * step;

                    canvas.drawText(String.valueOf(priority), x1, y1, _paint);
                    if (priorities[x][y] == maxPriority) canvas.drawCircle(x1, y1, 8 * zoom, paint);
                }
            }
        }
    }

    // Rebuilds every bitmap at the final zoom so that it matches its size on screen. During the
    // gesture the old bitmaps are stretched instead.
    @Override
    protected final void onZoomComplete(float zoom) {
        createBoard(zoom);
        createPieces(zoom);
        createShadow(zoom);
        createWinEffect(zoom);
    }

    @Override
    protected final void onClick(PointF pt) {
        // The code tests pt against unzoomed theme sizes, so it expects board coordinates at zoom
        // 1 measured from the board's corner. size is where the grid ends, so taps on the padding
        // are ignored.
        int size = absoluteSize() - _theme.padding;

        if (_gomoku != null && pt.x >= _theme.padding && pt.x < size && pt.y >= _theme.padding && pt.y < size) {
            // For example, padding 20, gridSize 40 and pt.x 105 give (105 - 20) / 40 = 2.125, so
            // column 2.
            int i = (int)((pt.x - _theme.padding) / _theme.gridSize);
            int j = (int)((pt.y - _theme.padding) / _theme.gridSize);

            _listenerFieldClick.onFieldClick(i, j);
        }
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        // The cast requires the base class's state to be a Bundle; any other type throws
        // ClassCastException.
        Bundle bundle = (Bundle)super.onSaveInstanceState();
        bundle.putInt("pulserX", _pulsingPt.x);
        bundle.putInt("pulserY", _pulsingPt.y);
        // Only the animation's tick is saved, -1 when none is running: the animation holds this
        // view and the board's points, which cannot be written to the bundle.
        bundle.putInt("animationTick", _animation != null ? _animation._tick : -1);
        return bundle;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            _pulsingPt.set(bundle.getInt("pulserX"), bundle.getInt("pulserY"));
            // The animation is built again from the game and updated up to the saved tick, which
            // gives the same effects. A game started anew after the process was ended gets none.
            int tick = bundle.getInt("animationTick", -1);
            if (tick >= 0 && _gomoku.isGameEnded()) {
                playWinAnimation();
                while (_animation._tick < tick) _animation.update();
            }
        }
        super.onRestoreInstanceState(state);
    }
}
