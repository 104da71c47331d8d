// A small stand-in for MPAndroidChart, which no registry here serves: only the members this app calls.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * Draws every data set of [data] as a line (with circles and values where the set asks for them),
 * scaled so that the data's minimum and maximum fill the view. Touch, drag and zoom are only
 * recorded, not acted on.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var data: LineData? = null
    var isDragEnabled = true
    var allowsTouch = true
        private set
    var allowsScale = true
        private set
    var allowsPinchZoom = false
        private set

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 10 * density; textAlign = Paint.Align.CENTER }

    fun setTouchEnabled(enabled: Boolean) { allowsTouch = enabled }
    fun setScaleEnabled(enabled: Boolean) { allowsScale = enabled }
    fun setPinchZoom(enabled: Boolean) { allowsPinchZoom = enabled }

    fun clear() {
        data = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets?.filter { it.entries.isNotEmpty() } ?: return
        if (sets.isEmpty()) return
        val all = sets.flatMap { it.entries }
        val minX = all.minOf { it.x }; val maxX = all.maxOf { it.x }
        val minY = all.minOf { it.y }; val maxY = all.maxOf { it.y }
        val pad = 12 * density
        val w = width - 2 * pad; val h = height - 2 * pad
        // A flat range (one point, or equal values) is drawn across the middle.
        fun px(e: Entry) = pad + if (maxX > minX) (e.x - minX) / (maxX - minX) * w else w / 2
        fun py(e: Entry) = pad + if (maxY > minY) (maxY - e.y) / (maxY - minY) * h else h / 2

        for (dataSet in sets) {
            val path = Path()
            dataSet.entries.forEachIndexed { i, e ->
                if (i == 0) path.moveTo(px(e), py(e))
                else if (dataSet.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit halfway across, so the curve leaves and meets each
                    // point level.
                    val prev = dataSet.entries[i - 1]; val midX = (px(prev) + px(e)) / 2
                    path.cubicTo(midX, py(prev), midX, py(e), px(e), py(e))
                } else path.lineTo(px(e), py(e))
            }
            linePaint.color = dataSet.color
            linePaint.strokeWidth = dataSet.lineWidth * density
            canvas.drawPath(path, linePaint)

            for (e in dataSet.entries) {
                if (dataSet.isDrawCirclesEnabled) {
                    fillPaint.color = dataSet.circleFillColor
                    canvas.drawCircle(px(e), py(e), dataSet.circleRadius * density, fillPaint)
                    if (dataSet.isDrawCircleHoleEnabled) {
                        fillPaint.color = Color.WHITE
                        canvas.drawCircle(px(e), py(e), dataSet.circleRadius * density / 2, fillPaint)
                    }
                }
                if (dataSet.isDrawValuesEnabled) canvas.drawText(e.y.toString(), px(e), py(e) - 4 * density, textPaint)
            }
        }
    }
}
