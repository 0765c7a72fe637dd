/*
 * Declares chMouseMove, a callback given a Graphics and a steamButton; chMapples implements it
 * with an empty body.
 */
package steam;

import java.awt.Graphics;

public interface ChMouseMove
{
 public 
 void chMouseMove (Graphics g,steamButton sb);
}
