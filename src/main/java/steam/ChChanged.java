package steam;

/**
 * Implemented by objects that are told when a row changed through an event.
 */
public interface ChChanged
{
 public
 boolean hasChanged (int rowNumber,int event);
}
