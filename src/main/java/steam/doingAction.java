/*
 * A no-op action hook that takes a Graphics and a steamButton; overriding doAction supplies the
 * behaviour.
 */
package steam;

import java.awt.Graphics;

public class doingAction {
	public doingAction(){}
	public void doAction(Graphics theGraphics,steamButton aButton){}
}
