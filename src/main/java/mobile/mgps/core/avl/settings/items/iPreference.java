package mobile.mgps.core.avl.settings.items;

/**
 * A choice offered by a setting. getId is its string resource id; entries with id 0 are left
 * out of the toggle groups.
 */
public interface iPreference<T> {
    int getId();
    T getThis();
}
