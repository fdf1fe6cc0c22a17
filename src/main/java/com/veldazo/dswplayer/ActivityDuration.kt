/*
 * Keeps process-wide running totals of seconds spent in an interaction and in review. A start call
 * stamps the current second, and the matching close call adds the seconds elapsed since that stamp
 * to the total. Each close therefore has to follow its own start.
 */
package com.veldazo.dswplayer

object ActivityDuration {

    var interactionStartTime : Long = 0L
    var reviewInteractionStartTime : Long = 0L
    var reviewDuration = 1
    var duration = 1
    @JvmName("durationOf") fun getDuration() = duration
    @JvmName("durationTo") fun setDuration(duration: Int) { this.duration = duration }
    @JvmName("reviewDurationOf") fun getReviewDuration() = reviewDuration

    private fun captureCurrentTimestamp(): Long {
        // Whole seconds since the epoch, so spans shorter than a second can add 0.
        return System.currentTimeMillis() / 1000
    }

     fun startInteractionTime() {
        interactionStartTime = captureCurrentTimestamp()

    }

    fun startReviewInteractionTime() {
        reviewInteractionStartTime = captureCurrentTimestamp()
    }

    fun closeReviewInteractionTime() {
        reviewDuration += (captureCurrentTimestamp() - reviewInteractionStartTime).toInt()
    }

    fun closeInteractionTime() {
        duration += (captureCurrentTimestamp()- interactionStartTime).toInt()
    }

    fun resetReviewDuration() {
        reviewInteractionStartTime = 0L
        reviewDuration =1
    }

    fun setPreviousActivityDuration(previousDuration :Int){
          }
}
