/*
 * Judges a class for access checks as allowed, undecided, or blocked in one of two ways.
 */
package json;

public interface AccessFilter {
    
    FilterResult check(final Class<?> type);
    
    enum FilterResult {
        ALLOW,
        INDECISIVE,
        BLOCK_INACCESSIBLE,
        BLOCK_ALL;
    }
}
