package com.velsavan.master

import android.view.LayoutInflater
import viewbinding.ViewBinding

// Creates a binding by calling the binding class's static inflate(LayoutInflater).
class InflateBindingWithInflater(private val layoutInflater: LayoutInflater) :
    (Class<*>) -> ViewBinding {

    override fun invoke(clazz: Class<*>): ViewBinding {
        val inflateMethod = clazz.getMethod("inflate", LayoutInflater::class.java)
        return inflateMethod.invoke(null, layoutInflater) as ViewBinding
    }
}
