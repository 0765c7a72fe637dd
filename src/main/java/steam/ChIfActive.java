/*
 * Declares active(), a no-argument query answered with a boolean.
 */
package steam;

public interface ChIfActive
{
 public
 boolean active ();
}
