/*
 * Converts between Kotlin `KClass` and Java `Class`, and maps primitive Java classes to their
 * boxed wrapper classes. It reads the backing Java class by casting to the Kotlin runtime's
 * `ClassBasedDeclarationContainer`, and goes back through `Reflection.getOrCreateKotlinClass`.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Throws `ClassCastException` if the receiver is not a `ClassBasedDeclarationContainer`, the same
 * cast that `toWrapperClass` relies on.
 */
fun <T : Any> KClass<T>.toJavaClass(): Class<T> {
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}
/**
 * 将 [Class] 转换为其对应的对象类型 [Class] (自动装箱类型)。
 * 返回的 [Class] 实例不是原始类型。
 */
fun <T : Any> KClass<T>.toWrapperClass(): Class<T> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    // For example, a primitive class named "int" maps to `Integer`, while a non-primitive class
    // such as `String` is returned unchanged; an unknown primitive name falls through to `jClass`.
    return if (!jClass.isPrimitive) {
        jClass as Class<T>
    } else when (jClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Integer::class.java
        "byte" -> Byte::class.javaObjectType
        "char" -> Character::class.java
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.java
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> jClass
    } as Class<T>
}

fun <T : Any> Class<T>.toKClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
