/*
 * A steamButton with two labels: paint sets name to actName while active and to passName
 * otherwise, then lets steamButton draw it.
 */
package steam;

import java.awt.Graphics;

public class steamAltNameButton extends steamButton {
	public steamAltNameButton(String someName,int X,int Y,int dX,int dY,String theActName){
		name = someName;
		passName = someName;
		x = X;
		y = Y;
		dx = dX;
		dy = dY;
		actName = theActName;
	}
	public steamButton paint(Graphics screen){
		if ( active ){
			name = actName;
		} else {
			name = passName;
		}
		super.paint(screen);
		return this;
	}
	public String passName;
	public String actName;
}
