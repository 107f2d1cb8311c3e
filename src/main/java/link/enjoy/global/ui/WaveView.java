/*
 * Draws a clipped water fill. onDraw clips the canvas to a circle or to the full rectangle, then
 * paints a back wave and a front wave a quarter wavelength apart. All settings are read from XML
 * attributes once. Only the shift ratio has a setter, and it redraws, so animating it from 0 to 1
 * slides the waves one full wavelength.
 */
package link.enjoy.global.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波视图: two sine waves filling a circle or a square up to the water level; the shift ratio
 * moves the waves sideways.
 */
public class WaveView extends View {

    /**
     * Any other shape value draws a rectangle.
     */
    private static final int SHAPE_CIRCLE = 0;

    private boolean showWave;
    private float amplitudeRatio;
    private float waveLengthRatio;
    private float waveShiftRatio;
    private float waterLevelRatio;
    private int shape;
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        amplitudeRatio = a.getFloat(R.styleable.WaveView_amplitudeRatio, 0.05f);
        waveLengthRatio = a.getFloat(R.styleable.WaveView_waveLengthRatio, 1f);
        waveShiftRatio = a.getFloat(R.styleable.WaveView_waveShiftRatio, 0f);
        waterLevelRatio = a.getFloat(R.styleable.WaveView_waveWaterLevel, 0.5f);
        showWave = a.getBoolean(R.styleable.WaveView_showWave, true);
        shape = a.getInt(R.styleable.WaveView_waveShape, SHAPE_CIRCLE);
        behindPaint.setColor(a.getColor(R.styleable.WaveView_behindWaveColor, 0x8028A0E0));
        frontPaint.setColor(a.getColor(R.styleable.WaveView_frontWaveColor, 0xFF1E78C8));
        a.recycle();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A zero size returns early, which also keeps the width from zeroing the wavelength
        // divisor in drawWave.
        if (!showWave || w == 0 || h == 0) {
            return;
        }
        canvas.save();
        path.reset();
        if (shape == SHAPE_CIRCLE) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            path.addRect(0, 0, w, h, Path.Direction.CW);
        }
        // The clip is applied before drawWave reuses the path, and save and restore keep the clip
        // off later drawing.
        canvas.clipPath(path);
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int w = getWidth(), h = getHeight();
        // View y grows downward: with height 100 and a level ratio of 0.5 the line sits at y 50,
        // and a ratio of 1 fills to the top.
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        // One wavelength spans the width times the ratio: a width of 200 at ratio 1 gives k near
        // 0.0314, one full sine across the view.
        double k = 2 * Math.PI / (w * waveLengthRatio);
        path.reset();
        // Starting at the bottom-left and closing at the bottom-right fills the area under the
        // curve.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x++) {
            path.lineTo(x, level + amplitude * (float) Math.sin(k * x + 2 * Math.PI * shift));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
