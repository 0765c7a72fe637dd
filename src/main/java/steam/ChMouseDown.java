/*
 * Declares chMouseDown, a callback given a Graphics and a steamButton; chActionDown forwards its
 * calls here.
 */
package steam;

import java.awt.Graphics;

public interface ChMouseDown
{
 public 
 void chMouseDown (Graphics g,steamButton sb);
}
