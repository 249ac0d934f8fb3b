/*
 * Inflates whichever binding class it is given into the parent by reflection; a class without this
 * inflate signature makes getMethod throw NoSuchMethodException, which createBinding catches
 * before trying its next type argument.
 */
package com.velsavan.master

import android.view.LayoutInflater
import android.view.ViewGroup
import viewbinding.ViewBinding

// Creates a binding by calling the binding class's static inflate(LayoutInflater, ViewGroup, boolean).
class InflateBindingInParent(
    private val layoutInflater: LayoutInflater,
    private val parent: ViewGroup,
    private val attachToParent: Boolean
) :
    (Class<*>) -> ViewBinding {

    override fun invoke(clazz: Class<*>): ViewBinding {
        // Boolean::class.java is the primitive boolean class, which matches the static method's
        // parameter.
        val inflateMethod = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
        return inflateMethod.invoke(null, layoutInflater, parent, attachToParent) as ViewBinding
    }

}
