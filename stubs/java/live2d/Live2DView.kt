// Stand-in for the Live2D Cubism renderer (a native runtime no registry serves). It takes the calls
// the stage makes of a Cubism view: load a .model3.json, set an expression, start a motion group,
// set a parameter (mouth, head angle, eyes). It reads the model file's expression names and motion
// groups as the runtime would; instead of the model it draws a placeholder: a face with the eyes on
// the gaze and a mouth as open as ParamMouthOpenY, the model's name, its expression and its motion.
package live2d

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import java.io.File
import org.json.JSONObject

class Live2DView(context: Context) : View(context) {
    var modelName = ""
        private set
    var expressions: List<String> = emptyList()
        private set
    var motionGroups: List<String> = emptyList()
        private set
    var expression: String? = null
        private set
    var expressionWeight = 0f
        private set
    var motion: String? = null
        private set
    private val parameters = mutableMapOf<String, Float>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Loads the model described by the .model3.json at [path]; throws when it is not one. */
    fun loadModel(path: String) {
        val file = File(path)
        val refs = JSONObject(file.readText()).getJSONObject("FileReferences")
        refs.getString("Moc")
        modelName = file.name.removeSuffix(".model3.json")
        expressions = refs.optJSONArray("Expressions")?.let { a -> List(a.length()) { a.getJSONObject(it).getString("Name") } }.orEmpty()
        motionGroups = refs.optJSONObject("Motions")?.keys()?.asSequence()?.toList().orEmpty()
        expression = null
        motion = null
        parameters.clear()
        invalidate()
    }

    /** Blends in the model's expression [name] at [weight] (0..1); a name the model lacks changes nothing. */
    fun setExpression(name: String, weight: Float) {
        if (name !in expressions) return
        expression = name
        expressionWeight = weight.coerceIn(0f, 1f)
        invalidate()
    }

    /** Starts a motion of [group]; a group the model lacks changes nothing. */
    fun startMotion(group: String) {
        if (group !in motionGroups) return
        motion = group
        invalidate()
    }

    fun setParameterValue(id: String, value: Float) {
        parameters[id] = value
        invalidate()
    }

    fun getParameterValue(id: String): Float = parameters[id] ?: 0f

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = minOf(width, height) / 3f
        val turn = getParameterValue("ParamAngleX") / 30f * r / 4
        paint.style = Paint.Style.FILL
        paint.color = Color.rgb(255, 224, 200)
        canvas.drawCircle(cx + turn, cy, r, paint)
        paint.color = Color.DKGRAY
        val eyeX = getParameterValue("ParamEyeBallX") * r / 10
        val eyeY = -getParameterValue("ParamEyeBallY") * r / 10
        canvas.drawCircle(cx + turn - r / 3 + eyeX, cy - r / 4 + eyeY, r / 10, paint)
        canvas.drawCircle(cx + turn + r / 3 + eyeX, cy - r / 4 + eyeY, r / 10, paint)
        val mouth = getParameterValue("ParamMouthOpenY").coerceIn(0f, 1f) * r / 4 + 2
        canvas.drawOval(cx + turn - r / 4, cy + r / 3 - mouth / 2, cx + turn + r / 4, cy + r / 3 + mouth / 2, paint)
        paint.textSize = r / 5
        paint.textAlign = Paint.Align.CENTER
        listOf(modelName, expression.orEmpty(), motion.orEmpty()).forEachIndexed { i, line ->
            canvas.drawText(line, cx, cy + r + paint.textSize * (i + 1.2f), paint)
        }
    }
}
