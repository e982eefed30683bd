package io.zentaza.core.vibration

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator

class Vibration {
  companion object {
    private const val DURATION_MILLIS = 200L

    /**
     * Vibrates once, then runs [completion] on the main thread when the vibration has ended.
     */
    fun run(context: Context, completion: () -> Unit) {
      val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
      vibrator.vibrate(VibrationEffect.createOneShot(DURATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
      Handler(Looper.getMainLooper()).postDelayed(completion, DURATION_MILLIS)
    }
  }
}
