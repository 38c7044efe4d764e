package mobile.mgps.core.avl.settings.items;

/**
 * A value stored by its ordinal and read back through getItemByOrdinal.
 */
public interface iStorageValue<T> {
    int getOrdinal();
    T getItemByOrdinal(int ordinal);
}
