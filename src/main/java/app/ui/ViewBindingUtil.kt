package app.ui

import viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 根据ViewBinding子类创建实例对象
 *
 * @param instance 父类泛型参数中带有 ViewBinding 子类的对象
 * @param withGenericBindingClass 由 ViewBinding 子类创建实例
 * @return VB 创建的 ViewBinding 对象
 */
fun <VB : ViewBinding> createBinding(instance: Any, withGenericBindingClass: (vbClass: Class<VB>) -> VB): VB {
    val parameterizedTypes = mutableListOf<ParameterizedType>()
    var superclass: Type? = instance.javaClass.genericSuperclass
    var clazz: Class<*> = instance.javaClass
    do {
        if (superclass is ParameterizedType) {
            parameterizedTypes.add(superclass)
        }
        clazz = clazz.superclass ?: break
        superclass = clazz.genericSuperclass
    } while (true)

    // The first type argument that yields a binding wins
    for (parameterizedType in parameterizedTypes) {
        for (type in parameterizedType.actualTypeArguments) {
            try {
                @Suppress("UNCHECKED_CAST")
                val vbClass = type as Class<VB>
                return withGenericBindingClass(vbClass)
            } catch (e: NoSuchMethodException) {
            } catch (e: ClassCastException) {
            }
        }
    }
    throw IllegalArgumentException("There is no generic of ViewBinding.")
}
