/*
 * Holds one constant flag, disabled, fixed at Boolean.FALSE.
 */
package perf.startup;

public final class PerfFlags {
  public static final Boolean disabled = Boolean.FALSE;
}
