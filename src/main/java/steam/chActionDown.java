/*
 * Adapts a ChMouseDown to doingAction: each doAction call is passed unchanged to the wrapped
 * callback.
 */
package steam;

import java.awt.Graphics;

public class chActionDown extends doingAction
{
 ChMouseDown toBeActedUpon;
 
 public chActionDown (ChMouseDown s)
 {
  super();
  toBeActedUpon=s;
 }
 
 public void doAction (Graphics g,steamButton sb)
 {
  toBeActedUpon.chMouseDown(g,sb);
 }
}
