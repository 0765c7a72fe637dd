/*
 * Declares value(), a no-argument method whose implementers return an int.
 */
package steam;

public interface ChIntValue
{
 public
 int value ();
}
