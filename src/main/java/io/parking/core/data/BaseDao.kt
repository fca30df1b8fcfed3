package io.parking.core.data

/**
 * The writes every DAO of an entity offers.
 */
interface BaseDao<T> {
    fun insert(entity: T): Long

    fun insert(vararg entities: T): Array<Long>

    fun update(entity: T)

    fun delete(entity: T)
}
