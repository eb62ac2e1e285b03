package cn.beldarix.baseframe.basebean;

/**
 * A list bean: VodListFragment imports it and nothing reads a member of it.
 */
public class ListBean<T> {
}
