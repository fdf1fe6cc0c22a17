/*
 * Mutable step-progress record whose fields all stay null until explicitly assigned.
 */
package com.veldazo.sdk.interaction.onboarding.model.data

class StepPayload {
    var completed:Boolean?=null
    var currentStep:Int?=null
    var currentStepName:String?=null
    var previousStepName:String?=null
    var updateTime:Boolean?=null
}
