/*
 * Draws a compass dial that turns against the device heading, with a green qibla pointer on top.
 * updateCompass stores both angles and requests a redraw, onSizeChanged supplies the centre and
 * radius, and onDraw paints rings, ticks, letters and pointer in a canvas rotated by the negative
 * heading. The Paint objects are shared across frames, so each helper sets the colours it needs
 * before drawing.
 */
package com.allania.quran2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {
    private Paint compassPaint;
    private Paint markerPaint;
    private Paint textPaint;
    private Paint qiblaPaint;
    private Paint centerPaint;
    
    private int centerX, centerY;
    /**
     * Half the shorter side less a 40 px margin; every marker, label and pointer offset below is
     * measured inward from this rim.
     */
    private int compassRadius;
    
    /**
     * Both angles are degrees kept as given; Canvas.rotate accepts any value, so no wrap to 0–360
     * is needed.
     */
    private float currentAzimuth = 0f;
    private float qiblaDirection = 0f;
    private boolean isDarkMode = false;
    
    public CompassView(Context context) {
        super(context);
        init();
    }
    
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    /**
     * Called from every constructor, so the paints exist whether the view is built in code or
     * inflated from a layout.
     */
    private void init() {
        compassPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        compassPaint.setStyle(Paint.Style.STROKE);
        compassPaint.setStrokeWidth(6f);
        
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.FILL);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(24f);
        
        qiblaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        qiblaPaint.setStyle(Paint.Style.FILL);
        qiblaPaint.setColor(Color.parseColor("#4CAF50"));
        
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#212121"));
        
        updateColors();
    }
    
    public void setDarkMode(boolean darkMode) {
        this.isDarkMode = darkMode;
        updateColors();
        invalidate();
    }
    
    /**
     * Only compassPaint keeps this colour through a draw; the helpers overwrite markerPaint and
     * textPaint, re-reading isDarkMode where the grey depends on the theme.
     */
    private void updateColors() {
        if (isDarkMode) {
            // Dark mode colors
            compassPaint.setColor(Color.parseColor("#616161"));
            markerPaint.setColor(Color.parseColor("#BDBDBD"));
            textPaint.setColor(Color.parseColor("#FFFFFF"));
        } else {
            // Light mode colors
            compassPaint.setColor(Color.parseColor("#424242"));
            markerPaint.setColor(Color.parseColor("#757575"));
            textPaint.setColor(Color.parseColor("#212121"));
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: a 400 by 600 view gives a centre of (200, 300) and a radius of min(200, 300) −
        // 40 = 160.
        compassRadius = Math.min(centerX, centerY) - 40;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        canvas.save();
        // Negating the heading keeps N at real north: facing 90 degrees east, the dial turns 90
        // degrees anticlockwise, putting N at the left edge.
        canvas.rotate(-currentAzimuth, centerX, centerY);
        
        // Draw outer and inner compass circles
        canvas.drawCircle(centerX, centerY, compassRadius, compassPaint);
        // The stroke returns to 6 at once because compassPaint draws the outer ring again on the
        // next frame.
        compassPaint.setStrokeWidth(2f);
        canvas.drawCircle(centerX, centerY, compassRadius - 30, compassPaint);
        compassPaint.setStrokeWidth(6f);
        
        // Draw cardinal direction markers
        drawCardinalMarkers(canvas);
        
        // Draw degree markers
        drawDegreeMarkers(canvas);
        
        // Draw direction letters
        drawDirectionLabels(canvas);
        
        // Draw Qibla arrow
        drawQiblaArrow(canvas);
        
        // The qibla pointer was drawn before this restore, so its angle is relative to dial north,
        // not to the screen.
        canvas.restore();
        
        // Draw center dot
        canvas.drawCircle(centerX, centerY, 8f, centerPaint);
    }
    
    private void drawCardinalMarkers(Canvas canvas) {
        // North (red)
        markerPaint.setColor(Color.parseColor("#D32F2F"));
        canvas.drawRect(centerX - 3, centerY - compassRadius, 
                       centerX + 3, centerY - compassRadius + 25, markerPaint);
        
        // South (blue)
        markerPaint.setColor(Color.parseColor("#1976D2"));
        canvas.drawRect(centerX - 3, centerY + compassRadius - 25, 
                       centerX + 3, centerY + compassRadius, markerPaint);
        
        // East (gray)
        markerPaint.setColor(Color.parseColor("#757575"));
        // East and west share this grey, so the west bar needs no colour change.
        canvas.drawRect(centerX + compassRadius - 25, centerY - 3, 
                       centerX + compassRadius, centerY + 3, markerPaint);
        
        // West (gray)
        canvas.drawRect(centerX - compassRadius, centerY - 3, 
                       centerX - compassRadius + 25, centerY + 3, markerPaint);
    }
    
    /**
     * Steps every 10 degrees but skips the four cardinal points, leaving 32 ticks: 8 at multiples
     * of 30 are 2 px by 15 px, the other 24 are 1 px by 8 px.
     */
    private void drawDegreeMarkers(Canvas canvas) {
        // Set again because drawCardinalMarkers left markerPaint grey whatever the theme.
        markerPaint.setColor(isDarkMode ? Color.parseColor("#BDBDBD") : Color.parseColor("#757575"));
        
        for (int i = 0; i < 360; i += 10) {
            if (i % 90 != 0) { // Skip main directions
                // Each tick is drawn straight up in a frame turned by i degrees; restore undoes
                // that turn so angles do not pile up.
                canvas.save();
                canvas.rotate(i, centerX, centerY);
                
                if (i % 30 == 0) {
                    // Major markers (every 30 degrees)
                    canvas.drawRect(centerX - 1, centerY - compassRadius, 
                                   centerX + 1, centerY - compassRadius + 15, markerPaint);
                } else {
                    // Minor markers (every 10 degrees)
                    canvas.drawRect(centerX - 0.5f, centerY - compassRadius, 
                                   centerX + 0.5f, centerY - compassRadius + 8, markerPaint);
                }
                
                canvas.restore();
            }
        }
    }
    
    /**
     * The y values are baselines: N sits 45 px below the rim, S 20 px above it, and E and W are
     * lowered 8 px below the axis.
     */
    private void drawDirectionLabels(Canvas canvas) {
        textPaint.setColor(Color.parseColor("#D32F2F")); // Red for North
        canvas.drawText("N", centerX, centerY - compassRadius + 45, textPaint);
        
        textPaint.setColor(Color.parseColor("#1976D2")); // Blue for South  
        canvas.drawText("S", centerX, centerY + compassRadius - 20, textPaint);
        
        textPaint.setColor(isDarkMode ? Color.parseColor("#BDBDBD") : Color.parseColor("#757575"));
        canvas.drawText("E", centerX + compassRadius - 35, centerY + 8, textPaint);
        canvas.drawText("W", centerX - compassRadius + 35, centerY + 8, textPaint);
    }
    
    /**
     * This turn adds to the dial's, so the pointer lies qiblaDirection degrees clockwise from dial
     * north; 0 overlays the N marker.
     */
    private void drawQiblaArrow(Canvas canvas) {
        canvas.save();
        canvas.rotate(qiblaDirection, centerX, centerY);
        
        // Qibla pointer shape
        Path qiblaPath = new Path();
        qiblaPath.moveTo(centerX, centerY - compassRadius + 50);
        qiblaPath.lineTo(centerX - 15, centerY - compassRadius + 80);
        qiblaPath.lineTo(centerX - 5, centerY - compassRadius + 75);
        qiblaPath.lineTo(centerX - 5, centerY + 20);
        qiblaPath.lineTo(centerX + 5, centerY + 20);
        qiblaPath.lineTo(centerX + 5, centerY - compassRadius + 75);
        qiblaPath.lineTo(centerX + 15, centerY - compassRadius + 80);
        qiblaPath.close();
        
        // Reset every call because the same paint turns dark grey below for the square cap.
        qiblaPaint.setColor(Color.parseColor("#4CAF50"));
        canvas.drawPath(qiblaPath, qiblaPaint);
        
        // Direction indicator above the arrow tip
        qiblaPaint.setColor(Color.parseColor("#212121"));
        canvas.drawRect(centerX - 4, centerY - compassRadius + 40, 
                       centerX + 4, centerY - compassRadius + 48, qiblaPaint);
        
        canvas.restore();
    }
    
    // Method to update compass rotation
    public void updateCompass(float azimuth, float qiblaAngle) {
        // invalidate() only schedules onDraw and, like other View calls, must run on the UI
        // thread.
        this.currentAzimuth = azimuth;
        this.qiblaDirection = qiblaAngle;
        invalidate(); // Redraw the view
    }
}
